/*
 * Gives the TP207 unit two steps. parseJSON reads the device answer into the shared HeatingUnit
 * record by delegating to the HRV reader. getHeatingUnitTP207 later turns a stored
 * HeatingUnitDevice into the TP207 view, one section at a time: location, data, permissions,
 * settings, rooms and peripheries. Each section is converted from stored getters into plain fields
 * or enums, and a section missing on the device stays null in the view rather than becoming an
 * empty list.
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import org.json.JSONObject;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesBase;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Data;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Periphery;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207PeripheryType;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Rooms;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Settings;

import java.util.ArrayList;

/**
 * Reads the device answer of a TP207 (TCU/AC116) into the stored HeatingUnit and builds the TP207
 * view of a stored HeatingUnitDevice.
 */
public class HeatingUnitTP207Factory {

    /**
     * The answer is read the same way as for every heating unit, see HeatingUnitHRVFactory.
     */
    public static HeatingUnit parseJSON(JSONObject response) {
        // Because this delegates, any change to the HRV reader also changes how TP207 answers are
        // stored.
        return HeatingUnitHRVFactory.parseJSON(response);
    }

    /**
     * The TP207 view of a stored device; a list the device has not is left null.
     */
    public static HeatingUnitTP207 getHeatingUnitTP207(HeatingUnitDevice device) {
        // The view is created before the null check, so a null device still yields a non-null
        // object with none of the sections below filled.
        HeatingUnitTP207 tp207 = new HeatingUnitTP207();
        if (device == null) {
            return tp207;
        }
        tp207.location = device.location;
        tp207.data = new HeatingUnitTP207Data(device.data);

        // Permissions are taken only when the stored object is the TP207 subtype; any other type,
        // or null, leaves permissions null instead of failing the cast.
        if (device.getPermissions() instanceof HeatingUnitPermissionsTP207) {
            tp207.permissions = (HeatingUnitPermissionsTP207) device.getPermissions();
        }

        // Settings are created only when stored. timezone is copied even without extended
        // properties, and in that case extended_properties stays null.
        if (device.settings != null) {
            tp207.settings = new HeatingUnitTP207Settings();
            tp207.settings.timezone = device.settings.realmGet$timezone();
            HeatingUnitSettingsExtendedProperties extended = device.settings.realmGet$extended_properties();
            if (extended != null) {
                HeatingUnitTP207Settings.ExtendedProperties properties = new HeatingUnitTP207Settings.ExtendedProperties();
                // The hardware lock, extra comfort and humidity flags are read through getters,
                // while the limits and programs use the raw stored accessors.
                properties.hardware_lock = extended.getHardwareLock();
                properties.extracomfort_mode = extended.getExtracomfortMode();
                properties.ui_humidity_displayed = extended.getUIHumidityDisplayed();
                properties.temp_min = extended.realmGet$temp_min();
                properties.temp_max = extended.realmGet$temp_max();
                properties.programs = extended.realmGet$programs();
                tp207.settings.extended_properties = properties;
            }
        }

        // Rooms copy only id, title, status and data; unlike the JA100 view, index and
        // time_updated are not carried over.
        if (device.rooms != null) {
            tp207.rooms = new ArrayList<>();
            for (HeatingUnitRooms room : device.rooms) {
                HeatingUnitTP207Rooms tp207Room = new HeatingUnitTP207Rooms();
                tp207Room.id = room.realmGet$id();
                tp207Room.title = room.realmGet$title();
                tp207Room.status = room.realmGet$status();
                tp207Room.data = new HeatingUnitTP207Data(room.realmGet$data());
                tp207.rooms.add(tp207Room);
            }
        }

        if (device.peripheries != null) {
            tp207.peripheries = new ArrayList<>();
            for (HeatingUnitPeriphery periphery : device.peripheries) {
                HeatingUnitTP207Periphery tp207Periphery = new HeatingUnitTP207Periphery();
                tp207Periphery.id = periphery.realmGet$id();
                tp207Periphery.title = periphery.realmGet$title();
                // The stored type text is mapped through HeatingUnitTP207PeripheryType.fromString,
                // so the view holds an enum instead of the raw string.
                tp207Periphery.type = HeatingUnitTP207PeripheryType.fromString(periphery.realmGet$type());
                tp207Periphery.removable = periphery.realmGet$removable();
                tp207Periphery.time_updated = periphery.realmGet$time_updated();
                // Properties are wrapped only when stored; a periphery without them keeps null
                // properties.
                if (periphery.realmGet$extended_properties() != null) {
                    tp207Periphery.setProperties(new HeatingUnitPeripheryExtendedPropertiesBase(periphery.realmGet$extended_properties()));
                }
                tp207.peripheries.add(tp207Periphery);
            }
        }
        return tp207;
    }
}

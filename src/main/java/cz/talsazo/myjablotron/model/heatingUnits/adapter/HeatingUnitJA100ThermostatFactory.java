/*
 * Turns the stored device record of a JA100 thermostat into the view object the screens read.
 * Checksum and circuits are assigned as they are, the device data is wrapped in
 * HUJA100ThermostatData, and each stored room is copied field by field into a new
 * HUJA100ThermostatRooms.
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100Thermostat;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatData;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatRooms;

import java.util.ArrayList;

/**
 * Builds the JA100 thermostats view of the stored HeatingUnitDevice (stored from getDevice.json of
 * type "ja100-thermostat").
 */
public class HeatingUnitJA100ThermostatFactory {

    /**
     * Returns null for a null device. Rooms keep the stored order.
     */
    public static HUJA100Thermostat getHeatingUnitJA100Thermostat(HeatingUnitDevice device) {
        if (device == null) {
            return null;
        }

        HUJA100Thermostat thermostat = new HUJA100Thermostat();
        thermostat.checksum = device.checksum;
        thermostat.circuits = device.circuits;
        thermostat.data = new HUJA100ThermostatData(device.data);
        // rooms is a non-null list whenever a device is given, empty when nothing is stored, so
        // callers can iterate without a null check.
        thermostat.rooms = new ArrayList<>();

        if (device.rooms != null) {
            for (HeatingUnitRooms stored : device.rooms) {
                HUJA100ThermostatRooms room = new HUJA100ThermostatRooms();
                room.id = stored.realmGet$id();
                room.title = stored.realmGet$title();
                room.status = stored.realmGet$status();
                room.index = stored.realmGet$index();
                room.time_updated = stored.realmGet$time_updated();
                // Each room wraps its own stored data, so its controls and summary come from the
                // room and not from the device.
                room.data = new HUJA100ThermostatData(stored.realmGet$data());
                thermostat.rooms.add(room);
            }
        }

        return thermostat;
    }
}

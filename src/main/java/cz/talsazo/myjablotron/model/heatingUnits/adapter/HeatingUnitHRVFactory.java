/*
 * Turns a device answer into a stored HeatingUnit in two passes, and later builds the HRV model
 * from a stored device. First, a Gson with Realm wrapper adapters fills the fields whose class is
 * fixed. Then the same raw JSON is walked again to set the parts whose class depends on a type
 * field: the control extended properties of the device and of each room, the permissions, and the
 * HRV extended settings. getHeatingUnitHRV reads only the stored objects. It shares their
 * references and wraps data, rooms and peripheries in HRV classes.
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesBase;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSensorTemperature;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms;
import cz.talsazo.myjablotron.model.heatingUnits.RealmFloat;
import cz.talsazo.myjablotron.model.heatingUnits.RealmInt;
import cz.talsazo.myjablotron.model.heatingUnits.RealmLong;
import cz.talsazo.myjablotron.model.heatingUnits.RealmString;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRV;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVConnection;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVData;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeriphery;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeripheryType;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVRooms;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettings;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties;

import java.io.IOException;
import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the device answer of getDevice.json / setDevice.json into the stored HeatingUnit and
 * builds the HRV view of a stored HeatingUnitDevice. The parsing is the same for every heating unit
 * type: the parts whose class depends on a type field (control extended properties, permissions,
 * HRV settings) are picked by that field.
 */
public class HeatingUnitHRVFactory {

    private static final String TAG = "HeatingUnitHRVFactory";

    /**
     * Parses {"status", "checksum", "client_id", "server_id", "device":{...}}. The device is left
     * null when the answer has none. Returns null when the answer can't be read.
     */
    public static HeatingUnit parseJSON(JSONObject response) {
        // A null answer gives null rather than an empty HeatingUnit.
        if (response == null) {
            return null;
        }
        // Only JsonParseException is caught here, which covers the syntax errors Gson throws while
        // reading the device; any other exception reaches the caller.
        try {
            HeatingUnit heatingUnit = new HeatingUnit();
            // optBoolean gives false when "status" is missing.
            heatingUnit.realmSet$status(response.optBoolean("status"));
            // The null fallback makes a missing key come out as null, so callers can tell it apart
            // from a value that is present.
            heatingUnit.realmSet$checksum(response.optString("checksum", null));
            heatingUnit.realmSet$client_id(response.optString("client_id", null));
            heatingUnit.realmSet$server_id(response.optString("server_id", null));

            // optJSONObject gives null both when "device" is missing and when it is not an object;
            // in either case the device stays unset.
            JSONObject deviceJson = response.optJSONObject("device");
            if (deviceJson != null) {
                heatingUnit.realmSet$device(parseDevice(deviceJson));
            }
            return heatingUnit;
        } catch (JsonParseException e) {
            Log.e(TAG, "parseJSON", e);
            return null;
        }
    }

    private static HeatingUnitDevice parseDevice(JSONObject deviceJson) {
        // Each device gets its own Gson, built with the adapters that read plain JSON values into
        // the Realm wrapper classes.
        Gson gson = createGson();
        // This pass fills everything Gson can map by field name; the type-dependent links below
        // are then filled from the same deviceJson.
        HeatingUnitDevice device = gson.fromJson(deviceJson.toString(), HeatingUnitDevice.class);

        // controls of the device and of each room
        parseControls(gson, device.data, deviceJson.optJSONObject("data"));
        // Parsed rooms are paired with raw rooms by index, which works because Gson keeps array
        // order.
        JSONArray roomsJson = deviceJson.optJSONArray("rooms");
        if (device.rooms != null && roomsJson != null) {
            // The loop stops at the shorter of the two lists. For example, with 3 parsed rooms and
            // 2 raw rooms, only rooms 0 and 1 get their controls.
            for (int i = 0; i < device.rooms.size() && i < roomsJson.length(); i++) {
                HeatingUnitRooms room = device.rooms.get(i);
                JSONObject roomJson = roomsJson.optJSONObject(i);
                // A null parsed room, or a raw element that is not an object, is skipped, and the
                // pairing by index goes on.
                if (room != null && roomJson != null) {
                    parseControls(gson, room.realmGet$data(), roomJson.optJSONObject("data"));
                }
            }
        }

        // permissions by the device type
        JSONObject permissionsJson = deviceJson.optJSONObject("permissions");
        if (permissionsJson != null) {
            // tcu and ac116 get the TP207 permission class, and futura and futura2 get the HRV
            // one. For any other type, no permissions are set here.
            switch (device.getType()) {
                case tcu:
                case ac116:
                    device.setPermissions(gson.fromJson(permissionsJson.toString(), HeatingUnitPermissionsTP207.class));
                    break;
                case futura:
                case futura2:
                    device.setPermissions(gson.fromJson(permissionsJson.toString(), HeatingUnitPermissionsHRV.class));
                    break;
                default:
                    break;
            }
        }

        // an HRV also keeps its extended settings as HeatingUnitHRVSettingsExtendedProperties
        JSONObject settingsJson = deviceJson.optJSONObject("settings");
        // Extended settings are looked for only inside "settings", so a missing "settings" block
        // means no extended settings.
        JSONObject extendedJson = settingsJson != null ? settingsJson.optJSONObject("extended_properties") : null;
        // Both the Gson-parsed settings object and the raw block must exist; the parsed object is
        // the one the link is stored on.
        if (device.settings != null && extendedJson != null) {
            // Only the HRV types futura and futura2 keep extended settings; for the others, the
            // raw block is ignored.
            switch (device.getType()) {
                case futura:
                case futura2:
                    device.settings.realmSet$hrvExtendedProperties(
                            gson.fromJson(extendedJson.toString(), HeatingUnitHRVSettingsExtendedProperties.class));
                    break;
                default:
                    break;
            }
        }
        // The device is returned with all type-dependent links filled that the answer allowed.
        return device;
    }

    /**
     * Puts the "extended_properties" of each control into the link that matches the control type.
     */
    private static void parseControls(Gson gson, HeatingUnitData data, JSONObject dataJson) {
        // Nothing to do when either side is missing, or when Gson built no controls list.
        if (data == null || dataJson == null || data.realmGet$controls() == null) {
            return;
        }
        JSONArray controlsJson = dataJson.optJSONArray("controls");
        if (controlsJson == null) {
            return;
        }
        // Controls are paired with raw controls by index, up to the shorter list, in the same way
        // as the rooms.
        for (int i = 0; i < data.realmGet$controls().size() && i < controlsJson.length(); i++) {
            HeatingUnitDataControls control = data.realmGet$controls().get(i);
            JSONObject controlJson = controlsJson.optJSONObject(i);
            // A raw element that is not an object gives null properties, so that control is
            // skipped.
            JSONObject properties = controlJson != null ? controlJson.optJSONObject("extended_properties") : null;
            if (control == null || properties == null) {
                continue;
            }
            // The control type picks which one of the three extended-property links is set; the
            // other two stay as they were. Any other control type gets none.
            switch (control.getType()) {
                case PROGRAM:
                    control.realmSet$extended_properties_type_program(
                            gson.fromJson(properties.toString(), HeatingUnitDataControlsExtendedPropertiesProgram.class));
                    break;
                case CONTROL_SLIDER_ENUM:
                    control.realmSet$extended_properties_type_slider_enum(
                            gson.fromJson(properties.toString(), HeatingUnitDataControlsExtendedPropertiesSliderEnum.class));
                    break;
                case CONTROL_SLIDER_NUMBER:
                    control.realmSet$extended_properties_type_slider_number(
                            gson.fromJson(properties.toString(), HeatingUnitDataControlsExtendedPropertiesSliderNumber.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The HRV view of a stored device; a list the device has not is left null.
     */
    public static HeatingUnitHRV getHeatingUnitHRV(HeatingUnitDevice device) {
        // Never returns null: a null device gives an empty HeatingUnitHRV, whose lists are left
        // unset.
        HeatingUnitHRV hrv = new HeatingUnitHRV();
        if (device == null) {
            return hrv;
        }
        // These fields are assigned by reference, so the view and the stored device share the same
        // objects.
        hrv.details = device.details;
        hrv.summary = device.summary;
        hrv.location = device.location;
        hrv.messages = device.messages;
        hrv.links = device.links;
        hrv.contacts = device.contacts;
        hrv.circuits = device.circuits;
        hrv.data = new HeatingUnitHRVData(device.data);

        // instanceof is false for null as well, so permissions of another class, or none at all,
        // leave hrv.permissions unset.
        if (device.getPermissions() instanceof HeatingUnitPermissionsHRV) {
            hrv.permissions = (HeatingUnitPermissionsHRV) device.getPermissions();
        }
        // The connection is taken only when it is an HRV connection; otherwise hrv.connection
        // stays unset.
        if (device.getConnection() instanceof HeatingUnitHRVConnection) {
            hrv.connection = (HeatingUnitHRVConnection) device.getConnection();
        }
        // Only the extended properties are carried over; settings is null in the view when the
        // device has none.
        if (device.settings != null) {
            hrv.settings = new HeatingUnitHRVSettings();
            hrv.settings.extended_properties = device.settings.realmGet$hrvExtendedProperties();
        }

        if (device.rooms != null) {
            hrv.rooms = new ArrayList<>();
            // Each room keeps its id, and its data is wrapped in the HRV data class.
            for (HeatingUnitRooms room : device.rooms) {
                HeatingUnitHRVRooms hrvRoom = new HeatingUnitHRVRooms();
                hrvRoom.id = room.realmGet$id();
                hrvRoom.data = new HeatingUnitHRVData(room.realmGet$data());
                hrv.rooms.add(hrvRoom);
            }
        }

        if (device.peripheries != null) {
            hrv.peripheries = new ArrayList<>();
            for (HeatingUnitPeriphery periphery : device.peripheries) {
                HeatingUnitHRVPeriphery hrvPeriphery = new HeatingUnitHRVPeriphery();
                hrvPeriphery.id = periphery.realmGet$id();
                hrvPeriphery.title = periphery.realmGet$title();
                // The periphery type is turned from its stored string into the HRV enum by
                // fromString.
                hrvPeriphery.type = HeatingUnitHRVPeripheryType.fromString(periphery.realmGet$type());
                hrvPeriphery.removable = periphery.realmGet$removable();
                // Properties are built only when the stored periphery has extended properties. A
                // temperature sensor gets the subclass, which also carries where the sensor is
                // placed, and every other type gets the base class.
                if (periphery.realmGet$extended_properties() != null) {
                    if (hrvPeriphery.type == HeatingUnitHRVPeripheryType.SENSOR_TEMPERATURE) {
                        hrvPeriphery.setProperties(new HeatingUnitPeripheryExtendedPropertiesSensorTemperature(periphery.realmGet$extended_properties()));
                    } else {
                        hrvPeriphery.setProperties(new HeatingUnitPeripheryExtendedPropertiesBase(periphery.realmGet$extended_properties()));
                    }
                }
                hrv.peripheries.add(hrvPeriphery);
            }
        }
        return hrv;
    }

    /**
     * Gson that reads RealmString, RealmInt, RealmLong and RealmFloat list elements from plain JSON
     * values.
     */
    static Gson createGson() {
        // The lists of primitives are stored as Realm wrapper objects. These adapters let Gson
        // read them from plain JSON values such as [1, 2] and write them back the same way.
        return new GsonBuilder()
                .registerTypeAdapter(RealmString.class, new TypeAdapter<RealmString>() {
                    @Override
                    public void write(JsonWriter out, RealmString value) throws IOException {
                        // A null wrapper is written as a JSON null.
                        out.value(value == null ? null : value.get());
                    }

                    @Override
                    public RealmString read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            // A JSON null becomes a wrapper holding null, not a null list element.
                            return new RealmString(null);
                        }
                        return new RealmString(in.nextString());
                    }
                })
                .registerTypeAdapter(RealmInt.class, new TypeAdapter<RealmInt>() {
                    @Override
                    public void write(JsonWriter out, RealmInt value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                        } else {
                            out.value(value.value());
                        }
                    }

                    @Override
                    public RealmInt read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            // A JSON null is read as 0, so afterwards it can't be told apart from
                            // a real 0.
                            return new RealmInt(0);
                        }
                        // nextInt also accepts a number in quotes; a fractional value such as 1.5
                        // makes it throw NumberFormatException.
                        return new RealmInt(in.nextInt());
                    }
                })
                .registerTypeAdapter(RealmLong.class, new TypeAdapter<RealmLong>() {
                    @Override
                    public void write(JsonWriter out, RealmLong value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                        } else {
                            out.value(value.value());
                        }
                    }

                    @Override
                    public RealmLong read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            // As with RealmInt, a JSON null is read as 0.
                            return new RealmLong(0);
                        }
                        // nextLong accepts only integral values, in the same way as nextInt.
                        return new RealmLong(in.nextLong());
                    }
                })
                .registerTypeAdapter(RealmFloat.class, new TypeAdapter<RealmFloat>() {
                    @Override
                    public void write(JsonWriter out, RealmFloat value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                        } else {
                            out.value(value.realmGet$val());
                        }
                    }

                    @Override
                    public RealmFloat read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            // A JSON null is read as 0f.
                            return new RealmFloat(0f);
                        }
                        // The value is read as a double and narrowed, so it keeps only float
                        // precision.
                        return new RealmFloat((float) in.nextDouble());
                    }
                })
                .create();
    }
}

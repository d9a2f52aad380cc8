/*
 * Reads the thermometer unit answer straight into its stored classes with a plain Gson, mapping
 * fields by name. It later builds the view of one device. Every control of every thermometer gets
 * a fresh set of slider properties: it starts from the device's default temperature control and is
 * then overridden with the thermometer's own value and its own limits, when those are usable.
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import com.google.gson.Gson;

import cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.HUJA100Thermometer;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.HUJA100ThermometerDefaults;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.HUJA100ThermometerThermometers;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONObject;

/**
 * Reads the answer of getDevice.json of type "ja100-thermometer" into the stored ThermometerUnit
 * and builds the thermometers view of the stored ThermometerDevice.
 */
public class HeatingUnitJA100ThermometersFactory {

    private static final String TAG = "HeatingUnitJA100ThermometersFactory";

    /**
     * Parses {"status", "checksum", "device":{"id", "type", "status", "checksum",
     * "defaults":{"controls":[...]}, "thermometers":[{"id", "index", "title", "status",
     * "temperature", "last_updated", "pg":{...}, "permission":{"view_chart"},
     * "controls":[{"id", "type", "status", "extended_properties":{"min","max","value"}}]}]}}.
     * Returns null when the answer can't be read.
     */
    public static ThermometerUnit parseJSON(JSONObject response) {
        // A null answer gives null.
        if (response == null) {
            return null;
        }
        try {
            // A plain Gson with no adapters is used here, so the stored classes are filled only by
            // field name.
            return new Gson().fromJson(response.toString(), ThermometerUnit.class);
        } catch (Exception e) {
            Log.e(TAG, "parseJSON", e);
            return null;
        }
    }

    /**
     * Returns null for a null device. The limits and value of each control come from the
     * thermometer; the step and units, and the limits it lacks, from the device defaults.
     */
    public static HUJA100Thermometer getHeatingUnitJA100Thermometers(ThermometerDevice device) {
        // Unlike the HRV factories, a null device gives null here, not an empty view.
        if (device == null) {
            return null;
        }

        HUJA100Thermometer result = new HUJA100Thermometer();
        result.id = device.realmGet$id();
        result.checksum = device.realmGet$checksum();
        // thermometers is always a list, empty when the device has none.
        result.thermometers = new ArrayList<>();

        // Stays null when the device has no defaults or no temperature control; merging then uses
        // only each thermometer's own properties.
        ThermometerDefaultsControlsExtendedPropertiesSliderNumber defaults = null;
        if (device.realmGet$defaults() != null) {
            HUJA100ThermometerDefaults deviceDefaults = new HUJA100ThermometerDefaults(device.realmGet$defaults());
            if (deviceDefaults.controls != null) {
                // The default controls are looked up by their id; only the temperature control is
                // used, and it feeds every control below, whatever its type.
                ThermometerDefaultsControls control = deviceDefaults.controls.get(ThermometerDefaultsControlsID.CONTROL_TEMPERATURE);
                if (control != null) {
                    defaults = control.getProperties();
                }
            }
        }

        if (device.realmGet$thermometers() != null) {
            for (ThermometerThermometers stored : device.realmGet$thermometers()) {
                HUJA100ThermometerThermometers thermometer = new HUJA100ThermometerThermometers();
                thermometer.id = stored.realmGet$id();
                thermometer.title = stored.realmGet$title();
                thermometer.status = stored.realmGet$status();
                thermometer.index = stored.realmGet$index();
                thermometer.last_updated = stored.realmGet$last_updated();
                thermometer.temperature = stored.realmGet$temperature();
                thermometer.pg = stored.realmGet$pg();
                thermometer.permission = stored.realmGet$permission();
                // Each thermometer always gets a controls list, empty when none are stored.
                thermometer.controls = new ArrayList<>();

                if (stored.realmGet$controls() != null) {
                    for (ThermometerControls storedControl : stored.realmGet$controls()) {
                        HUJA100ThermometerThermometers.Control control = new HUJA100ThermometerThermometers.Control();
                        control.id = storedControl.realmGet$id();
                        control.type = storedControl.realmGet$type();
                        control.status = storedControl.realmGet$status();
                        // The merged properties are a new object, so the stored Realm objects are
                        // never changed.
                        control.extended_properties = mergeProperties(storedControl.realmGet$extended_properties(), defaults);
                        thermometer.controls.add(control);
                    }
                }

                result.thermometers.add(thermometer);
            }
        }

        return result;
    }

    private static ThermometerDefaultsControlsExtendedPropertiesSliderNumber mergeProperties(
            ThermometerExtendedProperties own, ThermometerDefaultsControlsExtendedPropertiesSliderNumber defaults) {
        // Starts empty: with no defaults and no own properties, every field keeps its initial
        // value.
        ThermometerDefaultsControlsExtendedPropertiesSliderNumber merged = new ThermometerDefaultsControlsExtendedPropertiesSliderNumber();
        if (defaults != null) {
            // Defaults come first so that the thermometer's own values, set after them, take
            // priority.
            merged.realmSet$value(defaults.realmGet$value());
            merged.realmSet$min(defaults.realmGet$min());
            merged.realmSet$max(defaults.realmGet$max());
            merged.realmSet$step(defaults.realmGet$step());
            merged.realmSet$units(defaults.realmGet$units());
        }
        if (own != null) {
            // The thermometer's own value always replaces the default value.
            merged.realmSet$value(own.realmGet$value());
            // limits of the thermometer itself, when it has any
            if (own.realmGet$max() > own.realmGet$min()) {
                merged.realmSet$min(own.realmGet$min());
                merged.realmSet$max(own.realmGet$max());
            }
        }
        // Step and units always come from the defaults, and the thermometer's own properties never
        // change them.
        return merged;
    }
}

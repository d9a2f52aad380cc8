/*
 * Realm-stored numeric slider property: min and max limits, step, unit label, a settable value, a
 * separate current reading and optional per-program presets. The accessors return the fields
 * directly, and only value can be set through a method.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDataControlsExtendedPropertiesSliderNumber extends RealmObject implements HeatingUnitDataControlsExtendedProperties {

    public float max;
    public float min;
    /**
     * Boxed Float, so a program preset missing from the data stays null instead of defaulting to
     * 0; callers must null-check all three presets.
     */
    public Float program_comfort_value;
    public Float program_economy_value;
    public Float program_extracomfort_value;
    public float step;
    public String units;
    public float value;
    /**
     * Held apart from value, which is the only field with a setter here.
     */
    public float current_value;

    public float realmGet$current_value() {
        return current_value;
    }

    public float realmGet$max() {
        return max;
    }

    public float realmGet$min() {
        return min;
    }

    public Float realmGet$program_comfort_value() {
        return program_comfort_value;
    }

    public Float realmGet$program_economy_value() {
        return program_economy_value;
    }

    public Float realmGet$program_extracomfort_value() {
        return program_extracomfort_value;
    }

    public float realmGet$step() {
        return step;
    }

    public String realmGet$units() {
        return units;
    }

    public float realmGet$value() {
        return value;
    }

    public void realmSet$value(float value) {
        this.value = value;
    }
}

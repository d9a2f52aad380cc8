/*
 * Describes a numeric slider through float accessors for min, max, step and the current value,
 * with a String units. All four numbers are floats, unlike the int min and max of the thermometer
 * extended properties.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.*;

/**
 * Accessors of ThermometerDefaultsControlsExtendedPropertiesSliderNumber (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxyInterface {
    public float realmGet$max();
    public void realmSet$max(float value);
    public float realmGet$min();
    public void realmSet$min(float value);
    public float realmGet$step();
    public void realmSet$step(float value);
    public String realmGet$units();
    public void realmSet$units(String value);
    public float realmGet$value();
    public void realmSet$value(float value);
}

/*
 * Holds a float value with int min and max bounds through getter and setter pairs.
 * ThermometerControls reaches this object through its extended_properties accessor.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.*;

/**
 * Accessors of ThermometerExtendedProperties (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxyInterface {
    public int realmGet$max();
    public void realmSet$max(int value);
    public int realmGet$min();
    public void realmSet$min(int value);
    public float realmGet$value();
    public void realmSet$value(float value);
}

/*
 * Holds one float value with int bounds range_min and range_max, through getter and setter pairs.
 * The settings interfaces use this type for hysteresis, temperature limits and warning thresholds.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitSettingsExtendedPropertiesTP207Temp (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxyInterface {
    public int realmGet$range_max();
    public void realmSet$range_max(int value);
    public int realmGet$range_min();
    public void realmSet$range_min(int value);
    public float realmGet$value();
    public void realmSet$value(float value);
}

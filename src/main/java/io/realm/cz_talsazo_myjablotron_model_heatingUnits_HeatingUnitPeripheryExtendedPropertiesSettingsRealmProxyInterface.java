/*
 * Getter and setter pairs for a periphery's limits: four ppm bounds and four value bounds, each
 * set split into min and max and a range min and max.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitPeripheryExtendedPropertiesSettings (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxyInterface {
    /**
     * All eight are primitives and cannot be null; the ppm bounds are int while the value bounds
     * are float.
     */
    public int realmGet$ppm_max();
    public void realmSet$ppm_max(int value);
    public int realmGet$ppm_min();
    public void realmSet$ppm_min(int value);
    public int realmGet$ppm_range_max();
    public void realmSet$ppm_range_max(int value);
    public int realmGet$ppm_range_min();
    public void realmSet$ppm_range_min(int value);
    public float realmGet$value_max();
    public void realmSet$value_max(float value);
    public float realmGet$value_min();
    public void realmSet$value_min(float value);
    public float realmGet$value_range_max();
    public void realmSet$value_range_max(float value);
    public float realmGet$value_range_min();
    public void realmSet$value_range_min(float value);
}

/*
 * Two float accessor pairs give the bounds of a fan power range, fan_power_min and fan_power_max.
 * The interface itself does not enforce that min stays at or below max.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitSettingsExtendedPropertiesHRVAuto (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxyInterface {
    public float realmGet$fan_power_max();
    public void realmSet$fan_power_max(float value);
    public float realmGet$fan_power_min();
    public void realmSet$fan_power_min(float value);
}

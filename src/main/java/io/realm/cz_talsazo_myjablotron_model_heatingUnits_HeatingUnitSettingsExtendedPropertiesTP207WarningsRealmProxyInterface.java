/*
 * Two warning thresholds, temp_above and temp_below, each a nested TP207Temp object with its own
 * float value and int range bounds, reached through realmGet$/realmSet$ pairs that read or replace
 * the whole nested object.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitSettingsExtendedPropertiesTP207Warnings (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxyInterface {
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_above();
    public void realmSet$temp_above(HeatingUnitSettingsExtendedPropertiesTP207Temp value);
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_below();
    public void realmSet$temp_below(HeatingUnitSettingsExtendedPropertiesTP207Temp value);
}

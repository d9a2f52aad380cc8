package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitSettingsExtendedPropertiesHRVBoost (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxyInterface {
    public int realmGet$duration_long();
    public void realmSet$duration_long(int value);
    public int realmGet$duration_short();
    public void realmSet$duration_short(int value);
}

package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitMessagesSummary (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxyInterface {
    public int realmGet$failures();
    public void realmSet$failures(int value);
    public int realmGet$warnings();
    public void realmSet$warnings(int value);
}

/*
 * Links heating-unit data to a RealmList of its controls and to one summary object, each through a
 * realmGet$ and realmSet$ pair.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitData (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxyInterface {
    public RealmList<HeatingUnitDataControls> realmGet$controls();
    public void realmSet$controls(RealmList<HeatingUnitDataControls> value);
    public HeatingUnitDataSummary realmGet$summary();
    public void realmSet$summary(HeatingUnitDataSummary value);
}

package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitDataControlsCircuits (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxyInterface {
    public boolean realmGet$all_available();
    public void realmSet$all_available(boolean value);
    public RealmList<RealmString> realmGet$list();
    public void realmSet$list(RealmList<RealmString> value);
}

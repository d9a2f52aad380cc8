package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of RealmInt (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxyInterface {
    public int realmGet$val();
    public void realmSet$val(int value);
}

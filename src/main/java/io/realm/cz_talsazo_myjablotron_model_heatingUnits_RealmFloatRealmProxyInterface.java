package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of RealmFloat (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxyInterface {
    public float realmGet$val();
    public void realmSet$val(float value);
}

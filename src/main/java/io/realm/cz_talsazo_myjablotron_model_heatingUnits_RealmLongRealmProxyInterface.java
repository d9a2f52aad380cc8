package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of RealmLong (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxyInterface {
    public long realmGet$val();
    public void realmSet$val(long value);
}

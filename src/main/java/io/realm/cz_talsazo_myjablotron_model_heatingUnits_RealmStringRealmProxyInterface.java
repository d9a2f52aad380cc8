package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of RealmString (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxyInterface {
    public String realmGet$val();
    public void realmSet$val(String value);
}

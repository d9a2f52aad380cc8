package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.*;

/**
 * Accessors of ThermometerDefaults (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxyInterface {
    public RealmList<ThermometerDefaultsControls> realmGet$controls();
    public void realmSet$controls(RealmList<ThermometerDefaultsControls> value);
}

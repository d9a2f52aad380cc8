/*
 * Holds three float temperature set points, comfort, economy and extra comfort, each read and
 * written through its own realmGet$/realmSet$ pair. The interface imposes no ordering between the
 * three values.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitSettingsExtendedPropertiesPrograms (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxyInterface {
    public float realmGet$temp_comfort();
    public void realmSet$temp_comfort(float value);
    public float realmGet$temp_economy();
    public void realmSet$temp_economy(float value);
    public float realmGet$temp_extracomfort();
    public void realmSet$temp_extracomfort(float value);
}

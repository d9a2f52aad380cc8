/*
 * Getter and setter pairs for a periphery's extended properties: placement, section and units as
 * strings, a numeric reading, and a link to a settings object.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitPeripheryExtendedProperties (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxyInterface {
    public String realmGet$placed();
    public void realmSet$placed(String value);
    public String realmGet$section();
    public void realmSet$section(String value);
    public HeatingUnitPeripheryExtendedPropertiesSettings realmGet$settings();
    public void realmSet$settings(HeatingUnitPeripheryExtendedPropertiesSettings value);
    public String realmGet$units();
    public void realmSet$units(String value);
    /**
     * A boxed Float, so the reading can be null.
     */
    public Float realmGet$value();
    public void realmSet$value(Float value);
}

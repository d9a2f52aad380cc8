/*
 * Accessor pairs for a thermometer control: String id, status and type, plus an
 * extended_properties link to a ThermometerExtendedProperties object that holds an int min, an int
 * max and a float value.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.*;

/**
 * Accessors of ThermometerControls (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxyInterface {
    public ThermometerExtendedProperties realmGet$extended_properties();
    public void realmSet$extended_properties(ThermometerExtendedProperties value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}

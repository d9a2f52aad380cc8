/*
 * Accessor pairs for a thermometer unit: String checksum, client_id and server_id, a boolean
 * status, and a ThermometerDevice link. It has the same field set as the heating unit interface,
 * except that device is typed ThermometerDevice instead of HeatingUnitDevice.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice;

/**
 * Accessors of ThermometerUnit (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxyInterface {
    public String realmGet$checksum();
    public void realmSet$checksum(String value);
    public String realmGet$client_id();
    public void realmSet$client_id(String value);
    public ThermometerDevice realmGet$device();
    public void realmSet$device(ThermometerDevice value);
    public String realmGet$server_id();
    public void realmSet$server_id(String value);
    public boolean realmGet$status();
    public void realmSet$status(boolean value);
}

/*
 * Accessor pairs for a thermometer device: String checksum, id, status and type, a
 * ThermometerDefaults link whose controls list holds the default slider controls, and a RealmList
 * of ThermometerThermometers entries.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitType;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.*;

/**
 * Accessors of ThermometerDevice (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxyInterface {
    public String realmGet$checksum();
    public void realmSet$checksum(String value);
    public ThermometerDefaults realmGet$defaults();
    public void realmSet$defaults(ThermometerDefaults value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    /**
     * thermometers is a RealmList, so a device can hold any number of ThermometerThermometers
     * entries, including none.
     */
    public RealmList<ThermometerThermometers> realmGet$thermometers();
    public void realmSet$thermometers(RealmList<ThermometerThermometers> value);
    public String realmGet$type();
    public void realmSet$type(String value);
}

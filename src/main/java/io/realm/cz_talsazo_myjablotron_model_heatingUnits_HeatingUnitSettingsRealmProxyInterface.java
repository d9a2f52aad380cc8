/*
 * Settings of a heating unit as accessor pairs: two extended-property links, one of the general
 * settings type and one from the hrv package, a long last_synced, and String values for
 * technical_access and timezone.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties;

/**
 * Accessors of HeatingUnitSettings (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxyInterface {
    public HeatingUnitSettingsExtendedProperties realmGet$extended_properties();
    public void realmSet$extended_properties(HeatingUnitSettingsExtendedProperties value);
    /**
     * hrvExtendedProperties is camel-cased, unlike the other fields, and its type comes from the
     * separately imported hrv package rather than the wildcard import.
     */
    public HeatingUnitHRVSettingsExtendedProperties realmGet$hrvExtendedProperties();
    public void realmSet$hrvExtendedProperties(HeatingUnitHRVSettingsExtendedProperties value);
    public long realmGet$last_synced();
    public void realmSet$last_synced(long value);
    public String realmGet$technical_access();
    public void realmSet$technical_access(String value);
    public String realmGet$timezone();
    public void realmSet$timezone(String value);
}

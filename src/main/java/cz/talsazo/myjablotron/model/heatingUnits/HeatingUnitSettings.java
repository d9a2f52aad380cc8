/*
 * A Realm model of a heating unit's settings: a sync time, a timezone string, a technical-access
 * string, and links to a generic extended-properties object and one from the hrv package. The
 * constructor sets last_synced to -1 on every new instance. getTechnicalAccess parses the private
 * technical_access string through HeatingUnitSettingsTechnicalAccess.fromString, reading it
 * through the accessor so a managed proxy answers from the database.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSettings extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxyInterface {
    public long last_synced;
    public String timezone;
    public HeatingUnitSettingsExtendedProperties extended_properties;
    /**
     * A link separate from extended_properties; either one may be null on its own.
     */
    public HeatingUnitHRVSettingsExtendedProperties hrvExtendedProperties;
    /**
     * Technical access to device
     */
    @SuppressWarnings("unused")
    private String technical_access;

    public HeatingUnitSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after context injection, so a proxy has its context before its setter is called.
        // The -1 replaces Java's default 0 for last_synced.
        realmSet$last_synced(-1L);
    }

    public HeatingUnitSettingsTechnicalAccess getTechnicalAccess() {
        return HeatingUnitSettingsTechnicalAccess.fromString(realmGet$technical_access());
    }

    @Override
    public HeatingUnitSettingsExtendedProperties realmGet$extended_properties() {
        return extended_properties;
    }

    @Override
    public HeatingUnitHRVSettingsExtendedProperties realmGet$hrvExtendedProperties() {
        return hrvExtendedProperties;
    }

    @Override
    public long realmGet$last_synced() {
        return last_synced;
    }

    @Override
    public String realmGet$technical_access() {
        return technical_access;
    }

    @Override
    public String realmGet$timezone() {
        return timezone;
    }

    @Override
    public void realmSet$extended_properties(HeatingUnitSettingsExtendedProperties extended_properties) {
        this.extended_properties = extended_properties;
    }

    @Override
    public void realmSet$hrvExtendedProperties(HeatingUnitHRVSettingsExtendedProperties hrvExtendedProperties) {
        this.hrvExtendedProperties = hrvExtendedProperties;
    }

    @Override
    public void realmSet$last_synced(long last_synced) {
        this.last_synced = last_synced;
    }

    @Override
    public void realmSet$technical_access(String technical_access) {
        this.technical_access = technical_access;
    }

    @Override
    public void realmSet$timezone(String timezone) {
        this.timezone = timezone;
    }
}

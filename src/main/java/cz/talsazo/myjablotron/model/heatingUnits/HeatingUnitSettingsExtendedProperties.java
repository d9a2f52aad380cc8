/*
 * Persisted model of a heating unit's extended settings, stored by Realm, with links to nested
 * objects for fan power limits, boost durations, program temperatures, temperature ranges and
 * warnings. Mode-like values are kept as raw strings and become enums only when read, through
 * typed getters that pass the string to the matching enum's fromString. Each realmGet$/realmSet$
 * pair implements the generated Realm proxy interface. On a managed object the proxy subclass
 * overrides these accessors to read and write the database; on a plain object they use the fields
 * directly.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSettingsExtendedProperties extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface {
    public boolean adaptive_mode;
    /**
     * Holds the raw wire string and is decoded only by its typed getter, like the other private
     * string fields here. Any value the enum lookup cannot resolve reads back as DISABLED instead
     * of failing.
     */
    private String bypass; // HeatingUnitStatusWithNotAvailable
    /**
     * Uses the same range-and-value type as temp_max, temp_min and the warning limits, so
     * hysteresis also has integer bounds plus a float value.
     */
    public HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresis;
    private String cooling; // HeatingUnitStatusWithNotAvailable
    public HeatingUnitSettingsExtendedPropertiesHRVAuto auto;
    public HeatingUnitSettingsExtendedPropertiesHRVBoost boost;
    private String extracomfort_mode; // HeatingUnitStatusWithNotAvailable
    private String hardware_lock; // HeatingUnitSettingsExtendedPropertiesTP207HardwareLock
    private String heating; // HeatingUnitStatusWithNotAvailable
    /**
     * This field is public, unlike the other status strings, but getRadonProtection still decodes
     * it with the enabled/disabled/not_available enum.
     */
    public String radon_protection;
    public boolean  stabilization_mode;
    public HeatingUnitSettingsExtendedPropertiesTP207Temp temp_max;
    public HeatingUnitSettingsExtendedPropertiesTP207Temp temp_min;
    public HeatingUnitSettingsExtendedPropertiesPrograms programs;
    private String ui_humidity_displayed; // HeatingUnitStatusWithNotAvailable
    public HeatingUnitSettingsExtendedPropertiesTP207Warnings warnings;

    /**
     * Realm builds managed instances as proxy subclasses, so for them this check is true and the
     * object context is injected before any field access. An instance made with new skips this
     * step and stays unmanaged.
     */
    public HeatingUnitSettingsExtendedProperties() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

/**
 * Reads through realmGet$hardware_lock so that a managed proxy returns the stored column. For
 * example, "partial" gives PARTIAL, and any string the lookup cannot resolve gives DISABLED, so
 * the result is never null.
 */
public HeatingUnitSettingsExtendedPropertiesTP207HardwareLock getHardwareLock() {
    return HeatingUnitSettingsExtendedPropertiesTP207HardwareLock.fromString(realmGet$hardware_lock());
}

    /**
     * Each status getter from here on follows one pattern: a stored "not_available" gives
     * NOT_AVAILABLE, and any string the lookup does not resolve gives DISABLED.
     */
    public HeatingUnitStatusWithNotAvailable getExtracomfortMode() {
        return HeatingUnitStatusWithNotAvailable.fromString(realmGet$extracomfort_mode());
    }

    public HeatingUnitStatusWithNotAvailable getUIHumidityDisplayed() {
        return HeatingUnitStatusWithNotAvailable.fromString(realmGet$ui_humidity_displayed());
    }

    public HeatingUnitStatusWithNotAvailable getCooling() {
        return HeatingUnitStatusWithNotAvailable.fromString(realmGet$cooling());
    }

    public HeatingUnitStatusWithNotAvailable getHeating() {
        return HeatingUnitStatusWithNotAvailable.fromString(realmGet$heating());
    }

    public HeatingUnitStatusWithNotAvailable getBypass() {
        return HeatingUnitStatusWithNotAvailable.fromString(realmGet$bypass());
    }

    public HeatingUnitStatusWithNotAvailable getRadonProtection() {
        return HeatingUnitStatusWithNotAvailable.fromString(realmGet$radon_protection());
    }

    /**
     * These proxy accessors return the raw string or the nested object exactly as stored; callers
     * that want enum values use the typed getters above.
     */
    @Override
    public boolean realmGet$adaptive_mode() {
        return adaptive_mode;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesHRVAuto realmGet$auto() {
        return auto;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesHRVBoost realmGet$boost() {
        return boost;
    }

    @Override
    public String realmGet$bypass() {
        return bypass;
    }

    @Override
    public String realmGet$cooling() {
        return cooling;
    }

    @Override
    public String realmGet$extracomfort_mode() {
        return extracomfort_mode;
    }

    @Override
    public String realmGet$hardware_lock() {
        return hardware_lock;
    }

    @Override
    public String realmGet$heating() {
        return heating;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$hysteresis() {
        return hysteresis;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesPrograms realmGet$programs() {
        return programs;
    }

    @Override
    public String realmGet$radon_protection() {
        return radon_protection;
    }

    @Override
    public boolean realmGet$stabilization_mode() {
        return stabilization_mode;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_max() {
        return temp_max;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_min() {
        return temp_min;
    }

    @Override
    public String realmGet$ui_humidity_displayed() {
        return ui_humidity_displayed;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesTP207Warnings realmGet$warnings() {
        return warnings;
    }

    /**
     * The setters store strings without checking them against any enum, so a value the lookup
     * cannot resolve is kept as it is and turns into DISABLED only when read back through a typed
     * getter.
     */
    @Override
    public void realmSet$adaptive_mode(boolean adaptive_mode) {
        this.adaptive_mode = adaptive_mode;
    }

    @Override
    public void realmSet$auto(HeatingUnitSettingsExtendedPropertiesHRVAuto auto) {
        this.auto = auto;
    }

    @Override
    public void realmSet$boost(HeatingUnitSettingsExtendedPropertiesHRVBoost boost) {
        this.boost = boost;
    }

    @Override
    public void realmSet$bypass(String bypass) {
        this.bypass = bypass;
    }

    @Override
    public void realmSet$cooling(String cooling) {
        this.cooling = cooling;
    }

    @Override
    public void realmSet$extracomfort_mode(String extracomfort_mode) {
        this.extracomfort_mode = extracomfort_mode;
    }

    @Override
    public void realmSet$hardware_lock(String hardware_lock) {
        this.hardware_lock = hardware_lock;
    }

    @Override
    public void realmSet$heating(String heating) {
        this.heating = heating;
    }

    @Override
    public void realmSet$hysteresis(HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresis) {
        this.hysteresis = hysteresis;
    }

    @Override
    public void realmSet$programs(HeatingUnitSettingsExtendedPropertiesPrograms programs) {
        this.programs = programs;
    }

    @Override
    public void realmSet$radon_protection(String radon_protection) {
        this.radon_protection = radon_protection;
    }

    @Override
    public void realmSet$stabilization_mode(boolean stabilization_mode) {
        this.stabilization_mode = stabilization_mode;
    }

    @Override
    public void realmSet$temp_max(HeatingUnitSettingsExtendedPropertiesTP207Temp temp_max) {
        this.temp_max = temp_max;
    }

    @Override
    public void realmSet$temp_min(HeatingUnitSettingsExtendedPropertiesTP207Temp temp_min) {
        this.temp_min = temp_min;
    }

    @Override
    public void realmSet$ui_humidity_displayed(String ui_humidity_displayed) {
        this.ui_humidity_displayed = ui_humidity_displayed;
    }

    @Override
    public void realmSet$warnings(HeatingUnitSettingsExtendedPropertiesTP207Warnings warnings) {
        this.warnings = warnings;
    }

}

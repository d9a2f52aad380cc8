/*
 * Gathers the extended settings of a heating unit as accessor pairs: two boolean mode flags,
 * several String options, and links to nested objects for HRV auto and boost settings, program
 * temperatures, limits and warnings. Three of the links, hysteresis, temp_max and temp_min, share
 * the TP207Temp type, which holds a float value with int range bounds. warnings wraps two more
 * objects of that same type.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitSettingsExtendedProperties (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface {
    public boolean realmGet$adaptive_mode();
    public void realmSet$adaptive_mode(boolean value);
    /**
     * auto and boost point to the HRV fan-range and boost-duration objects, each declared with its
     * own accessor interface.
     */
    public HeatingUnitSettingsExtendedPropertiesHRVAuto realmGet$auto();
    public void realmSet$auto(HeatingUnitSettingsExtendedPropertiesHRVAuto value);
    public HeatingUnitSettingsExtendedPropertiesHRVBoost realmGet$boost();
    public void realmSet$boost(HeatingUnitSettingsExtendedPropertiesHRVBoost value);
    /**
     * bypass, cooling, extracomfort_mode, hardware_lock, heating, radon_protection and
     * ui_humidity_displayed are Strings rather than booleans, so any on/off state they carry is
     * text the caller must compare.
     */
    public String realmGet$bypass();
    public void realmSet$bypass(String value);
    public String realmGet$cooling();
    public void realmSet$cooling(String value);
    public String realmGet$extracomfort_mode();
    public void realmSet$extracomfort_mode(String value);
    public String realmGet$hardware_lock();
    public void realmSet$hardware_lock(String value);
    public String realmGet$heating();
    public void realmSet$heating(String value);
    /**
     * hysteresis reuses the TP207Temp type, so it carries range_min and range_max just like the
     * temperature limits below.
     */
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$hysteresis();
    public void realmSet$hysteresis(HeatingUnitSettingsExtendedPropertiesTP207Temp value);
    public HeatingUnitSettingsExtendedPropertiesPrograms realmGet$programs();
    public void realmSet$programs(HeatingUnitSettingsExtendedPropertiesPrograms value);
    public String realmGet$radon_protection();
    public void realmSet$radon_protection(String value);
    public boolean realmGet$stabilization_mode();
    public void realmSet$stabilization_mode(boolean value);
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_max();
    public void realmSet$temp_max(HeatingUnitSettingsExtendedPropertiesTP207Temp value);
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_min();
    public void realmSet$temp_min(HeatingUnitSettingsExtendedPropertiesTP207Temp value);
    public String realmGet$ui_humidity_displayed();
    public void realmSet$ui_humidity_displayed(String value);
    /**
     * warnings nests two more TP207Temp objects, temp_above and temp_below.
     */
    public HeatingUnitSettingsExtendedPropertiesTP207Warnings realmGet$warnings();
    public void realmSet$warnings(HeatingUnitSettingsExtendedPropertiesTP207Warnings value);
}

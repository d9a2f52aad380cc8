/*
 * Holds the settings of one TP207 unit as a timezone string plus a nested group of typed extended
 * properties. It is a plain holder with public fields, no constructor logic and no checks, so
 * whoever fills it decides which fields are set. The extended properties are grouped in their own
 * class so that readers reach each setting through one object.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207HardwareLock;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;

/**
 * The settings of a TP207 unit with the extended properties' strings converted to enums.
 */
public class HeatingUnitTP207Settings {
    public String timezone;
    /**
     * The constructor does not set this, so it stays null until filled in, and readers must check
     * it before reaching its fields.
     */
    public ExtendedProperties extended_properties;

    public HeatingUnitTP207Settings() {
    }

    /**
     * Each field is already a parsed type rather than the raw server string.
     */
    public static class ExtendedProperties {
        public HeatingUnitSettingsExtendedPropertiesTP207HardwareLock hardware_lock;
        public HeatingUnitStatusWithNotAvailable extracomfort_mode;
        public HeatingUnitStatusWithNotAvailable ui_humidity_displayed;
        /**
         * temp_min and temp_max share one type, so both limits are read the same way.
         */
        public HeatingUnitSettingsExtendedPropertiesTP207Temp temp_min;
        public HeatingUnitSettingsExtendedPropertiesTP207Temp temp_max;
        public HeatingUnitSettingsExtendedPropertiesPrograms programs;
    }
}

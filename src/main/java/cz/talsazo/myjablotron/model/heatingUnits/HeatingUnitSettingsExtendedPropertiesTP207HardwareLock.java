/*
 * Enum of hardware lock levels. Gson maps JSON strings to constants through SerializedName, and
 * the parent settings object maps stored strings to constants through fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitSettingsExtendedPropertiesTP207HardwareLock {
    @SerializedName("disabled")
    DISABLED("disabled"),
    @SerializedName("partial")
    PARTIAL("partial"),
    @SerializedName("full")
    FULL("full");

    /**
     * toString is not overridden, so it returns the constant name, such as PARTIAL, rather than
     * the wire value "partial".
     */
    private String value;

    HeatingUnitSettingsExtendedPropertiesTP207HardwareLock(String value) {
        this.value = value;
    }

    /**
     * The lookup result is null-checked, so callers always receive a constant, with DISABLED as
     * the fallback.
     */
    public static HeatingUnitSettingsExtendedPropertiesTP207HardwareLock fromString(String value) {
        HeatingUnitSettingsExtendedPropertiesTP207HardwareLock type = EnumUtils.searchEnum(HeatingUnitSettingsExtendedPropertiesTP207HardwareLock.class, value);
        if (type == null) {
            type = DISABLED;
        }
        return type;
    }
}

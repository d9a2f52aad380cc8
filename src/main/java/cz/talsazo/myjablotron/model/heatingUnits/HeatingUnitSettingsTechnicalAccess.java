/*
 * Enum of technical access levels. Gson maps JSON strings through SerializedName, fromString
 * decodes stored strings, and toString gives back the wire form.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitSettingsTechnicalAccess {
    @SerializedName("deny")
    DENY("deny"),
    @SerializedName("basic")
    BASIC("basic"),
    @SerializedName("full")
    FULL("full");

    private String value;

    HeatingUnitSettingsTechnicalAccess(String value) {
        this.value = value;
    }

    /**
     * Any string the lookup cannot resolve falls back to DENY, so the result is never null.
     */
    public static HeatingUnitSettingsTechnicalAccess fromString(String value) {
        HeatingUnitSettingsTechnicalAccess type = EnumUtils.searchEnum(HeatingUnitSettingsTechnicalAccess.class, value);
        if (type == null) {
            type = DENY;
        }
        return type;
    }

    /**
     * Returns the wire value, so BASIC.toString() gives "basic" and round-trips through
     * fromString.
     */
    public String toString() {
        return value;
    }
}

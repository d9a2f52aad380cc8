/*
 * Four-state enum that adds LOCKED to enabled, disabled and not available. Gson maps JSON strings
 * through SerializedName, and fromString decodes stored strings.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitStatusWithNotAvailableAndLocked {
    @SerializedName("disabled")
    DISABLED("disabled"),
    @SerializedName("enabled")
    ENABLED("enabled"),
    @SerializedName("not_available")
    NOT_AVAILABLE("not_available"),
    @SerializedName("locked")
    LOCKED("locked");

    private String value;

    HeatingUnitStatusWithNotAvailableAndLocked(String value) {
        this.value = value;
    }

    /**
     * Any string the lookup cannot resolve falls back to DISABLED, never to LOCKED. toString is
     * not overridden, so it yields names such as NOT_AVAILABLE rather than the wire value.
     */
    public static HeatingUnitStatusWithNotAvailableAndLocked fromString(String value) {
        HeatingUnitStatusWithNotAvailableAndLocked type = EnumUtils.searchEnum(HeatingUnitStatusWithNotAvailableAndLocked.class, value);
        if (type == null) {
            type = DISABLED;
        }
        return type;
    }
}

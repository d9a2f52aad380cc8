/*
 * Three-state enum of enabled, disabled and not available. It decodes every typed status getter in
 * the parent settings object, and toString returns the wire form.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitStatusWithNotAvailable {
    @SerializedName("disabled")
    DISABLED("disabled"),
    @SerializedName("enabled")
    ENABLED("enabled"),
    @SerializedName("not_available")
    NOT_AVAILABLE("not_available");

    private String value;

    HeatingUnitStatusWithNotAvailable(String value) {
        this.value = value;
    }

    /**
     * Any string the lookup cannot resolve falls back to DISABLED, which is what the parent's
     * typed getters return for such input.
     */
    public static HeatingUnitStatusWithNotAvailable fromString(String value) {
        HeatingUnitStatusWithNotAvailable type = EnumUtils.searchEnum(HeatingUnitStatusWithNotAvailable.class, value);
        if (type == null) {
            type = DISABLED;
        }
        return type;
    }

    /**
     * Returns the wire value, so NOT_AVAILABLE.toString() gives "not_available".
     */
    public String toString() {
        return value;
    }
}

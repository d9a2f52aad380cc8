/*
 * Status of a heating unit control, set by Gson through the @SerializedName strings or parsed from
 * a raw string by fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitDataControlsStatus {

    @SerializedName("disabled")
    DISABLED("disabled"),
    @SerializedName("enabled")
    ENABLED("enabled"),
    @SerializedName("active")
    ACTIVE("active"),
    @SerializedName("not_available")
    NOT_AVAILABLE("not_available"),
    @SerializedName("locked")
    LOCKED("locked"),
    @SerializedName("waiting")
    WAITING("waiting");

    private String value;

    HeatingUnitDataControlsStatus(String value) {
        this.value = value;
    }

    /**
     * Delegates the lookup to EnumUtils.searchEnum and falls back to DISABLED whenever that
     * returns null, so this method never returns null.
     */
    public static HeatingUnitDataControlsStatus fromString(String value) {
        HeatingUnitDataControlsStatus result = EnumUtils.searchEnum(HeatingUnitDataControlsStatus.class, value);
        return result != null ? result : DISABLED;
    }
}

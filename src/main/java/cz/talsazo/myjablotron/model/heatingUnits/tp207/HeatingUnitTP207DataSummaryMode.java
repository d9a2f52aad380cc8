/*
 * Lists the operating modes reported in a TP207 summary, each tied to its JSON name, with a string
 * lookup used when building HeatingUnitTP207Data.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitTP207DataSummaryMode {

    @SerializedName("scheduled") SCHEDULED("scheduled"),
    @SerializedName("manual") MANUAL("manual"),
    @SerializedName("temporary_manual") TEMPORARY_MANUAL("temporary_manual"),
    @SerializedName("standby") STANDBY("standby");

    private String value;

    HeatingUnitTP207DataSummaryMode(String value) {
        this.value = value;
    }

    /**
     * Falls back to SCHEDULED when no constant matches, so an unknown mode reads as scheduled
     * operation and this never returns null.
     */
    public static HeatingUnitTP207DataSummaryMode fromString(String param) {
        HeatingUnitTP207DataSummaryMode type = EnumUtils.searchEnum(HeatingUnitTP207DataSummaryMode.class, param);
        return type == null ? SCHEDULED : type;
    }
}

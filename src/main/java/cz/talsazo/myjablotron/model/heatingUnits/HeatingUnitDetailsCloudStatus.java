/*
 * Cloud connection states, set by Gson from their JSON strings or resolved from a raw string by
 * fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitDetailsCloudStatus {

    @SerializedName("unknown")
    UNKNOWN("unknown"),
    @SerializedName("connected")
    CONNECTED("connected"),
    @SerializedName("disconnected")
    DISCONNECTED("disconnected");

    private String value;

    HeatingUnitDetailsCloudStatus(String value) {
        this.value = value;
    }

    /**
     * Uses EnumUtils.searchEnum and returns UNKNOWN when that yields null, so
     * HeatingUnitDetailsCloud.getStatus never returns null.
     */
    public static HeatingUnitDetailsCloudStatus fromString(String value) {
        HeatingUnitDetailsCloudStatus result = EnumUtils.searchEnum(HeatingUnitDetailsCloudStatus.class, value);
        return result != null ? result : UNKNOWN;
    }
}

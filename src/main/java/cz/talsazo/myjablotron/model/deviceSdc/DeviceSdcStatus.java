/*
 * Enumerates four sdc states, and the @SerializedName values let Gson map the matching JSON
 * strings to these constants.
 */
package cz.talsazo.myjablotron.model.deviceSdc;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum DeviceSdcStatus {

    @SerializedName("active")
    ACTIVE("active"),

    @SerializedName("near_expiration")
    NEAR_EXPIRATION("near_expiration"),

    @SerializedName("expired")
    EXPIRED("expired"),

    @SerializedName("inactive")
    INACTIVE("inactive");

    private String value;

    DeviceSdcStatus(String value) {
        this.value = value;
    }

    /**
     * Falls back to ACTIVE whenever EnumUtils.searchEnum yields null, so this method never returns
     * null and any input the lookup does not match reads as ACTIVE.
     */
    public static DeviceSdcStatus fromString(String value) {
        DeviceSdcStatus type = EnumUtils.searchEnum(DeviceSdcStatus.class, value);

        return type != null ? type : ACTIVE;
    }

}

/*
 * Names the operating modes reported in a thermostat summary, each bound to its lowercase wire
 * string.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HUJA100ThermostatDataSummaryMode {

    @SerializedName("manual")
    MANUAL("manual"),
    @SerializedName("scheduled")
    SCHEDULED("scheduled"),
    @SerializedName("temporary_manual")
    TEMPORARY_MANUAL("temporary_manual"),
    @SerializedName("standby")
    STANDBY("standby");
    private String value;


    HUJA100ThermostatDataSummaryMode(String value1) {
        this.value = value1;
    }


    /**
     * Falls back to MANUAL when EnumUtils.searchEnum finds no match.
     */
    public static HUJA100ThermostatDataSummaryMode fromString(String text) {
        HUJA100ThermostatDataSummaryMode out = EnumUtils.searchEnum(HUJA100ThermostatDataSummaryMode.class, text);
        return out == null ? MANUAL : out;
    }


    /**
     * Returns the wire string, so TEMPORARY_MANUAL prints as "temporary_manual", not as its
     * constant name.
     */
    public String toString() {
        return value;
    }
}

/*
 * Names the temperature states reported in a thermostat summary, each bound to its lowercase wire
 * string.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HUJA100ThermostatDataSummaryTemperatureMode {

    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("heating")
    HEATING("heating"),
    @SerializedName("blocked")
    BLOCKED("blocked"),
    @SerializedName("pg_not_assigned")
    PG_NOT_ASSIGNED("pg_not_assigned");
    private String value;


    HUJA100ThermostatDataSummaryTemperatureMode(String value1) {
        this.value = value1;
    }


    /**
     * Unmatched text yields DEFAULT. Without a toString override, printing gives the constant
     * name, e.g. "PG_NOT_ASSIGNED" rather than "pg_not_assigned".
     */
    public static HUJA100ThermostatDataSummaryTemperatureMode fromString(String text) {
        HUJA100ThermostatDataSummaryTemperatureMode out = EnumUtils.searchEnum(HUJA100ThermostatDataSummaryTemperatureMode.class, text);
        return out == null ? DEFAULT : out;
    }

}

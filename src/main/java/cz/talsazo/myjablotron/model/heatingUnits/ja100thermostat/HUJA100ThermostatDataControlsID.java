/*
 * Lists the ids a thermostat control can carry, each mapped through SerializedName to the same
 * lowercase string for Gson and kept in value.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HUJA100ThermostatDataControlsID {

    @SerializedName("mode_scheduled")
    MODE_SCHEDULED("mode_scheduled"),
    @SerializedName("mode_manual")
    MODE_MANUAL("mode_manual"),
    @SerializedName("mode_standby")
    MODE_STANDBY("mode_standby"),
    @SerializedName("program_economy")
    PROGRAM_ECONOMY("program_economy"),
    @SerializedName("program_comfort")
    PROGRAM_COMFORT("program_comfort"),
    @SerializedName("program_extracomfort")
    PROGRAM_EXTRACOMFORT("program_extracomfort"),
    @SerializedName("control_temperature")
    CONTROL_TEMPERATURE("control_temperature"),
    @SerializedName("command_power_off")
    COMMAND_POWER_OFF("command_power_off"),
    @SerializedName("command_power_on")
    COMMAND_POWER_ON("command_power_on");
    private String value;


    HUJA100ThermostatDataControlsID(String value1) {
        this.value = value1;
    }


    /**
     * Looks text up with EnumUtils.searchEnum and returns MODE_SCHEDULED when that yields null, so
     * callers never get null from this method.
     */
    public static HUJA100ThermostatDataControlsID fromString(String text) {
        HUJA100ThermostatDataControlsID out = EnumUtils.searchEnum(HUJA100ThermostatDataControlsID.class, text);
        return out == null ? MODE_SCHEDULED : out;
    }


    /**
     * Returns the part after the last underscore: "program_extracomfort" gives "extracomfort", and
     * "command_power_off" gives "off".
     */
    public String getValueID() {
        String[] __id = value.split("_");
        return __id[__id.length - 1];
    }

}

/*
 * Names the kinds of thermostat control, each tied to its lowercase wire string for Gson.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HUJA100ThermostatDataControlsType {

    @SerializedName("mode")
    MODE("mode"),
    @SerializedName("program")
    PROGRAM("program"),
    @SerializedName("command")
    COMMAND("command"),
    @SerializedName("control_slider_number")
    CONTROL_SLIDER_NUMBER("control_slider_number");
    private String value;


    HUJA100ThermostatDataControlsType(String value1) {
        this.value = value1;
    }


    /**
     * Maps text through EnumUtils.searchEnum and falls back to MODE when no constant matches, so
     * the result is never null.
     */
    public static HUJA100ThermostatDataControlsType fromString(String text) {
        HUJA100ThermostatDataControlsType out = EnumUtils.searchEnum(HUJA100ThermostatDataControlsType.class, text);
        return out == null ? MODE : out;
    }

}

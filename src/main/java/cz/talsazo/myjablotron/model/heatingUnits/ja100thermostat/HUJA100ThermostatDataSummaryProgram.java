/*
 * Names the heating programs reported in a thermostat summary; DEFAULT stands for the wire string
 * "constant", not "default".
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HUJA100ThermostatDataSummaryProgram {

    @SerializedName("constant")
    DEFAULT("constant"),
    @SerializedName("economy")
    ECONOMY("economy"),
    @SerializedName("extracomfort")
    EXTRACOMFORT("extracomfort"),
    @SerializedName("comfort")
    COMFORT("comfort");
    private String value;


    HUJA100ThermostatDataSummaryProgram(String value1) {
        this.value = value1;
    }


    /**
     * Unmatched text yields DEFAULT. toString is not overridden, so it returns constant names such
     * as "EXTRACOMFORT".
     */
    public static HUJA100ThermostatDataSummaryProgram fromString(String text) {
        HUJA100ThermostatDataSummaryProgram out = EnumUtils.searchEnum(HUJA100ThermostatDataSummaryProgram.class, text);
        return out == null ? DEFAULT : out;
    }

}

/*
 * Lists the temperature modes of a TP207 summary with their JSON names.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitTP207DataSummaryTemperatureMode {

    @SerializedName("default") DEFAULT("default"),
    @SerializedName("heating") HEATING("heating");

    private String value;

    HeatingUnitTP207DataSummaryTemperatureMode(String value) {
        this.value = value;
    }

    /**
     * Unmatched input resolves to DEFAULT, which is also a named constant, so an unknown value
     * cannot be told apart from an explicit default.
     */
    public static HeatingUnitTP207DataSummaryTemperatureMode fromString(String param) {
        HeatingUnitTP207DataSummaryTemperatureMode type = EnumUtils.searchEnum(HeatingUnitTP207DataSummaryTemperatureMode.class, param);
        return type == null ? DEFAULT : type;
    }
}

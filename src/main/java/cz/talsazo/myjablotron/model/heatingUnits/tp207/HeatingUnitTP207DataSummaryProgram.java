/*
 * Lists the heating programs a TP207 summary can name; it serves both the current and the next
 * scheduled program.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitTP207DataSummaryProgram {

    @SerializedName("economy") ECONOMY("economy"),
    /**
     * When deserialising JSON, Gson also accepts the upper-case spelling for this one constant.
     */
    @SerializedName(value = "comfort", alternate = {"COMFORT"}) COMFORT("comfort"),
    @SerializedName("extracomfort") EXTRACOMFORT("extracomfort"),
    @SerializedName("default") DEFAULT("default");

    private String value;

    HeatingUnitTP207DataSummaryProgram(String value) {
        this.value = value;
    }

    /**
     * An unmatched string yields ECONOMY, not null; DEFAULT is a real constant here, not the
     * fallback.
     */
    public static HeatingUnitTP207DataSummaryProgram fromString(String param) {
        HeatingUnitTP207DataSummaryProgram type = EnumUtils.searchEnum(HeatingUnitTP207DataSummaryProgram.class, param);
        return type == null ? ECONOMY : type;
    }
}

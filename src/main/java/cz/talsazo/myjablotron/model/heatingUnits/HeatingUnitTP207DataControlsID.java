/*
 * Lists the control identifiers a TP207 data control can carry. Gson maps each JSON string to its
 * constant through @SerializedName, and fromString turns arbitrary text into a constant with a
 * fixed fallback.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitTP207DataControlsID
{
    @SerializedName("mode_scheduled")
    MODE_SCHEDULED("mode_scheduled"),

    @SerializedName("mode_manual")
    MODE_MANUAL("mode_manual"),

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

    /**
     * Holds the same text as the constant's serialized name.
     */
    private String value;

    HeatingUnitTP207DataControlsID(String value) {
        this.value = value;
    }

    /**
     * Delegates the lookup to EnumUtils.searchEnum and returns MODE_SCHEDULED when that yields
     * null, so callers never receive null. An unrecognised identifier string is therefore read as
     * the scheduled mode.
     */
    public static HeatingUnitTP207DataControlsID fromString(String string)
    {
        HeatingUnitTP207DataControlsID result = EnumUtils.searchEnum(HeatingUnitTP207DataControlsID.class, string);

        if(result == null)
            return MODE_SCHEDULED;

        return result;
    }
}

/*
 * Enumerates the kinds of data control, which Gson serializes by the names in @SerializedName;
 * fromString maps text to a constant.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitTP207DataControlsType
{
    @SerializedName("mode")
    MODE("mode"),

    @SerializedName("program")
    PROGRAM("program"),

    @SerializedName("command")
    COMMAND("command"),

    @SerializedName("control_slider_number")
    CONTROL_SLIDER_NUMBER("control_slider_number");


    private String value;

    HeatingUnitTP207DataControlsType(String value) {
        this.value = value;
    }

    /**
     * Returns MODE whenever EnumUtils.searchEnum yields null, so an unknown type string is treated
     * as a mode control rather than producing null.
     */
    public static HeatingUnitTP207DataControlsType fromString(String string)
    {
        HeatingUnitTP207DataControlsType result = EnumUtils.searchEnum(HeatingUnitTP207DataControlsType.class, string);

        if(result == null)
            return MODE;

        return result;
    }
}

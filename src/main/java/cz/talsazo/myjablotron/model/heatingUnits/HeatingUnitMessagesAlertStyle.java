/*
 * Lists the alert styles a heating-unit message can have. Gson maps each JSON string to its
 * constant through @SerializedName, and fromString turns a raw string into a constant.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitMessagesAlertStyle {
    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("warning")
    WARNING("warning"),
    @SerializedName("error")
    ERROR("error");

    private String value;

    HeatingUnitMessagesAlertStyle(String value) {
        this.value = value;
    }

    /**
     * Parse alert style from its string representation.
     *
     * @return matching alert style, DEFAULT when unknown
     */

    public static HeatingUnitMessagesAlertStyle fromString(String value) {
        HeatingUnitMessagesAlertStyle ret = EnumUtils.searchEnum(HeatingUnitMessagesAlertStyle.class, value);
        // searchEnum returns null when nothing matches, and this line turns that into DEFAULT, so
        // callers never get null.
        if (ret == null) return DEFAULT;
        return ret;
    }
}

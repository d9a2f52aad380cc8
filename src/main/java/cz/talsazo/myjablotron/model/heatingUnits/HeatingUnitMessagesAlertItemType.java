/*
 * Alert item kinds, each tied to its lowercase JSON name by Gson's @SerializedName. fromString
 * looks a string up through EnumUtils.searchEnum and falls back to DEFAULT when that lookup yields
 * null.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitMessagesAlertItemType {

    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("warning")
    WARNING("warning"),
    @SerializedName("error")
    ERROR("error"),
    ;

    private String value;

    HeatingUnitMessagesAlertItemType(String value) {
        this.value = value;
    }

    /**
     * Never returns null: any string the lookup cannot match to a constant, null included, comes
     * back as DEFAULT.
     */
    public static HeatingUnitMessagesAlertItemType fromString(String str) {
        HeatingUnitMessagesAlertItemType result = EnumUtils.searchEnum(HeatingUnitMessagesAlertItemType.class, str);
        return result != null ? result : DEFAULT;
    }
}

/*
 * Lists the two alert types a heating-unit message can have, each mapped to its JSON string for
 * Gson, and fromString parses a raw string into one of them.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitMessagesAlertType {
    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("modal")
    MODAL("modal");

    private String value;

    HeatingUnitMessagesAlertType(String value) {
        this.value = value;
    }

    /**
     * Parse alert type from its string representation.
     *
     * @return matching alert type, DEFAULT when unknown
     */

    public static HeatingUnitMessagesAlertType fromString(String value) {
        HeatingUnitMessagesAlertType ret = EnumUtils.searchEnum(HeatingUnitMessagesAlertType.class, value);
        // The DEFAULT fallback means fromString never returns null, even when searchEnum finds no
        // constant.
        if (ret == null) return DEFAULT;
        return ret;
    }
}

/*
 * Enum of message kinds, default or alert, bound to JSON text through @SerializedName. fromString
 * falls back to DEFAULT when EnumUtils.searchEnum returns null.
 */
package cz.talsazo.myjablotron.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

/**
 * Device message type
 * <p>
 * deafult = default deviceMessage type
 * alert = deviceMessage alert type
 */
public enum DeviceMessageType {

    @SerializedName("default")
    DEFAULT("default"),

    @SerializedName("alert")
    ALERT("alert");

    private String value;

    DeviceMessageType(String s) {
        value = s;
    }

    /**
     * Never returns null: an unknown or unmatched text gives DEFAULT.
     */
    public static DeviceMessageType fromString(String text) {
        DeviceMessageType result = EnumUtils
                .searchEnum(DeviceMessageType.class, text);
        return result == null ? DEFAULT : result;
    }
}

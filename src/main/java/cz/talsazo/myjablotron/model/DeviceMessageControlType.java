/*
 * Enum of control presentation styles, bound to their JSON text for Gson. fromString defaults to
 * DEFAULT when EnumUtils.searchEnum finds nothing.
 */
package cz.talsazo.myjablotron.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

/**
 * Model for device message control type
 */
public enum DeviceMessageControlType {

    @SerializedName("default")
    DEFAULT("default"),


    @SerializedName("button")
    BUTTON("button");

    private String value;
    /**
     * toString is not overridden, so it gives the constant name, such as "BUTTON", not the stored
     * "button".
     */
    DeviceMessageControlType(String s) {
        value = s;
    }

    public static DeviceMessageControlType fromString(String text) {
        DeviceMessageControlType result = EnumUtils
                .searchEnum(DeviceMessageControlType.class, text);
        return result == null ? DEFAULT : result;
    }


}

/*
 * Enum of the actions a message control can trigger. @SerializedName ties each constant to its
 * JSON text for Gson, and toString returns that same text. fromString parses text through
 * EnumUtils.searchEnum and falls back to NAVIGATIONBACK when nothing is found.
 */
package cz.talsazo.myjablotron.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

/**
 * Model for device message control action
 */
public enum DeviceMessageControlAction {


    @SerializedName("navigation_back")
    NAVIGATIONBACK("navigation_back"),

    @SerializedName("navigation_continue")
    NAVIGATIONCONTINUE("navigation_continue"),

    @SerializedName("device_turn_on")
    DEVICETURNON("device_turn_on");

    private String value;

    DeviceMessageControlAction(String s) {
        value = s;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * A null result from searchEnum becomes NAVIGATIONBACK, so this method never returns null.
     */
    public static DeviceMessageControlAction fromString(String text) {
        DeviceMessageControlAction result = EnumUtils.searchEnum(DeviceMessageControlAction.class, text);
        return result == null ? NAVIGATIONBACK : result;
    }
}

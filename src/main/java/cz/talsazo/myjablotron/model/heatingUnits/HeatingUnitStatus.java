/*
 * Enum of heating unit operating states. Gson maps JSON strings through SerializedName, and
 * fromString decodes stored strings with OK as the fallback.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitStatus {
    @SerializedName("ok")
    OK("ok"),
    @SerializedName("off")
    OFF("off"),
    @SerializedName("failure")
    FAILURE("failure"),
    @SerializedName("service")
    SERVICE("service"),
    @SerializedName("poweringon")
    POWERINGON("poweringon"),
    @SerializedName("freezing")
    FREEZING("freezing");

    private String value;

    HeatingUnitStatus(String value) {
        this.value = value;
    }

    /**
     * An unresolved string reports OK, not FAILURE. toString is not overridden, so it yields names
     * such as POWERINGON rather than "poweringon".
     */
    public static HeatingUnitStatus fromString(String value) {
        HeatingUnitStatus type = EnumUtils.searchEnum(HeatingUnitStatus.class, value);
        if (type == null) {
            type = OK;
        }
        return type;
    }
}

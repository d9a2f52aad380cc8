/*
 * Enumerates the kinds of connected-service event, with the single constant SWITCH_TO_PROGRAM, a
 * Gson name for JSON and a lenient lookup from strings.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitConnectedServicesExtendedPropertiesEventType {

    @SerializedName("switch_to_program")
    SWITCH_TO_PROGRAM("switch_to_program");
    private String value;

    HeatingUnitConnectedServicesExtendedPropertiesEventType(String value) {
        this.value = value;
    }

    /**
     * Returns SWITCH_TO_PROGRAM whatever is passed: a match can only be that constant, and a
     * failed lookup falls back to it.
     */
    public static HeatingUnitConnectedServicesExtendedPropertiesEventType fromString(String param) {
        HeatingUnitConnectedServicesExtendedPropertiesEventType type = EnumUtils.searchEnum(HeatingUnitConnectedServicesExtendedPropertiesEventType.class, param);
        return type == null ? SWITCH_TO_PROGRAM : type;
    }
}

/*
 * Lists the lifecycle states of a connected service with their JSON names, and maps raw stored
 * strings back to a constant.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitConnectedServicesStatus {

    @SerializedName("disabled") DISABLED("disabled"),
    @SerializedName("enabled") ENABLED("enabled"),
    @SerializedName("deleted") DELETED("deleted");

    private String value;

    HeatingUnitConnectedServicesStatus(String value) {
        this.value = value;
    }

    /**
     * When searchEnum finds no constant, this yields DISABLED rather than null, so an unrecognised
     * status is handled as a disabled service.
     */
    public static HeatingUnitConnectedServicesStatus fromString(String param) {
        HeatingUnitConnectedServicesStatus type = EnumUtils.searchEnum(HeatingUnitConnectedServicesStatus.class, param);
        return type == null ? DISABLED : type;
    }
}

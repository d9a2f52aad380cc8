/*
 * Names the only connected-service type, ALARM, with its JSON name and a string lookup.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitConnectedServicesType {

    @SerializedName("alarm") ALARM("alarm");

    private String value;

    HeatingUnitConnectedServicesType(String value) {
        this.value = value;
    }

    /**
     * Always yields ALARM, since a failed lookup falls back to the single constant.
     */
    public static HeatingUnitConnectedServicesType fromString(String param) {
        HeatingUnitConnectedServicesType type = EnumUtils.searchEnum(HeatingUnitConnectedServicesType.class, param);
        return type == null ? ALARM : type;
    }
}

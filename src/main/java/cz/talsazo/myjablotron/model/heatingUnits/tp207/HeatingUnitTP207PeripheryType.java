/*
 * Lists the peripheral sensor kinds of a TP207 unit, humidity and temperature, with JSON names for
 * Gson.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitTP207PeripheryType {

    @SerializedName("sensor_humidity") SENSOR_HUMIDITY("sensor_humidity"),
    @SerializedName("sensor_temperature") SENSOR_TEMPERATURE("sensor_temperature");

    private String value;

    HeatingUnitTP207PeripheryType(String value) {
        this.value = value;
    }

    /**
     * Falls back to SENSOR_HUMIDITY when nothing matches, so an unknown periphery kind is treated
     * as a humidity sensor.
     */
    public static HeatingUnitTP207PeripheryType fromString(String param) {
        HeatingUnitTP207PeripheryType type = EnumUtils.searchEnum(HeatingUnitTP207PeripheryType.class, param);
        return type == null ? SENSOR_HUMIDITY : type;
    }
}

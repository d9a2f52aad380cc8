/*
 * Lists the four sensor kinds a periphery can be, with the JSON strings Gson uses, and parses the
 * raw type string kept on HeatingUnitPeriphery.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitPeripheryType {
    @SerializedName("sensor_co2")
    SENSOR_CO2("sensor_co2"),
    @SerializedName("sensor_humidity")
    SENSOR_HUMIDITY("sensor_humidity"),
    @SerializedName("sensor_temperature")
    SENSOR_TEMPERATURE("sensor_temperature"),
    @SerializedName("sensor_analog")
    SENSOR_ANALOG("sensor_analog");

    private String value;

    HeatingUnitPeripheryType(String value) {
        this.value = value;
    }

    /**
     * Parse periphery type from its string representation.
     *
     * @return matching periphery type, SENSOR_CO2 when unknown
     */

    public static HeatingUnitPeripheryType fromString(String value) {
        HeatingUnitPeripheryType ret = EnumUtils.searchEnum(HeatingUnitPeripheryType.class, value);
        // The enum has no DEFAULT constant, so SENSOR_CO2 is the fallback. After parsing, an
        // unmatched string looks the same as a real CO2 sensor, so a caller that needs to tell
        // them apart must check the raw string.
        if (ret == null) return SENSOR_CO2;
        return ret;
    }
}

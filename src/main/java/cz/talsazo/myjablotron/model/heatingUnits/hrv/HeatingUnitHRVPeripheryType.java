/*
 * Lists the periphery kinds an HRV unit can report, each tied to its wire string for Gson and for
 * fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitHRVPeripheryType {
	@SerializedName("unknown") UNKNOWN("unknown"),
	@SerializedName("sensor_co2") SENSOR_CO2("sensor_co2"),
	@SerializedName("sensor_humidity") SENSOR_HUMIDITY("sensor_humidity"),
	@SerializedName("sensor_temperature") SENSOR_TEMPERATURE("sensor_temperature"),
	@SerializedName("sensor_analog") SENSOR_ANALOG("sensor_analog");

	// ====================================================================================================
	// CONSTRUCTORS, INITIALIZERS, CREATORS & OTHERS

	private String value;

	HeatingUnitHRVPeripheryType(String value) {
		this.value = value;
	}

	/**
	 * Falls back to UNKNOWN when EnumUtils.searchEnum returns null. HeatingUnitHRV compares types
	 * with ==, so such a periphery matches only an UNKNOWN query.
	 */
	public static HeatingUnitHRVPeripheryType fromString(String value) {
		HeatingUnitHRVPeripheryType enumValue = EnumUtils.searchEnum(HeatingUnitHRVPeripheryType.class, value);
		if (enumValue == null) {
			return UNKNOWN;
		}
		return enumValue;
	}
}

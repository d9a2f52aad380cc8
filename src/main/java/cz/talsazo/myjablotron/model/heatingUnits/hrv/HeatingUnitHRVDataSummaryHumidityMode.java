/*
 * Lists the humidity modes an HRV summary can report, each tied to its wire string for Gson and
 * for fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitHRVDataSummaryHumidityMode {
	@SerializedName("dry") DRY("dry"),
	@SerializedName("comfort") COMFORT("comfort"),
	@SerializedName("humid") HUMID("humid");

	// ====================================================================================================
	// CONSTRUCTORS, INITIALIZERS, CREATORS & OTHERS

	private String value;

	HeatingUnitHRVDataSummaryHumidityMode(String value) {
		this.value = value;
	}

	/**
	 * Falls back to DRY when EnumUtils.searchEnum returns null, so an unknown string reads as DRY
	 * rather than null.
	 */
	public static HeatingUnitHRVDataSummaryHumidityMode fromString(String value) {
		HeatingUnitHRVDataSummaryHumidityMode enumValue = EnumUtils.searchEnum(HeatingUnitHRVDataSummaryHumidityMode.class, value);
		if (enumValue == null) {
			return DRY;
		}
		return enumValue;
	}


	/**
	 * Returns the wire string instead of the constant name, for example "comfort" for COMFORT.
	 */
	@Override
	public String toString() {
		return value;
	}
}

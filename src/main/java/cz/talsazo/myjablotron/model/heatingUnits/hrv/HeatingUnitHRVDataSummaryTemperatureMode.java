/*
 * Lists the temperature modes an HRV summary can report, each tied to its wire string for Gson and
 * for fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitHRVDataSummaryTemperatureMode {
	@SerializedName("default") DEFAULT("default"),
	@SerializedName("heating") HEATING("heating"),
	@SerializedName("cooling") COOLING("cooling"),
	@SerializedName("disabled") DISABLED("disabled"),
	@SerializedName("bypass") BYPASS("bypass"),
	@SerializedName("winter") WINTER("winter");

	// ====================================================================================================
	// CONSTRUCTORS, INITIALIZERS, CREATORS & OTHERS

	private String value;

	/**
	 * No method returns the stored string, and toString keeps the enum default, so it gives the
	 * constant name, for example BYPASS.
	 */
	HeatingUnitHRVDataSummaryTemperatureMode(String value) {
		this.value = value;
	}

	/**
	 * Falls back to DEFAULT when EnumUtils.searchEnum returns null, so callers never receive null.
	 */
	public static HeatingUnitHRVDataSummaryTemperatureMode fromString(String value) {
		HeatingUnitHRVDataSummaryTemperatureMode enumValue = EnumUtils.searchEnum(HeatingUnitHRVDataSummaryTemperatureMode.class, value);
		if (enumValue == null) {
			return DEFAULT;
		}
		return enumValue;
	}
}

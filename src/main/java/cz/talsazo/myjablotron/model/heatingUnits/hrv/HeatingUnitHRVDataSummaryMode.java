/*
 * Lists the operating modes an HRV summary can report, each tied to its wire string for Gson and
 * for fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitHRVDataSummaryMode {
	@SerializedName("auto") AUTO("auto"),
	@SerializedName("scheduled") SCHEDULED("scheduled"),
	@SerializedName("manual") MANUAL("manual");

	// ====================================================================================================
	// CONSTRUCTORS, INITIALIZERS, CREATORS & OTHERS

	private String value;

	HeatingUnitHRVDataSummaryMode(String value) {
		this.value = value;
	}

	/**
	 * Falls back to AUTO when EnumUtils.searchEnum returns null. HeatingUnitHRVDataControlsID
	 * falls back to MODE_SCHEDULED instead, so the two fallbacks differ.
	 */
	public static HeatingUnitHRVDataSummaryMode fromString(String value) {
		HeatingUnitHRVDataSummaryMode enumValue = EnumUtils.searchEnum(HeatingUnitHRVDataSummaryMode.class, value);
		if (enumValue == null) {
			return AUTO;
		}
		return enumValue;
	}


	/**
	 * Returns the wire string, for example "scheduled" for SCHEDULED, not the constant name.
	 */
	@Override
	public String toString() {
		return value;
	}
}

/*
 * Lists the programs an HRV summary can report, each tied to its wire string for Gson and for
 * fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitHRVDataSummaryProgram {
	@SerializedName("constant") CONSTANT("constant"),
	@SerializedName("standby") STANDBY("standby"),
	@SerializedName("boost") BOOST("boost"),
	@SerializedName("nightmode") NIGHTMODE("nightmode"),
	@SerializedName("overpressure") OVERPRESSURE("overpressure"),
	@SerializedName("party") PARTY("party"),
	@SerializedName("vacation") VACATION("vacation"),
	@SerializedName("maintenance") MAINTENANCE("maintenance");

	// ====================================================================================================
	// CONSTRUCTORS, INITIALIZERS, CREATORS & OTHERS

	private String value;

	/**
	 * The wire string is stored but no method returns it. toString is not overridden, so it gives
	 * the constant name, for example NIGHTMODE rather than nightmode.
	 */
	HeatingUnitHRVDataSummaryProgram(String value) {
		this.value = value;
	}

	/**
	 * Falls back to CONSTANT when EnumUtils.searchEnum returns null, so an unknown program string
	 * reads as CONSTANT.
	 */
	public static HeatingUnitHRVDataSummaryProgram fromString(String value) {
		HeatingUnitHRVDataSummaryProgram enumValue = EnumUtils.searchEnum(HeatingUnitHRVDataSummaryProgram.class, value);
		if (enumValue == null) {
			return CONSTANT;
		}
		return enumValue;
	}
}

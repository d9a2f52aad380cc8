/*
 * Names the kinds of control an HRV unit reports and ties each to its wire string, for Gson
 * through SerializedName and for fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitHRVDataControlsType {
	@SerializedName("mode") MODE("mode"),
	@SerializedName("program") PROGRAM("program"),
	@SerializedName("command") COMMAND("command"),
	@SerializedName("control_slider_number") CONTROL_SLIDER_NUMBER("control_slider_number"),
	@SerializedName("control_slider_enum") CONTROL_SLIDER_ENUM("control_slider_enum");

	// ====================================================================================================
	// CONSTRUCTORS, INITIALIZERS, CREATORS & OTHERS

	private String value;

	/**
	 * Stores the wire string, but nothing here returns it. Because toString is not overridden, it
	 * yields the constant name, for example CONTROL_SLIDER_NUMBER rather than
	 * control_slider_number.
	 */
	HeatingUnitHRVDataControlsType(String value) {
		this.value = value;
	}

	/**
	 * Any string that EnumUtils.searchEnum cannot match becomes MODE, so HeatingUnitHRVData always
	 * gets a non-null type from this call.
	 */
	public static HeatingUnitHRVDataControlsType fromString(String value) {
		HeatingUnitHRVDataControlsType enumValue = EnumUtils.searchEnum(HeatingUnitHRVDataControlsType.class, value);
		if (enumValue == null) {
			return MODE;
		}
		return enumValue;
	}
}

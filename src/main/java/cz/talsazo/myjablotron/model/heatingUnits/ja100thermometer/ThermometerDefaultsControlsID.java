/*
 * Enum of default-control ids with one constant, whose Gson serialized name matches its stored
 * string.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum ThermometerDefaultsControlsID {

	@SerializedName("control_temperature")		CONTROL_TEMPERATURE("control_temperature");

	private String value;

	ThermometerDefaultsControlsID(String value) {
		this.value = value;
	}

	/**
	 * When EnumUtils.searchEnum returns null, CONTROL_TEMPERATURE is used, so this never returns
	 * null.
	 */
	public static ThermometerDefaultsControlsID fromString(String what) {
		ThermometerDefaultsControlsID where = EnumUtils.searchEnum(ThermometerDefaultsControlsID.class, what);
		return where == null ? CONTROL_TEMPERATURE : where;
	}

	/**
	 * Returns the text after the last underscore: "control_temperature" gives "temperature".
	 */
	public String getValueID() {
		return value.split("_")[value.split("_").length - 1];
	}
}

/*
 * Enum of default-control types with a single constant, CONTROL_SLIDER_NUMBER, which
 * ThermometerDefaultsControls switches on to decide whether its properties are visible.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum ThermometerDefaultsControlsType {

	@SerializedName("control_slider_number")		CONTROL_SLIDER_NUMBER("control_slider_number");

	private String value;

	ThermometerDefaultsControlsType(String value) {
		this.value = value;
	}

	/**
	 * A null result from EnumUtils.searchEnum falls back to CONTROL_SLIDER_NUMBER, so the method
	 * never returns null.
	 */
	public static ThermometerDefaultsControlsType fromString(String what) {
		ThermometerDefaultsControlsType where = EnumUtils.searchEnum(ThermometerDefaultsControlsType.class, what);
		return where == null ? CONTROL_SLIDER_NUMBER : where;
	}

}

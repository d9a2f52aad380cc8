/*
 * Names the interval used for a schedule's restriction count; day is its only constant.
 */
package cz.talsazo.myjablotron.model.heatingUnits.schedule;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitScheduleListInterval {

	@SerializedName("day")
	day("day");

	private String value;

	HeatingUnitScheduleListInterval(String value1) {
		this.value = value1;
	}

	/**
	 * Whether or not searchEnum finds a match, the result is day, the only constant.
	 */
	public static HeatingUnitScheduleListInterval fromString(String text) {
		HeatingUnitScheduleListInterval out = EnumUtils.searchEnum(HeatingUnitScheduleListInterval.class, text);
		return out == null ? day : out;
	}

}

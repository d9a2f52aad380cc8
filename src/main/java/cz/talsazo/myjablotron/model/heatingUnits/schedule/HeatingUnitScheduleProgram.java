/*
 * Names the programs a schedule slot can hold, from comfort levels to fan power steps, and can
 * step to the next one in declaration order.
 */
package cz.talsazo.myjablotron.model.heatingUnits.schedule;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitScheduleProgram {

	@SerializedName("comfort")
	COMFORT("comfort"),
	@SerializedName("economy")
	ECONOMY("economy"),
	@SerializedName("extracomfort")
	EXTRACOMFORT("extracomfort"),
	@SerializedName("standby")
	standby("standby"),
	@SerializedName("auto")
	auto("auto"),
	@SerializedName("fan_power_1")
	fan_power_1("fan_power_1"),
	@SerializedName("fan_power_2")
	fan_power_2("fan_power_2"),
	@SerializedName("fan_power_3")
	fan_power_3("fan_power_3"),
	@SerializedName("fan_power_4")
	fan_power_4("fan_power_4"),
	@SerializedName("fan_power_5")
	fan_power_5("fan_power_5");

	private String value;
	/**
	 * Cached once, so next does not copy the array that values() returns on each call.
	 */
	private static HeatingUnitScheduleProgram[] vals = values();

	HeatingUnitScheduleProgram(String value1) {
		this.value = value1;
	}

	public static HeatingUnitScheduleProgram fromString(String text) {
		HeatingUnitScheduleProgram out = EnumUtils.searchEnum(HeatingUnitScheduleProgram.class, text);
		return out == null ? COMFORT : out;
	}

	/**
	 * Wraps at the end: fan_power_5 has ordinal 9, and (9 + 1) % 10 gives 0, which is COMFORT.
	 */
	public HeatingUnitScheduleProgram next(){
		return vals[(ordinal()+1) % vals.length];
	}

	public String toString() {
		return value;
	}
}

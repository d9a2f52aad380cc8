package cz.talsazo.myjablotron.model.heatingUnits.schedule;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

/**
 * Day of a schedule interval, Monday first, as the schedule API names it.
 */
public enum HeatingUnitScheduleListDataDay {

	@SerializedName("Mon")
	Mon("Mon"),
	@SerializedName("Tue")
	Tue("Tue"),
	@SerializedName("Wed")
	Wed("Wed"),
	@SerializedName("Thu")
	Thu("Thu"),
	@SerializedName("Fri")
	Fri("Fri"),
	@SerializedName("Sat")
	Sat("Sat"),
	@SerializedName("Sun")
	Sun("Sun");

	private String value;

	HeatingUnitScheduleListDataDay(String value1) {
		this.value = value1;
	}

	/**
	 * Case-insensitive; text the lookup cannot match yields Mon, so the result is never null.
	 */
	public static HeatingUnitScheduleListDataDay fromString(String text) {
		HeatingUnitScheduleListDataDay out = EnumUtils.searchEnum(HeatingUnitScheduleListDataDay.class, text);
		return out == null ? Mon : out;
	}

	public String toString() {
		return value;
	}
}

/*
 * Realm-persisted time slot of a room schedule: a day, start and end ints, an id and a program
 * value. The day and the program are stored as strings and exposed as enums by getDay, setDay,
 * getValue and setValue.
 */
package cz.talsazo.myjablotron.model.heatingUnits.schedule;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitScheduleListData extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxyInterface {

	private String day;
	public int end;
	public String id;
	public int start;
	private String value;


	public HeatingUnitScheduleListData() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Unmatched stored text comes back as COMFORT through HeatingUnitScheduleProgram.fromString.
	 */
	public HeatingUnitScheduleProgram getValue() {
		return HeatingUnitScheduleProgram.fromString(realmGet$value());
	}

	/**
	 * Stores the wire string from toString, so fan_power_3 is saved as "fan_power_3", which
	 * fromString reads back. A null argument throws NullPointerException.
	 */
	public void setValue(HeatingUnitScheduleProgram value) {
		realmSet$value(value.toString());
	}

	public HeatingUnitScheduleListDataDay getDay() {
		return HeatingUnitScheduleListDataDay.fromString(realmGet$day());
	}

	/**
	 * Also needs a non-null day, since it calls toString on it.
	 */
	public void setDay(HeatingUnitScheduleListDataDay day) {
		realmSet$day(day.toString());
	}

	@Override
	public String realmGet$day() {
		return day;
	}

	@Override
	public int realmGet$end() {
		return end;
	}

	@Override
	public String realmGet$id() {
		return id;
	}

	@Override
	public int realmGet$start() {
		return start;
	}

	@Override
	public String realmGet$value() {
		return value;
	}

	@Override
	public void realmSet$day(String day) {
		this.day = day;
	}

	@Override
	public void realmSet$end(int end) {
		this.end = end;
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public void realmSet$start(int start) {
		this.start = start;
	}

	@Override
	public void realmSet$value(String value) {
		this.value = value;
	}

}

/*
 * Realm-persisted schedule for one room: its time slots in data, the available programs, a default
 * program, and a count limit paired with an interval. The program and the interval are kept as
 * strings and turned into enums only by getDefault and getRestrictCountInterval.
 */
package cz.talsazo.myjablotron.model.heatingUnits.schedule;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.model.heatingUnits.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitScheduleList extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxyInterface {

	public String room_id;
	public RealmList<HeatingUnitScheduleListData> data;
	/**
	 * The wire name is "default", which is a Java keyword, so the field carries another name and
	 * Gson maps it through SerializedName.
	 */
	@SerializedName("default")
	private String defaultProgram;
	/**
	 * Program names, each wrapped in a RealmString element.
	 */
	public RealmList<RealmString> programs;
	public int restrict_count;
	/**
	 * Kept as a raw string; read it through getRestrictCountInterval.
	 */
	private String restrict_count_interval;

	public HeatingUnitScheduleList() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Converts the stored string with HeatingUnitScheduleProgram.fromString, so an unmatched
	 * default comes back as COMFORT.
	 */
	public HeatingUnitScheduleProgram getDefault() {
		return HeatingUnitScheduleProgram.fromString(realmGet$defaultProgram());
	}

	/**
	 * HeatingUnitScheduleListInterval has the single constant day, so this returns day whatever
	 * string is stored.
	 */
	public HeatingUnitScheduleListInterval getRestrictCountInterval() {
		return HeatingUnitScheduleListInterval.fromString(realmGet$restrict_count_interval());
	}

	@Override
	public RealmList<HeatingUnitScheduleListData> realmGet$data() {
		return data;
	}

	@Override
	public String realmGet$defaultProgram() {
		return defaultProgram;
	}

	@Override
	public RealmList<RealmString> realmGet$programs() {
		return programs;
	}

	@Override
	public int realmGet$restrict_count() {
		return restrict_count;
	}

	@Override
	public String realmGet$restrict_count_interval() {
		return restrict_count_interval;
	}

	@Override
	public String realmGet$room_id() {
		return room_id;
	}

	@Override
	public void realmSet$data(RealmList<HeatingUnitScheduleListData> data) {
		this.data = data;
	}

	@Override
	public void realmSet$defaultProgram(String defaultProgram) {
		this.defaultProgram = defaultProgram;
	}

	@Override
	public void realmSet$programs(RealmList<RealmString> programs) {
		this.programs = programs;
	}

	@Override
	public void realmSet$restrict_count(int restrict_count) {
		this.restrict_count = restrict_count;
	}

	@Override
	public void realmSet$restrict_count_interval(String restrict_count_interval) {
		this.restrict_count_interval = restrict_count_interval;
	}

	@Override
	public void realmSet$room_id(String room_id) {
		this.room_id = room_id;
	}

}

/*
 * Realm-persisted schedule of a heating service: identifiers, status and checksum, plus a list of
 * per-room schedule entries. Each realmGet$ and realmSet$ method reads or writes its same-named
 * field to meet the generated Realm proxy interface.
 */
package cz.talsazo.myjablotron.model.heatingUnits.schedule;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSchedule extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxyInterface {

	/**
	 * Stored as given; nothing here computes it or checks it against the schedule.
	 */
	public String checksum;
	public String client_id;
	/**
	 * Each element holds one room's time slots and program settings.
	 */
	public RealmList<HeatingUnitScheduleList> schedule;
	public String server_id;
	/**
	 * Held as an int, while client_id and server_id are strings.
	 */
	public int service_id;
	public String service_type;
	public String status;

	/**
	 * Realm needs this no-argument constructor; a proxy instance gets its object context injected
	 * here before any field access.
	 */
	public HeatingUnitSchedule() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public String realmGet$checksum() {
		return checksum;
	}

	@Override
	public String realmGet$client_id() {
		return client_id;
	}

	@Override
	public RealmList<HeatingUnitScheduleList> realmGet$schedule() {
		return schedule;
	}

	@Override
	public String realmGet$server_id() {
		return server_id;
	}

	@Override
	public int realmGet$service_id() {
		return service_id;
	}

	@Override
	public String realmGet$service_type() {
		return service_type;
	}

	@Override
	public String realmGet$status() {
		return status;
	}

	@Override
	public void realmSet$checksum(String checksum) {
		this.checksum = checksum;
	}

	@Override
	public void realmSet$client_id(String client_id) {
		this.client_id = client_id;
	}

	@Override
	public void realmSet$schedule(RealmList<HeatingUnitScheduleList> schedule) {
		this.schedule = schedule;
	}

	@Override
	public void realmSet$server_id(String server_id) {
		this.server_id = server_id;
	}

	@Override
	public void realmSet$service_id(int service_id) {
		this.service_id = service_id;
	}

	@Override
	public void realmSet$service_type(String service_type) {
		this.service_type = service_type;
	}

	@Override
	public void realmSet$status(String status) {
		this.status = status;
	}
}

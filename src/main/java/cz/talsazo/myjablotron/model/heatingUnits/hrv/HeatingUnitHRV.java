/*
 * Holds the model of one HRV unit and offers lookups over its peripheries and rooms. Most parts
 * are plain objects kept outside Realm. Each lookup treats a null list as empty: the periphery
 * filter returns a new empty list, the room lookup returns null and the CO2 check returns false.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class HeatingUnitHRV {
	public HeatingUnitDetails details; //not realm

	public HeatingUnitSummary summary; //not realm

	public HeatingUnitLocation location; //not realm

	public List<HeatingUnitHRVPeriphery> peripheries; //not realm

	public HeatingUnitPermissionsHRV permissions; //not realm

	public List<HeatingUnitHRVRooms> rooms; //not realm

	public HeatingUnitHRVConnection connection; //not realm

	public HeatingUnitMessages messages; //not realm

	public HeatingUnitHRVSettings settings; //not realm

	public HeatingUnitHRVData data;

	public HeatingUnitLinks links; //not realm

	public HeatingUnitContacts contacts;

	public RealmList<HeatingUnitCircuits> circuits; //not realm

	public HeatingUnitHRV() {

	}

	/**
	 * Builds a new list on every call, so callers can change it without touching peripheries. A
	 * periphery must match the type and also be removable, so non-removable peripheries of that
	 * type are left out.
	 */
	public List<HeatingUnitHRVPeriphery> getPeripheriesForType(final HeatingUnitHRVPeripheryType type) {
		if (peripheries == null) {
			return new ArrayList<>();
		}
		final List<HeatingUnitHRVPeriphery> list = new ArrayList<>();
		for (HeatingUnitHRVPeriphery p : peripheries) {
			if (p.type == type && p.removable) {
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * Searches the rooms one by one and returns the first room whose id equals the argument.
	 * Returns null when rooms is null or when no room matches.
	 */
	public HeatingUnitHRVRooms getRoomByID(final String id) {
		if (this.rooms == null) {
			return null;
		}
		for (HeatingUnitHRVRooms r : rooms) {
			if (r.id.equals(id)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Unlike getPeripheriesForType, this counts any SENSOR_CO2 periphery, removable or not, and
	 * stops at the first match.
	 */
	public boolean isAvailableCO2Sensor() {
		if (peripheries == null) {
			return false;
		}
		for (HeatingUnitHRVPeriphery p : peripheries) {
			if (p.type == HeatingUnitHRVPeripheryType.SENSOR_CO2) {
				return true;
			}
		}
		return false;
	}
}

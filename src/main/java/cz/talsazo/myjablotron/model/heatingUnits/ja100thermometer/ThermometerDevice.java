/*
 * Realm model for a thermometer heating unit: its id, type and status strings, a checksum, the
 * defaults for its controls and the list of its thermometers. Type and status are kept as raw
 * strings and handed out as HeatingUnitType and HeatingUnitStatus values, converted on each read
 * by the enums' fromString methods, while setType and setStatus store whatever string they are
 * given.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitType;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerDevice extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxyInterface {

	/**
	 * Primary key, so Realm keeps at most one stored device per id.
	 */
	@PrimaryKey
	public String id;

	/**
	 * Private, and read through getType as a HeatingUnitType or through realmGet$type as the raw
	 * string.
	 */
	private String type;

	private String status;

	public ThermometerDefaults defaults;

	public String checksum;

	public RealmList<ThermometerThermometers> thermometers;

	/**
	 * The constructor injects object context only into a RealmObjectProxy subclass instance.
	 */
	public ThermometerDevice() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getId (){
		return realmGet$id();
	}

	public HeatingUnitType getType () {
		return HeatingUnitType.fromString(realmGet$type());
	}

	public void setType (String type) {
		realmSet$type(type);
	}

	public HeatingUnitStatus getStatus () {
		return HeatingUnitStatus.fromString(realmGet$status());
	}

	/**
	 * The parameter is named type but is stored as the status string.
	 */
	public void setStatus (String type) {
		realmSet$status(type);
	}

	@Override
	public String realmGet$checksum() {
		return checksum;
	}

	@Override
	public ThermometerDefaults realmGet$defaults() {
		return defaults;
	}

	@Override
	public String realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$status() {
		return status;
	}

	@Override
	public RealmList<ThermometerThermometers> realmGet$thermometers() {
		return thermometers;
	}

	@Override
	public String realmGet$type() {
		return type;
	}

	@Override
	public void realmSet$checksum(String checksum) {
		this.checksum = checksum;
	}

	@Override
	public void realmSet$defaults(ThermometerDefaults defaults) {
		this.defaults = defaults;
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public void realmSet$status(String status) {
		this.status = status;
	}

	@Override
	public void realmSet$thermometers(RealmList<ThermometerThermometers> thermometers) {
		this.thermometers = thermometers;
	}

	@Override
	public void realmSet$type(String type) {
		this.type = type;
	}
}

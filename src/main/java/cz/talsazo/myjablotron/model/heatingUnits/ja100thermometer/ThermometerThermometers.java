/*
 * Realm model for one thermometer listed under a ThermometerDevice: its id, position index, title,
 * status, a float temperature and a long last_updated, with its own list of ThermometerControls, a
 * ThermometerPG and a ThermometerPermission. Nested objects and the controls list are plain
 * references that stay null until set, and each field goes through the realmGet$ and realmSet$
 * accessors of the Realm proxy interface.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerThermometers extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxyInterface {

	/**
	 * A long field, unlike the other numeric fields here, which are int and float.
	 */
	public long last_updated;

	/**
	 * Live controls for this thermometer, separate from the device-level defaults in
	 * ThermometerDefaults.
	 */
	public RealmList<ThermometerControls> controls;

	public String id;

	public int index;

	public String status;

	public ThermometerPG pg;

	public ThermometerPermission permission;

	/**
	 * A primitive float, so it reads 0 until set rather than null.
	 */
	public float temperature;

	public String title;

	public ThermometerThermometers() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public RealmList<ThermometerControls> realmGet$controls() {
		return controls;
	}

	@Override
	public String realmGet$id() {
		return id;
	}

	@Override
	public int realmGet$index() {
		return index;
	}

	@Override
	public long realmGet$last_updated() {
		return last_updated;
	}

	@Override
	public ThermometerPermission realmGet$permission() {
		return permission;
	}

	@Override
	public ThermometerPG realmGet$pg() {
		return pg;
	}

	@Override
	public String realmGet$status() {
		return status;
	}

	@Override
	public float realmGet$temperature() {
		return temperature;
	}

	@Override
	public String realmGet$title() {
		return title;
	}

	@Override
	public void realmSet$controls(RealmList<ThermometerControls> controls) {
		this.controls = controls;
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public void realmSet$index(int index) {
		this.index = index;
	}

	@Override
	public void realmSet$last_updated(long last_updated) {
		this.last_updated = last_updated;
	}

	@Override
	public void realmSet$permission(ThermometerPermission permission) {
		this.permission = permission;
	}

	@Override
	public void realmSet$pg(ThermometerPG pg) {
		this.pg = pg;
	}

	@Override
	public void realmSet$status(String status) {
		this.status = status;
	}

	@Override
	public void realmSet$temperature(float temperature) {
		this.temperature = temperature;
	}

	@Override
	public void realmSet$title(String title) {
		this.title = title;
	}
}

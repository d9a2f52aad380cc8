/*
 * Realm model for one live control of a thermometer, holding its id, type and status as strings
 * plus an extended_properties object with an int min and max and a float value. Each field is read
 * and written through the realmGet$ and realmSet$ accessors of the Realm proxy interface.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerControls extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxyInterface {

	public String id;

	public String type;

	public String status;

	public ThermometerExtendedProperties extended_properties;

	/**
	 * Only when this instance is a RealmObjectProxy subclass does the constructor inject its
	 * object context; an instance made with new skips the call.
	 */
	public ThermometerControls() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public ThermometerExtendedProperties realmGet$extended_properties() {
		return extended_properties;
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
	public String realmGet$type() {
		return type;
	}

	@Override
	public void realmSet$extended_properties(ThermometerExtendedProperties extended_properties) {
		this.extended_properties = extended_properties;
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
	public void realmSet$type(String type) {
		this.type = type;
	}
}

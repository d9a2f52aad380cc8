/*
 * Realm model with status, type and title strings, held as the pg field of each
 * ThermometerThermometers entry; every field has a matching realmGet$ and realmSet$ accessor from
 * the Realm proxy interface.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerPG extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxyInterface {

	public String status;

	public String type;

	public String title;

	/**
	 * Only a RealmObjectProxy subclass instance has its object context injected by this
	 * constructor.
	 */
	public ThermometerPG() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public String realmGet$status() {
		return status;
	}

	@Override
	public String realmGet$title() {
		return title;
	}

	@Override
	public String realmGet$type() {
		return type;
	}

	@Override
	public void realmSet$status(String status) {
		this.status = status;
	}

	@Override
	public void realmSet$title(String title) {
		this.title = title;
	}

	@Override
	public void realmSet$type(String type) {
		this.type = type;
	}
}

/*
 * Realm model holding the default controls list for a thermometer device, read by
 * HUJA100ThermometerDefaults, which copies each entry into a map keyed by control id. The list may
 * be null, and that copy then yields an empty map.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerDefaults extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxyInterface {

	public RealmList<ThermometerDefaultsControls> controls;

	public ThermometerDefaults() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public RealmList<ThermometerDefaultsControls> realmGet$controls() {
		return controls;
	}

	@Override
	public void realmSet$controls(RealmList<ThermometerDefaultsControls> controls) {
		this.controls = controls;
	}
}

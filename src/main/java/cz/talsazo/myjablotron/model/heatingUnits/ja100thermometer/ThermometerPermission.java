/*
 * Realm model with one boolean flag, view_chart, attached to each ThermometerThermometers entry
 * through its permission field.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerPermission extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface {

	/**
	 * Defaults to false as a primitive boolean field until set.
	 */
	public boolean view_chart;

	/**
	 * Context injection happens only for a RealmObjectProxy subclass.
	 */
	public ThermometerPermission() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public boolean realmGet$view_chart() {
		return view_chart;
	}

	@Override
	public void realmSet$view_chart(boolean view_chart) {
		this.view_chart = view_chart;
	}

}

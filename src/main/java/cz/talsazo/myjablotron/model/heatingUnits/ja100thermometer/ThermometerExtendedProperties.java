/*
 * Realm model for the extended properties of a thermometer's live control, held by
 * ThermometerControls: an int min and max and a float value, where the default slider settings
 * keep min and max as floats.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerExtendedProperties extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxyInterface {

	public int min;

	public int max;

	public float value;

	/**
	 * Object context is injected only when this is a RealmObjectProxy subclass.
	 */
	public ThermometerExtendedProperties() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public int realmGet$max() {
		return max;
	}

	@Override
	public int realmGet$min() {
		return min;
	}

	@Override
	public float realmGet$value() {
		return value;
	}

	@Override
	public void realmSet$max(int max) {
		this.max = max;
	}

	@Override
	public void realmSet$min(int min) {
		this.min = min;
	}

	@Override
	public void realmSet$value(float value) {
		this.value = value;
	}

}

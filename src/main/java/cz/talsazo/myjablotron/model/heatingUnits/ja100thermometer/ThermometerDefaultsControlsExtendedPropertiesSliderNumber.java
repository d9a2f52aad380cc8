/*
 * Realm model for the settings of a slider-number default control: a current value, a min and max
 * range and a step size as floats, plus a units string. ThermometerDefaultsControls exposes it
 * only while its type resolves to CONTROL_SLIDER_NUMBER.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerDefaultsControlsExtendedPropertiesSliderNumber extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxyInterface {

	public float	value;

	public float	min;

	public float	max;

	public float	step;

	public String units;

	/**
	 * Context injection runs only for a RealmObjectProxy subclass instance, not for one built
	 * directly with new.
	 */
	public ThermometerDefaultsControlsExtendedPropertiesSliderNumber() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public float realmGet$max() {
		return max;
	}

	@Override
	public float realmGet$min() {
		return min;
	}

	@Override
	public float realmGet$step() {
		return step;
	}

	@Override
	public String realmGet$units() {
		return units;
	}

	@Override
	public float realmGet$value() {
		return value;
	}

	@Override
	public void realmSet$max(float max) {
		this.max = max;
	}

	@Override
	public void realmSet$min(float min) {
		this.min = min;
	}

	@Override
	public void realmSet$step(float step) {
		this.step = step;
	}

	@Override
	public void realmSet$units(String units) {
		this.units = units;
	}

	@Override
	public void realmSet$value(float value) {
		this.value = value;
	}

}

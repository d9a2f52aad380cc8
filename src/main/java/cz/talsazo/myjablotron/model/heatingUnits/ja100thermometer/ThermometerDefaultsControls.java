/*
 * Realm model for one default control: an id, a type string and a slider-number properties object
 * that is reachable only through getProperties and setProperties, both gated on the type. Type
 * must therefore be set before properties are stored or read.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerDefaultsControls extends RealmObject
		implements cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxyInterface {

	public String id;

	public String type;

	private ThermometerDefaultsControlsExtendedPropertiesSliderNumber extended_properties;

	public ThermometerDefaultsControls() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public ThermometerDefaultsControlsExtendedPropertiesSliderNumber getProperties() {

		// No type means no properties, even when extended_properties holds a value.
		if (realmGet$type() == null) return null;

		// fromString falls back to CONTROL_SLIDER_NUMBER for a type it cannot match, so any
		// non-null type string, known or not, returns the stored properties.
		switch (ThermometerDefaultsControlsType.fromString(realmGet$type())) {

			case CONTROL_SLIDER_NUMBER:
				return realmGet$extended_properties();

		}

		return null;
	}


	public void setProperties(ThermometerDefaultsControlsExtendedPropertiesSliderNumber extended_properties) {

		// With type still null, the argument is dropped and the field keeps its old value.
		if (realmGet$type() == null) return;

		switch (ThermometerDefaultsControlsType.fromString(realmGet$type())) {

			case CONTROL_SLIDER_NUMBER:
				realmSet$extended_properties(extended_properties);
				break;

		}

		return;
	}

	@Override
	public ThermometerDefaultsControlsExtendedPropertiesSliderNumber realmGet$extended_properties() {
		return extended_properties;
	}

	@Override
	public String realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$type() {
		return type;
	}

	@Override
	public void realmSet$extended_properties(ThermometerDefaultsControlsExtendedPropertiesSliderNumber extended_properties) {
		this.extended_properties = extended_properties;
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public void realmSet$type(String type) {
		this.type = type;
	}
}

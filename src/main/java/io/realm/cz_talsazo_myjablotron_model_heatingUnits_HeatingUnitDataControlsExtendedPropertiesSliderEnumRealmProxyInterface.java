/*
 * Declares the paired get and set accessors that Realm uses for an enum-style slider: one string
 * value and a Realm-managed list of option objects to choose from.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions;

public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxyInterface {
    public String realmGet$value();
    public void realmSet$value(String value);
    public RealmList<HeatingUnitDataControlsPropertiesSliderEnumOptions> realmGet$options();
    public void realmSet$options(RealmList<HeatingUnitDataControlsPropertiesSliderEnumOptions> value);
}

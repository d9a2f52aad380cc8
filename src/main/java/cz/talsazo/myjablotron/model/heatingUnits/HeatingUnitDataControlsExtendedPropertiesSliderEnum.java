/*
 * Realm-stored enum-style slider property: a list of selectable options plus the chosen value as a
 * string. The getters return the fields unchanged, and a setter exists only for value.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmList;
import io.realm.RealmObject;

public class HeatingUnitDataControlsExtendedPropertiesSliderEnum extends RealmObject implements HeatingUnitDataControlsExtendedProperties {

    public RealmList<HeatingUnitDataControlsPropertiesSliderEnumOptions> options;
    public String value;

    public RealmList<HeatingUnitDataControlsPropertiesSliderEnumOptions> realmGet$options() {
        return options;
    }

    public String realmGet$value() {
        return value;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}

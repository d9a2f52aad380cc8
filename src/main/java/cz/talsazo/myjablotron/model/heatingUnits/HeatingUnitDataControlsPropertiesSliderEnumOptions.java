/*
 * One option of an enum slider, pairing an id string with a title string, both read through
 * getters.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDataControlsPropertiesSliderEnumOptions extends RealmObject {

    public String id;
    public String title;

    public String realmGet$id() {
        return id;
    }

    public String realmGet$title() {
        return title;
    }
}

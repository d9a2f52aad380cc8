/*
 * Unit label strings for the schema readings; only humidity and temp have getters, so the fan
 * power labels are read from the public fields.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsSchemaUnits extends RealmObject {

    public String fan_power;
    public String fan_power_sub;
    public String humidity;
    public String temp;

    public String realmGet$humidity() {
        return humidity;
    }

    public String realmGet$temp() {
        return temp;
    }
}

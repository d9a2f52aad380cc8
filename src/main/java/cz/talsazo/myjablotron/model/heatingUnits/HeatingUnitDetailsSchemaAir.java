/*
 * Humidity and temperature for one air point, as floats; their unit labels are kept in
 * HeatingUnitDetailsSchemaUnits.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsSchemaAir extends RealmObject {

    public float humidity;
    public float temp;

    public float realmGet$humidity() {
        return humidity;
    }

    public float realmGet$temp() {
        return temp;
    }
}

/*
 * Realm-stored pair of savings figures, a value and a CO2 amount, each read through its own
 * getter.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsStatsSavings extends RealmObject {

    public int value;

    public int co2;

    public int realmGet$co2() {
        return co2;
    }

    public int realmGet$value() {
        return value;
    }
}

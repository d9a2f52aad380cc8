/*
 * Realm-stored maintenance info holding one int recommended date, read through a single getter.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsMaintenance extends RealmObject {

    public int date_recommended;

    public int realmGet$date_recommended() {
        return date_recommended;
    }
}

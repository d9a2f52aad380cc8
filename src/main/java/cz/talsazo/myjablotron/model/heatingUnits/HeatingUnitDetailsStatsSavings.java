package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

/**
 * Realm-stored savings figures; both ints read as zero when never set.
 */
public class HeatingUnitDetailsStatsSavings extends RealmObject {

    public int value;

    public int co2;

}

/*
 * Realm-stored statistics wrapper holding a savings object, which its getter returns directly and
 * which may be null.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsStats extends RealmObject {

    public HeatingUnitDetailsStatsSavings savings;

    public HeatingUnitDetailsStatsSavings realmGet$savings() {
        return savings;
    }
}

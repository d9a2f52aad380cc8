/*
 * Realm-stored cloud link state; the raw status string stays private and is exposed only as an
 * enum.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsCloud extends RealmObject {

    private String status;

    public int updated;

    /**
     * Converts on every call through fromString, so the result is never null.
     */
    public HeatingUnitDetailsCloudStatus getStatus() {
        return HeatingUnitDetailsCloudStatus.fromString(status);
    }
}

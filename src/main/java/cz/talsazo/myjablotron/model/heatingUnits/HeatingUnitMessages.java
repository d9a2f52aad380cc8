/*
 * Groups a heating unit's messages into three optional Realm-held parts: a modal device message, a
 * summary and an alert, each with a getter.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitMessages extends RealmObject {

    public HeatingUnitDeviceMessage modal;

    public HeatingUnitMessagesSummary summary;

    public HeatingUnitMessagesAlert alert;

    public HeatingUnitMessagesAlert getAlert() {
        return alert;
    }

    public HeatingUnitDeviceMessage realmGet$modal() {
        return modal;
    }

    public HeatingUnitMessagesSummary realmGet$summary() {
        return summary;
    }
}

/*
 * Realm-stored alert with title, text and a list of items; its type and style are marked @Ignore,
 * so they exist only in memory and are not saved.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class HeatingUnitMessagesAlert extends RealmObject {

    public String title;

    public String text;

    @Ignore
    public HeatingUnitMessagesAlertType type;

    @Ignore
    public HeatingUnitMessagesAlertStyle style;

    public RealmList<HeatingUnitMessagesAlertItem> items;

    public RealmList<HeatingUnitMessagesAlertItem> getItems() {
        return items;
    }

}

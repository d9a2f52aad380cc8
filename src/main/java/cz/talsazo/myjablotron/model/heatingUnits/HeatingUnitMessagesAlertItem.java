/*
 * One Realm-stored alert entry with an id, text and a time value; its type enum is marked @Ignore,
 * so Realm does not keep it.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class HeatingUnitMessagesAlertItem extends RealmObject {

    public String id;

    @Ignore
    public HeatingUnitMessagesAlertItemType type;

    public String text;

    public long time;

    public String realmGet$text() {
        return text;
    }

    public long realmGet$time() {
        return time;
    }
}

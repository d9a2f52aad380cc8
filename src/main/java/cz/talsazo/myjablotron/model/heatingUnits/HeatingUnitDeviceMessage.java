/*
 * Realm-stored device message with a title, text, contact type and lists of controls and items,
 * also Serializable so it can travel as a Java-serialized object.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.model.DeviceMessageControl;
import cz.talsazo.myjablotron.model.DeviceMessageItem;
import cz.talsazo.myjablotron.model.DeviceMessageType;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.io.Serializable;

public class HeatingUnitDeviceMessage extends RealmObject implements Serializable{

    public String title;

    public String text;

    @Ignore
    public DeviceMessageType type;

    public String contact_type;

    public RealmList<DeviceMessageControl> controls;

    public RealmList<DeviceMessageItem> items;

    public String realmGet$contact_type() {
        return contact_type;
    }

    public RealmList<DeviceMessageControl> realmGet$controls() {
        return controls;
    }

    public RealmList<DeviceMessageItem> realmGet$items() {
        return items;
    }

    public String realmGet$text() {
        return text;
    }

    public String realmGet$title() {
        return title;
    }
}

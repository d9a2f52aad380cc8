/*
 * Realm-stored title and message text of an SDC notification, copied out by
 * HeatingUnitDeviceSDC.getNotification.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDeviceSdcNotification extends RealmObject {

    public String title;

    public String message;

}

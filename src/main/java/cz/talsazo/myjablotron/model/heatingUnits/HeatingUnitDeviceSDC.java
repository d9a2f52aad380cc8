/*
 * Realm-stored SDC state of a heating unit: a status string, an expiry time, an extension flag and
 * an optional notification. Status is kept as a string and mapped to DeviceSdcStatus through
 * EnumUtils.searchEnum when read, and the notification is handed out as a new
 * DeviceSdcNotification copy rather than the stored object.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.model.deviceSdc.DeviceSdcNotification;
import cz.talsazo.myjablotron.model.deviceSdc.DeviceSdcStatus;

import io.realm.RealmObject;

public class HeatingUnitDeviceSDC extends RealmObject {

    private String status;

    public long expires_on;

    public boolean extension_available;

    private HeatingUnitDeviceSdcNotification notification;

    public DeviceSdcStatus getStatus() {
        return EnumUtils.searchEnum(DeviceSdcStatus.class, status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns a fresh copy holding only title and message, or null when no notification is stored;
     * changes to the copy do not reach the stored object.
     */
    public DeviceSdcNotification getNotification() {
        if (notification == null)
            return null;
        DeviceSdcNotification dsn = new DeviceSdcNotification();
        dsn.title = notification.title;
        dsn.message = notification.message;
        return dsn;
    }

    public void setNotification(HeatingUnitDeviceSdcNotification notification) {
        this.notification = notification;
    }

    @Override
    public String toString() {
        // Builds a debug string field by field, writing the word null for a missing status,
        // notification, title or message; with everything unset it gives "[status: null,
        // expires_on: 0, extension_available: false, notification: [null]".
        String info = "";

        if (status != null) {
            info += "[status: " + status.toString();
        } else {
            info += "[status: " + "null";
        }
        info += ", expires_on: " + expires_on;
        info += ", extension_available: " + extension_available;
        if (notification == null) {
            info += ", notification: [" + "null]";
        } else {
            info += ", notification: [";
            if (notification.title != null) {
                info += "title: " + notification.title;
            } else {
                info += "title: " + "null";
            }
            if (notification.message != null) {
                info += ", message: " + notification.message;
            } else {
                info += ", message: " + "null";
            }
        }
        return info;
    }

    public long realmGet$expires_on() {
        return expires_on;
    }

    public boolean realmGet$extension_available() {
        return extension_available;
    }
}

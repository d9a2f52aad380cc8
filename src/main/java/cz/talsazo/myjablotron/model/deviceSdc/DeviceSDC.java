/*
 * Plain Serializable holder of a device's sdc state: a status, an expiry value, an extension flag
 * and a notification, with a text form built by toString.
 */
package cz.talsazo.myjablotron.model.deviceSdc;

import java.io.Serializable;

public class DeviceSDC implements Serializable {
    public DeviceSdcStatus status;
    public long expires_on;
    public boolean extension_available;
    public DeviceSdcNotification notification;

    @Override
    public String toString() {
        // With status and notification both null and the primitives at their defaults, the result
        // is "[status: null, expires_on: 0, extension_available: false, notification: [null]".
        String str = status != null ? "[status: "+ status.toString() : "[status: "+ "null";

        str += ", expires_on: "+ expires_on;
        str += ", extension_available: "+ extension_available;

        str += notification != null ? ", notification: ["+ (notification.title != null ? "title: "+ notification.title : "title: null") +(notification.message != null ? ", message: "+ notification.message : ", message: null") : ", notification: ["+ "null]";

        return str;
    }

}

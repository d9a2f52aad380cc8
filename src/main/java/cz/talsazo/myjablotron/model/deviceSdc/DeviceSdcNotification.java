package cz.talsazo.myjablotron.model.deviceSdc;

import java.io.Serializable;

/**
 * Title and message of the notice that comes with a device's subscription (SDC) data.
 */
public class DeviceSdcNotification implements Serializable {

    public String title;

    public String message;
}

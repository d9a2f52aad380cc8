package cz.talsazo.myjablotron.model.notifications;

import java.io.Serializable;

/**
 * Allowed range of a notification item's value.
 */
public class NotificationExtendedPropertiesRange implements Serializable {

    public int min;

    public int max;
}

package cz.talsazo.myjablotron.model.notifications;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The notification settings of one contact (target) of a device: where notifications go (push to
 * this phone, text message or e-mail) and the items (events, thresholds...) that are notified.
 * isNew marks a contact not yet stored on the server, isDuplicated one copied from another.
 */
public class NotificationPage implements Serializable {

    public String target;

    public TargetType targetType;

    public int serviceId;

    public boolean isNew;

    public boolean isDuplicated;

    /**
     * Items keyed by their hashmapId, in the server's order.
     */
    public LinkedHashMap<String, NotificationItem> items;

    /**
     * Channel of the notifications; the names are the server's target_type values.
     */
    public enum TargetType {
        push,
        text_message,
        email;

        /**
         * Null or an unknown type gives null.
         */
        public static TargetType getType(String value) {
            if (value == null) {
                return null;
            }
            for (TargetType type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}

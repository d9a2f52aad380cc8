package cz.talsazo.myjablotron.model.notifications;

import java.io.Serializable;

/**
 * Limits a notification item to a part of the day: type, and the times from and to.
 */
public class Restriction implements Serializable {

    public RestrictionType restrictionType;

    public String from;

    public String to;

    /**
     * Kind of restriction; the names are the server's restriction type values.
     */
    public enum RestrictionType {
        none,
        daytime;

        /**
         * Null or an unknown type gives null.
         */
        public static RestrictionType getType(String value) {
            if (value == null) {
                return null;
            }
            for (RestrictionType type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}

/*
 * Models a notification setting in an older form: a delivery channel with its contact, a list of
 * per-segment details, and numeric ids. Three string-backed enums turn incoming strings into
 * constants, and each falls back to unknown on null or unmatched input. NotificationData holds
 * threshold values and compares them field by field. NotificationDetail joins a segment type, a
 * notification type and that data. The constructor only records whether the notification is new;
 * every other field is assigned directly by callers.
 */
package cz.talsazo.myjablotron.model.notifications;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationOld implements Serializable
{
    public enum NotificationChannel {
        email("Email"),
        sms("Sms"),
        iPhonePushNotification("IPhonePushNotification"),
        androidPushNotification("AndroidPushNotification"),
        wp8PushNotification("WP8PushNotification"),
        unknown("");

        private String mValue;
        private NotificationChannel(String aNotifChannel)
        {
            mValue = aNotifChannel;
        }

        /**
         * Each named constant is tested in turn against its own string, and matching is
         * case-sensitive, so "Email" gives email but "email" falls through to unknown. Because
         * unknown is never tested, an empty string also ends up as unknown.
         */
        public static NotificationChannel getChannel(String aChannel) {
            if (aChannel == null) {
                return unknown;
            }

            if (aChannel.equals(email.toString())) {
                return email;
            }
            if (aChannel.equals(sms.toString())) {
                return sms;
            }
            if (aChannel.equals(iPhonePushNotification.toString())) {
                return iPhonePushNotification;
            }
            if (aChannel.equals(androidPushNotification.toString())) {
                return androidPushNotification;
            }
            if (aChannel.equals(wp8PushNotification.toString())) {
                return wp8PushNotification;
            }

            return unknown;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    public enum NotificationSegmentType {
        section("section"),
        pgm("pgm"),
        thermometer("thermometer"),
        electrometer("electrometer"),
        global("global"),
        unknown("");

        private String mValue;
        private NotificationSegmentType(String aSegmentType) {
            mValue = aSegmentType;
        }

        /**
         * Follows the same case-sensitive, one-by-one matching as getChannel, for example "pgm"
         * gives pgm and "PGM" gives unknown.
         */
        public static NotificationSegmentType getType(String aType) {
            if (aType == null) {
                return unknown;
            }

            if (aType.equals(section.toString())) return section;
            if (aType.equals(pgm.toString())) return pgm;
            if (aType.equals(thermometer.toString())) return thermometer;
            if (aType.equals(electrometer.toString())) return electrometer;
            if (aType.equals(global.toString())) return global;

            return unknown;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    public enum NotificationType {
        alarm("Alarm"),
        armed("Armed"),
        disarmed("Disarmed"),
        pgOn("PgOn"),
        pgOff("PgOff"),
        temperature("Temperature"),
        picture("Picture"),
        pulsemeterDayCons("PulsemeterDayConsumption"),
        pulsemeterDayPrice("PulsemeterDayPrice"),
        pulsemeterHourCons("PulsemeterHourConsumption"),
        pulsemeterHourPrice("PulsemeterHourPrice"),
        pulsemeterMonthCon("PulsemeterMonthConsumption"),
        pulsemeterMonthPrice("PulsemeterMonthPrice"),
        trouble("Trouble"),
        unknown(""),
        gd02Warning("Gd02Warning"),
        outputStateChanged("OutputStateChanged"),
        inputStateChanged("InputStateChanged"),
        armedDisarmed("ArmedDisarmed"),
        /**
         * The match is on the whole string, so only "Trouble-CidNotReceivedForLongTime" with its
         * hyphen maps here.
         */
        troubleConnectionLost("Trouble-CidNotReceivedForLongTime"),
        userCreditChanged("UserCreditChanged"),
        warningInsufficientGsmCredit("Warning-InsufficientGsmCredit");

        private String mValue;
        private NotificationType(String aNotifType)
        {
            mValue = aNotifType;
        }

        /**
         * Unlike the other lookups this loops over values(), so unknown is also compared and an
         * empty string matches it there rather than through the fallback. Each constant has its
         * own string, so at most one can match.
         */
        public static NotificationType getType(String aType) {
            if (aType == null) {
                return unknown;
            }

            for (NotificationType type : NotificationType.values()) {
                if (aType.equals(type.toString())) {
                    return type;
                }
            }

            return unknown;
        }

        @Override
        public String toString() {
            return mValue;
        }

    }

    /**
     * Only isNew is set here; details stays null and customId keeps its initial -1 until assigned.
     */
    public NotificationOld(boolean isNewNotification)
    {
        isNew = isNewNotification;
    }

    public static class NotificationData implements Serializable {

        public String thermoNotifyFrom;
        public String thermoNotifyTo;
        public int thermoLowValue;
        public int thermoHighValue;
        public int electrometerValue;

        /**
         * The &= chain keeps comparing after a mismatch, and the result is true only if every
         * field agrees. A null string equals only null, so from=null against from="08:00" gives
         * false. Any other kind of object is handed to Object.equals, which compares references.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof NotificationData) {
                NotificationData aData = (NotificationData)o;
                boolean isTheSame = true;
                isTheSame &= thermoHighValue == aData.thermoHighValue;
                isTheSame &= thermoLowValue == aData.thermoLowValue;
                if (thermoNotifyFrom == null) {
                    isTheSame &= aData.thermoNotifyFrom == null;
                } else {
                    isTheSame &= thermoNotifyFrom.equals(aData.thermoNotifyFrom);
                }
                if (thermoNotifyTo == null) {
                    isTheSame &= aData.thermoNotifyTo == null;
                } else {
                    isTheSame &= thermoNotifyTo.equals(aData.thermoNotifyTo);
                }
                isTheSame &= electrometerValue == aData.electrometerValue;

                return isTheSame;
            }
            return super.equals(o);
        }
    }

    public static class NotificationDetail implements Serializable
    {
        public NotificationSegmentType segmentType;
        public NotificationType type;
        public String segmentId;
        /**
         * A boxed Integer, so unlike the int fields it can be null when no count is set.
         */
        public Integer allowedControlCount;
        public NotificationData data;
        public boolean temporary;
    }

    public NotificationChannel channel;
    public String contact;
    public ArrayList<NotificationDetail> details;
    /**
     * Set to -1 at construction and stays so unless a caller assigns another value.
     */
    public int customId = -1;
    public int serviceId;
    public boolean isNew = false;
}

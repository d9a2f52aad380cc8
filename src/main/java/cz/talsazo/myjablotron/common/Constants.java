/*
 * Collects app-wide constants: logging tags, notification channel identifiers and their enum, date
 * formats for timestamps with and without a zone offset, and decimal-place counts. It also holds
 * broadcast action names, help-text styling and the keys under which checksums are stored locally.
 */
package cz.talsazo.myjablotron.common;

import android.graphics.Color;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;

/**
 * General application constants
 */
public class Constants {

    /** Tag for general logging. */
    public static final String MYJ_LOG_TAG = "MYJ";

    public static final String SHARING_PREFERENCES_CHANNEL_PROPERTY_ID = "channel";

    /** Parent folder for images. */
    public static String IMAGE_FOLDER_NAME = "MyTALSAZO";

    /** Id for notifications. */
    public static int NOTIFICATION_ID = 1;

    /** Key for registration result in shared preferences. */
    public static String SP_REGISTRATION_RESULT = "push_server_registration_result";

    /**
     * NOTIFICATION_CHANNEL_ID_EVENTS among these has no counterpart in NotificationsChannel below.
     */
    public static final String NOTIFICATION_CHANNEL_ID_NONE = "none";
    public static final String NOTIFICATION_CHANNEL_ID_SYSTEM = "system"; // System
    public static final String NOTIFICATION_CHANNEL_ID_ALARM_LONG = "alarm_long"; // Alarm_Long
    public static final String NOTIFICATION_CHANNEL_ID_ALARM_SHORT = "alarm_short"; // Alarm_Short
    public static final String NOTIFICATION_CHANNEL_ID_ALARM_SHORT2 = "alarm_short2"; // Alarm_Short2
    public static final String NOTIFICATION_CHANNEL_ID_ARMED = "armed"; // System on (Armed)
    public static final String NOTIFICATION_CHANNEL_ID_DISARMED = "disarmed"; // System off (Disarmed)
    public static final String NOTIFICATION_CHANNEL_ID_FAILURE = "failure"; // Failure
    public static final String NOTIFICATION_CHANNEL_ID_EVENTS = "events";
    public static final String NOTIFICATION_CHANNEL_ID_INFO = "info"; // Info
    public static final String NOTIFICATION_CHANNEL_ID_PG = "pg";

    public static final String IMAGE_DOWNLOADING_CHANNEL_ID = "image_downloading";

    /**
     * Enum counterpart of the channel IDs above, with IMAGE_DOWNLOAD beside
     * IMAGE_DOWNLOADING_CHANNEL_ID and no EVENTS value. ordinal() follows declaration order, so
     * reordering the values changes it.
     */
    public enum NotificationsChannel {
        NONE,
        SYSTEM,
        ALARM_LONG,
        ALARM_SHORT,
        ALARM_SHORT2,
        ARMED,
        DISARMED,
        FAILURE,
        INFO,
        IMAGE_DOWNLOAD,
        PG
    }

    /**
     * Z in the pattern matches an RFC 822 offset such as +0100. Both formats use the device's
     * default locale.
     */
    public final static SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * The pattern has no offset, so text is read and written in the device's default time zone.
     */
    public final static SimpleDateFormat formatNoTimezone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Decimal places per kind of quantity: mileage in whole kilometres, and amounts, prices and
     * lengths to two places.
     */
    public static final int COUNT_DECIMAL_PLACES_KM_MILEAGE = 0;
    public static final int COUNT_DECIMAL_PLACES_AMOUNT = 2;
    public static final int COUNT_DECIMAL_PLACES_PRICE = 2;
    public static final int COUNT_DECIMAL_PLACES_LENGTH = 2;

    // BROADCAST
    public static final String REALM_UPDATE = "cz.talsazo.myjablotron.realm_update";
    /**
     * Broadcast action strings are prefixed with the package name so they do not clash with other
     * apps' actions.
     */
    public static final String ACTION_RECEIVER_REALM_UPDATE =
            "cz.talsazo.myjablotron.receiver_realm_update";


    /**
     * TextView formatting.
     */
    public static final int HELP_TEXT_COLOR = Color.BLACK;
    /**
     * A Typeface style flag, not a Typeface object, for the style argument of setTypeface.
     */
    public static final int HELP_TEXT_TYPEFACE = Typeface.ITALIC;
    public static final Float HELP_TEXT_SIZE = 0.85f;

    // Local storage checksum keys

    public static final String GLOBAL_PICTURE_CHECKSUM = "GLOBAL_PICTURE_CHECKSUM";

    /**
     * Each storage key's value equals its name. Changing a value would leave checksums already
     * saved under the old key unread.
     */
    public static final String TIMELINE_CHECKSUM = "TIMELINE_CHECKSUM";
    public static final String WIDGETS_CHECKSUM = "WIDGETS_CHECKSUM";

    public static final String PERIPHERY_CHECKSUM = "PERIPHERY_CHECKSUM";
    public static final String PERIPHERY_DATA_CHECKSUM = "PERIPHERY_DATA_CHECKSUM";
    public static final String LOGBOOK_SERVICES_CHECKSUM = "LOGBOOK_SERVICES_CHECKSUM";
    public static final String LOGBOOK_PEOPLE_CHECKSUM = "LOGBOOK_PEOPLE_CHECKSUM";
    public static final String HU_GET_DEVICE_CHECKSUM = "HU_GET_DEVICE_CHECKSUM";
    public static final String LIST_DATA_CHECKSUM = "LIST_DATA_CHECKSUM";
}

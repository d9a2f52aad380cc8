/*
 * Holds one device or service as a mutable set of public fields, and picks which screen class
 * should show it. The instance getters getGalleryClass, getHistoryClass and getControllClass read
 * type, serviceLevel and the permission flags and return a fragment class. The static
 * getDeviceDetailClass maps a DeviceType alone to an activity class. Most nested enums turn text
 * into constants through a getType method that ignores case and falls back to a default constant
 * when nothing matches; ExtendedStateType returns null instead. ServiceEvent.makeEvents parses a
 * JSON array of [seconds, text] pairs into event objects.
 */
package cz.talsazo.myjablotron.model;

import cz.talsazo.myjablotron.activity.BoilerDetailActivity;
import cz.talsazo.myjablotron.activity.DeviceDetailActivity;
import cz.talsazo.myjablotron.activity.ThermostatActivity;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity;
import cz.talsazo.myjablotron.fragments.DeviceInfoNoPermissionFragment;
import cz.talsazo.myjablotron.fragments.DeviceInfoTextFragment;
import cz.talsazo.myjablotron.fragments.EventsFragmentOld;
import cz.talsazo.myjablotron.fragments.detail.DeviceAthos2Fragment;
import cz.talsazo.myjablotron.fragments.detail.DeviceAthosFragment;
import cz.talsazo.myjablotron.fragments.detail.DeviceAzorFragment;
import cz.talsazo.myjablotron.fragments.detail.DeviceGd02Fragment;
import cz.talsazo.myjablotron.fragments.detail.DeviceGd04kFragment;
import cz.talsazo.myjablotron.fragments.detail.DeviceJAFragment;
import cz.talsazo.myjablotron.fragments.detail.DeviceLiteConnectFragment;
import cz.talsazo.myjablotron.fragments.detail.DeviceOasisFragment;
import cz.talsazo.myjablotron.fragments.gallery.GalleryContentFragment;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookListFragment;
import cz.talsazo.myjablotron.model.deviceSdc.DeviceSDC;

import io.swagger.client.model.ServiceLevel;

import java.io.Serializable;
import java.util.ArrayList;

import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plain data holder with public fields and no validation. Because the class is Serializable, every
 * field type it holds must also be Serializable, or serializing a Device fails at runtime.
 */
@SuppressWarnings("ALL")
public class Device implements Serializable {

    private static final String TAG = "Device";

    public int index;

    public String name;

    /**
     * Selects the control and detail screens in controlClass and getDeviceDetailClass, and routes
     * ATHOS and ATHOS2 through their own branch in getGalleryClass.
     */
    public DeviceType type;

    public String settingsPassword;

    public boolean settingsSmsPassword;

    public int notifications;

    public boolean isVisible;

    public boolean isOwner;

    public int serverId;

    public boolean isBlocked;

    public String zoneName;

    public boolean isReadOnly;

    public DeviceStatus status;

    /**
     * Gates every screen getter. LITE sends gallery and history to DeviceInfoTextFragment, and
     * only FULL or USER reach the type-specific control fragments.
     */
    public ServiceLevel serviceLevel;

    public TechnicAccess technicAccess;

    public SettingsStatus settingsStatus;

    public long zoneOffset;

    public IconType icon;

    public EventType eventType;

    public EventType detailEventType;

    public SettingsTextsGd04 settingsTextsGd04;

    public DeviceSDC deviceSdc;

    public String clickMessage;

    public ArrayList<DeviceExtendedState> extendedStates;

    public long eventTime;

    public ArmingMode armingMode;

    public int notificationsMaxCount = -1;

    public ServiceEvent[] events;

    public SettingsTexts settingsTexts;

    public ShareStatusType shareStatus;

    public boolean permissionChangeUserCode;

    public boolean permissionControlsKeyboards;

    public boolean permissionControlsSections;

    public boolean permissionControlsPgs;

    public boolean permissionControlsMeters;

    public boolean permissionControlsThermometers;

    /**
     * Read by getGalleryClass; when false, devices other than Athos get
     * DeviceInfoNoPermissionFragment instead of the gallery.
     */
    public boolean permissionsGallery;

    /**
     * Read by getHistoryClass; when false and the level is not LITE, the history screen is
     * replaced by DeviceInfoNoPermissionFragment.
     */
    public boolean permissionsHistory;

    public boolean permissionsNotifications;

    public boolean permissionsSettings;

    public boolean permissionsSettingsChangeRegistration;

    public boolean permissionsShare;

    public boolean settingsLitePlusAllowed;

    public boolean permissionPeripheryBypass;


    public DeviceMessage deviceMessage;

    public Geofencing geofencing;

    public boolean permissionModifyGeofence;

    public boolean permissionRequestMedia;

    /**
     * Only consulted for ATHOS and ATHOS2 in getGalleryClass, where it takes the place of the
     * gallery permission.
     */
    public boolean permissionPosition;

    /**
     * Checks run in a fixed order: device type first, then service level, then the matching
     * permission. Example: ATHOS2 at FULL with permissionPosition true goes through
     * getAthosLocationClass and yields EventsFragmentOld. A GD02 at LITE yields
     * DeviceInfoTextFragment no matter what permissionsGallery holds.
     */
    public Class<?> getGalleryClass() {
        if (type == DeviceType.ATHOS || type == DeviceType.ATHOS2) {
            if (serviceLevel != ServiceLevel.LITE) {
                if (permissionPosition) {
                    return getAthosLocationClass();
                } else {
                    return DeviceInfoNoPermissionFragment.class;
                }
            } else {
                return DeviceInfoTextFragment.class;
            }
        }

        // Non-Athos devices use the same LITE rule as the Athos branch above, so LITE always wins
        // over the gallery permission.
        if (serviceLevel.equals(ServiceLevel.LITE)) {
            return DeviceInfoTextFragment.class;
        }

        if (permissionsGallery) {
            return GalleryContentFragment.class;
        } else {
            return DeviceInfoNoPermissionFragment.class;
        }
    }

    /**
     * A LITE level wins over the permission flag. Otherwise the permission decides, and the build
     * flag BuildConfig.FEATURE_NEW_HISTORY then chooses between the library HistoryFragment and
     * EventsFragmentOld.
     */
    public Class<?> getHistoryClass() {
        if (serviceLevel != ServiceLevel.LITE) {
            if (permissionsHistory) {

                if (BuildConfig.FEATURE_NEW_HISTORY) {
                    return HistoryFragment.class;
                } else
                    return EventsFragmentOld.class;
            } else {
                return DeviceInfoNoPermissionFragment.class;
            }

        } else {
            return DeviceInfoTextFragment.class;
        }
    }

    /**
     * Returns the same fragment as the old history screen, so an Athos device with position
     * permission opens EventsFragmentOld from the gallery slot.
     */
    public Class<?> getAthosLocationClass() {
        return EventsFragmentOld.class;
    }

    /**
     * Uses == comparisons, so any level other than FULL or USER, including LITE and null, gets
     * DeviceLiteConnectFragment.
     */
    public Class<?> getControllClass() {
        if (serviceLevel == ServiceLevel.FULL || serviceLevel == ServiceLevel.USER) {
            return controlClass();
        } else {
            return DeviceLiteConnectFragment.class;
        }
    }

    /**
     * Covers the same ten types that getDeviceDetailClass sends to DeviceDetailActivity. Any other
     * type, such as TCU or UNKNOWN, falls out of the switch and returns null.
     */
    private Class<?> controlClass() {
        switch (type) {

            case JA100:
            case JA10:
            case JA100F:
                return DeviceJAFragment.class;

            case AZOR:
                return DeviceAzorFragment.class;

            case OASIS:
                return DeviceOasisFragment.class;

            case GD02:
                return DeviceGd02Fragment.class;

            case GD04K:
                return DeviceGd04kFragment.class;

            case ATHOS:
                return DeviceAthosFragment.class;

            case ATHOS2:
                return DeviceAthos2Fragment.class;

            case LOGBOOK:
                return DeviceLogbookListFragment.class;

        }

        return null;
    }

    /**
     * The array lists the types shown inside DeviceDetailActivity, which hosts the fragments from
     * getControllClass. The switch then maps thermostat, heating-unit and boiler types to their
     * own activities. Example: FUTURA2 is not in the array, so it reaches the switch and yields
     * HeatingUnitActivity. UNKNOWN matches neither and returns null.
     */
    public static Class<?> getDeviceDetailClass(DeviceType type) {
        DeviceType[] socketDeviceList = {DeviceType.ATHOS
                , DeviceType.ATHOS2
                , DeviceType.AZOR
                , DeviceType.GD02
                , DeviceType.GD04K
                , DeviceType.JA10
                , DeviceType.JA100
                , DeviceType.JA100F
                , DeviceType.LOGBOOK
                , DeviceType.OASIS};

        for (DeviceType device : socketDeviceList) {
            if (device == type) return DeviceDetailActivity.class;
        }

        switch (type) {
            case TCU:
            case AC116:
                return ThermostatActivity.class;
            case FUTURA:
            case FUTURA2:
                return HeatingUnitActivity.class;
            case VOLTA:
            case AURA:
                return BoilerDetailActivity.class;
        }

        return null;
    }

    /**
     * Implements Serializable so that the events array on a serialized Device can be written too.
     */
    public static class ServiceEvent implements Serializable {
        public long eventTime;
        public String eventDescription;

        /**
         * Expects an outer JSON array whose items are two-element arrays of epoch seconds and
         * description. Seconds are multiplied by 1000 to give milliseconds. Example: [[5,"Battery
         * low"]] gives one event with eventTime 5000. An input of "[]" gives an empty array. Null
         * input, or any malformed item, returns null, and any events parsed before the error are
         * dropped.
         */
        public static ServiceEvent[] makeEvents(String json) {
            if (json == null) return null;
            JSONArray jsonEvents;
            try {
                jsonEvents = new JSONArray(json);
                ServiceEvent[] deviceDetailsServiceEvents = new ServiceEvent[jsonEvents.length()];
                for (int i = 0, size = jsonEvents.length(); i < size; i++) {
                    JSONArray event = jsonEvents.getJSONArray(i);
                    ServiceEvent serviceEvent = new ServiceEvent();
                    serviceEvent.eventTime = event.getLong(0) * 1000;
                    serviceEvent.eventDescription = event.getString(1);
                    deviceDetailsServiceEvents[i] = serviceEvent;
                }
                return deviceDetailsServiceEvents;
            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }
            return null;
        }
    }

    /**
     * Empty base type. Java serialization requires a non-serializable superclass to have an
     * accessible no-arg constructor, which this class has by default, so AthosInformation can
     * still be serialized.
     */
    public static class ServiceInformation {
    }

    public static class AthosInformation extends ServiceInformation implements Serializable {
        /**
         * Specifies whether the device is moving or not.
         */
        public boolean isMoving;

        /**
         * Latitude of the geo-coordinates of the last map position.
         */
        public double latitude;
        /**
         * Longtitude of the geo-coordinates of the last map position.
         */
        public double longitude;
        /**
         * The last map position decoded into a text with a representative address.
         */
        public String positionAddress;
        /**
         * The last map position time.
         */
        public long positionTime;

        /**
         * Indicates whether the operating mode of the widget is read-only.
         */
        public boolean readOnly;

        public Geofencing geofencing;
        /**
         * Speed information.
         */
        public Segment.SegmentInformation speed;
    }

    /**
     * Each constant carries its lowercase text form, and toString returns that text instead of the
     * constant name, so ATHOS2.toString() gives "athos2".
     */
    public enum DeviceType {

        AZOR("azor"),
        JA100("ja100"),
        JA100F("ja100f"),
        ATHOS("athos"),
        OASIS("oasis"),
        GD02("gd02"),
        LOGBOOK("logbook"),
        GD04K("gd04k"),
        ATHOS2("athos2"),
        UNKNOWN(""),
        FUTURA("futura"),
        FUTURA2("futura2"),
        AC116("ac116"),
        TCU("tcu"),
        JA10("ja10"),
        AURA("aura"),
        VOLTA("volta");

        private String stringValue;

        DeviceType(String toString) {
            stringValue = toString;
        }

        /**
         * Scans every constant in declaration order and compares case-insensitively against the
         * stored text. Example: "JA100F" matches JA100F. Null or unmatched text gives UNKNOWN.
         */
        public static DeviceType getType(String element) {
            if (element == null)
                return UNKNOWN;

            DeviceType[] all = DeviceType.values();
            for (DeviceType value : all) {
                if (element.equalsIgnoreCase(value.stringValue))
                    return value;
            }

            return UNKNOWN;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Text forms are mostly the uppercase constant names. The exception is TP207, whose stored
     * text is "tcu".
     */
    public enum IconType {

        AZOR("AZOR"),
        JA100("JA100"),
        JA100F("JA100F"),
        ATHOS("ATHOS"),
        OASIS("OASIS"),
        GD02("GD02"),
        LOGBOOK("LOGBOOK"),
        GD04K("GD04K"),
        ATHOS2("ATHOS2"),
        AUTOMATION("AUTOMATION"),
        CAR("CAR"),
        VENTILATION("VENTILATION"),
        HEATING("HEATING"),
        UNKNOWN(""),
        FUTURA("FUTURA"),
        TP207("tcu"),
        FLAME("FLAME"),
        JA10("JA10"),
        AC116("AC116"),
        AURA("AURA"),
        VOLTA("VOLTA");

        private String mStringValue;

        IconType(String toString) {
            mStringValue = toString;
        }

        /**
         * Matches against toString, that is the stored text. Example: "TCU" matches TP207 because
         * "tcu" is compared case-insensitively. Null or unmatched text gives UNKNOWN.
         */
        public static IconType getType(String element) {
            if (element == null)
                return IconType.UNKNOWN;

            IconType[] all = IconType.values();
            for (IconType value : all) {
                if (element.equalsIgnoreCase(value.toString()))
                    return value;
            }

            return IconType.UNKNOWN;
        }

        @Override
        public String toString() {
            return mStringValue;
        }
    }

    public enum EventType {
        maintenance,
        alarm,
        tamper,
        none,
        failure,
        unknown,
        service;

        /**
         * Both null and the literal text "null" give none, and unmatched text gives unknown. The
         * text "service" maps to maintenance, so getType never returns the service constant.
         */
        public static EventType getType(String string) {
            if (string == null || string.equals("null"))
                return none;
            if (string.equalsIgnoreCase("maintenance"))
                return maintenance;
            if (string.equalsIgnoreCase("alarm"))
                return alarm;
            if (string.equalsIgnoreCase("tamper"))
                return tamper;
            if (string.equalsIgnoreCase("failure"))
                return failure;
            if (string.equalsIgnoreCase("service"))
                return maintenance;
            return unknown;
        }
    }

    /**
     * Has no parser or custom text, so its constant names are its only string form.
     */
    public enum MotionState {moving, standing, unknown}

    public enum DeviceStatus {
        enabled("enabled"),
        ready("ready"),
        disabled("disabled"),
        none("");

        private String stringValue;

        DeviceStatus(String toString) {
            stringValue = toString;
        }

        /**
         * Compares case-insensitively against the stored text. Null or unmatched text gives none.
         */
        public static DeviceStatus getType(String string) {
            if (string == null)
                return none;
            if (string.equalsIgnoreCase(DeviceStatus.enabled.stringValue))
                return enabled;
            if (string.equalsIgnoreCase(DeviceStatus.ready.stringValue))
                return ready;
            if (string.equalsIgnoreCase(DeviceStatus.disabled.stringValue))
                return disabled;
            return none;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * The stored text for technical is "technic". So getType("technic") gives technical, while
     * "technical" falls through to unknow.
     */
    public enum TechnicAccess {
        full("full"),
        technical("technic"),
        none("none"),
        unknow("");

        private String stringValue;

        TechnicAccess(String toString) {
            stringValue = toString;
        }

        /**
         * Null or unmatched text gives unknow, never null.
         */
        public static TechnicAccess getType(String string) {
            if (string == null)
                return unknow;
            if (string.equalsIgnoreCase(TechnicAccess.full.stringValue))
                return full;
            if (string.equalsIgnoreCase(TechnicAccess.technical.stringValue))
                return technical;
            if (string.equalsIgnoreCase(TechnicAccess.none.stringValue))
                return none;
            return unknow;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    public enum SettingsStatus {
        ready("ready"),
        waiting("waiting"),
        unknow(""),
        busy("busy");

        private String stringValue;

        SettingsStatus(String toString) {
            stringValue = toString;
        }

        /**
         * Null or unmatched text gives unknow.
         */
        public static SettingsStatus getType(String string) {
            if (string == null)
                return unknow;
            if (string.equalsIgnoreCase(SettingsStatus.ready.stringValue))
                return ready;
            if (string.equalsIgnoreCase(SettingsStatus.waiting.stringValue))
                return waiting;
            if (string.equalsIgnoreCase(SettingsStatus.busy.stringValue))
                return busy;
            return unknow;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    public enum ArmingMode {
        notAvailable,
        ignore_active_segments,
        check_active_segments;

        /**
         * Converts the numeric code: 1 is ignore_active_segments, 2 is check_active_segments, and
         * any other value, 0 included, is notAvailable.
         */
        public static ArmingMode getType(int mode) {
            switch (mode) {
                case 1:
                    return ignore_active_segments;
                case 2:
                    return check_active_segments;
                default:
                    return notAvailable;
            }
        }

        /**
         * Reverse of getType, matched case-insensitively against the constant names. Example:
         * "CHECK_ACTIVE_SEGMENTS" gives 2. Any other text gives 0, which getType maps back to
         * notAvailable.
         */
        public static int getInt(String stringValue) {

            if (stringValue.equalsIgnoreCase(ignore_active_segments.name())) {
                return 1;
            } else if (stringValue.equalsIgnoreCase(check_active_segments.name())) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    public enum ShareStatusType {
        OWNER("OWNER"),
        SHARED("SHARED"),
        OWNER_SHARED("OWNER_SHARED"),
        UNKNOWN("UNKNOWN");

        /**
         * Package-private and not final, unlike the private text fields of the other enums.
         */
        String mStringValue;

        ShareStatusType(String toString) {
            mStringValue = toString;
        }

        /**
         * Null or unmatched text gives UNKNOWN. The literal text "UNKNOWN" also matches that same
         * constant.
         */
        public static ShareStatusType getType(String element) {
            if (element == null)
                return ShareStatusType.UNKNOWN;

            ShareStatusType[] all = ShareStatusType.values();
            for (ShareStatusType value : all) {
                if (value.mStringValue.equalsIgnoreCase(element))
                    return value;
            }

            return ShareStatusType.UNKNOWN;
        }

        @Override
        public String toString() {
            return mStringValue;
        }
    }

    /**
     * Similar-looking constants are separate values: HEATING is not HEATING_ON, and STANDBY is not
     * STAND_BY. Each text matches only its own constant.
     */
    public enum ExtendedStateType {

        ARM("ARM"),
        DISARM("DISARM"),
        PART_ARM("PART_ARM"),
        PART_DISARM("PART_DISARM"),
        ARM_EYE("ARM_EYE"),
        DISARM_EYE("DISARM_EYE"),
        UNKNOWN("UNKNOWN"),
        IO_ON("IO_ON"),
        IO_OFF("IO_OFF"),
        IO_ON_INVERSION("IO_ON_INVERSION"),
        IO_OFF_INVERSION("IO_OFF_INVERSION"),
        HEATING_ON("HEATING_ON"),
        HEATING_OFF("HEATING_OFF"),
        COOLING_ON("COOLING_ON"),
        COOLING_OFF("COOLING_OFF"),
        MOVING_ON("MOVING_ON"),
        MOVING_OFF("MOVING_OFF"),
        FAN("FAN"),
        TURNED_OFF("TURNED_OFF"),
        STAND_BY("STAND_BY"),
        RECUPERATION("RECUPERATION"),
        RECUPERATION_WARM("RECUPERATION_WARM"),
        RECUPERATION_COOLBREEZE("RECUPERATION_COOLBREEZE"),
        RECUPERATION_BYPASS("RECUPERATION_BYPASS"),
        RECUPERATION_MODE_AUTO("RECUPERATION_MODE_AUTO"),
        RECUPERATION_OUTSIDE_TEMP_WARNING("RECUPERATION_OUTSIDE_TEMP_WARNING"),
        TEMPERATURE("TEMPERATURE"),
        HEATING_PROGRAM_COMFORT("HEATING_PROGRAM_COMFORT"),
        HEATING_PROGRAM_EXTRACOMFORT("HEATING_PROGRAM_EXTRACOMFORT"),
        HEATING_PROGRAM_ECONOMY("HEATING_PROGRAM_ECONOMY"),
        HEATING("HEATING"),
        SUMMER("SUMMER"),
        WINTER("WINTER"),
        STANDBY("STANDBY");

        private String mStringValue;

        ExtendedStateType(String toString) {
            mStringValue = toString;
        }

        /**
         * Unlike the other parsers here, this one returns null when no constant matches instead of
         * UNKNOWN. Callers have to handle that null themselves.
         */
        public static ExtendedStateType getType(String element) {
            ExtendedStateType[] all = ExtendedStateType.values();
            for (ExtendedStateType value : all) {
                if (element.equalsIgnoreCase(value.mStringValue))
                    return value;
            }

            return null;
        }

        @Override
        public String toString() {
            return mStringValue;
        }
    }
}

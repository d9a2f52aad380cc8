/*
 * Keeps a local table of the user's devices (services) behind CONTENT_URI in step with server
 * responses, and turns its rows back into Device objects and related models. insertServiceList
 * rebuilds the list from the service-list response. updateServiceData and the single-column
 * setters then fill in per-device detail, permissions, settings and control hashes. make and its
 * helpers map a cursor row onto a Device, decoding the JSON text columns with org.json or Gson.
 * The getLoader variants build CursorLoaders whose filters use the same column names, so a column
 * renamed in one place must be renamed everywhere here.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.gson.EnumAdapterFactory;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Device.ArmingMode;
import cz.talsazo.myjablotron.model.Device.DeviceStatus;
import cz.talsazo.myjablotron.model.Device.DeviceType;
import cz.talsazo.myjablotron.model.Device.EventType;
import cz.talsazo.myjablotron.model.Device.ExtendedStateType;
import cz.talsazo.myjablotron.model.Device.IconType;
import cz.talsazo.myjablotron.model.Device.ShareStatusType;
import cz.talsazo.myjablotron.model.DeviceExtendedState;
import cz.talsazo.myjablotron.model.DeviceMessage;
import cz.talsazo.myjablotron.model.Geofencing;
import cz.talsazo.myjablotron.model.SettingsTexts;
import cz.talsazo.myjablotron.model.SettingsTextsGd04;
import cz.talsazo.myjablotron.model.deviceSdc.DeviceSDC;
import cz.talsazo.myjablotron.network.service.RootThread;

import io.swagger.client.model.EventhistorygetresponseDataMeta;
import io.swagger.client.model.ServiceLevel;
import io.swagger.client.model.ServiceTypeAll;
import io.swagger.client.model.ServicelistresponseData;
import io.swagger.client.model.ServicelistresponseDataServices;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Static helper with no instance state; implementing BaseColumns supplies _ID, which holds the
 * server service id of each row.
 */
public class DeviceMeta implements BaseColumns {
    public static final String TAG = "DeviceMeta";
    /**
     * Every query, update and delete in this class targets this one URI, and single-row helpers
     * select their row with "_id=" + serviceId.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider
            .AUTHORITY + "/devices");

    /**
     * Written lowercased by insertServiceList and read back through DeviceType.getType.
     */
    public static final String TYPE = "type";

    /**
     * Stored as a 1/0 flag; every visible-only loader filters with isVisible=1, and
     * insertServiceList writes true when the server gives no value.
     */
    public static final String IS_VISIBLE = "isVisible";
    public static final String NAME = "name";
    /**
     * Folded copy of NAME made by Utils.getASCIIString; insertServiceList and updateDeviceName
     * always write it together with NAME so the search loaders, which fold the term the same way,
     * can match it.
     */
    private static final String NAME_ASCII = "name_ascii";
    /**
     * Taken from the service's index; the loaders sort by it first.
     */
    public static final String LIST_INDEX = "list_index";
    /**
     * Raw text of the service_information object; makeServiceInformation and
     * makeGeofenceServiceInformation parse it again from column 0 of getServiceInformationLoader's
     * cursor.
     */
    public static final String INFORMATION = "information";
    /**
     * Position of the service in the server response, used by getLoader(Context, boolean) to order
     * rows whose LIST_INDEX ties.
     */
    public static final String RESPONSE_ORDER = "response_order";
    public static final String GEOFENCING = "geofencing";

    private static final String SERVICE_LEVEL = "serviceLevel";
    private static final String IS_BLOCKED = "isBlocked";
    private static final String NOTIFICATIONS_MAX_COUNT = "notificationsMaxCount";
    private static final String STATUS = "status";
    private static final String READ_ONLY = "readOnly";

    public static final String SETTINGS_STATUS = "settingsStatus";
    private static final String ARMING_MODE = "armingMode";
    private static final String SETTINGS_LITE_PLUS_ALLOWED = "settingsLitePlusAllowed";
    private static final String TECHNIC_ACCESS = "technicAccess";
    private static final String SETTINGS_PASSWORD = "settingsPassword";
    private static final String SETTINGS_SMS_PASSWORD = "settingsSmsPassword";
    /**
     * JSON object text; make parses this one column both as SettingsTexts and as
     * SettingsTextsGd04.
     */
    private static final String SETTINGS_TEXTS = "settingsTexts";
    private static final String IS_OWNER = "isOwner";
    private static final String SHARE_STATUS = "shareStatus";

    /**
     * Milliseconds; see insertServiceList and updateServiceData for how each derives it.
     */
    public static final String EVENT_TIME = "eventTime";

    private static final String EVENT_TYPE = "eventType";
    private static final String CLICK_MESSAGE = "clickMessage";

    private static final String EXTENDED_STATES = "extendedStates";

    private static final String ICON = "icon";

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.device";


    /**
     * Offset in milliseconds: server seconds are multiplied by 1000, so +01:00 becomes 3,600,000.
     */
    private static final String ZONE_OFFSET = "zoneOffset";

    private static final String ZONE_NAME = "zoneName";

    private static final String DETAIL_EVENT_TYPE = "detailEventType";

    private static final String PERMISSIONS_HISTORY = "permissionsHistory";
    private static final String PERMISSIONS_GEOFENCE = "permissionsGeofence";
    private static final String PERMISSIONS_GALLERY = "permissionsGallery";
    private static final String PERMISSIONS_SHARE = "permissionsShare";
    private static final String PERMISSIONS_NOTIFICATIONS = "permissionsNotifications";
    private static final String PERMISSIONS_REQUEST_MEDIA = "permissionsRequestMedia";
    private static final String PERMISSIONS_SETTINGS = "permissionsSettings";
    private static final String PERMISSIONS_SETTINGS_CHANGE_REGISTRATION = "permissionsSettingsChangeRegistration";
    private static final String PERMISSIONS_POSITION = "permissionsPosition";
    private static final String PERMISSIONS_CONTROLS_KEYBOARDS = "permissionsControlsKeyboards";

    private static final String PERMISSIONS_CONTROLS_SECTIONS = "permissionsControlsSections";
    private static final String PERMISSIONS_CONTROLS_PGS = "permissionsControlsPgs";
    private static final String PERMISSIONS_CONTROLS_METERS = "permissionsControlsMeters";
    private static final String PERMISSIONS_CONTROLS_THERMOMETERS = "permissionsControlsThermometers";
    private static final String PERMISSION_PERIPHERY_BYPASS = "permissionPeripheryBypass";
    private static final String PERMISSION_CHANGE_USER_CODE = "permissionsChangeUserCode";

    private static final String NOTIFICATIONS = "notifications";

    // service information
    private static final String EVENTS = "events";

    /**
     * Both hold JSON object text copied from service_information and turned into DeviceSDC and
     * DeviceMessage by Gson in make.
     */
    private static final String DEVICE_SDC = "deviceSdc";
    private static final String DEVICE_MESSAGE = "deviceMessage";


    /**
     * Compares the server type string with the name of each DeviceType constant, ignoring case, so
     * "ATHOS" and "athos" both match ATHOS; a service that fails this check is skipped by
     * insertServiceList.
     */
    private static boolean isKnownDevice(final String type) {
        for (Device.DeviceType t : Device.DeviceType.values()) {
            if (t.name().equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the stored device list with the server's. Returns -1 when data or its services are
     * null or when no service has a known type, and 0 for an empty list; each of these cases also
     * clears the table. Otherwise it returns the number of rows written. With visibleOnly set it
     * updates existing rows in place and inserts new ones; without it every row goes through
     * bulkInsert.
     */
    public static int insertServiceList(ServicelistresponseData data, boolean visibleOnly) {

        // A missing response clears the table, so stale devices are not shown after a failed
        // fetch.
        if (data == null) {
            deleteAll();
            Log.e(TAG, "data = null");
            return -1;
        }
        List<ServicelistresponseDataServices> services = data.getServices();

        if (services == null) {
            deleteAll();
            Log.e(TAG, "services = null");
            return -1;
        }

        // An empty list is a valid answer: the table is cleared and 0 returned, unlike the -1
        // error cases above.
        if (services.size() < 1) {
            Log.d(TAG, "services array is empty");
            deleteAll();
            return 0;
        }



        List<ContentValues> cvs = new ArrayList<>();
        ServicelistresponseDataServices service;

        // The loop index i is stored as RESPONSE_ORDER, so server order survives as a tie-breaker
        // for equal list indexes.
        for (int i = 0; i < services.size(); i++) {
            ContentValues cv = new ContentValues();

            service = services.get(i);
            String deviceType = "";

            ServiceTypeAll type;
            if ((type = service.getServiceType()) != null) {
                deviceType = type.toString();
            }


            // Unknown types produce no ContentValues at all, so cvs can end up shorter than
            // services.
            if (isKnownDevice(deviceType)) {
                cv.put(TYPE, deviceType.toLowerCase());
                cv.put(_ID, service.getServiceId());
                cv.put(ICON, service.getIcon().toString());
                cv.put(LIST_INDEX, service.getIndex());
                cv.put(RESPONSE_ORDER, i);

                String deviceName = service.getName();
                cv.put(NAME, deviceName);
                cv.put(NAME_ASCII, Utils.getASCIIString(deviceName));

                // The timestamp is parsed with an offset pattern, but only its local wall-clock
                // part is kept, encoded as if it were UTC; the offset is stored separately in
                // ZONE_OFFSET. For example, 10:00 at +0200 is stored as 10:00 UTC in millis with
                // ZONE_OFFSET 7,200,000. A null or empty value leaves both columns out of this
                // row's values.
                if (service.getEventLastTime() != null && !service.getEventLastTime().equals("")) {
                    DateTimeFormatter formatter =
                            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                    OffsetDateTime dateTime = OffsetDateTime.parse(service.getEventLastTime(), formatter);
                    cv.put(EVENT_TIME, dateTime.toLocalDateTime().toInstant(ZoneOffset.UTC).toEpochMilli());
                    // Offset seconds to milliseconds: +0200 is 7200 s, stored as 7,200,000.
                    cv.put(ZONE_OFFSET, dateTime.getOffset().getTotalSeconds() * 1000);
                }

                // Null when the service carries no warning; make turns the column back into an
                // EventType.
                cv.put(EVENT_TYPE, service.getWarning() != null ? service.getWarning().toString() : null);
                cv.put(SERVICE_LEVEL, service.getLevel().toString());
                cv.put(CLICK_MESSAGE, service.getMessage());
                cv.put(STATUS, service.getStatus().toString());

                cv.put(NOTIFICATIONS, service.getNotifications());

                // is visible
                if (service.getVisible() != null) {
                    cv.put(IS_VISIBLE, service.getVisible());
                } else {
                    // No visibility from the server counts as visible, so the row appears in the
                    // isVisible=1 loaders.
                    cv.put(IS_VISIBLE, true);
                }

                // is owner
                if (service.getShareStatus() != null) {
                    cv.put(SHARE_STATUS, service.getShareStatus().toString());
                    Device.ShareStatusType shareStatus = Device.ShareStatusType.getType(service.getShareStatus().toString());
                    // Only SHARED marks the user as not the owner; every other share status, and a
                    // missing one below, counts as owner.
                    switch (shareStatus) {
                        case SHARED:
                            cv.put(IS_OWNER, false);
                            break;
                        default:
                            cv.put(IS_OWNER, true);
                            break;
                    }
                } else {
                    cv.put(IS_OWNER, true);
                }

                if (service.getExtendedStates() != null) {
                    // The extended states are serialised with Gson and parsed again as a
                    // JSONArray; only a non-empty array is stored. On a parse error the failure is
                    // logged, the column is left out and the row is still added.
                    String json = new Gson().toJson(service.getExtendedStates());
                    JSONArray array;
                    try {
                        array = new JSONArray(json);

                        if (array.length() > 0) {
                            cv.put(EXTENDED_STATES, array.toString());
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "insertServiceList: ", e);
                    }
                }

                cvs.add(cv);
            }

        }

        int count;

        // An empty cvs here means every service had an unknown type; the else branch treats that
        // as an error.
        if (cvs.size() > 0) {

            //delete old widgets
            ArrayList<Integer> ids = new ArrayList<>(cvs.size());
            // ids follows the order of cvs, so index i refers to the same device in ids and cvs in
            // the loop below.
            for (int i = 0; i < cvs.size(); i++) {
                ids.add((int) cvs.get(i).get(_ID));
            }
            // Runs before any write and deletes every row whose _id is not in the new list, so
            // devices the server no longer returns disappear while kept rows keep columns filled
            // by other updates.
            deleteOldWidgets(ids);
            // The response checksum is saved under WIDGETS_CHECKSUM, or an empty string when the
            // response has no meta.
            String checksum = "";
            EventhistorygetresponseDataMeta meta = data.getMeta();
            if (meta != null) {
                checksum = meta.getChecksum();
            }
            StoreHelper.INSTANCE.saveString("WIDGETS_CHECKSUM", checksum);

            // Upsert path: rows that already exist are updated rather than re-inserted, so columns
            // not in cv (permissions, hashes, settings) keep their stored values.
            if (visibleOnly) {
                // One snapshot of all rows is queried before writing and reused by dbContains for
                // every id; rows inserted during this loop are not in it.
                Cursor cursor = Application.getResolver().query(
                        CONTENT_URI, null, null, null, null
                );
                int updated = 0;
                int inserted = 0;
                for (int i = 0; i < ids.size(); i++) {
                    Integer id = ids.get(i);
                    if (dbContains(id, cursor)) {
                        // The update count comes from the resolver; each insert adds exactly one
                        // to inserted whatever the resolver returns.
                        updated += Application.getResolver().update(CONTENT_URI, cvs.get(i),
                                _ID + "=" + id,
                                null
                        );
                    } else {
                        Application.getResolver().insert(CONTENT_URI, cvs.get(i));
                        inserted++;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                count = updated + inserted;
            } else {
                // Without visibleOnly the count is whatever bulkInsert reports for the whole
                // array.
                count = Application.getResolver().bulkInsert(
                        CONTENT_URI,
                        cvs.toArray(new ContentValues[0])
                );
            }
        } else {
            // No known device type in the response: the table is cleared and -1 returned.
            count = -1;
            //delete all if error
            deleteAll();
            Log.e(TAG, "error inserting service list");
        }
        return count;
    }

    /**
     * Merges one service's detail response into its existing row. Required keys are read with
     * getString, which throws JSONException when they are missing; the single update runs last, so
     * on any exception nothing is written.
     */
    public static void updateServiceData(JSONObject data, int serviceId) throws JSONException {

        ContentValues cv = new ContentValues();

        // isNull is true both for a missing key and for JSON null, so either skips the whole
        // information block.
        if (!data.isNull("service_information")) {
            JSONObject info = data.getJSONObject("service_information");

            if (info.has("service_time_offset")) {
                // Seconds to milliseconds, e.g. 3600 becomes 3,600,000.
                cv.put(ZONE_OFFSET,
                        info.getLong("service_time_offset") * 1000L
                );
            }

            if (info.has("service_readonly")) {
                cv.put(READ_ONLY, info.getBoolean("service_readonly"));
            }

            // The full information object is kept as text so the type-specific parsers can read
            // fields this method does not map to columns.
            cv.put(INFORMATION, info.toString());


            if (info.has("service_permissions")) {
                updateServicePermissions(info.getJSONObject("service_permissions"), cv);
            }



            // The value is stored only when it is a JSON object; a string, number or null leaves
            // the column unchanged.
            if (info.has("service_message") && !info.isNull("service_message") && info.optJSONObject("service_message") != null) {
                updateServiceMessage(info.getJSONObject("service_message"), cv);
            }

            if (info.has("service_sdc") && !info.isNull("service_sdc") && info.optJSONObject("service_sdc") != null) {
                updateServiceSDC(info.getJSONObject("service_sdc"), cv);
            }

            if (!info.isNull("service_event_last")) {
                // Here the event time is a server epoch in seconds turned into milliseconds, e.g.
                // 90 becomes 90,000.
                cv.put(EVENT_TIME,
                        info.getLong("service_event_last") * 1000L
                );
            }
        }

        if (!data.isNull("device_settings_status")) {
            cv.put(SETTINGS_STATUS, data.getString("device_settings_status"));
        }
        // Both keys are required: getString throws when either is absent.
        cv.put(DETAIL_EVENT_TYPE, data.getString("service_events_type"));
        cv.put(EVENTS, data.getString("service_events"));

        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null
        );
    }


    /**
     * Reads the stored control hashes of one service into a ControlUpdate tagged with the given id
     * and type, or returns null when the query fails or no row has that id. updateDeviceHashes
     * writes the same columns back.
     */
    public static RootThread.ControlUpdate getDeviceHashes(int serviceId, String serviceType) {
        Cursor c = Application.getResolver().query(
                CONTENT_URI,
                new String[]{
                        "hashElectrometer",
                        "hashKeyboard",
                        "hashPgm",
                        "hashSections",
                        "hashSegments",
                        "hasThermometer",
                        "hashAux",
                        "hashPir",
                        "hashEvents",
                        "hashButtons",
                        "hashInput",
                        "hashOutput",
                        "hashCounter",
                        "hashThermostat",
                        "hashJA100Thermostat",
                        "hashImmobiliser",
                        "hashPartialSections",
                        "hashPeriphery",
                        _ID
                },
                _ID + "=" + serviceId,
                null,
                null
        );
        // The cursor is closed on both the found and not-found paths before returning.
        if (c != null) {
            if (c.moveToFirst()) {
                RootThread.ControlUpdate result = new RootThread.ControlUpdate();
                result.hashAux = c.getString(c.getColumnIndex("hashAux"));
                result.hashElectrometer = c.getString(c.getColumnIndex("hashElectrometer"));
                result.hashKeyboards = c.getString(c.getColumnIndex("hashKeyboard"));
                result.hashPgm = c.getString(c.getColumnIndex("hashPgm"));
                result.hashSections = c.getString(c.getColumnIndex("hashSections"));
                result.hashSegments = c.getString(c.getColumnIndex("hashSegments"));
                // The column name is "hasThermometer"; updateDeviceHashes writes the same name,
                // and the two must change together.
                result.hashThermometer = c.getString(c.getColumnIndex("hasThermometer"));
                result.hashPir = c.getString(c.getColumnIndex("hashPir"));
                result.hashEvents = c.getString(c.getColumnIndex("hashEvents"));
                result.hashButtons = c.getString(c.getColumnIndex("hashButtons"));
                result.hashInput = c.getString(c.getColumnIndex("hashInput"));
                result.hashOutput = c.getString(c.getColumnIndex("hashOutput"));
                result.hashCounter = c.getString(c.getColumnIndex("hashCounter"));
                result.hashThermostat = c.getString(c.getColumnIndex("hashThermostat"));
                result.hashJA100Thermostat = c.getString(c.getColumnIndex("hashJA100Thermostat"));
                result.hashImmobiliser = c.getString(c.getColumnIndex("hashImmobiliser"));
                result.hashPartialSections = c.getString(c.getColumnIndex("hashPartialSections"));
                result.hashPeriphery = c.getString(c.getColumnIndex("hashPeriphery"));
                result.serviceId = serviceId;
                result.serviceType = serviceType;
                c.close();
                return result;
            } else {
                c.close();
            }
        }
        return null;
    }

    private static void updateServiceMessage(JSONObject arr, ContentValues values) {
        if (arr != null) {
            values.put(DEVICE_MESSAGE, arr.toString());
        }
    }

    private static void updateServiceSDC(JSONObject arr, ContentValues values) {
        if (arr != null) {
            values.put(DEVICE_SDC, arr.toString());
        }
    }

    /**
     * Copies the permission flags into values; optBoolean gives false for a missing key, so an
     * absent permission is stored as denied.
     */
    private static void updateServicePermissions(JSONObject arr, ContentValues values) {
        if (arr != null) {
            // The history permission is granted when either "history" or "access_events" is true.
            values.put(PERMISSIONS_HISTORY, arr.optBoolean("history") || arr.optBoolean("access_events"));
            values.put(PERMISSIONS_SHARE, arr.optBoolean("share"));
            values.put(PERMISSIONS_NOTIFICATIONS, arr.optBoolean("notifications"));
            values.put(PERMISSIONS_GALLERY, arr.optBoolean("gallery"));
            values.put(PERMISSIONS_SETTINGS, arr.optBoolean("settings"));
            values.put(PERMISSIONS_GEOFENCE, arr.optBoolean("modify_geofence"));
            values.put(PERMISSIONS_REQUEST_MEDIA, arr.optBoolean("request_media"));
            values.put(PERMISSIONS_CONTROLS_SECTIONS, arr.optBoolean("controls_sections"));
            values.put(PERMISSIONS_CONTROLS_PGS, arr.optBoolean("controls_pgs"));
            values.put(PERMISSIONS_CONTROLS_KEYBOARDS, arr.optBoolean("controls_keyboards"));
            values.put(PERMISSIONS_CONTROLS_THERMOMETERS, arr.optBoolean("controls_thermometers"));
            values.put(PERMISSIONS_CONTROLS_METERS, arr.optBoolean("controls_meters"));
            values.put(PERMISSIONS_SETTINGS_CHANGE_REGISTRATION, arr.optBoolean("settings_change_registration"));
            values.put(PERMISSIONS_POSITION, arr.optBoolean("position"));
            values.put(PERMISSION_CHANGE_USER_CODE, arr.optBoolean("change_user_code"));
            values.put(PERMISSION_PERIPHERY_BYPASS, arr.optBoolean("manage_peripheries"));
        }
    }

    /**
     * Stores level.toString(); make reads it back with ServiceLevel.fromString and the level
     * loaders compare against it with LIKE.
     */
    public static void updateServiceLevel(ServiceLevel level, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(SERVICE_LEVEL, level.toString());
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);
    }

    /**
     * Writes NAME_ASCII with NAME so name search keeps matching after a rename.
     */
    public static void updateDeviceName(String name, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(NAME, name);
        cv.put(NAME_ASCII, Utils.getASCIIString(name));
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);
    }


    /**
     * The value is stored as given and read back through getLoaderGeofence.
     */
    public static void updateGeofencing(String geofencing, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(GEOFENCING, geofencing);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);
    }

    public static void updateDevicTechnicAccess(String technicAccess, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(TECHNIC_ACCESS, technicAccess);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);
    }

    public static void updateDeviceSettingsStatus(String settingsStatus, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(SETTINGS_STATUS, settingsStatus);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);
    }

    /**
     * Stored as an int and turned back into an enum in make with ArmingMode.getType.
     */
    public static void updateDeviceArmingMode(int armingMode, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(ARMING_MODE, armingMode);

        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null
        );
    }

    public static void updateDeviceSettingsLitePlusAllowed(boolean isSettingsLitePlusAllowed, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(SETTINGS_LITE_PLUS_ALLOWED, isSettingsLitePlusAllowed);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);

    }


    public static void updateDeviceTimezone(String timezone, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(ZONE_NAME, timezone);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);

    }

    /**
     * The max-count column is written only when the key is present in settings; the update still
     * runs otherwise.
     */
    public static void updateDeviceNotificationsSettings(JSONObject settings, int serviceId) throws JSONException {
        ContentValues cv = new ContentValues();
        if (settings.has("notification_contact_max_count")) {
            cv.put(NOTIFICATIONS_MAX_COUNT, settings.getInt("notification_contact_max_count"));
        }

        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null
        );
    }


    /**
     * Writes caller-built values to one row; their keys must be column names of this table.
     */
    public static void updateDevice(ContentValues cv, int serviceId) {

        Application.getResolver().update(CONTENT_URI, cv, _ID + "=" + serviceId, null);
    }

    public static void updateDeviceSettingsSmsPassword(boolean settingsSmsPassword, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(SETTINGS_SMS_PASSWORD, settingsSmsPassword);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null);
    }


    /**
     * Stores the object's text in SETTINGS_TEXTS, which make parses both as SettingsTexts and as
     * SettingsTextsGd04.
     */
    public static void updateDeviceSettingsTexts(JSONObject settingsTexts, int serviceId) {
        ContentValues cv = new ContentValues();
        cv.put(SETTINGS_TEXTS, settingsTexts.toString());
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null
        );
    }

    public static void updateDeviceSettingsPassword(String settingsPassword, int serviceId) {
        ContentValues cv = new ContentValues();

        cv.put(SETTINGS_PASSWORD, settingsPassword);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null
        );
    }

    public static void updateDeviceSettingsPermissionPeripheryBypass(boolean permission, int serviceId) {
        ContentValues cv = new ContentValues();

        cv.put(PERMISSION_PERIPHERY_BYPASS, permission);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                _ID + "=" + serviceId,
                null
        );
    }

    /**
     * Loader whose cursor has only the GEOFENCING column of one service.
     */
    public static CursorLoader getLoaderGeofence(Context context, int serviceId) {
        return new CursorLoader(
                context,
                CONTENT_URI,
                new String[]{
                        GEOFENCING
                },
                _ID + "=" + serviceId,
                null,
                null
        );
    }


    /**
     * Writes every hash field of the ControlUpdate to the row with its serviceId; null fields are
     * put as null values.
     */
    public static void updateDeviceHashes(RootThread.ControlUpdate hashes) {
        ContentValues cv = new ContentValues();
        cv.put("hashAux", hashes.hashAux);
        cv.put("hashElectrometer", hashes.hashElectrometer);
        cv.put("hashKeyboard", hashes.hashKeyboards);
        cv.put("hashPgm", hashes.hashPgm);
        cv.put("hashSections", hashes.hashSections);
        cv.put("hashSegments", hashes.hashSegments);
        cv.put("hasThermometer", hashes.hashThermometer);
        cv.put("hashThermostat", hashes.hashThermostat);
        cv.put("hashJA100Thermostat", hashes.hashJA100Thermostat);
        cv.put("hashPir", hashes.hashPir);
        cv.put("hashButtons", hashes.hashButtons);
        cv.put("hashInput", hashes.hashInput);
        cv.put("hashOutput", hashes.hashOutput);
        cv.put("hashCounter", hashes.hashCounter);
        cv.put("hashImmobiliser", hashes.hashImmobiliser);
        cv.put("hashPartialSections", hashes.hashPartialSections);
        cv.put("hashPeriphery", hashes.hashPeriphery);
        Application.getResolver().update(CONTENT_URI, cv, _ID + "=" + hashes.serviceId, null);
    }

    /**
     * Projects only INFORMATION, which is why makeServiceInformation and
     * makeGeofenceServiceInformation read column 0.
     */
    public static CursorLoader getServiceInformationLoader(Context context, int serviceId) {
        return new CursorLoader(
                context,
                CONTENT_URI,
                new String[]{
                        INFORMATION
                },
                _ID + "=" + serviceId,
                null,
                null
        );

    }

    /**
     * Builds type-specific information from a cursor whose first column is the INFORMATION JSON.
     * Only ATHOS and ATHOS2 yield an AthosInformation; other types, an empty cursor or a null
     * column return null. Malformed JSON in the column throws JSONException.
     */
    public static Device.ServiceInformation makeServiceInformation(Device.DeviceType deviceType, Cursor c) throws JSONException {
        if (c.moveToFirst()) {
            if (c.getString(0) == null) {
                return null;
            }

            JSONObject info = new JSONObject(c.getString(0));
            Log.d(TAG, "makeServiceInformation, data: " + info.toString(4));

            // ATHOS and ATHOS2 share one branch; any other type leaves the switch and reaches the
            // final return null.
            switch (deviceType) {
                case ATHOS:
                case ATHOS2:
                    Device.AthosInformation information = new Device.AthosInformation();
                    information.readOnly = info.optBoolean("service_readonly");

                    if (!info.isNull("last_position_time")) {
                        // The server time is in seconds, e.g. 90 becomes 90,000 ms.
                        information.positionTime = info.getLong("last_position_time") * 1000; // s to ms
                    }

                    if (!info.isNull("last_position_address")) {
                        information.positionAddress = info.getString("last_position_address");
                    }

                    if (!info.isNull("last_position_latitude")) {
                        // Coordinates arrive as strings; a value Double.valueOf cannot parse is
                        // logged and leaves the field unset instead of failing the whole object.
                        String latitude = info.getString("last_position_latitude");
                        try {
                            information.latitude = Double.valueOf(latitude);
                        } catch (NumberFormatException e) {
                            Log.i(TAG, "makeServiceInformation: ", e);
                        }
                    }

                    if (!info.isNull("last_position_longitude")) {
                        String longitude = info.getString("last_position_longitude");
                        try {
                            information.longitude = Double.valueOf(longitude);
                        } catch (NumberFormatException e) {
                            Log.i(TAG, "makeServiceInformation: ", e);
                        }
                    }

                    if (!info.isNull("last_position_speed")) {
                        // Speed is an object decoded by SegmentMeta.parseSectionalInformation
                        // rather than a plain number.
                        information.speed = SegmentMeta.parseSectionalInformation(info.getJSONObject("last_position_speed"));
                    }

                    if (!info.isNull("last_service_status")) {
                        // Only the exact string "moving" sets isMoving; any other status leaves it
                        // false.
                        information.isMoving = info.getString("last_service_status").equals("moving");
                    }

                    return information;
            }
        }
        return null;
    }

    /**
     * Returns geofences only for ATHOS2 rows whose information has a non-null "geofence" array,
     * decoded by GeofencingMeta; every other case returns null.
     */
    public static Geofencing makeGeofenceServiceInformation(Device.DeviceType deviceType, Cursor c) throws JSONException {
        if (c.moveToFirst()) {
            if (c.getString(0) == null) {
                return null;
            }
            JSONObject info = new JSONObject(c.getString(0));
            switch (deviceType) {
                case ATHOS2: {
                    if (!info.isNull("geofence")) {
                        JSONArray jsonArray = info.getJSONArray("geofence");
                        return GeofencingMeta.INSTANCE.make(jsonArray.toString());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps the texts JSON onto SettingsTexts. getString throws at the first missing key; the
     * fields read before it stay set, the rest keep their defaults, and the object is still
     * returned after logging. Null input returns null.
     */
    private static SettingsTexts makeSettingsTexts(String json) {
        if (json == null) {
            return null;
        }
        SettingsTexts o = new SettingsTexts();
        try {
            JSONObject settingsTexts = new JSONObject(json);
            o.input0Activate = settingsTexts.getString("input_0_activate");
            o.output0ActivateSms = settingsTexts.getString("output_0_activate_sms");
            o.input0Deactivate = settingsTexts.getString("input_0_deactivate");
            o.output0DeactivateSms = settingsTexts.getString("output_0_deactivate_sms");
            o.input1Activate = settingsTexts.getString("input_1_activate");
            o.output1ActivateSms = settingsTexts.getString("output_1_activate_sms");
            o.input1Deactivate = settingsTexts.getString("input_1_deactivate");
            o.output1DeactivateSms = settingsTexts.getString("output_1_deactivate_sms");
            o.output0Activate = settingsTexts.getString("output_0_activate");
            o.output0Deactivate = settingsTexts.getString("output_0_deactivate");
            o.output1Activate = settingsTexts.getString("output_1_activate");
            o.output1Deactivate = settingsTexts.getString("output_1_deactivate");
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return o;

    }

    /**
     * Same idea for SettingsTextsGd04, but optString never throws on a missing key, so each absent
     * text falls back to optString's default and the other fields are still read.
     */
    private static SettingsTextsGd04 makeSettingsTextsGd04(String json) {
        if (json == null) {
            return null;
        }
        SettingsTextsGd04 o = new SettingsTextsGd04();
        try {
            JSONObject settingsTexts = new JSONObject(json);
            o.erased = settingsTexts.optString("erased");
            o.error = settingsTexts.optString("error");
            o.lineOk = settingsTexts.optString("line_ok");
            o.ok = settingsTexts.optString("ok");
            o.powerFail = settingsTexts.optString("power_fail");
            o.powerOn = settingsTexts.optString("power_on");
            o.powerRestored = settingsTexts.optString("power_restored");
            o.status = settingsTexts.optString("status");
            o.programOk = settingsTexts.optString("program_ok");
            o.programError = settingsTexts.optString("program_error");
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return o;
    }

    /**
     * Inverse of makeSettingsTexts using the same keys, so the result can be stored with
     * updateDeviceSettingsTexts and parsed back; on a JSONException it returns null.
     */
    public static JSONObject makeJSonFromSettingsTextsObject(SettingsTexts
                                                                     settingsTexts) {
        if (settingsTexts == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("input_0_activate", settingsTexts.input0Activate);
            object.put("output_0_activate_sms", settingsTexts.
                    output0ActivateSms);
            object.put("input_0_deactivate", settingsTexts.input0Deactivate);
            object.put("output_0_deactivate_sms", settingsTexts.
                    output0DeactivateSms);
            object.put("input_1_activate", settingsTexts.input1Activate);
            object.put("output_1_activate_sms", settingsTexts.output1ActivateSms);
            object.put("input_1_deactivate", settingsTexts.input1Deactivate);
            object.put("output_1_deactivate_sms", settingsTexts.output1DeactivateSms);
            object.put("output_0_activate", settingsTexts.output0Activate);
            object.put("output_0_deactivate", settingsTexts.output0Deactivate);
            object.put("output_1_activate", settingsTexts.output1Activate);
            object.put("output_1_deactivate", settingsTexts.output1Deactivate);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
        return object;
    }

    /**
     * Inverse of makeSettingsTextsGd04 with the same keys; returns null for null input or on a
     * JSONException.
     */
    public static JSONObject makeJSonFromSettingsTextsObject(
            SettingsTextsGd04 settingsTextsGd04) {
        if (settingsTextsGd04 == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("erased", settingsTextsGd04.erased);
            object.put("error", settingsTextsGd04.error);
            object.put("line_ok", settingsTextsGd04.lineOk);
            object.put("ok", settingsTextsGd04.ok);
            object.put("power_fail", settingsTextsGd04.powerFail);
            object.put("power_restored", settingsTextsGd04.powerRestored);
            object.put("power_on", settingsTextsGd04.powerOn);
            object.put("program_error", settingsTextsGd04.programError);
            object.put("program_ok", settingsTextsGd04.programOk);
            object.put("status", settingsTextsGd04.status);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
        return object;
    }

    /**
     * Deletes every row; insertServiceList calls it for each error or empty case.
     */
    public static void deleteAll() {
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Deletes all rows whose id is not in ids by chaining inequalities: ids 5 and 9 give "_id!=5
     * AND _id!=9". A null or empty list deletes nothing.
     */
    private static void deleteOldWidgets(ArrayList<Integer> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        StringBuilder where = new StringBuilder();
        where.append("_id!=")
                .append(ids.get(0));

        if (ids.size() > 1) {
            for (int i = 1; i < ids.size(); i++) {
                where.append(" AND _id!=")
                        .append(ids.get(i));
            }
        }

        Application.getResolver().delete(CONTENT_URI, where.toString(), null);
    }


    /**
     * Delegates to make; both expect the same full-row cursor.
     */
    public static Device makeFromServiceList(Cursor c) {
        return make(c);
    }

    /**
     * Maps the current cursor row onto a new Device. The caller must have moved the cursor onto a
     * row that carries every column read here, as the null projections of getDevice and the
     * getLoader variants do. Flag columns count as true when greater than 0.
     */
    public static Device make(Cursor c) {
        Device device = new Device();

        // The stored events string is handed to Device.ServiceEvent.makeEvents for parsing.
        device.events = Device.ServiceEvent.makeEvents(
                c.getString(c.getColumnIndex(EVENTS))
        );
        device.eventTime = c.getLong(c.getColumnIndex(EVENT_TIME));
        device.eventType = EventType.getType(
                c.getString(c.getColumnIndex(EVENT_TYPE))
        );
        device.index = c.getInt(c.getColumnIndex(LIST_INDEX));
        device.isOwner = c.getInt(c.getColumnIndex(IS_OWNER)) > 0 ? true : false;
        device.isVisible = c.getInt(c.getColumnIndex(IS_VISIBLE)) > 0 ? true : false;
        device.name = c.getString(c.getColumnIndex(NAME));
        device.serverId = c.getInt(c.getColumnIndex(_ID));
        device.serviceLevel = ServiceLevel.fromString(
                c.getString(c.getColumnIndex(SERVICE_LEVEL))
        );
        device.type = DeviceType.getType(c.getString(c.getColumnIndex(TYPE)));
        device.isBlocked = c.getInt(c.getColumnIndex(IS_BLOCKED)) > 0 ? true : false;
        device.notifications = c.getInt(c.getColumnIndex(NOTIFICATIONS));
        device.notificationsMaxCount = c.getInt(c.getColumnIndex(NOTIFICATIONS_MAX_COUNT));
        device.status = DeviceStatus.getType(c.getString(c.getColumnIndex(STATUS)));
        device.clickMessage = c.getString(c.getColumnIndex(CLICK_MESSAGE));
        device.zoneOffset = c.getLong(c.getColumnIndex(ZONE_OFFSET));
        device.zoneName = c.getString(c.getColumnIndex(ZONE_NAME));
        device.detailEventType = EventType.getType(
                c.getString(c.getColumnIndex(DETAIL_EVENT_TYPE))
        );
        device.armingMode = ArmingMode.getType(c.getInt(c.getColumnIndex(ARMING_MODE)));
        device.settingsLitePlusAllowed = (c.getInt(c.getColumnIndex(SETTINGS_LITE_PLUS_ALLOWED)) > 0 ? true : false);

        device.technicAccess = Device.TechnicAccess.getType(
                c.getString(c.getColumnIndex(DeviceMeta.TECHNIC_ACCESS)));

        device.isReadOnly = (c.getInt(c.getColumnIndex(READ_ONLY)) > 0);

        device.settingsSmsPassword = (c.getInt(c.getColumnIndex(SETTINGS_SMS_PASSWORD)) > 0 ? true : false);
        device.settingsPassword = c.getString(c.getColumnIndex(SETTINGS_PASSWORD));
        // One column feeds two parsers; which result applies depends on how the caller uses the
        // device type.
        device.settingsTexts = makeSettingsTexts(c.getString(c.getColumnIndex(SETTINGS_TEXTS)));
        device.settingsTextsGd04 = makeSettingsTextsGd04(c.getString(c.getColumnIndex(SETTINGS_TEXTS)));


        device.settingsStatus = Device.SettingsStatus.getType(c.getString(c.getColumnIndex(SETTINGS_STATUS)));


        device.permissionsGallery = c.getInt(c.getColumnIndex(PERMISSIONS_GALLERY)) > 0;
        device.permissionsHistory = c.getInt(c.getColumnIndex(PERMISSIONS_HISTORY)) > 0;
        device.permissionsSettings = c.getInt(c.getColumnIndex(PERMISSIONS_SETTINGS)) > 0;
        device.permissionsSettingsChangeRegistration = c.getInt(c.getColumnIndex(PERMISSIONS_SETTINGS_CHANGE_REGISTRATION)) > 0;
        device.permissionsShare = c.getInt(c.getColumnIndex(PERMISSIONS_SHARE)) > 0;
        device.permissionsNotifications = c.getInt(c.getColumnIndex(PERMISSIONS_NOTIFICATIONS)) > 0;
        device.permissionModifyGeofence = c.getInt(c.getColumnIndex(PERMISSIONS_GEOFENCE)) > 0;
        device.permissionRequestMedia = c.getInt(c.getColumnIndex(PERMISSIONS_REQUEST_MEDIA)) > 0;
        device.permissionControlsKeyboards = c.getInt(c.getColumnIndex(PERMISSIONS_CONTROLS_KEYBOARDS)) > 0;
        device.permissionControlsMeters = c.getInt(c.getColumnIndex(PERMISSIONS_CONTROLS_METERS)) > 0;
        device.permissionControlsPgs = c.getInt(c.getColumnIndex(PERMISSIONS_CONTROLS_PGS)) > 0;
        device.permissionControlsSections = c.getInt(c.getColumnIndex(PERMISSIONS_CONTROLS_SECTIONS)) > 0;
        device.permissionControlsThermometers = c.getInt(c.getColumnIndex(PERMISSIONS_CONTROLS_THERMOMETERS)) > 0;
        device.permissionPosition = c.getInt(c.getColumnIndex(PERMISSIONS_POSITION)) > 0;
        device.permissionChangeUserCode = c.getInt(c.getColumnIndex(PERMISSION_CHANGE_USER_CODE)) > 0;
        device.permissionPeripheryBypass = c.getInt(c.getColumnIndex(PERMISSION_PERIPHERY_BYPASS)) > 0;

        device.icon = IconType.getType(c.getString(c.getColumnIndex(ICON)));

        // Empty list, not null, when no extended states are stored.
        device.extendedStates = makeExtendedStates(c);

        device.shareStatus = ShareStatusType.getType(c.getString(c.getColumnIndex(SHARE_STATUS)));

        // Both JSON columns are parsed with Gson plus EnumAdapterFactory, and each raw JSON is
        // logged at error level before parsing; a null column leaves the field unset.
        String s = c.getString(c.getColumnIndex(DEVICE_MESSAGE));
        if (s != null) {

            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new EnumAdapterFactory())
                    .create();
            Log.e("DeviceMessageData", s);
            device.deviceMessage = gson.fromJson(s, DeviceMessage.class);

        }


        String sdc = c.getString(c.getColumnIndex(DEVICE_SDC));
        if (sdc != null) {

            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new EnumAdapterFactory())
                    .create();
            Log.e("DeviceSdcData", sdc);
            device.deviceSdc = gson.fromJson(sdc, DeviceSDC.class);

        }
        return device;
    }

    /**
     * Rebuilds extended states from the stored JSON array text. A null or empty column gives an
     * empty list.
     */
    private static ArrayList<DeviceExtendedState> makeExtendedStates(Cursor c) {
        ArrayList<DeviceExtendedState> result = new ArrayList<>();
        String extendedStates = c.getString(c.getColumnIndex(EXTENDED_STATES));
        if (extendedStates == null || extendedStates.isEmpty()) {
            return result;
        }

        JsonArray array = new JsonParser().parse(extendedStates).getAsJsonArray();
        if (array.size() > 0) {
            // At most the first two entries are read: for a three-element array only indexes 0 and
            // 1 are used. Entries without "type" are skipped, and "value" is optional.
            for (int i = 0; i < 2; i++) {
                if (i >= array.size()) {
                    break;
                }

                JsonObject object = array.get(i).getAsJsonObject();
                if (object.has("type")) {
                    DeviceExtendedState extendedState = new DeviceExtendedState();
                    extendedState.type = ExtendedStateType.getType(object.get("type").getAsString());

                    if (object.has("value")) {
                        extendedState.value = object.get("value").getAsString();
                    }
                    result.add(extendedState);
                }
            }
        }

        return result;
    }

    /**
     * Linear scan for deviceServerId from the cursor's first row; a null or empty cursor gives
     * false. Each call restarts at the first row, so one cursor can be reused for many ids, at a
     * cost of rows times ids checks.
     */
    private static boolean dbContains(int deviceServerId, Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        if (!cursor.moveToFirst()) {
            return false;
        }

        // getCount bounds the loop so the cursor is advanced once per row and never past the last
        // one.
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.getInt(cursor.getColumnIndex(DeviceMeta._ID)) == deviceServerId) {
                return true;
            } else {
                cursor.moveToNext();
            }
        }

        return false;
    }

    /**
     * Loads one device by id, or null when the query returns no cursor or no row; the cursor is
     * always closed.
     */
    public static Device getDevice(int serviceId) {
        Device device = null;
        Cursor c = Application.getResolver().query(
                CONTENT_URI,
                null,
                _ID + "=" + serviceId,
                null,
                null
        );

        if (c != null) {
            if (c.moveToFirst()) {
                device = make(c);
            }
            c.close();
        }
        return device;
    }

    /**
     * Falls back to DeviceType.UNKNOWN when no row exists for the id.
     */
    public static DeviceType getDeviceType(int serviceId) {
        DeviceType type = DeviceType.UNKNOWN;

        Cursor c = Application.getResolver().query(
                CONTENT_URI,
                null,
                _ID + "=" + serviceId,
                null,
                null
        );
        if (c != null) {
            if (c.moveToFirst()) {
                type = DeviceType.getType(
                        c.getString(c.getColumnIndex(TYPE))
                );
            }
            c.close();
        }

        return type;
    }

    /**
     * Lists all devices except those of type UNKNOWN, optionally visible ones only, ordered by
     * LIST_INDEX and then RESPONSE_ORDER.
     */
    public static CursorLoader getLoader(Context context, boolean visibleOnly) {
        String where = "";
        if (visibleOnly) {
            where += "isVisible=1";
        }
        where += (where.isEmpty() ? "" : " AND ") + "(type!=?)";
        // With visibleOnly the filter becomes "isVisible=1 AND (type!=?)", and without it just
        // "(type!=?)", with UNKNOWN's string bound to the placeholder.
        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                where,
                new String[]{
                        DeviceType.UNKNOWN.toString()
                },
                LIST_INDEX + " ASC, " + RESPONSE_ORDER + " ASC"
        );
    }

    /**
     * The term is folded like NAME_ASCII and wrapped in % for a substring match on it. % or _
     * inside it act as LIKE wildcards.
     */
    public static CursorLoader getLoader(Context context, String search) {
        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                IS_VISIBLE + "=1 AND " + NAME_ASCII + " LIKE ?",
                new String[]{
                        "%" + Utils.getASCIIString(search) + "%"
                },
                LIST_INDEX + " ASC"
        );
    }

    /**
     * Loader for the single row of one service with all columns, suitable for make.
     */
    public static CursorLoader getLoader(Context context, int serviceId) {
        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                _ID + "=" + serviceId,
                null,
                null
        );
    }

    /**
     * Visible devices of any listed type, ordered by LIST_INDEX; returns null for null or empty
     * types. Two types give "(type='a' OR type='b') AND isVisible=1", with the toString of each
     * type placed literally in quotes.
     */
    public static CursorLoader getLoader(Context context, DeviceType[]
            types) {
        if (types == null || types.length == 0) {
            return null;
        }

        StringBuilder where = new StringBuilder();
        where.append("(")
                .append(TYPE + "=")
                .append("\'")
                .append(types[0].toString())
                .append("\'");

        if (types.length > 1) {
            for (int i = 1; i < types.length; i++) {
                where.append(" OR ")
                        .append(TYPE + "=")
                        .append("\'")
                        .append(types[i].toString())
                        .append("\'");
            }
        }
        where.append(") AND ")
                .append(IS_VISIBLE + "=1");

        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                where.toString(),
                null,
                LIST_INDEX + " ASC"
        );
    }

    /**
     * Same type filter plus a LIKE comparison of serviceLevel against level's text, inlined in
     * quotes; null or empty types return null.
     */
    public static CursorLoader getLoader(Context context,
                                         DeviceType[] types,
                                         ServiceLevel level) {
        if (types == null || types.length == 0) return null;
        StringBuilder where = new StringBuilder();
        where.append("(")
                .append(TYPE + "=")
                .append("\'")
                .append(types[0].toString())
                .append("\'");

        if (types.length > 1) {
            for (int i = 1; i < types.length; i++) {
                where.append(" OR ")
                        .append(TYPE + "=")
                        .append("\'")
                        .append(types[i].toString())
                        .append("\'");
            }
        }
        where.append(") AND ")
                .append(IS_VISIBLE + "=1")
                .append(" AND ")
                .append(SERVICE_LEVEL + " LIKE ")
                .append("\'")
                .append(level)
                .append("\'");

        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                where.toString(),
                null,
                LIST_INDEX + " ASC"
        );
    }

    /**
     * Extends the type and level filter with a name search; only the search term goes through a
     * bound argument, while types and level are inlined as in the other overloads.
     */
    public static CursorLoader getLoader(Context context,
                                         DeviceType[] types,
                                         ServiceLevel level,
                                         String search) {
        if (types == null || types.length == 0) return null;
        StringBuilder where = new StringBuilder();
        where.append("(")
                .append(TYPE + "=")
                .append("\'")
                .append(types[0].toString())
                .append("\'");

        if (types.length > 1) {
            for (int i = 1; i < types.length; i++) {
                where.append(" OR ")
                        .append(TYPE + "=")
                        .append("\'")
                        .append(types[i].toString())
                        .append("\'");
            }
        }
        where.append(") AND ")
                .append(IS_VISIBLE + "=1")
                .append(" AND ")
                .append(SERVICE_LEVEL + " LIKE ")
                .append("\'")
                .append(level)
                .append("\'");

        // The term is folded with Utils.getASCIIString, as NAME_ASCII was on write, and wrapped in
        // % for a substring match.
        String checkedSearch = Utils.getASCIIString(search);

        where.append(" AND ")
                .append(NAME_ASCII + " LIKE ?");


        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                where.toString(),
                new String[]{
                        "%" + checkedSearch + "%"
                },
                LIST_INDEX + " ASC"
        );
    }
}

/*
 * Exposes one local SQLite database through a ContentProvider, with one URI path per table under a
 * single authority, each mapped to an integer code by a static UriMatcher. Every entry point
 * (query, insert, delete, update, bulkInsert, and bulkUpdateOrInsert reached through call) runs
 * its own switch on that code to pick the table. It then works on a database taken from the shared
 * DatabaseHelper and reports the change to the content resolver. The helper creates all tables on
 * first open. On an upgrade it drops and recreates most tables, keeping the widget tables and
 * adding a column to old widget rows; on a downgrade it deletes the file and tells the segment
 * widgets to reset. resetDatabase deletes the file at runtime and either resets the widgets or
 * writes their saved rows back. Adding a table means adding a name constant, a create statement, a
 * code, a matcher entry, an onCreate line, usually an onUpgrade drop, and a case in every switch.
 */
package cz.talsazo.myjablotron.provider;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.SegmentWidget;
import cz.talsazo.myjablotron.widgets.SegmentWidgetProvider;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * <b>
 * DatabaseProvider
 * </b>
 * <p>
 * Content provider backed by the local SQLite database; every table is exposed under its own URI path.
 * </p>
 * <p>
 * It provides method query(Uri, String[], String, String[], String) that returns a Cursor over all objects matching the selection
 * It provides method insert(Uri, ContentValues) that inserts a new object into the table matched by the URI
 * It provides method delete(Uri, String, String[]) that deletes one or more objects from the table matched by the URI
 * It provides method update(Uri, ContentValues, String, String[]) that updates one or more objects in the table matched by the URI
 */
public class DatabaseProvider extends ContentProvider {

    //log
    public static String TAG = "DatabaseProvider";

    //CONSTANTS
    private static final String DATABASE_NAME = "data.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the database file. A higher
     * value here makes the next open run onUpgrade, which empties every table dropped there. A
     * lower value runs onDowngrade, which deletes the whole file. The threshold 148 in onUpgrade
     * is checked against the stored version, so it only matters for files older than that.
     */
    private static final int DATABASE_VERSION = 151;
    /**
     * These table names serve both as the SQL table names and as the URI paths registered in the
     * matcher. Renaming one changes both the stored table and the URI that clients must use.
     */
    public static final String TABLE_DEVICES = "devices";
    public static final String TABLE_SEGMENTS = "segments";
    public static final String TABLE_KEYBOARDS = "keyboards";
    public static final String TABLE_EVENT = "event";
    public static final String TABLE_DATA_NEWEST = "data_newest";
    public static final String TABLE_IMAGES = "images";
    public static final String TABLE_PERIPHERY = "periphery";
    public static final String TABLE_SERVICE_ACCESS = "service_access";
    public static final String TABLE_SETTINGS_NAME = "settings_name";
    public static final String TABLE_SETTINGS_ELECTROMETER = "settings_electrometer";
    public static final String TABLE_SETTINGS_THERMOSTAT = "settings_thermostat";
    public static final String TABLE_NOTIFICATIONS = "notifications";
    public static final String TABLE_NOTIFICATION_DETAIL = "notification_detail";
    public static final String TABLE_GD02_SETTINGS_USERS = "gd02settingsUsers";
    public static final String TABLE_GD04_SETTINGS_USERS = "settingsGd04Users";
    public static final String TABLE_SETTINGS_COUNTER = "settingsCounter";
    public static final String TABLE_LOGBOOK = "logbook";
    public static final String TABLE_THERMOMETER = "thermometer";
    public static final String TABLE_THERMOSTAT = "thermostat";
    public static final String TABLE_PEOPLE = "people";
    public static final String TABLE_LOGBOOK_REPORT = "report";
    public static final String TABLE_DRIVER = "driver";
    public static final String TABLE_ROUTE = "route";
    public static final String TABLE_ROUTE_DATA = "routeData";
    public static final String TABLE_EXPENSE = "expense";
    public static final String TABLE_TIMELINE = "timeline";
    public static final String TABLE_GALLERY = "gallery";
    public static final String TABLE_WIDGET_SEGMENTS = "widget_segments";
    public static final String TABLE_WIDGET_TEMPERATURES = "widget_temperatures";

    /**
     * The authority is read from a string resource through Application.getStringData when the
     * class loads. It is declared above the static block, so it is already set when every matcher
     * entry is registered under it.
     */
    public static final String AUTHORITY = Application.getStringData(R.string.authority);

    /**
     * These codes exist only inside this class, so their values are free. Each must be distinct,
     * because every switch below picks its table by comparing against them. They are not in
     * numeric order (IMAGES is 4, DATA_NEWEST is 5), and 22 and 25 are unused.
     */
    private static final int DEVICES = 0;
    private static final int SEGMENTS = 1;
    private static final int KEYBOARDS = 2;
    private static final int EVENT = 3;
    private static final int DATA_NEWEST = 5;
    private static final int IMAGES = 4;
    private static final int PERIPHERY = 6;
    private static final int SERVICE_ACCESS = 7;
    private static final int SETTINGS_NAME = 8;
    private static final int SETTINGS_ELECTROMETER = 9;
    private static final int NOTIFICATIONS = 10;
    private static final int NOTIFICATION_DETAIL = 11;
    /**
     * This code selects the gd02settingsUsers table in every switch. The other users table,
     * settingsGd04Users, has its own code, SETTINGS_GD04_USERS.
     */
    private static final int SETTINGS_USERS = 12;
    private static final int SETTINGS_COUNTER = 13;
    private static final int LOGBOOK = 14;
    private static final int THERMOMETER = 16;
    private static final int THERMOSTAT = 17;
    private static final int PEOPLE = 15;
    private static final int LOGBOOK_REPORT = 18;
    private static final int DRIVER = 19;
    private static final int ROUTE = 20;
    private static final int ROUTE_DATA = 21;
    private static final int EXPENSE = 23;
    private static final int TIMELINE = 24;
    private static final int SETTINGS_GD04_USERS = 26;
    private static final int SETTINGS_THERMOSTAT = 27;
    private static final int GALLERY = 28;
    private static final int WIDGET_SEGMENTS = 29;
    private static final int WIDGET_TEMPERATURES = 30;

    /**
     * The integer primary key _id is the table's rowid alias and is supplied by the caller. An
     * insert with an _id that already exists therefore replaces that device row under the
     * replace-on-conflict used by insert. A row written without notificationsMaxCount gets -1.
     */
    private static final String CREATE_DEVICES = "create table if not exists devices(_id integer primary key, armedCount integer, disarmedCount integer, unknowns integer, extendedStates text, shareStatus text, armedPartially integer, status text, clickMessage text, events text, eventTime numeric, eventType text, list_index integer, response_order integer, inMotion integer, isOwner boolean, isShared boolean, hasShareRights boolean, isVisible boolean, name text, name_ascii text, serviceLevel text, type text, icon text, notifications integer, notificationsMaxCount integer DEFAULT -1, isBlocked boolean, hashElectrometer text, hashKeyboard text, hashPgm text, hashSections text, hashSegments text, hasThermometer text, hashJA100Thermostat, hashAux text, hashPir text, hash text, hashEvents text, hashPictures text, hashButtons text, hashInput text, hashOutput text, hashCounter text, hashThermostat text, hashImmobiliser text, hashPartialSections text, hashPeriphery text, information text, zoneOffset numeric, zoneName text, detailEventType text, armingMode text, settingsLitePlusAllowed boolean, technicAccess text, readOnly boolean, settingsSmsPassword boolean, settingsPassword text, settingsTexts text, lastImage numeric, settingsStatus text, geofencing text, permissionsHistory boolean, permissionsShare boolean, permissionsNotifications boolean, permissionsGallery boolean, permissionsSettings boolean, permissionsGeofence boolean, permissionsRequestMedia boolean,permissionsControlsSections boolean, permissionsControlsPgs boolean, permissionsControlsKeyboards boolean, permissionsControlsThermometers boolean, permissionsControlsMeters boolean, permissionsSettingsChangeRegistration boolean, permissionsPosition boolean, permissionsChangeUserCode boolean, permissionPeripheryBypass boolean, tileStatus text, deviceMessage text, deviceSdc text, mode text, fan_power integer, temperature real, temperature_unit text, temperature_mode text, program text);";

    /**
     * identifier is unique as well as _id. A replace-on-conflict insert removes any existing row
     * that shares either value before adding the new one, so the table holds at most one row per
     * identifier.
     */
    private static final String CREATE_SEGMENTS = "create table if not exists segments(_id integer primary key, segmentType text, segmentSubtype text, deviceId integer, deviceType text, groupId integer, isActive boolean, isControllable boolean, key text, name text, type text, time numeric, actions text, information text,  nextSetState text, nextUnsetState text, serverId text, segmentIndex integer, loading boolean, timeLoading numeric, status text, identifier text unique, clickMessage text, segmentDependancy text);";

    /**
     * No primary key or unique column is declared here, so replace-on-conflict inserts never
     * clash. Inserting the same keyboard twice leaves two rows, and rows go away only through
     * delete.
     */
    private static final String CREATE_KEYBOARDS = "create table if not exists keyboards(keyboardGroupId integer, keyboardName  text, deviceId integer);";

    private static final String CREATE_EVENT = "create table if not exists event(_id integer primary key, eventTime numeric, eventType text, eventGroup text, eventLatitude numeric, eventLongitude numeric, eventSpeed numeric, eventInformation text, serviceType text, serviceId integer, eventImage text, hasExternalImage boolean, hasExternalVideo boolean);";

    /**
     * autoincrement means a deleted _id is never handed out again. If the highest id ever used is
     * 17 and that row was deleted, the next insert without an _id still gets 18.
     */
    private static final String CREATE_DATA_NEWEST = "create table if not exists data_newest(_id integer primary key autoincrement, eventTime numeric, eventGroup text, serviceType text, serviceId integer,type integer);";

    /**
     * imageId is unique, so inserting an image whose imageId is already stored replaces the old
     * row. The new row gets a fresh autoincrement _id unless the values carry one.
     */
    private static final String CREATE_IMAGES = "create table if not exists images(_id integer primary key autoincrement, imageId text unique, imageTime numeric, imagePath text, imageInformation text, imageSource integer, imageHq numeric, imageContentId numeric, serviceType text, serviceId integer, imageState integer, imageRequestId text, segmentId text, segmentKey text, zoneOffset numeric, lockedToDelete boolean, imageContentType text, isCached boolean, imageIndex integer, hqRequestable boolean, isGroup boolean, videoPath text, requestStatus integer);";

    /**
     * The primary key here is text, so it is not the rowid. The row id that insert appends to its
     * returned URI is SQLite's hidden rowid, not this _id.
     */
    private static final String CREATE_PERIPHERY = "create table if not exists periphery(_id text primary key, serviceId integer, serviceType text, segmentId text, segmentKey text, peripheryName text, request_picture boolean, request_live_stream boolean, view_media boolean,status text, periphery_type text, summary_headline text, summary_text text, message text, location_id integer, location_title text, permission_change_status_activate boolean, permission_change_status_deactivate boolean, permission_change_status_disable boolean, permission_detail boolean,periphery_index integer, periphery_db_id integer, peripheryName_ascii text, location_title_ascii text, periphery_type_ascii text);";

    private static final String CREATE_SERVICE_ACCESS = "create table if not exists service_access(_id integer primary key autoincrement, serviceId integer, rights text, rights_filepath text);";

    /**
     * Only _id is a key. Writing the same serviceId and nameKey twice without an _id gives two
     * rows rather than one updated row.
     */
    private static final String CREATE_SETTINGS_NAME = "create table if not exists settings_name(_id integer primary key autoincrement, serviceId integer, nameKey text, nameValue text, nameType text, nameOnWidget boolean, edited boolean);";

    private static final String CREATE_SETTINGS_ELECTROMETER = "create table if not exists settings_electrometer(_id integer primary key autoincrement, serviceId integer, segmentId text, pulseCount integer, unit text, availableUnits text, lowDefault numeric, highDefault numeric, lowPrice numeric, highPrice numeric, currency text);";

    private static final String CREATE_SETTINGS_THERMOSTAT = "create table if not exists settings_thermostat(_id integer primary key autoincrement, objectId text, thermostatIndex numeric, thermostatName text, serviceId integer, comfortableValue numeric, economicValue numeric, temperature_limits_editable boolean, hysteresis numeric, tempMin numeric, tempMax numeric, tempBelow numeric, tempAbove numeric, calibrationOffset numeric, tempTurnedOff numeric, tamper numeric, sectionReaction numeric);";

    private static final String CREATE_NOTIFICATIONS = "create table if not exists notifications(_id integer primary key autoincrement, serviceId integer, channel text, contact text);";

    private static final String CREATE_NOTIFICATION_DETAIL = "create table if not exists notification_detail(_id integer primary key autoincrement, notificationId numeric, segmentId text, segmentType text, targetType text, notificationData text, temporary boolean, allowedControlType integer);";

    private static final String CREATE_SETTINGS_COUNTER = "create table if not exists settingsCounter(_id integer primary key autoincrement, serviceId integer, units text, initialState integer);";

    /**
     * As with the other autoincrement settings tables, a caller that wants to overwrite a row must
     * pass its _id. Otherwise every insert adds a new row.
     */
    private static final String CREATE_GD04_SETTINGS_USERS = "create table if not exists settingsGd04Users(_id integer primary key autoincrement, userPhone text, userName text,output0Call boolean, output0Sms boolean, output0Limit integer, output1Call boolean, output1Sms boolean, output1Limit integer, input0On boolean, input0Off boolean, input1On boolean, input1Off boolean, input2On boolean, input2Off boolean, input3On boolean, input3Off boolean);";

    private static final String CREATE_SETTINGS_USERS = "create table if not exists gd02settingsUsers(_id integer primary key autoincrement, userPhone text, userOutput0Phone boolean, userOutput1Phone boolean, userInput0Report boolean, userInput1Report boolean, userOutput0Sms boolean,userOutput1Sms boolean, userPhoneAfterSend boolean, userAutoSmsSend boolean, userServiceSmsSend boolean, userName text, userEmail text, userPhoneNotificationType text, userEmailNotificationType text, userRingOnReport boolean, userSendMmsOnReport boolean, userOutput0PhoneVisible boolean, userOutput1PhoneVisible boolean, userInput0ReportVisible boolean, userInput1ReportVisible boolean, userOutput0SmsVisible boolean, userOutput1SmsVisible boolean, userPhoneAfterSendVisible boolean, userAutoSmsSendVisible boolean, userServiceSmsSendVisible boolean,userRingOnReportVisible boolean, userSendMmsOnReportVisible boolean);";

    private static final String CREATE_LOGBOOK = "create table if not exists logbook(_id integer primary key, serviceType text, title text, timezone text, timezoneOffset real, isReadOnly boolean, isOwner boolean, isShared boolean, created integer, createdBy text, updated integer, updatedBy text, lastEventDate integer, ignitionStatus text, status numeric,  dataLicensePlate text, dataLocationCurrentLat numeric, dataLocationCurrentLon numeric, dataLocationCurrentTime numeric, dataLocationCurrentSpeed numeric, dataFuelType, dataMileage numeric, dataDistance numeric, dataDistanceCurrentMonth numeric, dataStreet text, dataCity text, dataCountry text, dataZipCode text, dataGeocodingFinished boolean, dataColorCode text, dataDriverDefaultId integer, dataDriverDefaultName text, dataDriverDefaultBelongsToAnotherUser boolean, dataCurrentDriverId integer, dataCurrentDriverName text, dataCurrentDriverBelongsToAnotherUser boolean, pg boolean, sharedWith text, canCurrentLocation boolean, canReadLocationHistory boolean, canModifyLocationHistory boolean, canModifySettings boolean, canShare boolean, indexNumber integer, displayedDataLocationCurrentLat numeric, displayedDataLocationCurrentLon numeric, displayedDataLocationCurrentTime numeric, displayedDataStreet text, displayedDataCity text,  displayedDataCountry text, displayedDataZipCode text, isGeocodingProccessed boolean);";

    /**
     * A declared type of number matches none of SQLite's keyword rules, so minValue gets NUMERIC
     * affinity, the same as the numeric columns next to it.
     */
    private static final String CREATE_THERMOMETER = "create table if not exists thermometer(_id integer primary key autoincrement, id text, serviceId integer, minValue number, maxValue numeric, hysteresis numeric);";

    private static final String CREATE_THERMOSTAT = "create table if not exists thermostat(_id integer primary key autoincrement, id text, serviceId integer, comfortableValue numeric, economicValue numeric, hysteresis numeric);";

    /**
     * _id is a caller-supplied integer primary key, so reinserting a person with the same _id
     * replaces that row instead of adding one.
     */
    private static final String CREATE_PEOPLE = "create table if not exists people(_id integer primary key, name text, street text, city text, phone text, department text, created integer, createdBy text, updated integer, updatedBy text, deletable boolean, status integer);";

    private static final String CREATE_LOGBOOK_REPORT = "create table if not exists report(_id integer primary key autoincrement, checksum text, serviceId integer, costs integer, isGlobal boolean, timeFrom numeric, timeTo numeric, distance numeric, distanceWork numeric, distancePrivate numeric, refueledBy numeric, groupBy text);";

    private static final String CREATE_DRIVER = "create table if not exists driver(_id integer primary key autoincrement, tag integer, driver_id integer, name text, belongsToAnotherUser boolean, logbook_id integer);";

    private static final String CREATE_ROUTE = "create table if not exists route(_id integer primary key autoincrement, isManuallyCreated boolean, distance numeric, completed boolean, isPrivate boolean, notes text, drivers text, driverName text, driverId integer, status integer, routeType text, created numeric, speedMax integer, duration integer, speedAvg integer, createdBy text, serviceId integer, id integer, updatedBy text, updated numeric);";

    /**
     * _id is a plain integer primary key without autoincrement. An insert without one gets the
     * next free rowid, which may reuse the id of a deleted row at the end of the table.
     */
    private static final String CREATE_ROUTE_DATA = "create table if not exists routeData(_id integer primary key, street text, speed integer, time numeric, lat numeric, lon numeric, mileage numeric, country text, zipCode text, city text, routeId integer, in1 integer, in2 integer, out1 integer);";

    private static final String CREATE_EXPENSE = "create table if not exists expense(_id integer primary key autoincrement, id integer, serviceId integer, time numeric, price numeric, place text, lon numeric, lat numeric, expenseType text, notes text, created numeric, createdBy text, updated numeric, updatedBy text, status integer, title text, fuelType text, volume numeric, pricePerUnit numeric);";

    private static final String CREATE_TIMELINE = "create table if not exists timeline(_id integer primary key autoincrement, id integer, serviceId integer, time numeric, startTime numeric, city text, startCity text, street text, startStreet text, place text, driverName text, driverId integer,maxSpeed numeric, distance numeric, price numeric, pricePerUnit numeric, volume numeric, mileage numeric, status integer, isPrivate boolean, timelineType text, lifetimeType text, refueledBy numeric, consumption numeric, expenseType text, completed boolean, isManuallyCreated boolean, title text, startLat numeric, startLon numeric, startGeocodingFinished boolean, endLat numeric, endLon numeric, endGeocodingFinished boolean, startCountry text, country text,expenseLat numeric, expenseLon numeric, notes text, expenseFuelType text, isSelected boolean);";

    private static final String CREATE_GALLERY = "create table if not exists gallery(_id integer primary key autoincrement, id text, type text, status text, date text, invokerName text, objectDeviceId text, thumbnailUrl text, serverId text, eventId text, eventText text, eventDate text, eventSectionName text, eventInvokerName text, eventInvokerType text);";

    /**
     * This table is left out of the drops in onUpgrade, so its rows survive a version bump.
     * segmentSubType is the column that the upgrade step adds to files created before version 148.
     */
    private static final String CREATE_WIDGET_SEGMENTS = "create table if not exists widget_segments(_id integer primary key autoincrement, widgetId integer, userName text, segmentId text, segmentType text, deviceId integer, segmentName text, deviceName text, deviceType text, segmentPosition integer, authCode text, cardCode text, segmentKey text, segmentSubType text);";

    /**
     * onUpgrade does not drop this table either, so stored temperature rows survive a version bump
     * just like the widget segments.
     */
    private static final String CREATE_WIDGET_TEMPERATURES = "create table if not exists widget_temperatures(_id integer primary key autoincrement, segmentId text, deviceId integer, value number, timestamp numeric);";

    /**
     * Created in onCreate and replaced in resetDatabase. Every operation asks it for a database at
     * the moment of the call, so a closed or replaced helper is picked up without further changes.
     */
    private DatabaseHelper dbHelper;

    /**
     * Static, so all instances of the provider share one matcher. match returns NO_MATCH, which is
     * -1, for any path not registered below, and that value falls into the default branch of the
     * switches.
     */
    private static final UriMatcher sUriMatcher;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Each path is registered without a wildcard segment. A URI with an extra segment, such as
        // one ending in a row id, matches nothing and is rejected by the switches below.
        sUriMatcher.addURI(AUTHORITY, TABLE_DEVICES, DEVICES);
        sUriMatcher.addURI(AUTHORITY, TABLE_SEGMENTS, SEGMENTS);
        sUriMatcher.addURI(AUTHORITY, TABLE_KEYBOARDS, KEYBOARDS);
        sUriMatcher.addURI(AUTHORITY, TABLE_EVENT, EVENT);
        sUriMatcher.addURI(AUTHORITY, TABLE_DATA_NEWEST, DATA_NEWEST);
        sUriMatcher.addURI(AUTHORITY, TABLE_IMAGES, IMAGES);
        sUriMatcher.addURI(AUTHORITY, TABLE_PERIPHERY, PERIPHERY);
        sUriMatcher.addURI(AUTHORITY, TABLE_SERVICE_ACCESS, SERVICE_ACCESS);
        sUriMatcher.addURI(AUTHORITY, TABLE_SETTINGS_NAME, SETTINGS_NAME);
        sUriMatcher.addURI(AUTHORITY, TABLE_SETTINGS_ELECTROMETER, SETTINGS_ELECTROMETER);
        sUriMatcher.addURI(AUTHORITY, TABLE_SETTINGS_THERMOSTAT, SETTINGS_THERMOSTAT);
        sUriMatcher.addURI(AUTHORITY, TABLE_NOTIFICATIONS, NOTIFICATIONS);
        sUriMatcher.addURI(AUTHORITY, TABLE_NOTIFICATION_DETAIL, NOTIFICATION_DETAIL);
        sUriMatcher.addURI(AUTHORITY, TABLE_GD02_SETTINGS_USERS, SETTINGS_USERS);
        sUriMatcher.addURI(AUTHORITY, TABLE_SETTINGS_COUNTER, SETTINGS_COUNTER);
        sUriMatcher.addURI(AUTHORITY, TABLE_LOGBOOK, LOGBOOK);
        sUriMatcher.addURI(AUTHORITY, TABLE_THERMOMETER, THERMOMETER);
        sUriMatcher.addURI(AUTHORITY, TABLE_THERMOSTAT, THERMOSTAT);
        sUriMatcher.addURI(AUTHORITY, TABLE_PEOPLE, PEOPLE);
        sUriMatcher.addURI(AUTHORITY, TABLE_LOGBOOK_REPORT, LOGBOOK_REPORT);
        sUriMatcher.addURI(AUTHORITY, TABLE_DRIVER, DRIVER);
        sUriMatcher.addURI(AUTHORITY, TABLE_ROUTE, ROUTE);
        sUriMatcher.addURI(AUTHORITY, TABLE_ROUTE_DATA, ROUTE_DATA);
        sUriMatcher.addURI(AUTHORITY, TABLE_EXPENSE, EXPENSE);
        sUriMatcher.addURI(AUTHORITY, TABLE_TIMELINE, TIMELINE);
        sUriMatcher.addURI(AUTHORITY, TABLE_GD04_SETTINGS_USERS, SETTINGS_GD04_USERS);
        sUriMatcher.addURI(AUTHORITY, TABLE_GALLERY, GALLERY);
        sUriMatcher.addURI(AUTHORITY, TABLE_WIDGET_SEGMENTS, WIDGET_SEGMENTS);
        sUriMatcher.addURI(AUTHORITY, TABLE_WIDGET_TEMPERATURES, WIDGET_TEMPERATURES);
    }

    /**
     * Only builds the helper, and returning true reports a successful start. The file is not
     * opened here: table creation, upgrade or downgrade happens on the first getReadableDatabase
     * or getWritableDatabase call made by an operation.
     */
    @Override
    public boolean onCreate(){
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Inner, non-static class, because onDowngrade needs the provider's getContext to delete the
     * file and broadcast to the widgets. SQLiteOpenHelper calls onCreate for a new file, onUpgrade
     * when the stored version is lower than DATABASE_VERSION, and onDowngrade when it is higher.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Every statement uses "if not exists", so running this on a database that already has
         * some of the tables creates only the missing ones. Both onUpgrade and onDowngrade rely on
         * that when they end by calling it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DEVICES);
            db.execSQL(CREATE_SEGMENTS);
            db.execSQL(CREATE_KEYBOARDS);
            db.execSQL(CREATE_EVENT);
            db.execSQL(CREATE_DATA_NEWEST);
            db.execSQL(CREATE_IMAGES);
            db.execSQL(CREATE_PERIPHERY);
            db.execSQL(CREATE_SERVICE_ACCESS);
            db.execSQL(CREATE_SETTINGS_NAME);
            db.execSQL(CREATE_SETTINGS_ELECTROMETER);
            db.execSQL(CREATE_SETTINGS_THERMOSTAT);
            db.execSQL(CREATE_NOTIFICATIONS);
            db.execSQL(CREATE_NOTIFICATION_DETAIL);
            db.execSQL(CREATE_SETTINGS_USERS);
            db.execSQL(CREATE_SETTINGS_COUNTER);
            db.execSQL(CREATE_LOGBOOK);
            db.execSQL(CREATE_THERMOMETER);
            db.execSQL(CREATE_THERMOSTAT);
            db.execSQL(CREATE_PEOPLE);
            db.execSQL(CREATE_LOGBOOK_REPORT);
            db.execSQL(CREATE_DRIVER);
            db.execSQL(CREATE_ROUTE);
            db.execSQL(CREATE_ROUTE_DATA);
            db.execSQL(CREATE_EXPENSE);
            db.execSQL(CREATE_TIMELINE);
            db.execSQL(CREATE_GD04_SETTINGS_USERS);
            db.execSQL(CREATE_GALLERY);
            db.execSQL(CREATE_WIDGET_SEGMENTS);
            db.execSQL(CREATE_WIDGET_TEMPERATURES);
        }

        /**
         * Drops the listed tables outright, so their rows are gone after any version bump and must
         * be fetched again. Tables not listed here, including both widget tables, keep their rows
         * and their old columns. The create statements run at the end skip any table that already
         * exists.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEGMENTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_KEYBOARDS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_NEWEST);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIPHERY);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICE_ACCESS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS_ELECTROMETER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_DETAIL);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GD02_SETTINGS_USERS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS_COUNTER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGBOOK);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_THERMOMETER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_THERMOSTAT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PEOPLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGBOOK_REPORT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRIVER);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE_DATA);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXPENSE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMELINE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GD04_SETTINGS_USERS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GALLERY);

            // widget segments are kept across upgrades; older versions lack the segmentSubType column
            if (oldVersion < 148) {
                // The whole column migration sits in a try block. A failure is only logged and
                // does not stop the tables from being rebuilt below.
                try {


                    // Asks sqlite_master whether widget_segments exists at all. A file from an old
                    // version may predate the table, and then there is nothing to migrate:
                    // onCreate below creates it with the new column already in place.
                    final Cursor cursor = db.rawQuery(String.format("select DISTINCT tbl_name from sqlite_master where tbl_name = '%s'", TABLE_WIDGET_SEGMENTS), null);

                    if (cursor != null) {
                        // A non-zero count means the table exists.
                        if (cursor.getCount() != 0) {
                            cursor.close();
                            // The query is run only to read the column names of the result.
                            // getColumnIndex returns -1 when segmentSubType is absent.
                            final Cursor cursor2 = db.rawQuery("SELECT * FROM "+TABLE_WIDGET_SEGMENTS, null);
                            int index = cursor2.getColumnIndex("segmentSubType");
                            cursor2.close();
                            if (index < 0) {
                                // Adds the missing column so that the create statement, which is
                                // skipped for an existing table, and the stored table end up with
                                // the same columns.
                                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN segmentSubType text", TABLE_WIDGET_SEGMENTS));
                                // Every row that existed before the column is given the subtype
                                // 'section'. Example: upgrading from 147 with three widget rows
                                // adds the column and sets all three to 'section'. Upgrading from
                                // 148 or later skips the whole block.
                                db.execSQL(String.format("UPDATE %s SET segmentSubType = 'section'", TABLE_WIDGET_SEGMENTS));
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    // The exception is logged and swallowed, so the upgrade goes on. In that case
                    // widget_segments may stay without segmentSubType, because onCreate will not
                    // alter an existing table.
                    Log.e(TAG, e.getMessage());
                }
            }

            // Recreates the tables dropped above. The kept widget tables already exist and are
            // left as they are.
            onCreate(db);
        }

        /**
         * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored
         * version is newer than DATABASE_VERSION. Here the stored data is discarded instead.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Removes the database file through the context.
            getContext().deleteDatabase(DATABASE_NAME);
            // The broadcast goes explicitly to SegmentWidgetProvider as a widget update for all of
            // its widget ids, with the ACTION_RESET extra set. This lets the widgets react to the
            // loss of their stored rows.
            Intent updateIntent = new Intent(getContext(), SegmentWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
            // Collects the ids of every placed widget of that provider, so the update covers all
            // of them and not only one.
            int[] ids = widgetManager.getAppWidgetIds(new ComponentName(getContext(), SegmentWidgetProvider.class));
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            updateIntent.putExtra(SegmentWidgetProvider.ACTION_RESET, true);
            getContext().sendBroadcast(updateIntent);
            // Creates the tables on the db handle passed in, which finishes the downgrade with the
            // current schema.
            onCreate(db);
        }
    }

    /**
     * Picks the table from the URI, then runs the query with the caller's projection, selection,
     * arguments and order. No grouping or having clause is applied. An unregistered URI throws
     * IllegalArgumentException before the database is touched.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor cursor;

        // Only the table name changes between cases. A new table needs its own case here, or its
        // URI ends in the exception below.
        switch (sUriMatcher.match(uri)){
            case DEVICES:
                qb.setTables(TABLE_DEVICES);
                break;
            case SEGMENTS:
                qb.setTables(TABLE_SEGMENTS);
                break;
            case KEYBOARDS:
                qb.setTables(TABLE_KEYBOARDS);
                break;
            case EVENT:
                qb.setTables(TABLE_EVENT);
                break;
            case DATA_NEWEST:
                qb.setTables(TABLE_DATA_NEWEST);
                break;
            case IMAGES:
                qb.setTables(TABLE_IMAGES);
                break;
            case PERIPHERY:
                qb.setTables(TABLE_PERIPHERY);
                break;
            case SERVICE_ACCESS:
                qb.setTables(TABLE_SERVICE_ACCESS);
                break;
            case SETTINGS_NAME:
                qb.setTables(TABLE_SETTINGS_NAME);
                break;
            case SETTINGS_ELECTROMETER:
                qb.setTables(TABLE_SETTINGS_ELECTROMETER);
                break;
            case SETTINGS_THERMOSTAT:
                qb.setTables(TABLE_SETTINGS_THERMOSTAT);
                break;
            case NOTIFICATIONS:
                qb.setTables(TABLE_NOTIFICATIONS);
                break;
            case NOTIFICATION_DETAIL:
                qb.setTables(TABLE_NOTIFICATION_DETAIL);
                break;
            case SETTINGS_USERS:
                qb.setTables(TABLE_GD02_SETTINGS_USERS);
                break;
            case SETTINGS_COUNTER:
                qb.setTables(TABLE_SETTINGS_COUNTER);
                break;
            case LOGBOOK:
                qb.setTables(TABLE_LOGBOOK);
                break;
            case THERMOMETER:
                qb.setTables(TABLE_THERMOMETER);
                break;
            case THERMOSTAT:
                qb.setTables(TABLE_THERMOSTAT);
                break;
            case PEOPLE:
                qb.setTables(TABLE_PEOPLE);
                break;
            case LOGBOOK_REPORT:
                qb.setTables(TABLE_LOGBOOK_REPORT);
                break;
            case DRIVER:
                qb.setTables(TABLE_DRIVER);
                break;
            case ROUTE:
                qb.setTables(TABLE_ROUTE);
                break;
            case ROUTE_DATA:
                qb.setTables(TABLE_ROUTE_DATA);
                break;
            case EXPENSE:
                qb.setTables(TABLE_EXPENSE);
                break;
            case TIMELINE:
                qb.setTables(TABLE_TIMELINE);
                break;
            case SETTINGS_GD04_USERS:
                qb.setTables(TABLE_GD04_SETTINGS_USERS);
                break;
            case GALLERY:
                qb.setTables(TABLE_GALLERY);
                break;
            case WIDGET_SEGMENTS:
                qb.setTables(TABLE_WIDGET_SEGMENTS);
                break;
            case WIDGET_TEMPERATURES:
                qb.setTables(TABLE_WIDGET_TEMPERATURES);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
        // The two nulls are the group-by and having clauses. The selection arguments replace the ?
        // marks in the selection in order.
        cursor = qb.query(dbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);

        Context context = getContext();

        if (context != null) {
            // Registers the cursor as an observer of the query URI and its descendants. A
            // notifyChange from insert, delete or update on the same path, or on a child of it,
            // then tells the cursor's users that the data has changed.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Returns a dir MIME type for each registered path, since every path stands for a whole table.
     * Unregistered URIs throw IllegalArgumentException, as in query.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMatcher.match(uri)){
            case DEVICES:
                return "vnd.android.cursor.dir/vnd.talsazo.device";
            case SEGMENTS:
                return "vnd.android.cursor.dir/vnd.talsazo.segments";
            case KEYBOARDS:
                return "vnd.android.cursor.dir/vnd.talsazo.keyboards";
            case EVENT:
                return "vnd.android.cursor.dir/vnd.talsazo.event";
            case DATA_NEWEST:
                return "vnd.android.cursor.dir/vnd.talsazo.event_newest";
            case IMAGES:
                return "vnd.android.cursor.dir/vnd.talsazo.images";
            case PERIPHERY:
                return "vnd.android.cursor.dir/vnd.talsazo.peripheries";
            case SERVICE_ACCESS:
                return "vnd.android.cursor.dir/vnd.talsazo.service_access";
            case SETTINGS_NAME:
                return "vnd.android.cursor.dir/vnd.talsazo.settings_name";
            case SETTINGS_ELECTROMETER:
                return "vnd.android.cursor.dir/vnd.talsazo.settings_electrometer";
            case SETTINGS_THERMOSTAT:
                return "vnd.android.cursor.dir/vnd.talsazo.thermometer";
            case NOTIFICATIONS:
                return "vnd.android.cursor.dir/vnd.talsazo.notifications";
            case NOTIFICATION_DETAIL:
                return "vnd.android.cursor.dir/vnd.talsazo.notifications_detail";
            case SETTINGS_USERS:
                return "vnd.android.cursor.dir/vnd.talsazo.gd02settingsUsers";
            case SETTINGS_COUNTER:
                return "vnd.android.cursor.dir/vnd.talsazo.settings_counter";
            case LOGBOOK:
                return "vnd.android.cursor.dir/vnd.talsazo.logbook";
            case THERMOMETER:
                return "vnd.android.cursor.dir/vnd.talsazo.thermometer";
            case THERMOSTAT:
                return "vnd.android.cursor.dir/vnd.talsazo.thermostat";
            case PEOPLE:
                return "vnd.android.cursor.dir/vnd.talsazo.people";
            case LOGBOOK_REPORT:
                return "vnd.android.cursor.dir/vnd.talsazo.logbookReport";
            case DRIVER:
                return "vnd.android.cursor.dir/vnd.talsazo.driver";
            case ROUTE:
                return "vnd.android.cursor.dir/vnd.talsazo.route";
            case ROUTE_DATA:
                return "vnd.android.cursor.dir/vnd.talsazo.routeData";
            case EXPENSE:
                return "vnd.android.cursor.dir/vnd.talsazo.expense";
            case TIMELINE:
                return "vnd.android.cursor.dir/vnd.talsazo.timeline";
            case SETTINGS_GD04_USERS:
                return "vnd.android.cursor.dir/vnd.talsazo.settingsGd04Users";
            case GALLERY:
                return "vnd.android.cursor.dir/vnd.talsazo.gallery";
            case WIDGET_SEGMENTS:
                return "vnd.android.cursor.dir/vnd.talsazo.segmentwidget";
            case WIDGET_TEMPERATURES:
                return "vnd.android.cursor.dir/vnd.talsazo.widget_temperatures";
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
    }

    /**
     * Writes one row into the matched table with replace-on-conflict. It returns the matching meta
     * class's CONTENT_URI with the new row id appended, or null when the insert reports no
     * positive id.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // The database is opened before the URI is checked, so even an unregistered URI opens the
        // file, and on first use creates or upgrades it, before the exception is thrown.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID;
        Uri newUri;

        switch (sUriMatcher.match(uri)){
            case DEVICES:
                // With CONFLICT_REPLACE, a row that clashes on a primary key or unique column is
                // deleted and the new one inserted. Example: inserting a device with _id 42 when
                // 42 exists replaces it and returns 42. Inserting one without _id gets the next
                // rowid.
                rowID = db.insertWithOnConflict(TABLE_DEVICES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = DeviceMeta.CONTENT_URI;
                break;
            case SEGMENTS:
                rowID = db.insertWithOnConflict(TABLE_SEGMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = SegmentMeta.CONTENT_URI;
                break;
            case KEYBOARDS:
                rowID = db.insertWithOnConflict(TABLE_KEYBOARDS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = KeyboardMeta.CONTENT_URI;
                break;
            case EVENT:
                rowID = db.insertWithOnConflict(TABLE_EVENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = EventMeta.CONTENT_URI;
                break;
            case DATA_NEWEST:
                rowID = db.insertWithOnConflict(TABLE_DATA_NEWEST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // The returned URI is built on the meta class's constant, not on the URI passed
                // in.
                newUri = DataNewestMeta.CONTENT_URI;

                break;
            case IMAGES:
                rowID = db.insertWithOnConflict(TABLE_IMAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = PictureMeta.CONTENT_URI;
                break;
            case PERIPHERY:
                rowID = db.insertWithOnConflict(TABLE_PERIPHERY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = PeripheryMeta.CONTENT_URI;
                break;
            case SERVICE_ACCESS:
                rowID = db.insertWithOnConflict(TABLE_SERVICE_ACCESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = ServiceAccessMeta.CONTENT_URI;
                break;
            case SETTINGS_NAME:
                rowID = db.insertWithOnConflict(TABLE_SETTINGS_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = SettingsNameMeta.CONTENT_URI;
                break;
            case SETTINGS_ELECTROMETER:
                rowID = db.insertWithOnConflict(TABLE_SETTINGS_ELECTROMETER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = SettingsElectrometerMeta.CONTENT_URI;
                break;
            case SETTINGS_THERMOSTAT:
                rowID = db.insertWithOnConflict(TABLE_SETTINGS_THERMOSTAT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // The settings_thermostat table reports through SettingsJa100ThermostatMeta, while
                // the thermostat table uses SettingsThermostatMeta below.
                newUri = SettingsJa100ThermostatMeta.CONTENT_URI;
                break;
            case NOTIFICATIONS:
                rowID = db.insertWithOnConflict(TABLE_NOTIFICATIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = NotificationMeta.CONTENT_URI;
                break;
            case NOTIFICATION_DETAIL:
                rowID = db.insertWithOnConflict(TABLE_NOTIFICATION_DETAIL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // notification_detail reports through a second constant of the same meta class
                // used for notifications.
                newUri = NotificationMeta.CONTENT_URI_DETAIL;
                break;
            case SETTINGS_USERS:
                rowID = db.insertWithOnConflict(TABLE_GD02_SETTINGS_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = Gd02SettingsUsersMeta.CONTENT_URI;
                break;
            case SETTINGS_COUNTER:
                rowID = db.insertWithOnConflict(TABLE_SETTINGS_COUNTER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = SettingsCounterMeta.CONTENT_URI;
                break;
            case LOGBOOK:
                rowID = db.insertWithOnConflict(TABLE_LOGBOOK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = LogbookMeta.CONTENT_URI;
                break;
            case THERMOMETER:
                rowID = db.insertWithOnConflict(TABLE_THERMOMETER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = SettingsThermometerMeta.CONTENT_URI;
                break;
            case THERMOSTAT:
                rowID = db.insertWithOnConflict(TABLE_THERMOSTAT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = SettingsThermostatMeta.CONTENT_URI;
                break;
            case PEOPLE:
                rowID = db.insertWithOnConflict(TABLE_PEOPLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = PeopleMeta.CONTENT_URI;
                break;
            case LOGBOOK_REPORT:
                rowID = db.insertWithOnConflict(TABLE_LOGBOOK_REPORT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = ReportMeta.CONTENT_URI;
                break;
            case DRIVER:
                rowID = db.insertWithOnConflict(TABLE_DRIVER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = DriverMeta.CONTENT_URI;
                break;
            case ROUTE:
                rowID = db.insertWithOnConflict(TABLE_ROUTE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = RouteMeta.CONTENT_URI;
                break;
            case ROUTE_DATA:
                rowID = db.insertWithOnConflict(TABLE_ROUTE_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = RouteDataMeta.CONTENT_URI;
                break;
            case EXPENSE:
                rowID = db.insertWithOnConflict(TABLE_EXPENSE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = ExpenseMeta.CONTENT_URI;
                break;
            case TIMELINE:
                rowID = db.insertWithOnConflict(TABLE_TIMELINE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = TimelineMeta.CONTENT_URI;
                break;
            case SETTINGS_GD04_USERS:
                rowID = db.insertWithOnConflict(TABLE_GD04_SETTINGS_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = Gd04SettingsUsersMeta.CONTENT_URI;
                break;
            case GALLERY:
                rowID = db.insertWithOnConflict(TABLE_GALLERY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = GalleryMeta.CONTENT_URI;
                break;
            case WIDGET_SEGMENTS:
                rowID = db.insertWithOnConflict(TABLE_WIDGET_SEGMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = SegmentWidgetMeta.CONTENT_URI;
                break;
            case WIDGET_TEMPERATURES:
                rowID = db.insertWithOnConflict(TABLE_WIDGET_TEMPERATURES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                newUri = WidgetTemperatureMeta.CONTENT_URI;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
        // insertWithOnConflict reports failure as -1, so only a positive id counts as success.
        // Then the change is announced and the row URI returned; otherwise null goes back and no
        // observer is told anything.
        if (rowID>0) {
            Uri _uri = ContentUris.withAppendedId(newUri, rowID);
            Context context = getContext();
            if (context != null) {
                // Only the row URI is announced. Observers of its parent path hear of it only if
                // they watch descendants, as cursors registered in query do.
                context.getContentResolver().notifyChange(_uri, null);
            }
            return _uri;
        }
        return null;
    }

    /**
     * Deletes the rows of the matched table that fit the selection and returns how many SQLite
     * reports. A null selection removes every row of the table.
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int cnt;

        // An unregistered URI throws IllegalArgumentException, and then no change is announced.
        switch (sUriMatcher.match(uri)){
            case DEVICES:
                cnt = db.delete(TABLE_DEVICES, selection, selectionArgs);
                break;
            case SEGMENTS:
                cnt = db.delete(TABLE_SEGMENTS, selection, selectionArgs);
                break;
            case KEYBOARDS:
                cnt = db.delete(TABLE_KEYBOARDS, selection, selectionArgs);
                break;
            case EVENT:
                cnt =  db.delete(TABLE_EVENT, selection, selectionArgs);
                break;
            case DATA_NEWEST:
                cnt =  db.delete(TABLE_DATA_NEWEST, selection, selectionArgs);
                break;
            case IMAGES:
                cnt =  db.delete(TABLE_IMAGES, selection, selectionArgs);
                break;
            case PERIPHERY:
                cnt =  db.delete(TABLE_PERIPHERY, selection, selectionArgs);
                break;
            case SERVICE_ACCESS:
                cnt =  db.delete(TABLE_SERVICE_ACCESS, selection, selectionArgs);
                break;
            case SETTINGS_NAME:
                cnt =  db.delete(TABLE_SETTINGS_NAME, selection, selectionArgs);
                break;
            case SETTINGS_ELECTROMETER:
                cnt =  db.delete(TABLE_SETTINGS_ELECTROMETER, selection, selectionArgs);
                break;
            case SETTINGS_THERMOSTAT:
                cnt =  db.delete(TABLE_SETTINGS_THERMOSTAT, selection, selectionArgs);
                break;
            case NOTIFICATIONS:
                cnt =  db.delete(TABLE_NOTIFICATIONS, selection, selectionArgs);
                break;
            case NOTIFICATION_DETAIL:
                cnt =  db.delete(TABLE_NOTIFICATION_DETAIL, selection, selectionArgs);
                break;
            case SETTINGS_USERS:
                cnt =  db.delete(TABLE_GD02_SETTINGS_USERS, selection, selectionArgs);
                break;
            case SETTINGS_COUNTER:
                cnt =  db.delete(TABLE_SETTINGS_COUNTER, selection, selectionArgs);
                break;
            case LOGBOOK:
                cnt =  db.delete(TABLE_LOGBOOK, selection, selectionArgs);
                break;
            case THERMOMETER:
                cnt =  db.delete(TABLE_THERMOMETER, selection, selectionArgs);
                break;
            case THERMOSTAT:
                cnt =  db.delete(TABLE_THERMOSTAT, selection, selectionArgs);
                break;
            case PEOPLE:
                cnt =  db.delete(TABLE_PEOPLE, selection, selectionArgs);
                break;
            case LOGBOOK_REPORT:
                cnt =  db.delete(TABLE_LOGBOOK_REPORT, selection, selectionArgs);
                break;
            case DRIVER:
                cnt =  db.delete(TABLE_DRIVER, selection, selectionArgs);
                break;
            case ROUTE:
                cnt =  db.delete(TABLE_ROUTE, selection, selectionArgs);
                break;
            case ROUTE_DATA:
                cnt =  db.delete(TABLE_ROUTE_DATA, selection, selectionArgs);
                break;
            case EXPENSE:
                cnt =  db.delete(TABLE_EXPENSE, selection, selectionArgs);
                break;
            case TIMELINE:
                cnt =  db.delete(TABLE_TIMELINE, selection, selectionArgs);
                break;
            case SETTINGS_GD04_USERS:
                cnt =  db.delete(TABLE_GD04_SETTINGS_USERS, selection, selectionArgs);
                break;
            case GALLERY:
                cnt =  db.delete(TABLE_GALLERY, selection, selectionArgs);
                break;
            case WIDGET_SEGMENTS:
                cnt =  db.delete(TABLE_WIDGET_SEGMENTS, selection, selectionArgs);
                break;
            case WIDGET_TEMPERATURES:
                cnt =  db.delete(TABLE_WIDGET_TEMPERATURES, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
        // The change is announced for the given URI even when no row was deleted.
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return cnt;
    }

    /**
     * Updates the matching rows of the table and returns their count. Unlike the other methods, it
     * does not let errors escape: an unknown URI or a constraint violation is logged, the method
     * returns 0, and a change is announced anyway.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Starts at 0 because the catch blocks leave it unassigned by the switch. That 0 is what
        // the caller sees after a logged failure.
        int cnt = 0;

        // The default case throws inside this try block, so its IllegalArgumentException is caught
        // just below instead of reaching the caller as it does in query, insert and delete.
        try {
            switch (sUriMatcher.match(uri)) {
                case DEVICES:
                    cnt = db.update(TABLE_DEVICES, values, selection, selectionArgs);
                    break;
                case SEGMENTS:
                    cnt = db.update(TABLE_SEGMENTS, values, selection, selectionArgs);
                    break;
                case KEYBOARDS:
                    cnt = db.update(TABLE_KEYBOARDS, values, selection, selectionArgs);
                    break;
                case EVENT:
                    cnt = db.update(TABLE_EVENT, values, selection, selectionArgs);
                    break;
                case DATA_NEWEST:
                    cnt = db.update(TABLE_DATA_NEWEST, values, selection, selectionArgs);
                    break;
                case IMAGES:
                    cnt = db.update(TABLE_IMAGES, values, selection, selectionArgs);
                    break;
                case PERIPHERY:
                    cnt = db.update(TABLE_PERIPHERY, values, selection, selectionArgs);
                    break;
                case SERVICE_ACCESS:
                    cnt = db.update(TABLE_SERVICE_ACCESS, values, selection, selectionArgs);
                    break;
                case SETTINGS_NAME:
                    cnt = db.update(TABLE_SETTINGS_NAME, values, selection, selectionArgs);
                    break;
                case SETTINGS_ELECTROMETER:
                    cnt = db.update(TABLE_SETTINGS_ELECTROMETER, values, selection, selectionArgs);
                    break;
                case SETTINGS_THERMOSTAT:
                    cnt = db.update(TABLE_SETTINGS_THERMOSTAT, values, selection, selectionArgs);
                    break;
                case NOTIFICATIONS:
                    cnt = db.update(TABLE_NOTIFICATIONS, values, selection, selectionArgs);
                    break;
                case NOTIFICATION_DETAIL:
                    cnt = db.update(TABLE_NOTIFICATION_DETAIL, values, selection, selectionArgs);
                    break;
                case SETTINGS_USERS:
                    cnt = db.update(TABLE_GD02_SETTINGS_USERS, values, selection, selectionArgs);
                    break;
                case SETTINGS_COUNTER:
                    cnt = db.update(TABLE_SETTINGS_COUNTER, values, selection, selectionArgs);
                    break;
                case LOGBOOK:
                    cnt = db.update(TABLE_LOGBOOK, values, selection, selectionArgs);
                    break;
                case THERMOMETER:
                    cnt = db.update(TABLE_THERMOMETER, values, selection, selectionArgs);
                    break;
                case THERMOSTAT:
                    cnt = db.update(TABLE_THERMOSTAT, values, selection, selectionArgs);
                    break;
                case PEOPLE:
                    cnt = db.update(TABLE_PEOPLE, values, selection, selectionArgs);
                    break;
                case LOGBOOK_REPORT:
                    cnt = db.update(TABLE_LOGBOOK_REPORT, values, selection, selectionArgs);
                    break;
                case DRIVER:
                    cnt = db.update(TABLE_DRIVER, values, selection, selectionArgs);
                    break;
                case ROUTE:
                    cnt = db.update(TABLE_ROUTE, values, selection, selectionArgs);
                    break;
                case ROUTE_DATA:
                    cnt = db.update(TABLE_ROUTE_DATA, values, selection, selectionArgs);
                    break;
                case EXPENSE:
                    cnt = db.update(TABLE_EXPENSE, values, selection, selectionArgs);
                    break;
                case TIMELINE:
                    cnt = db.update(TABLE_TIMELINE, values, selection, selectionArgs);
                    break;
                case SETTINGS_GD04_USERS:
                    cnt = db.update(TABLE_GD04_SETTINGS_USERS, values, selection, selectionArgs);
                    break;
                case GALLERY:
                    cnt = db.update(TABLE_GALLERY, values, selection, selectionArgs);
                    break;
                case WIDGET_SEGMENTS:
                    cnt = db.update(TABLE_WIDGET_SEGMENTS, values, selection, selectionArgs);
                    break;
                case WIDGET_TEMPERATURES:
                    cnt = db.update(TABLE_WIDGET_TEMPERATURES, values, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } catch (IllegalArgumentException e){
            // The full URI is logged under a fixed tag; the method then goes on to notify and
            // return 0.
            Log.e("Unknown URI", uri.toString());
        } catch (SQLiteConstraintException e){
            // A constraint violation, for example a second row with the same unique identifier in
            // segments or imageId in images, leaves the table unchanged and is logged with its
            // stack trace.
            Log.e("SQLite DB","SQLiteConstraintException");
            Log.e(TAG, "", e);
        }
        // Runs after both the success and the failure paths, so observers are told of a change
        // even when nothing was written.
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return cnt;
    }

    /**
     * Handles only the method name "bulkUpdateOrInsert". Any other name does nothing, and null is
     * returned in every case, so the caller gets no row count back.
     */
    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        if (method.equals("bulkUpdateOrInsert")) {
            // The extras must hold the rows as a list under "cv" and the target table URI under
            // "uri". The list is turned into an array for bulkUpdateOrInsert.
            ArrayList<ContentValues> cv = (ArrayList<ContentValues>) extras.getSerializable("cv");
            Uri uri = extras.getParcelable("uri");
            bulkUpdateOrInsert(uri, cv.toArray(new ContentValues[0]));
        }

        return null;
    }

    /**
     * Upserts a batch inside one transaction. Each row with an _id is first tried as an update of
     * that _id, and inserted with replace-on-conflict when no row was changed. It returns the
     * number of rows passed in, not the number changed.
     */
    public int bulkUpdateOrInsert(Uri uri, ContentValues[] values) {

        // Stays null if the URI matches no case, since this switch has no default branch.
        String table = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
            case DEVICES:
                table = TABLE_DEVICES;
                break;
            case SEGMENTS:
                table = TABLE_SEGMENTS;
                break;
            case KEYBOARDS:
                table = TABLE_KEYBOARDS;
                break;
            case EVENT:
                table = TABLE_EVENT;
                break;
            case DATA_NEWEST:
                table = TABLE_DATA_NEWEST;
                break;
            case IMAGES:
                table = TABLE_IMAGES;
                break;
            case PERIPHERY:
                table = TABLE_PERIPHERY;
                break;
            case SERVICE_ACCESS:
                table = TABLE_SERVICE_ACCESS;
                break;
            case SETTINGS_NAME:
                table = TABLE_SETTINGS_NAME;
                break;
            case SETTINGS_ELECTROMETER:
                table = TABLE_SETTINGS_ELECTROMETER;
                break;
            case SETTINGS_THERMOSTAT:
                table = TABLE_SETTINGS_THERMOSTAT;
                break;
            case NOTIFICATIONS:
                table = TABLE_NOTIFICATIONS;
                break;
            case NOTIFICATION_DETAIL:
                table = TABLE_NOTIFICATION_DETAIL;
                break;
            case SETTINGS_USERS:
                table = TABLE_GD02_SETTINGS_USERS;
                break;
            case SETTINGS_COUNTER:
                table = TABLE_SETTINGS_COUNTER;
                break;
            case LOGBOOK:
                table = TABLE_LOGBOOK;
                break;
            case THERMOMETER:
                table = TABLE_THERMOMETER;
                break;
            case THERMOSTAT:
                table = TABLE_THERMOSTAT;
                break;
            case PEOPLE:
                table = TABLE_PEOPLE;
                break;
            case LOGBOOK_REPORT:
                table = TABLE_LOGBOOK_REPORT;
                break;
            case DRIVER:
                table = TABLE_DRIVER;
                break;
            case ROUTE:
                table = TABLE_ROUTE;
                break;
            case ROUTE_DATA:
                table = TABLE_ROUTE_DATA;
                break;
            case EXPENSE:
                table = TABLE_EXPENSE;
                break;
            case TIMELINE:
                table = TABLE_TIMELINE;
                break;
            case SETTINGS_GD04_USERS:
                table = TABLE_GD04_SETTINGS_USERS;
                break;
            case GALLERY:
                table = TABLE_GALLERY;
                break;
            case WIDGET_SEGMENTS:
                table = TABLE_WIDGET_SEGMENTS;
                break;
            case WIDGET_TEMPERATURES:
                table = TABLE_WIDGET_TEMPERATURES;
                break;
        }

        // All rows share one transaction, so either the whole batch is committed or, if any
        // statement throws, none of it is.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // a row without an id never matches, so it is inserted
                String id = value.getAsString(BaseColumns._ID);
                // The update targets exactly the row with this _id. Example: for rows with _id 5
                // (stored), _id 9 (not stored) and no _id, the first update changes one row, the
                // second changes none, and the third is not tried.
                long modified = id == null ? 0 : db.update(table, value, BaseColumns._ID + "=?", new String[]{id});
                // Logged once per row, so a large batch writes one debug line per row.
                Log.d(TAG, "bulkUpdateOrInsert, URI: "+ uri);
                if (modified == 0) {
                    // Continuing the example, the row with _id 9 is inserted under that id, and
                    // the row without _id gets the next free id. The method returns 3.
                    db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            // Marks the batch for commit. The change is then announced once for the table URI, not
            // once per row.
            db.setTransactionSuccessful();
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(uri, null);
            }
            return values.length;
        } finally {
            // endTransaction commits if the transaction was marked successful and rolls back
            // otherwise. It is skipped when the database has already been closed, for example by
            // resetDatabase on another thread.
            if (db.isOpen()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Inserts every row into the matched table with replace-on-conflict, in one transaction. It
     * returns the number of rows passed in, or 0 when the database is not open.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {

        String table = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A closed database makes the method return 0 without touching any row or announcing a
        // change.
        if (!db.isOpen()) return 0;

        // As in bulkUpdateOrInsert, there is no default branch, so an unregistered URI leaves
        // table null.
        switch (sUriMatcher.match(uri)) {
            case DEVICES:
                table = TABLE_DEVICES;
                break;
            case SEGMENTS:
                table = TABLE_SEGMENTS;
                break;
            case KEYBOARDS:
                table = TABLE_KEYBOARDS;
                break;
            case EVENT:
                table = TABLE_EVENT;
                break;
            case DATA_NEWEST:
                table = TABLE_DATA_NEWEST;
                break;
            case IMAGES:
                table = TABLE_IMAGES;
                break;
            case PERIPHERY:
                table = TABLE_PERIPHERY;
                break;
            case SERVICE_ACCESS:
                table = TABLE_SERVICE_ACCESS;
                break;
            case SETTINGS_NAME:
                table = TABLE_SETTINGS_NAME;
                break;
            case SETTINGS_ELECTROMETER:
                table = TABLE_SETTINGS_ELECTROMETER;
                break;
            case SETTINGS_THERMOSTAT:
                table = TABLE_SETTINGS_THERMOSTAT;
                break;
            case NOTIFICATIONS:
                table = TABLE_NOTIFICATIONS;
                break;
            case NOTIFICATION_DETAIL:
                table = TABLE_NOTIFICATION_DETAIL;
                break;
            case SETTINGS_USERS:
                table = TABLE_GD02_SETTINGS_USERS;
                break;
            case SETTINGS_COUNTER:
                table = TABLE_SETTINGS_COUNTER;
                break;
            case LOGBOOK:
                table = TABLE_LOGBOOK;
                break;
            case THERMOMETER:
                table = TABLE_THERMOMETER;
                break;
            case THERMOSTAT:
                table = TABLE_THERMOSTAT;
                break;
            case PEOPLE:
                table = TABLE_PEOPLE;
                break;
            case LOGBOOK_REPORT:
                table = TABLE_LOGBOOK_REPORT;
                break;
            case DRIVER:
                table = TABLE_DRIVER;
                break;
            case ROUTE:
                table = TABLE_ROUTE;
                break;
            case ROUTE_DATA:
                table = TABLE_ROUTE_DATA;
                break;
            case EXPENSE:
                table = TABLE_EXPENSE;
                break;
            case TIMELINE:
                table = TABLE_TIMELINE;
                break;
            case SETTINGS_GD04_USERS:
                table = TABLE_GD04_SETTINGS_USERS;
                break;
            case GALLERY:
                table = TABLE_GALLERY;
                break;
            case WIDGET_SEGMENTS:
                table = TABLE_WIDGET_SEGMENTS;
                break;
            case WIDGET_TEMPERATURES:
                table = TABLE_WIDGET_TEMPERATURES;
                break;
        }

        // One transaction for the whole batch, so many rows are written with a single commit
        // instead of one per row.
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                final long newId = db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);

                // A negative id is how insertWithOnConflict reports a failed row. Throwing here
                // skips setTransactionSuccessful, so the finally block rolls back the whole batch.
                // Example: if the third of five rows fails, the first two are undone as well.
                if (newId < 0) {
                    // The failure reaches the caller as IllegalArgumentException with the same
                    // "Unknown URI" text used for unregistered paths, even though here it was a
                    // row that failed.
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }
            db.setTransactionSuccessful();
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(uri, null);
            }
            // An empty array commits an empty transaction, announces a change and returns 0.
            return values.length;
        } finally {
            if (db.isOpen()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes the whole database file at runtime. The stored segment widgets are first read into
     * memory; afterwards the widgets are either told to reset, or their rows are written into a
     * fresh database.
     */
    public void resetDatabase(boolean resetWidgets) {
        // Read before the helper is closed and the file deleted, because afterwards these rows no
        // longer exist anywhere but in this list.
        ArrayList<SegmentWidget> records = SegmentWidgetMeta.getAllRecords();
        // Closes the open connection before the file is removed. The helper opens a new file on
        // the next getReadableDatabase or getWritableDatabase, and onCreate builds the tables in
        // it.
        dbHelper.close();
        Context context = getContext();
        if (context != null) {
            // Without a context the file is not deleted, yet the steps below still run.
            context.deleteDatabase(DATABASE_NAME);
        }
        // Resetting sends the same widget-update broadcast as onDowngrade: every widget id of
        // SegmentWidgetProvider with ACTION_RESET set. In that case the saved records are
        // discarded and dbHelper stays the closed helper.
        if (resetWidgets) {
            Intent updateIntent = new Intent(getContext(), SegmentWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
            int[] ids = widgetManager.getAppWidgetIds(new ComponentName(getContext(), SegmentWidgetProvider.class));
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            updateIntent.putExtra(SegmentWidgetProvider.ACTION_RESET, true);
            getContext().sendBroadcast(updateIntent);
        } else {
            // A fresh helper replaces the closed one before the saved widgets are written back, so
            // those rows land in a newly created database.
            dbHelper = new DatabaseHelper(getContext());
            // Writes the widget rows read at the start back into the new database through
            // SegmentWidgetMeta.insertBulk.
            SegmentWidgetMeta.insertBulk(records);
            // Closes the fresh helper again. The next operation on this provider reopens the
            // database through it.
            dbHelper.close();
        }
    }
}

/*
 * Maps logbook (vehicle) rows of the app's content provider to and from Logbook objects and server
 * JSON, and keeps the shown vehicle address in step with its position. Server lists go through
 * insert, which builds one ContentValues per vehicle, sends them all in a single provider call and
 * can delete vehicles that were not received. Single vehicles go through update, and addresses
 * found later are written by updateLocation. Every read goes through make, which also loads the
 * vehicle's drivers from the driver table. The geocoding bookkeeping is shared through
 * GeocodingProcessed, keyed by vehicle id and a string of latitude followed by longitude.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.fragments.logbook.GeocodingProcessed;
import cz.talsazo.myjablotron.model.Driver;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.LogbookSharedWithUser;
import cz.talsazo.myjablotron.network.service.FetchAddressFromLocationAndUpdate;

import java.util.ArrayList;
import java.util.Iterator;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column names are the camelCase strings below; _ID from BaseColumns holds the server's vehicle
 * id, not a local counter, because insert and update put the JSON "Id" into it.
 */
public class LogbookMeta implements BaseColumns {

	/**
	 * Every query, update, delete and the bulk call in this class go to this single URI, so row
	 * filtering is done only through selection strings.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ DatabaseProvider.AUTHORITY + "/logbook");

	/**
	 * MIME type string for a set of logbook rows under CONTENT_URI.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.logbook";

	public static final String SERVICE_TYPE = "serviceType";
	public static final String TITLE = "title";
	public static final String TIMEZONE = "timezone";
	public static final String TIMEZONE_OFFSET = "timezoneOffset";
	public static final String IS_OWNER = "isOwner";
	public static final String IS_READ_ONLY = "isReadOnly";
	public static final String IS_SHARED = "isShared";
	public static final String CREATED = "created";
	public static final String CREATED_BY = "createdBy";
	public static final String UPDATED = "updated";
	public static final String UPDATED_BY = "updatedBy";
	/**
	 * Stored as the raw server string; make turns it back into a Logbook.IgnitionStatus through
	 * getIgnititionStatus.
	 */
	public static final String IGNITION_STATUS = "ignitionStatus";
	public static final String STATUS = "status";
	public static final String LAST_EVENT_DATE = "lastEventDate";
	public static final String DATA_LICENSE_PLATE = "dataLicensePlate";
	/**
	 * DATA_LOCATION_* hold the position and address as received from the server, with the time in
	 * milliseconds.
	 */
	public static final String DATA_LOCATION_CURRENT_TIME = "dataLocationCurrentTime";
	public static final String DATA_LOCATION_CURRENT_LAT = "dataLocationCurrentLat";
	public static final String DATA_LOCATION_CURRENT_LON = "dataLocationCurrentLon";
	public static final String DATA_LOCATION_STREET = "dataStreet";
	public static final String DATA_LOCATION_CITY = "dataCity";
	public static final String DATA_LOCATION_COUNTRY = "dataCountry";
	public static final String DATA_LOCATION_ZIP_CODE = "dataZipCode";
	/**
	 * DISPLAYED_DATA_LOCATION_* hold the address the app shows; they are filled from the server
	 * data when it carries a usable address, or later by updateLocation once geocoding returns.
	 */
	public static final String DISPLAYED_DATA_LOCATION_CURRENT_TIME = "displayedDataLocationCurrentTime";
	public static final String DISPLAYED_DATA_LOCATION_CURRENT_LAT = "displayedDataLocationCurrentLat";
	public static final String DISPLAYED_DATA_LOCATION_CURRENT_LON = "displayedDataLocationCurrentLon";
	public static final String DISPLAYED_DATA_LOCATION_STREET = "displayedDataStreet";
	public static final String DISPLAYED_DATA_LOCATION_CITY = "displayedDataCity";
	public static final String DISPLAYED_DATA_LOCATION_COUNTRY = "displayedDataCountry";
	public static final String DISPLAYED_DATA_LOCATION_ZIP_CODE = "displayedDataZipCode";
	public static final String DATA_LOCATION_CURRENT_SPEED = "dataLocationCurrentSpeed";
	public static final String DATA_GEOCODING_FINISHED = "dataGeocodingFinished";
	/**
	 * Boolean flag column, read back by make as an int greater than zero.
	 */
	public static final String IS_GEOCODING_PROCCESSED = "isGeocodingProccessed";
	public static final String DATA_COLOR_CODE = "dataColorCode";
	public static final String DATA_FUEL_TYPE = "dataFuelType";
	public static final String DATA_MILEAGE = "dataMileage";
	public static final String DATA_DISTANCE = "dataDistance";
	public static final String DATA_DISTANCE_CURRENT_MONTH = "dataDistanceCurrentMonth";

	public static final String DATA_DRIVER_DEFAULT_ID = "dataDriverDefaultId";
	public static final String DATA_DRIVER_DEFAULT_NAME = "dataDriverDefaultName";
	public static final String DATA_DRIVER_DEFAULT_BELONGS_TO_OTHER = "dataDriverDefaultBelongsToAnotherUser";
	public static final String DATA_CURRENT_DRIVER_ID = "dataCurrentDriverId";
	public static final String DATA_CURRENT_DRIVER_NAME = "dataCurrentDriverName";
	public static final String DATA_CURRENT_DRIVER_BELONGS_TO_OTHER = "dataCurrentDriverBelongsToAnotherUser";
	/**
	 * Holds the SharedWith JSON array as text, decoded on read by
	 * LogbookSharedWithUserMeta.getAllSharedUsers.
	 */
	public static final String SHARED_WITH = "sharedWith";
	/**
	 * Filled from Capabilities.PG in the server JSON.
	 */
	public static final String PG = "pg";
	/**
	 * The CAN_* columns come from the optional Permissions object; when that object is absent,
	 * insert and update leave them out of the values.
	 */
	public static final String CAN_CURRENT_LOCATION = "canCurrentLocation";
	public static final String CAN_READ_LOCATION_HISTORY = "canReadLocationHistory";
	public static final String CAN_MODIFY_LOCATION_HISTORY = "canModifyLocationHistory";
	public static final String CAN_MODIFY_SETTINGS = "canModifySettings";
	public static final String CAN_SHARE = "canShare";

	/**
	 * Server-given ordering number; getLoader and getLoaderByTitle sort by it.
	 */
	public static final String INDEX = "indexNumber";

	/**
	 * Set to the application context by each getLoader* call.
	 */
	private static Context mContext;
	public static boolean dataDownloaded = false;

	private static final String TAG = "LogbookMeta";

	public static final String GEOCODING_DATA = "cz.talsazo.myjablotron.provider.LogbookMeta.geocodingdata";
	public static final String GEOCODING_DATA_FILE = "cz.talsazo.myjablotron.provider.LogbookMeta.geocodingdatafile";

	/**
	 * Loader for all logbooks in ascending INDEX order, with every column projected.
	 */
	public static CursorLoader getLoader(Context context) {

		mContext = context.getApplicationContext();

		// A null projection returns all columns, which make needs because it reads each column by
		// name.
		return new CursorLoader(context, CONTENT_URI, null, null, null,
				LogbookMeta.INDEX);
	}

	/**
	 * Loader for the single row whose _ID equals id; the id is a long so it is concatenated into
	 * the selection unquoted.
	 */
	public static CursorLoader getLoaderWithId(long id, Context context) {

		mContext = context.getApplicationContext();

		return new CursorLoader(context, CONTENT_URI, null, LogbookMeta._ID
				+ "=" + id, null, null);
	}

	/**
	 * Loader for rows whose title or license plate contains the text anywhere, ordered by INDEX.
	 */
	public static CursorLoader getLoaderByTitle(String title, Context context) {

		mContext = context.getApplicationContext();

		// The text is bound as two arguments, each wrapped in percent signs; for example, "AB"
		// becomes "%AB%" and matches both the title "Cab 1" and the plate "1AB 2345".
		return new CursorLoader(context, CONTENT_URI, null, LogbookMeta.TITLE
				+ " LIKE ? OR " + LogbookMeta.DATA_LICENSE_PLATE + " LIKE ?",
				new String[] {"%" + title + "%", "%" + title + "%"},
				LogbookMeta.INDEX);
	}

	/**
	 * Reads one logbook by _ID through make, or returns null when no row matches or the query
	 * returns no cursor; the cursor is always closed before returning.
	 */
	public static Logbook getLogbook(int id) {
		Logbook logbook = null;
		Cursor cursor = Application.getResolver().query(CONTENT_URI, null, LogbookMeta._ID + "=" + id, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				logbook = make(cursor);
			cursor.close();
		}
		return logbook;
	}

	/**
	 * Builds a Logbook from the cursor's current row; the cursor must already be positioned and
	 * must project all columns, since each one is looked up by name.
	 */
	public static Logbook make(Cursor cursor) {

		Logbook logbook = new Logbook();

		// The time columns are read as longs in milliseconds, because insert and update store them
		// already multiplied by 1000.
		logbook.created = cursor.getLong(cursor
				.getColumnIndex(LogbookMeta.CREATED));
		logbook.createdBy = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.CREATED_BY));
		logbook.ignitionStatus = Logbook.IgnitionStatus
				.getIgnititionStatus(cursor.getString(cursor
						.getColumnIndex(LogbookMeta.IGNITION_STATUS)));
		// Boolean columns are stored as integers, so any positive value counts as true and 0 as
		// false.
		logbook.isOwner = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.IS_OWNER)) > 0 ? true : false;
		logbook.isReadOnly = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.IS_READ_ONLY)) > 0 ? true : false;
		logbook.isShared = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.IS_SHARED)) > 0 ? true : false;
		logbook.lastEventDate = cursor.getLong(cursor
				.getColumnIndex(LogbookMeta.LAST_EVENT_DATE));
		logbook.serviceType = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.SERVICE_TYPE));
		logbook.status = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.STATUS));
		logbook.timezone = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.TIMEZONE));
		logbook.timezoneOffset = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.TIMEZONE_OFFSET));
		logbook.title = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.TITLE));
		logbook.updated = cursor.getLong(cursor
				.getColumnIndex(LogbookMeta.UPDATED));
		logbook.updatedBy = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.UPDATED_BY));

		logbook.id = cursor.getInt(cursor.getColumnIndex(LogbookMeta._ID));
		logbook.index = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.INDEX));
		logbook.isGeocodingProccessed = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.IS_GEOCODING_PROCCESSED)) > 0 ? true : false;

		logbook.licensePlate = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_LICENSE_PLATE));

		logbook.fuelType = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_FUEL_TYPE));

		logbook.locationCurrentTime = cursor.getLong(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_CURRENT_TIME));
		logbook.locationCurrentLat = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_CURRENT_LAT));
		logbook.locationCurrentLon = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_CURRENT_LON));
		logbook.locationCurrentStreet = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_STREET));
		logbook.locationCurrentCity = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_CITY));
		logbook.locationCurrentCountry = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_COUNTRY));
		logbook.locationCurrentZipCode = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_ZIP_CODE));

		logbook.displayedLocationCurrentTime = cursor.getLong(cursor
				.getColumnIndex(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_TIME));
		logbook.displayedLocationCurrentLat = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_LAT));
		logbook.displayedLocationCurrentLon = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_LON));
		logbook.displayedLocationCurrentStreet = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DISPLAYED_DATA_LOCATION_STREET));
		logbook.displayedLocationCurrentCity = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DISPLAYED_DATA_LOCATION_CITY));
		logbook.displayedLocationCurrentCountry = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DISPLAYED_DATA_LOCATION_COUNTRY));
		logbook.displayedLocationCurrentZipCode = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DISPLAYED_DATA_LOCATION_ZIP_CODE));

		logbook.locationCurrentSpeed = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DATA_LOCATION_CURRENT_SPEED));
		logbook.locationCurrentGeocodingFinished = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.DATA_GEOCODING_FINISHED)) > 0 ? true : false;
		logbook.colorCode = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_COLOR_CODE));
		logbook.distanceCurrentMonth = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DATA_DISTANCE_CURRENT_MONTH));

		logbook.pg = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.PG)) > 0 ? true : false;

		logbook.mileage = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DATA_MILEAGE));
		logbook.distance = cursor.getDouble(cursor
				.getColumnIndex(LogbookMeta.DATA_DISTANCE));

		// Writes into defaultDriver and currentDriver fields, and below appends to drivers, so
		// these must already be objects created by the Logbook constructor.
		logbook.defaultDriver.driverId = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.DATA_DRIVER_DEFAULT_ID));
		logbook.defaultDriver.name = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_DRIVER_DEFAULT_NAME));
		logbook.defaultDriver.belongsToAnotherUser = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.DATA_DRIVER_DEFAULT_BELONGS_TO_OTHER)) > 0 ? true : false;

		logbook.currentDriver.driverId = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.DATA_CURRENT_DRIVER_ID));
		logbook.currentDriver.name = cursor.getString(cursor
				.getColumnIndex(LogbookMeta.DATA_CURRENT_DRIVER_NAME));
		logbook.currentDriver.belongsToAnotherUser = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.DATA_CURRENT_DRIVER_BELONGS_TO_OTHER)) > 0 ? true : false;

		// The SharedWith text is decoded into the list of users the vehicle is shared with.
		logbook.sharedWithUsers = LogbookSharedWithUserMeta
				.getAllSharedUsers(cursor.getString(cursor
						.getColumnIndex(LogbookMeta.SHARED_WITH)));

		logbook.canCurrentLocation = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.CAN_CURRENT_LOCATION)) > 0 ? true : false;
		logbook.canReadLocationHistory = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.CAN_READ_LOCATION_HISTORY)) > 0 ? true : false;
		logbook.canModifylocationHistory = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.CAN_MODIFY_LOCATION_HISTORY)) > 0 ? true : false;
		logbook.canModifySettings = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.CAN_MODIFY_SETTINGS)) > 0 ? true : false;
		logbook.canShare = cursor.getInt(cursor
				.getColumnIndex(LogbookMeta.CAN_SHARE)) > 0 ? true : false;

		// A second query per logbook loads its driver rows from DriverMeta, so a make call always
		// costs one extra query; drivers are appended in cursor order.
		Cursor driverCursor = Application.getResolver().query(DriverMeta.CONTENT_URI, null, "logbook_id = " + logbook.id, null, null);
		if (driverCursor != null) {
			if (driverCursor.moveToFirst()) {
				do {
					Driver driver = new Driver();
					driver.logbookId = driverCursor.getLong(driverCursor.getColumnIndex("logbook_id"));
					driver.driverId = driverCursor.getInt(driverCursor.getColumnIndex("driver_id"));
					driver.belongsToAnotherUser = driverCursor.getInt(driverCursor.getColumnIndex("belongsToAnotherUser")) > 0 ? true : false;
					driver.name = driverCursor.getString(driverCursor.getColumnIndex("name"));
					driver.tag = driverCursor.getInt(driverCursor.getColumnIndex("tag"));
					logbook.drivers.add(driver);
				} while (driverCursor.moveToNext());

			}
			driverCursor.close();
		}

		return logbook;
	}

	/**
	 * Stores a geocoded address as the displayed one for a vehicle and returns how many rows the
	 * update changed, 0 when the id does not exist.
	 */
	public static int updateLocation(int logbookId, String city, String street,
								  String zipCode, String country, double latitude, double longitude,
								  long time) {

		// A null address part is left out of the values, so the displayed value already stored for
		// that column stays unchanged; latitude and longitude are always written.
		ContentValues cv = new ContentValues();

		if (city != null)
			cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CITY, city);
		if (street != null)
			cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_STREET, street);
		if (zipCode != null)
			cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_ZIP_CODE, zipCode);
		if (country != null)
			cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_COUNTRY, country);
		cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_LAT, latitude);
		cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_LON, longitude);
		// A time of -1 means "use the stored position time": DATA_LOCATION_CURRENT_TIME of the
		// same row is copied into the displayed time, and if the row is missing no time is written
		// at all.
		if (time == -1) {
			// no time given, take the time of the current location
			Cursor cursor2 = Application.getResolver().query(LogbookMeta.CONTENT_URI, new String[]{LogbookMeta.DATA_LOCATION_CURRENT_TIME}, BaseColumns._ID + "=" + logbookId, null, null);
			if (cursor2 != null) {
				if (cursor2.moveToFirst())
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_TIME, cursor2.getLong(cursor2.getColumnIndex(LogbookMeta.DATA_LOCATION_CURRENT_TIME)));
				cursor2.close();
			}
		} else {
			cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_TIME, time);
		}

		Log.d("METALOG updateLocation", "vlozeno do db: " + city + ", " + street + ", " + zipCode + ", " + country);

		// Marks this position as geocoded under the key made of latitude followed by longitude,
		// for example 50.1 and 14.4 give "50.114.4", the same key form insert and startGeocoding
		// use.
		GeocodingProcessed.setFinishedGeocoding(logbookId, "" + latitude + longitude);

		return Application.getResolver().update(LogbookMeta.CONTENT_URI, cv, BaseColumns._ID + "=?", new String[]{"" + logbookId});
	}

	/**
	 * Rewrites one logbook row from a single server JSON object; all values are collected first,
	 * and the row is written only if parsing reaches the end without a JSONException.
	 */
	public static void update(int logbookId, JSONObject object) {
		ContentValues cv = new ContentValues();
		try {
			// Read as int and widened to long; this id, not logbookId, is passed to
			// DriverMeta.insert below.
			long id = object.getInt("Id");

			cv.put(LogbookMeta.SERVICE_TYPE, object.getString("ServiceType"));
			cv.put(LogbookMeta.TITLE, object.getString("Title"));
			cv.put(LogbookMeta.TIMEZONE, object.getString("Timezone"));
			cv.put(LogbookMeta.TIMEZONE_OFFSET,
					object.getDouble("TimezoneOffset"));
			cv.put(LogbookMeta.IS_OWNER, object.getBoolean("IsOwner"));
			cv.put(LogbookMeta.IS_READ_ONLY, object.getBoolean("IsReadOnly"));
			cv.put(LogbookMeta.IS_SHARED, object.getBoolean("IsShared"));
			// Server times are in seconds and are stored in milliseconds; for example, Created
			// 1200 becomes 1200000.
			cv.put(LogbookMeta.CREATED,
					object.getLong("Created") * 1000);
			cv.put(LogbookMeta.CREATED_BY, object.getString("CreatedBy"));
			cv.put(LogbookMeta.UPDATED,
					object.getLong("Updated") * 1000);
			cv.put(LogbookMeta.IGNITION_STATUS,
					object.getString("IgnitionStatus"));
			cv.put(LogbookMeta.STATUS, object.getInt("Status"));
			cv.put(LogbookMeta.LAST_EVENT_DATE,
					object.getLong("LastEventDate") * 1000);

			// The row is selected by logbookId, but _ID is overwritten with the JSON Id, so the
			// row takes the server's id. Nothing is written to the row if a JSONException occurs.
			cv.put(LogbookMeta._ID, id);
			// Index decides the order in the INDEX-sorted loaders.
			cv.put(LogbookMeta.INDEX, object.getInt("Index"));

			JSONObject data = object.getJSONObject("Data");

			// A JSON null license plate or fuel type is stored as an empty string rather than left
			// out.
			String licensePlate = "";
			if (!data.isNull("LicensePlate"))
				licensePlate = data.getString("LicensePlate");

			cv.put(LogbookMeta.DATA_LICENSE_PLATE, licensePlate);
			cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LAT,
					data.getDouble("LocationCurrentLat"));
			cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LON,
					data.getDouble("LocationCurrentLon"));
			cv.put(LogbookMeta.DATA_LOCATION_CURRENT_TIME,
					data.getLong("LocationCurrentTime") * 1000);
			cv.put(LogbookMeta.DATA_LOCATION_STREET,
					data.getString("LocationCurrentStreet"));
			cv.put(LogbookMeta.DATA_LOCATION_CITY,
					data.getString("LocationCurrentCity"));
			cv.put(LogbookMeta.DATA_LOCATION_COUNTRY,
					data.getString("LocationCurrentCountry"));
			cv.put(LogbookMeta.DATA_LOCATION_ZIP_CODE,
					data.getString("LocationCurrentZipCode"));
			cv.put(LogbookMeta.DATA_LOCATION_CURRENT_SPEED,
					data.getDouble("LocationCurrentSpeed"));
			cv.put(LogbookMeta.DATA_GEOCODING_FINISHED,
					data.getBoolean("LocationCurrentGeocodingFinished"));
			cv.put(LogbookMeta.DATA_COLOR_CODE, data.getString("ColorCode"));

			String fuelType = "";
			if (!data.isNull("FuelType"))
				fuelType = data.getString("FuelType");

			cv.put(LogbookMeta.DATA_FUEL_TYPE, fuelType);
			cv.put(LogbookMeta.DATA_MILEAGE, data.getDouble("Mileage"));
			cv.put(LogbookMeta.DATA_DISTANCE, data.getDouble("Distance"));
			cv.put(LogbookMeta.DATA_DISTANCE_CURRENT_MONTH, data.getDouble("DistanceCurrentMonth"));

			// Only the default driver's id and name are written here; a null DriverDefault or
			// CurrentDriver leaves those columns with their stored values.
			if (!data.isNull("DriverDefault")) {
				JSONObject driverDefault = data.getJSONObject("DriverDefault");
				cv.put(LogbookMeta.DATA_DRIVER_DEFAULT_ID,
						driverDefault.getInt("Id"));
				cv.put(LogbookMeta.DATA_DRIVER_DEFAULT_NAME,
						driverDefault.getString("Name"));
			}

			if (!data.isNull("CurrentDriver")) {
				JSONObject currentDriver = data.getJSONObject("CurrentDriver");
				cv.put(LogbookMeta.DATA_CURRENT_DRIVER_ID,
						currentDriver.getInt("Id"));
				String cdName = "";
				if (!currentDriver.isNull("Name"))
					cdName = currentDriver.getString("Name");
				cv.put(LogbookMeta.DATA_CURRENT_DRIVER_NAME, cdName);

				cv.put(LogbookMeta.DATA_CURRENT_DRIVER_BELONGS_TO_OTHER,
						currentDriver.getBoolean("BelongsToAnotherUser"));
			}

			// DriverMeta.insert runs during parsing, so drivers are written even when a later
			// field throws and the logbook row itself is then not updated.
			if (data.has("Drivers")) {
				if (!data.isNull("Drivers")) {
					JSONArray jsonArrayDrivers = data.getJSONArray("Drivers");
					if (jsonArrayDrivers != null) {
						DriverMeta.insert(id, jsonArrayDrivers);
					}
				}
			}

			// Unlike insert, SharedWith is required here: if it is missing, getJSONArray throws
			// and the row is not updated.
			cv.put(LogbookMeta.SHARED_WITH,
					object.getJSONArray("SharedWith").toString());

			// Capabilities is required; without it getJSONObject throws and nothing is written to
			// the row.
			JSONObject capabilities = object.getJSONObject("Capabilities");
			cv.put(LogbookMeta.PG, capabilities.getBoolean("PG"));

			// permissions are optional
			if (object.has("Permissions")) {
				// Unlike insert, the permissions are only written to the row here and are not
				// passed to LogbookUtils.savePermissions.
				JSONObject permissions = object.getJSONObject("Permissions");
				cv.put(LogbookMeta.CAN_CURRENT_LOCATION,
						permissions.getBoolean("CurrentLocation"));
				cv.put(LogbookMeta.CAN_READ_LOCATION_HISTORY,
						permissions.getBoolean("ReadLocationHistory"));
				cv.put(LogbookMeta.CAN_MODIFY_LOCATION_HISTORY,
						permissions.getBoolean("ModifyLocationHistory"));
				cv.put(LogbookMeta.CAN_MODIFY_SETTINGS,
						permissions.getBoolean("ModifySettings"));
				cv.put(LogbookMeta.CAN_SHARE,
						permissions.getBoolean("ServiceSharing"));
			}
		} catch (JSONException e) {
			// On any parse error the method logs and returns before the update, leaving the row as
			// it was.
			Log.e(TAG, "", e);
			return;
		}

		// The row is chosen by the caller's logbookId, while the values carry the server id in
		// _ID.
		int updatedRows = Application.getResolver()
				.update(LogbookMeta.CONTENT_URI, cv,
						LogbookMeta._ID + "=?", new String[]{"" + logbookId});

		Log.e(null, "Updated:" + updatedRows);
	}

	/**
	 * Writes caller-built values to the row with this _ID; the keys must be column names of this
	 * class.
	 */
	public static void updateVehicleAfterSave(ContentValues cv, int id) {
		Application.getResolver().update(LogbookMeta.CONTENT_URI, cv,
						LogbookMeta._ID + "=?", new String[]{"" + id});
	}

	/**
	 * Replaces the stored SharedWith text with the given JSON array string, which make and
	 * isSharingContactNew later decode.
	 */
	public static void updateSharedUsers(int idLogbook, String json) {
		ContentValues cv = new ContentValues();
		cv.put(LogbookMeta.SHARED_WITH, json);
		Application.getResolver().update(LogbookMeta.CONTENT_URI, cv,
				LogbookMeta._ID + "=?", new String[]{"" + idLogbook});
	}

	/**
	 * Stores a server list of vehicles: each element becomes one ContentValues, all are sent in
	 * one "bulkUpdateOrInsert" provider call, and when isUpdatePeriod is true any stored vehicle
	 * whose id was not in the list is deleted.
	 */
	public static void insert(JSONArray object, boolean isUpdatePeriod) {
		try {
			// Collects one ContentValues per array element, in array order.
			ArrayList<ContentValues> listCV = new ArrayList<ContentValues>();
			int length = object.length();
			// Holds the last parsed id; it is carried into the next element's loop iteration.
			int id = -1;
			// Ids are added as soon as they are parsed, before the rest of the element, so a
			// vehicle whose later fields fail to parse still counts as received and is not
			// deleted.
			ArrayList<Integer> allReceivedVehiclesId = new ArrayList<Integer>();
			Cursor cursorTest;
			for (int i = 0; i < length; i++) {
				ContentValues cv = new ContentValues();
				cursorTest = null;
				try {
					// Each element is parsed inside its own try, so one malformed vehicle is
					// logged and the loop goes on with the next.
					JSONObject jsonObject = object.getJSONObject(i);
					id = jsonObject.getInt("Id");
					allReceivedVehiclesId.add(Integer.valueOf(id));
					cv.put(LogbookMeta.SERVICE_TYPE,
							jsonObject.getString("ServiceType"));
					cv.put(LogbookMeta.TITLE, jsonObject.getString("Title"));
					cv.put(LogbookMeta.TIMEZONE, jsonObject.getString("Timezone"));
					// Here the offset is put as a string, while update puts it as a double.
					cv.put(LogbookMeta.TIMEZONE_OFFSET,
							jsonObject.getString("TimezoneOffset"));
					cv.put(LogbookMeta.IS_OWNER, jsonObject.getBoolean("IsOwner"));
					cv.put(LogbookMeta.IS_READ_ONLY,
							jsonObject.getBoolean("IsReadOnly"));
					cv.put(LogbookMeta.IS_SHARED, jsonObject.getBoolean("IsShared"));
					cv.put(LogbookMeta.CREATED,
							jsonObject.getLong("Created") * 1000);
					cv.put(LogbookMeta.CREATED_BY, jsonObject.getString("CreatedBy"));
					cv.put(LogbookMeta.UPDATED,
							jsonObject.getLong("Updated") * 1000);
					cv.put(LogbookMeta.IGNITION_STATUS,
							jsonObject.getString("IgnitionStatus"));
					cv.put(LogbookMeta.STATUS, jsonObject.getInt("Status"));
					cv.put(LogbookMeta.LAST_EVENT_DATE,
							jsonObject.getLong("LastEventDate") * 1000);

					// The server id becomes the row's _ID, so bulkUpdateOrInsert can match an
					// existing row by it.
					cv.put(LogbookMeta._ID, id);
					cv.put(LogbookMeta.INDEX, jsonObject.getInt("Index"));

					JSONObject data = jsonObject.getJSONObject("Data");

					String licensePlate = "";
					if (!data.isNull("LicensePlate"))
						licensePlate = data.getString("LicensePlate");

					cv.put(LogbookMeta.DATA_LICENSE_PLATE, licensePlate);
					// Position and time are kept in locals because they also drive the geocoding
					// decision at the end of the element.
					final double locationCurrentLat = data.getDouble("LocationCurrentLat");
					final double locationCurrentLon = data.getDouble("LocationCurrentLon");
					cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LAT, locationCurrentLat);
					cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LON, locationCurrentLon);
					// Seconds are turned into milliseconds so the time can be compared with the
					// stored oldTime, which is in the same unit.
					final long locationCurrentTime = data.getLong("LocationCurrentTime") * 1000;
					cv.put(LogbookMeta.DATA_LOCATION_CURRENT_TIME, locationCurrentTime);
					cv.put(LogbookMeta.DATA_LOCATION_STREET, data.getString("LocationCurrentStreet"));
					cv.put(LogbookMeta.DATA_LOCATION_CITY, data.getString("LocationCurrentCity"));
					cv.put(LogbookMeta.DATA_LOCATION_COUNTRY, data.getString("LocationCurrentCountry"));
					cv.put(LogbookMeta.DATA_LOCATION_ZIP_CODE, data.getString("LocationCurrentZipCode"));
					cv.put(LogbookMeta.DATA_LOCATION_CURRENT_SPEED, data.getDouble("LocationCurrentSpeed"));
					cv.put(LogbookMeta.DATA_GEOCODING_FINISHED, data.getBoolean("LocationCurrentGeocodingFinished"));
					cv.put(LogbookMeta.DATA_COLOR_CODE, data.getString("ColorCode"));

					String fuelType = "";
					if (!data.isNull("FuelType"))
						fuelType = data.getString("FuelType");

					cv.put(LogbookMeta.DATA_FUEL_TYPE, fuelType);
					cv.put(LogbookMeta.DATA_MILEAGE, data.getDouble("Mileage"));
					cv.put(LogbookMeta.DATA_DISTANCE, data.getDouble("Distance"));
					cv.put(LogbookMeta.DATA_DISTANCE_CURRENT_MONTH, data.getDouble("DistanceCurrentMonth"));

					// Unlike update, insert also stores the default driver's BelongsToAnotherUser
					// flag and turns a null name into an empty string.
					if (!data.isNull("DriverDefault")) {
						JSONObject driverDefault = data.getJSONObject("DriverDefault");
						cv.put(LogbookMeta.DATA_DRIVER_DEFAULT_ID, driverDefault.getInt("Id"));
						String ddName = "";
						if (!driverDefault.isNull("Name"))
							ddName = driverDefault.getString("Name");
						cv.put(LogbookMeta.DATA_DRIVER_DEFAULT_NAME, ddName);

						cv.put(LogbookMeta.DATA_DRIVER_DEFAULT_BELONGS_TO_OTHER,
								driverDefault.getBoolean("BelongsToAnotherUser"));
					}

					if (!data.isNull("CurrentDriver")) {
						JSONObject currentDriver = data.getJSONObject("CurrentDriver");
						cv.put(LogbookMeta.DATA_CURRENT_DRIVER_ID, currentDriver.getInt("Id"));
						String cdName = "";
						if (!currentDriver.isNull("Name"))
							cdName = currentDriver.getString("Name");
						cv.put(LogbookMeta.DATA_CURRENT_DRIVER_NAME, cdName);

						cv.put(LogbookMeta.DATA_CURRENT_DRIVER_BELONGS_TO_OTHER,
								currentDriver.getBoolean("BelongsToAnotherUser"));
					}

					if (data.has("Drivers")) {
						if (!data.isNull("Drivers")) {
							JSONArray jsonArrayDrivers = data.getJSONArray("Drivers");
							if (jsonArrayDrivers != null)
								DriverMeta.insert(id, jsonArrayDrivers);
						}
					}

					// Capabilities is required per element; if it is missing, the element's values
					// stop here, and its SharedWith, permissions and location columns are not
					// filled.
					JSONObject capabilities = jsonObject.getJSONObject("Capabilities");
					cv.put(LogbookMeta.PG, capabilities.getBoolean("PG"));

					// SharedWith is optional here; when it is absent, the stored SharedWith text
					// is not part of the values.
					if (jsonObject.has("SharedWith"))
						cv.put(LogbookMeta.SHARED_WITH, jsonObject.getString("SharedWith"));

					// permissions are optional
					if (jsonObject.has("Permissions")) {
						JSONObject permissions = jsonObject.getJSONObject("Permissions");
						// The permission object is also handed to LogbookUtils.savePermissions for
						// each element that has one, so after the loop the last such element's
						// permissions are the ones passed there.
						LogbookUtils.savePermissions(permissions);
						cv.put(LogbookMeta.CAN_CURRENT_LOCATION, permissions.getBoolean("CurrentLocation"));
						cv.put(LogbookMeta.CAN_READ_LOCATION_HISTORY, permissions.getBoolean("ReadLocationHistory"));
						cv.put(LogbookMeta.CAN_MODIFY_LOCATION_HISTORY, permissions.getBoolean("ModifyLocationHistory"));
						cv.put(LogbookMeta.CAN_MODIFY_SETTINGS, permissions.getBoolean("ModifySettings"));
						cv.put(LogbookMeta.CAN_SHARE, permissions.getBoolean("ServiceSharing"));
					}

					// the units the logbook screens show values in (prices, volumes, distances)
					if (jsonObject.has("Units")) {
						LogbookUtils.saveUnits(jsonObject.getJSONObject("Units"));
					}

					// time of the stored location, 0 if the vehicle is not stored yet
					long oldTime = 0;
					// Reads the stored row for this id to learn how old its saved position is; the
					// comparison below needs this before the new values are written.
					cursorTest = Application.getResolver()
							.query(LogbookMeta.CONTENT_URI, null,
									LogbookMeta._ID + "=" + id,
									null, null);
					if (cursorTest.moveToFirst()) {
						oldTime = cursorTest.getLong(cursorTest.getColumnIndex(LogbookMeta.DATA_LOCATION_CURRENT_TIME));
					}

					// Three cases: a position of exactly 0,0 or one older than stored is only
					// marked as geocoded; a newer position whose JSON has a usable street or city
					// gets that address as the displayed one; otherwise a geocoding request is
					// started. For example, a stored time of 5000 and a received time of 4000 take
					// the first branch.
					if (locationCurrentLat == 0.0 && locationCurrentLon == 0.0 || locationCurrentTime < oldTime) {
						// no position or an older one than stored
						GeocodingProcessed.setFinishedGeocoding(id, "" + locationCurrentLat + locationCurrentLon);
					} else if (!saveCurrentLocationData(jsonObject, cv, oldTime)) { // new position, address not present
						// the position has to be geocoded
						startGeocoding(jsonObject);
					}

				} catch (JSONException e) {
					// The values gathered before the failure stay in cv and are still added to the
					// list below.
					Log.e(TAG, "insert: ", e);
				} finally {
					if (cursorTest != null) {
						cursorTest.close();
					}
				}

				// Added outside the try, so every element, parsed or not, contributes one
				// ContentValues to the bulk call.
				listCV.add(cv);
			}

			// An empty server array sends no bulk call, but deletion below still runs when
			// isUpdatePeriod is true.
			if (listCV.size() > 0) {
				Bundle args = new Bundle();

				// The provider receives the list under "cv" and the target URI under "uri" in the
				// Bundle, and the method name "bulkUpdateOrInsert" as the call name.
				args.putSerializable("cv", listCV);
				args.putParcelable("uri", CONTENT_URI);
				Application.getResolver().call(
						LogbookMeta.CONTENT_URI, "bulkUpdateOrInsert", null, args);
			}

			// After the rows are written, each received id is removed from GeocodingProcessed.
			Iterator<Integer> it = allReceivedVehiclesId.iterator();
			while (it.hasNext()) {
				Integer val = it.next();
				GeocodingProcessed.remove(val);
			}

			// Only a periodic full update deletes vehicles; other callers just add or refresh the
			// ones received.
			if (isUpdatePeriod){
				deleteNotReceivedVehicles(allReceivedVehiclesId);
			}

		} finally {
		}
	}

	/**
	 * Turns the received ids into a SQL list and deletes every other row through delete(String).
	 */
	private static void deleteNotReceivedVehicles(ArrayList<Integer> allReceivedVehiclesId) {
		// In local debug, ids 300 and 301 are always kept, so the rows changed by
		// updateTestLatitude survive a periodic update.
		if (Application.isLocalDebug()){
			allReceivedVehiclesId.add(Integer.valueOf(300));
			allReceivedVehiclesId.add(Integer.valueOf(301));
		}
		// ArrayList.toString gives "[3, 7]", and the two replacements turn it into "(3, 7)"; an
		// empty list becomes "()".
		String idList = allReceivedVehiclesId.toString();
		idList = idList.replace("[", "(");
		idList = idList.replace("]", ")");

		delete(idList);
	}

	/**
	 * True when the street or the city has text other than the literal "null"; org.json's
	 * getString returns "null" for a JSON null, so that string is treated as no value. For
	 * example, street "null" with city "" gives false.
	 */
	private static boolean isLocationValid(String locationCurrentStreet,
										   String locationCurrentCity) {
		return
				(!TextUtils.isEmpty(locationCurrentStreet) && (!locationCurrentStreet.equals("null")))
						||
						(!TextUtils.isEmpty(locationCurrentCity) && (!locationCurrentCity.equals("null")));
	}

	/**
	 * Copies the address from the JSON into the displayed columns of cv and returns true only when
	 * it is usable and not older than oldTime; on false, cv is left unchanged.
	 */
	private static boolean saveCurrentLocationData(JSONObject jsonObject, ContentValues cv, long oldTime) {
		try {
			Logbook logbook = new Logbook();

			// The id is read but not used for the update; the values go into the caller's cv.
			logbook.id = jsonObject.getInt("Id");

			JSONObject data = jsonObject.getJSONObject("Data");

			logbook.locationCurrentTime = data.getLong("LocationCurrentTime") * 1000;
			logbook.locationCurrentLat = data.getDouble("LocationCurrentLat");
			logbook.locationCurrentLon = data.getDouble("LocationCurrentLon");
			logbook.locationCurrentStreet = data.getString("LocationCurrentStreet");
			logbook.locationCurrentCity = data.getString("LocationCurrentCity");
			logbook.locationCurrentCountry = data.getString("LocationCurrentCountry");
			logbook.locationCurrentZipCode = data.getString("LocationCurrentZipCode");

			if (isLocationValid(logbook.locationCurrentStreet, logbook.locationCurrentCity)) {
				// Equal times count as new, so an address received again for the same position
				// still replaces the displayed one.
				if (logbook.locationCurrentTime >= oldTime) {
					// the received address is used as the displayed one
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CITY, logbook.locationCurrentCity);
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_STREET, logbook.locationCurrentStreet);
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_TIME, logbook.locationCurrentTime);
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_LAT, logbook.locationCurrentLat);
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_CURRENT_LON, logbook.locationCurrentLon);
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_ZIP_CODE, logbook.locationCurrentZipCode);
					cv.put(LogbookMeta.DISPLAYED_DATA_LOCATION_COUNTRY, logbook.locationCurrentCountry);
					return true;
				}
			}
		} catch (JSONException e) {
			// A parse error is logged and treated like a missing address, so the caller starts
			// geocoding.
			Log.e(TAG, "chyba pri parsovani logbooku v geocodeLatLong");
		}

		return false;
	}

	/**
	 * Starts an address lookup for the vehicle's position unless the same id and coordinate key
	 * was already sent.
	 */
	private static void startGeocoding(JSONObject jsonObject) {

		Log.d(TAG, "startGeocoding: " + jsonObject);

		Logbook logbook = new Logbook();

		// If parsing fails, the method goes on with the Logbook defaults for the fields that were
		// not read.
		try {
			logbook.id = jsonObject.getInt("Id");

			JSONObject data = jsonObject.getJSONObject("Data");
			logbook.locationCurrentLat = data.getDouble("LocationCurrentLat");
			logbook.locationCurrentLon = data.getDouble("LocationCurrentLon");

			logbook.locationCurrentTime = data.getLong("LocationCurrentTime") * 1000;

		} catch (JSONException e) {
			Log.e(TAG, "chyba pri parsovani logbooku v geocodeLatLong");
		}

		// The key is latitude followed by longitude as text, matching the form used in insert and
		// updateLocation.
		if (!GeocodingProcessed.isSentGeocoding(logbook.id, "" + logbook.locationCurrentLat + logbook.locationCurrentLon)) {
			// The key is recorded before the request starts, so another insert with the same
			// position does not send a second request.
			GeocodingProcessed.setProcessedIDCoord(logbook.id, "" + logbook.locationCurrentLat + logbook.locationCurrentLon);

			// Each request starts a new HandlerThread, and the Handler bound to its looper is
			// given to the fetcher.
			HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
			handlerThread.start();
			Handler handler = new Handler(handlerThread.getLooper());

			// Runs with the application context, and passes the time in milliseconds so that
			// updateLocation can later store it as the displayed time.
			FetchAddressFromLocationAndUpdate fetch = new FetchAddressFromLocationAndUpdate(Application.getApplication(), handler);
			fetch.startIntentService(logbook.locationCurrentLat, logbook.locationCurrentLon, logbook.id, logbook.locationCurrentTime, FetchAddressFromLocationAndUpdate.TYPE_VEHICLE_DATA);
		}
	}

	/**
	 * Deletes the single row with this _ID, with the id bound as an argument.
	 */
	public static void delete(int logbookId) {
		Application.getResolver().delete(LogbookMeta.CONTENT_URI,
				LogbookMeta._ID + "=?", new String[]{"" + logbookId});
	}

	/**
	 * idList goes into the selection unbound, so it must be a parenthesised, comma-separated list
	 * of integers such as "(3, 7)". Rows whose _ID is not in the list are deleted.
	 */
	public static void delete(String idList) {
		Application.getResolver().delete(LogbookMeta.CONTENT_URI,
				LogbookMeta._ID + " not in " + idList, null);
	}

	/**
	 * A null selection deletes every logbook row.
	 */
	public static void deleteAll() {
		Application.getResolver().delete(LogbookMeta.CONTENT_URI, null, null);
	}

	/**
	 * Returns the title of the row with this _ID, or null when there is no such row or the query
	 * returns no cursor.
	 */
	public static String getServiceName(ContentResolver resolver, long serviceId) {
		String res = null;
		String[] projection = new String[]{LogbookMeta.TITLE};
		// Projects only TITLE, so make cannot be used on this cursor.
		Cursor cursor = resolver.query(CONTENT_URI, projection, LogbookMeta._ID + "=" + serviceId, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				res = cursor.getString(cursor.getColumnIndex(LogbookMeta.TITLE));
			}
			cursor.close();
		}

		return res;
	}

	/**
	 * Returns false when the vehicle's SharedWith list already has a user whose target equals
	 * contactUuid, and true otherwise, including when the row or the list is missing.
	 */
	public static boolean isSharingContactNew(String contactUuid, int carId) {
		String[] projection = new String[]{LogbookMeta.SHARED_WITH};
		Cursor cursor = Application.getResolver().query(LogbookMeta.CONTENT_URI, projection,
				LogbookMeta._ID + "=" + carId, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Logbook logbook = new Logbook();
				// Only the SharedWith column is projected, so the list is decoded directly instead
				// of through make.
				logbook.sharedWithUsers = LogbookSharedWithUserMeta
						.getAllSharedUsers(cursor.getString(cursor
								.getColumnIndex(LogbookMeta.SHARED_WITH)));
				if (logbook.sharedWithUsers != null) {
					Iterator<LogbookSharedWithUser> it = logbook.sharedWithUsers.iterator();
					while (it.hasNext()) {
						// The cursor is closed before the early return, because the close at the
						// end is skipped on this path.
						if (it.next().target.equals(contactUuid)) {
							cursor.close();
							return false;
						}
					}
				}
			}

			cursor.close();
		}
		return true;
	}


	///SLUZI LEN NA AUTOMATICKU ZMENU DAT NA TESTVACI A NA NICHO INE
	public static void updateTestLatitude() {
		// Moves the position of rows 300 and 301 a small step each call, and changes only the raw
		// DATA_LOCATION_* columns, not the displayed ones.
		Cursor cursor = Application.getResolver().query(CONTENT_URI, null, LogbookMeta._ID + " =300", null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()){
				Logbook logbook = make(cursor);
				double diff1 = 0.0;
				double diff2 = 0.01;
				// The parity of the current millisecond chooses the axis: for row 300, an even
				// time adds 0.01 to longitude and an odd time adds 0.01 to latitude.
				boolean switcher = System.currentTimeMillis() % 2 == 0;
				logbook.locationCurrentLat = logbook.locationCurrentLat + (switcher ? diff1 : diff2);
				logbook.locationCurrentLon = logbook.locationCurrentLon + (switcher ? diff2 : diff1);

				ContentValues cv = new ContentValues();
				cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LAT, logbook.locationCurrentLat);
				cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LON, logbook.locationCurrentLon);
				int test = Application.getResolver().update(LogbookMeta.CONTENT_URI, cv, BaseColumns._ID + "=300", null);
				Log.e(null, "updated:" + test);
			}
			cursor.close();
		}

		cursor = Application.getResolver().query(CONTENT_URI, null, LogbookMeta._ID + " =301", null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()){
				Logbook logbook = make(cursor);
				double diff1 = 0.0;
				// For row 301 the odd-time step is -0.1 on latitude; diff2 is then reset, so the
				// even-time step is -0.01 on longitude.
				double diff2 = -0.1;
				boolean switcher = System.currentTimeMillis() % 2 == 0;
				logbook.locationCurrentLat = logbook.locationCurrentLat + (switcher ? diff1 : diff2);
				diff2 = - 0.01;
				logbook.locationCurrentLon = logbook.locationCurrentLon + (switcher ? diff2 : diff1);

				ContentValues cv = new ContentValues();
				cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LAT, logbook.locationCurrentLat);
				cv.put(LogbookMeta.DATA_LOCATION_CURRENT_LON, logbook.locationCurrentLon);
				int test = Application.getResolver().update(LogbookMeta.CONTENT_URI, cv, BaseColumns._ID + "=301", null);
				Log.e(null, "updated:" + test);
			}
			cursor.close();
		}
	}
}

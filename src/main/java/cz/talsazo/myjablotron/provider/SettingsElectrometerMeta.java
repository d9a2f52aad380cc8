/*
 * Stores electrometer settings in a content provider table keyed by service id and segment id.
 * contentValuesFromJson maps one JSON object to row values and is shared by insert, which
 * bulk-adds an array, and update, which rewrites one segment. make rebuilds a SettingsElectrometer
 * from a row and turns the stored available-units JSON array back into a list. getElectrometer and
 * getLoader read with the same service and segment filter, and getCount counts one service's rows.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.SettingsElectrometer;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsElectrometerMeta implements BaseColumns {

    private static final String TAG = "SettingsElectrometerMeta";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/settings_electrometer");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.settings_electrometer";

    private static final String SEGMENT_ID = "segmentId";
    private static final String PULSE_COUNT = "pulseCount";
    private static final String UNIT = "unit";
    private static final String AVAILABLE_UNITS = "availableUnits";
    private static final String CURRENCY = "currency";
    private static final String LOW_PRICE = "lowPrice";
    private static final String LOW_DEFAULT = "lowDefault";
    private static final String HIGH_PRICE = "highPrice";
    private static final String HIGH_DEFAULT = "highDefault";
    private static final String SERVICE_ID = "serviceId";

    /**
     * Returns the first row matching both ids. Returns null when nothing matches or the resolver
     * gives no cursor.
     */
    public static SettingsElectrometer getElectrometer(int serviceId, String segmentId) {
        Log.e("Settings", "SettingsElectrometer getElectrometer");
        // The int service id is concatenated, while the string segment id is passed as a bound
        // argument.
        Cursor electrometerCursor = Application.getResolver().query(CONTENT_URI, null, SERVICE_ID + "=" + serviceId + " AND " + SEGMENT_ID + "=?", new String[]{segmentId}, null);
        if (electrometerCursor != null) {
            try {
                if (electrometerCursor.moveToFirst()) {
                    return SettingsElectrometerMeta.make(electrometerCursor);
                }
            } finally {
                electrometerCursor.close();
            }
        }
        return null;
    }

    /**
     * All columns are rewritten from the JSON, including the segment id taken from
     * "electrometer_id". A JSONException is thrown before any write happens.
     */
    public static void update(JSONObject settings, int serviceId, String segmentId) throws JSONException {
        Log.e("Settings", "SettingsElectrometer update");
        ContentValues contentValues = contentValuesFromJson(settings, serviceId);
        Application.getResolver().update(CONTENT_URI, contentValues, SERVICE_ID + "=" + serviceId + " AND " + SEGMENT_ID + "=?", new String[]{segmentId});
    }

    /**
     * Builds every row before writing, so a bad element throws before bulkInsert and nothing is
     * stored. Existing rows are not removed first.
     */
    public static void insert(JSONArray electrometers, int serviceId) throws JSONException {
        Log.e("Settings", "SettingsElectrometer insert");
        ContentValues[] values = new ContentValues[electrometers.length()];
        for (int i = 0; i < electrometers.length(); i++) {
            values[i] = contentValuesFromJson(electrometers.getJSONObject(i), serviceId);
        }
        Application.getResolver().bulkInsert(CONTENT_URI, values);
    }

    private static ContentValues contentValuesFromJson(JSONObject settings, int serviceId) throws JSONException {
        Log.e("Settings", "SettingsElectrometer contentValuesFromJson");
        ContentValues updateValues = new ContentValues();

        updateValues.put(SERVICE_ID, serviceId);

        // JSON keys carry an "electrometer_" prefix and are mapped to the shorter column names.
        updateValues.put(SEGMENT_ID, settings.getString("electrometer_id"));
        updateValues.put(PULSE_COUNT, settings.getString("electrometer_pulse_count"));
        // The available units are kept as raw JSON array text and parsed again in
        // makeElectrometerUnits.
        updateValues.put(AVAILABLE_UNITS, settings.getString("electrometer_available_units"));
        updateValues.put(UNIT, settings.getString("electrometer_unit"));
        // Only the low default and low price map a null or missing value to -1; for example
        // "electrometer_low_price":null is stored as -1.0. The high values use getDouble directly,
        // which throws on null.
        updateValues.put(LOW_DEFAULT, settings.isNull("electrometer_low_default") ? -1 : settings.getDouble("electrometer_low_default"));
        updateValues.put(HIGH_DEFAULT, settings.getDouble("electrometer_high_default"));
        updateValues.put(LOW_PRICE, settings.isNull("electrometer_low_price") ? -1 : settings.getDouble("electrometer_low_price"));
        updateValues.put(HIGH_PRICE, settings.getDouble("electrometer_high_price"));
        updateValues.put(CURRENCY, settings.getString("electrometer_currency"));

        return updateValues;
    }

    /**
     * Reads the row the cursor is on and never moves it, so the caller must position it first.
     */
    public static SettingsElectrometer make(Cursor cursor) {
        Log.e("Settings", "SettingsElectrometer make");
        SettingsElectrometer electrometer = new SettingsElectrometer();

        electrometer.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        electrometer.segmentId = cursor.getString(cursor.getColumnIndex(SEGMENT_ID));
        electrometer.pulseCount = cursor.getInt(cursor.getColumnIndex(PULSE_COUNT));
        electrometer.unit = cursor.getString(cursor.getColumnIndex(UNIT));
        // Becomes null when the stored units text cannot be parsed as a JSON array.
        electrometer.availableUnits = makeElectrometerUnits(cursor);
        electrometer.currency = cursor.getString(cursor.getColumnIndex(CURRENCY));
        electrometer.lowPrice = cursor.getDouble(cursor.getColumnIndex(LOW_PRICE));
        electrometer.lowDefault = cursor.getDouble(cursor.getColumnIndex(LOW_DEFAULT));
        electrometer.highPrice = cursor.getDouble(cursor.getColumnIndex(HIGH_PRICE));
        electrometer.highDefault = cursor.getDouble(cursor.getColumnIndex(HIGH_DEFAULT));

        return electrometer;
    }

    private static ArrayList<String> makeElectrometerUnits(Cursor cursor) {
        String unitJson = cursor.getString(cursor.getColumnIndex(AVAILABLE_UNITS));
        JSONArray json;
        ArrayList<String> units = new ArrayList<>();
        try {
            // Any JSONException returns null rather than a partly filled list.
            json = new JSONArray(unitJson);
            for (int index = 0; index < json.length(); ++index) {
                units.add(json.getString(index));
            }
        } catch (JSONException e) {
            Log.e(TAG, "makeElectrometerUnits", e);
            return null;
        }

        return units;
    }

    public static int getCount(int serviceId) {
        Log.d("Settings", "SettingsElectrometer getCount");
        // Counts only the rows of the given service.
        Cursor countCursor = Application.getResolver().query(CONTENT_URI, new String[]{"count(*) AS count"}, SERVICE_ID + "=" + serviceId, null, null);
        try {
            if (countCursor != null && countCursor.moveToFirst()) {
                return countCursor.getInt(0);
            }
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
        }
        return 0;
    }

    public static CursorLoader getLoader(Context appContext, int serviceId, String segmentId) {
        Log.e("Settings", "SettingsElectrometer getLoader");
        // Uses the same service and segment filter as getElectrometer, so a loader sees the same
        // row.
        return new CursorLoader(appContext, CONTENT_URI, null, SERVICE_ID + "=" + serviceId + " AND " + SEGMENT_ID + "=?", new String[]{segmentId}, null);
    }

    public static void deleteAll() {
        Log.e("Settings", "SettingsElectrometer deleteAll");
        // Clears the table for every service, not just one.
        Application.getResolver().delete(CONTENT_URI, null, null);
    }
}

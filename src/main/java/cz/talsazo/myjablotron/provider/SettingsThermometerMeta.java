/*
 * Keeps thermometer limit settings in the content provider table behind CONTENT_URI and converts
 * them between server JSON, table rows and SettingsThermometer objects. insert fills the table
 * from a JSON array, updateSettingsThermometer rewrites one row by id, and makeSettingsThermometer
 * reads a row back. makeJsonFromSettingsThermometerObject builds the JSON array form of a single
 * thermometer, using the same keys insert reads.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.SettingsThermometer;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsThermometerMeta implements BaseColumns {

    private static final String TAG = "SettingsThermometerMeta";

    private static final String SERVICE_ID = "serviceId";
    private static final String ID = "id";
    private static final String HYSTERESIS = "hysteresis";
    private static final String MAX_VALUE = "maxValue";
    private static final String MIN_VALUE = "minValue";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/thermometer");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.thermometer";

    /**
     * Returns at once on a null or empty array. Each entry needs all four thermometer_* fields. An
     * entry missing one is logged and skipped while the rest still go in, so two good entries and
     * one malformed one give two rows in a single bulkInsert.
     */
    public static void insert(JSONArray thermometers, int serviceId) {
        if (thermometers == null || thermometers.length() == 0) return;
        int l = thermometers.length();
        ArrayList<ContentValues> thermometerList = new ArrayList<ContentValues>();
        for (int i = 0; i < l; i++) {
            ContentValues values = new ContentValues();
            try {
                JSONObject therm = thermometers.getJSONObject(i);
                values.put(ID, therm.getString("thermometer_id"));
                values.put(SERVICE_ID, serviceId);
                values.put(HYSTERESIS, therm.getDouble("thermometer_hysteresis"));
                values.put(MAX_VALUE, therm.getDouble("thermometer_max_value"));
                values.put(MIN_VALUE, therm.getDouble("thermometer_min_value"));
                thermometerList.add(values);
            } catch (JSONException e) {
                Log.e(TAG, "insert", e);
            }
        }
        if (thermometerList.size() > 0)
            Application.getResolver().bulkInsert(CONTENT_URI, thermometerList.toArray(new ContentValues[0]));
    }

    /**
     * Matches the row by id alone, not serviceId, and rewrites id and the three limits; the stored
     * serviceId is left unchanged.
     */
    public static void updateSettingsThermometer(SettingsThermometer thermometer) {
        ContentValues values = new ContentValues();
        values.put(ID, thermometer.id);
        values.put(HYSTERESIS, thermometer.hysteresis);
        values.put(MAX_VALUE, thermometer.maxValue);
        values.put(MIN_VALUE, thermometer.minValue);
        Application.getResolver().update(CONTENT_URI, values, ID + "=?", new String[]{String.valueOf(thermometer.id)});
    }

    /**
     * Reads the current row without moving or closing the cursor; serviceId is not read back into
     * the object.
     */
    public static SettingsThermometer makeSettingsThermometer(Cursor cursor) {
        SettingsThermometer st = new SettingsThermometer();
        st.id = cursor.getString(cursor.getColumnIndex(ID));
        st.hysteresis = cursor.getFloat(cursor.getColumnIndex(HYSTERESIS));
        st.minValue = cursor.getFloat(cursor.getColumnIndex(MIN_VALUE));
        st.maxValue = cursor.getFloat(cursor.getColumnIndex(MAX_VALUE));
        return st;
    }


    /**
     * Returns null for a null thermometer or when building the JSON fails; otherwise it returns a
     * one-element array. Hysteresis passes through its decimal string into a double, so a float
     * keeps its printed digits: 0.1f becomes 0.1 rather than 0.10000000149011612.
     */
    public static JSONArray makeJsonFromSettingsThermometerObject(SettingsThermometer thermometer) {
        JSONArray thermometers = null;
        if (thermometer != null) {
            thermometers = new JSONArray();
            JSONObject thermometerJson = new JSONObject();
            try {
                thermometerJson.put("thermometer_id", thermometer.id);
                thermometerJson.put("thermometer_hysteresis", Double.parseDouble(String.valueOf(thermometer.hysteresis)));
                thermometerJson.put("thermometer_max_value", thermometer.maxValue);
                thermometerJson.put("thermometer_min_value", thermometer.minValue);
                thermometers.put(thermometerJson);
            } catch (JSONException e) {
                Log.e(TAG, "", e);
                thermometers = null;
            }
        }
        return thermometers;
    }

    /**
     * Loads all columns of every row, across all services, with no sort order.
     */
    public static CursorLoader getLoader(Context context) {
        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                null,
                null,
                null
        );
    }

    public static void deleteAll() {
        Application.getResolver().delete(SettingsThermometerMeta.CONTENT_URI, null, null);
    }

    /**
     * Counts all rows, returning 0 when there is no cursor or no first row; the finally closes the
     * cursor even on the early return.
     */
    public static int getCount() {
        ContentResolver resolver = Application.getResolver();
        String[] projection = new String[]{
                "count(*) AS count"
        };
        Cursor cursor = resolver.query(SettingsThermometerMeta.CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }
}

/*
 * Converts thermostat settings between server JSON, rows of the content provider's thermostat
 * table and SettingsThermostat objects. Incoming JSON goes through insert, which tags each row
 * with the service id and bulk-inserts it through the application resolver. Stored rows come back
 * as objects through makeSettingsThermostat or a CursorLoader, and an edited object is written
 * back with updateSettingsThermostat or turned into outgoing JSON. Every provider call uses
 * CONTENT_URI, and rows are matched by the id column.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.SettingsThermostat;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsThermostatMeta implements BaseColumns {

    private final static String TAG = "SettingsThermostatMeta";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://" + DatabaseProvider.AUTHORITY + "/thermostat");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.thermostat";
    private static final String SERVICE_ID = "serviceId";
    private static final String HYSTERESIS = "hysteresis";
    private static final String ECONOMIC_VALUE = "economicValue";
    private static final String COMFORTABLE_VALUE = "comfortableValue";
    private static final String ID = "id";

    /**
     * Builds one row per array element; an element that is missing a key or has a value of the
     * wrong type is logged and skipped, while the others are still inserted, so three objects with
     * the second lacking "thermometer_hysteresis" give two rows.
     */
    public static void insert(JSONArray thermostat, int serviceId)  {
        if (thermostat == null || thermostat.length() == 0) {
            return;
        }
        int cnt = thermostat.length();
        List<ContentValues> cv = new ArrayList<>();

        for (int i = 0; i < cnt; i++) {
            ContentValues value = new ContentValues();
            try {
                JSONObject th;
                th = thermostat.getJSONObject(i);
                value.put(ID, th.getString("thermostat_id"));
                value.put(SERVICE_ID, serviceId);
                value.put(HYSTERESIS, th.getDouble("thermometer_hysteresis"));
                value.put(ECONOMIC_VALUE, th.getDouble("thermometer_economic_value"));
                value.put(COMFORTABLE_VALUE, th.getDouble("thermometer_comfortable_value"));

                cv.add(value);
            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }
        }
        // The bulk insert runs only when at least one element parsed, so an array of all-bad
        // elements touches nothing.
        if (cv.size() > 0) {
            Application
                    .getResolver()
                    .bulkInsert(CONTENT_URI,
                            cv.toArray(new ContentValues[0]));
        }
    }

    /**
     * Reads the row the cursor is currently on; the caller must position the cursor first, and the
     * values stored as doubles are narrowed to float here.
     */
    public static SettingsThermostat makeSettingsThermostat(Cursor cursor) {
        SettingsThermostat item = new SettingsThermostat();

        item.id = cursor.getString(cursor.getColumnIndex(ID));
        item.hysteresis = cursor.getFloat(cursor.getColumnIndex(HYSTERESIS));

        item.economicValue = cursor.getFloat(cursor.getColumnIndex(ECONOMIC_VALUE));

        item.comfortableValue = cursor.getFloat(cursor.getColumnIndex(COMFORTABLE_VALUE));

        return  item;
    }

    /**
     * Wraps the single item in a one-element JSON array; a null item gives null.
     */
    public static JSONArray makeJsonFromSettingsThermostatObject(SettingsThermostat item) {
        if(item == null)
            return null;
        JSONArray thermostat = new JSONArray();
        JSONObject th = new JSONObject();
        try {

            th.put("thermostat_id", item.id);
            // Going through the float's decimal text keeps the value short, so 21.1f is sent as
            // 21.1 rather than the 21.100000381469727 a direct widening to double would give.
            th.put("thermometer_hysteresis",  Double.parseDouble(String.valueOf(item.hysteresis)));
            th.put("thermometer_economic_value", Double.parseDouble(String.valueOf(item.economicValue)));
            th.put("thermometer_comfortable_value", Double.parseDouble(String.valueOf(item.comfortableValue)));

            thermostat.put(th);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
        return thermostat;
    }

    /**
     * Overwrites hysteresis and both target values of every row whose id matches; the service id
     * column is left as stored.
     */
    public static void updateSettingsThermostat(SettingsThermostat item) {
        ContentValues cv = new ContentValues();
        cv.put(ID, item.id);
        cv.put(HYSTERESIS, item.hysteresis);
        cv.put(ECONOMIC_VALUE, item.economicValue);
        cv.put(COMFORTABLE_VALUE, item.comfortableValue);
        Application
                .getResolver()
                .update(CONTENT_URI, cv,
                        ID + "=?", new String[] {String.valueOf(item.id)});
    }

    /**
     * The loader queries the whole table with all columns, no filter and the provider's default
     * order.
     */
    public static CursorLoader getLoader(Context context) {
        return new CursorLoader(context, CONTENT_URI
                , null, null, null, null);
    }

    public static void deleteAll() {
        Application
                .getResolver()
                .delete(CONTENT_URI, null, null);
    }

    /**
     * Asks the provider for a single count(*) column instead of loading rows; a null or empty
     * cursor counts as 0.
     */
    public static int getCount() {
        Cursor cursor = Application
                .getResolver()
                .query(CONTENT_URI, new String[] {"count(*) AS count"}, null, null, null);
        if (cursor != null) {
            int count = 0;
            if(cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            return count;
        }
        return 0;
    }
}

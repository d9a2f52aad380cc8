/*
 * Keeps counter settings, a unit string and an initial state, for each service id in a content
 * provider table. insert copies them from a JSON object, and updateState and updateUnits each
 * change one column on every row of a service. make rebuilds a SettingsCounter from a row, parsing
 * the units through EnergyConsumptionUnit. getLoader queries one service's rows, while getCount
 * counts the whole table.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.EnergyConsumptionUnit;
import cz.talsazo.myjablotron.model.SettingsCounter;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCounterMeta implements BaseColumns {

    private static final String TAG = "SettingsCounterMeta";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/settingsCounter");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.settings_counter";

    private static final String COUNTER_UNITS = "units";
    private static final String COUNTER_INITIAL_STATE = "initialState";
    private static final String SERVICE_ID = "serviceId";

    public static SettingsCounter make(Cursor cursor) {
        // Only the units and initial state are read back; the service id column is not copied into
        // the object.
        SettingsCounter counter = new SettingsCounter();

        counter.initialState = cursor.getInt(cursor.getColumnIndex(COUNTER_INITIAL_STATE));
        counter.units = EnergyConsumptionUnit.getUnitFromString(cursor.getString(cursor.getColumnIndex(COUNTER_UNITS)));

        return counter;
    }

    /**
     * Adds a row without deleting first, so calling it twice for one service leaves two rows.
     */
    public static void insert(JSONObject settings, int serviceId) {
        ContentValues counterSettings = new ContentValues();
        try {
            counterSettings.put(SERVICE_ID, serviceId);
            // A missing "counter_units" key makes getString throw. The resolver insert sits in the
            // same try, so nothing is written in that case.
            counterSettings.put(COUNTER_UNITS, settings.getString("counter_units"));
            // isNull is true for a JSON null or an absent key, and both are stored as -1. For
            // example, {"counter_initial_state":null} gives initialState -1.
            counterSettings.put(COUNTER_INITIAL_STATE, settings.isNull("counter_initial_state") ? -1 : settings.getInt("counter_initial_state"));

            Application.getResolver().insert(CONTENT_URI, counterSettings);
        } catch (JSONException e) {
            Log.e(TAG, "insert", e);
        }
    }

    public static void updateState(int electricityLevelStartValue, int serviceId) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(COUNTER_INITIAL_STATE, electricityLevelStartValue);
        // Updates every row whose service id matches, not one chosen row.
        Application.getResolver().update(CONTENT_URI, updateValues, SERVICE_ID + "=" + serviceId, null);
    }

    public static void updateUnits(String units, int serviceId) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(COUNTER_UNITS, units);
        Application.getResolver().update(CONTENT_URI, updateValues, SERVICE_ID + "=" + serviceId, null);
    }

    public static CursorLoader getLoader(Context appContext, int serviceId) {
        return new CursorLoader(appContext, CONTENT_URI, null, SERVICE_ID + "=" + serviceId, null, null);
    }

    public static void deleteAll() {
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    public static int getCount() {
        // Counts rows of all services, because no selection is given.
        Cursor countCursor = Application.getResolver().query(CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        if (countCursor != null) {
            try {
                if (countCursor.moveToFirst()) {
                    return countCursor.getInt(0);
                }
            } finally {
                countCursor.close();
            }
        }
        return 0;
    }
}

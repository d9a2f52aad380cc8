/*
 * Maps thermostat settings between server JSON, the content provider table behind CONTENT_URI, and
 * SettingsJa100Thermostat model objects. contentValuesFromJson flattens each JSON object into
 * column values. insert writes these values in one bulkInsert, and update writes them onto the row
 * matching a service id and thermostat index. Reads go the other way: getThermostat or a loader's
 * cursor yields rows, and make turns each row into a model object, leaving a field unset where its
 * column is null. All table access goes through the shared resolver from Application, and the
 * column-name constants tie the write side to the read side.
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
import cz.talsazo.myjablotron.model.SettingsJa100Thermostat;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsJa100ThermostatMeta implements BaseColumns {

    /**
     * Column names of the thermostat table. make reads these same constants and
     * contentValuesFromJson writes them, so renaming a column here changes both sides at once.
     */
    private static final String OBJECT_ID = "objectId";
    private static final String SERVICE_ID = "serviceId";
    private static final String THERMOSTAT_INDEX = "thermostatIndex";
    private static final String THERMOSTAT_NAME = "thermostatName";
    private static final String HYSTERESIS = "hysteresis";
    private static final String ECONOMIC_VALUE = "economicValue";
    private static final String COMFORTABLE_VALUE = "comfortableValue";
    private static final String SECTION_REACTION = "sectionReaction";
    private static final String TEMP_MIN = "tempMin";
    private static final String TEMP_MAX = "tempMax";
    private static final String WARNINGS_TEMP_BELOW = "tempBelow";
    private static final String WARNINGS_TEMP_ABOVE = "tempAbove";
    private static final String CALIBRATION_OFFSET = "calibrationOffset";
    private static final String TEMP_TURNED_OFF = "tempTurnedOff";
    private static final String TAMPER = "tamper";
    /**
     * Unlike the other column names, this one is snake_case. The JSON key read in
     * contentValuesFromJson is a separate literal with the same spelling, so changing one does not
     * change the other.
     */
    private static final String TEMPERATURE_LIMITS_EDITABLE = "temperature_limits_editable";

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.thermostat";
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/settings_thermostat");

    /**
     * Removes every row of every service with a null selection. insert only adds rows, so
     * replacing the stored thermostats means deleting first.
     */
    public static void deleteAll() {
        Application.getResolver().delete(SettingsJa100ThermostatMeta.CONTENT_URI, null, null);
    }

    /**
     * Selects all columns, limited to one thermostat index when one is given and otherwise
     * covering every row. The index is appended as an integer literal, so 3 gives the selection
     * thermostatIndex=3. This selection does not filter by serviceId, unlike getThermostat.
     */
    public static CursorLoader getLoader(Context context, Integer thermostatIndex) {
        CursorLoader cursorLoader = null;
        if (thermostatIndex != null) cursorLoader = new CursorLoader(
                context,
                SettingsJa100ThermostatMeta.CONTENT_URI,
                null,
                THERMOSTAT_INDEX + "=" + thermostatIndex,
                null,
                null
        );
        else cursorLoader = new CursorLoader(
                context,
                SettingsJa100ThermostatMeta.CONTENT_URI,
                null,
                null,
                null,
                null
        );
        return cursorLoader;
    }

    /**
     * Counts rows across all services with a count(*) projection. Returns 0 when the query yields
     * no cursor or no first row, and closes the cursor on both paths that have one.
     */
    public static int getCount() {
        ContentResolver resolver = Application.getResolver();
        String[] projection = new String[]{
                "count(*) AS count"
        };
        Cursor cursor = resolver.query(SettingsJa100ThermostatMeta.CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                cursor.close();
                return count;
            }
            cursor.close();
        }
        return 0;
    }

    /**
     * Takes the first row for the given service and thermostat index. The service id is inlined as
     * a number, while the index, already a String, is bound through the ? placeholder. Returns
     * null when nothing matches or no cursor comes back, and closes the cursor before returning.
     */
    public static SettingsJa100Thermostat getThermostat(int serviceId, String thermostatIndex) {
        ContentResolver resolver = Application.getResolver();
        Cursor cursor = resolver.query(SettingsJa100ThermostatMeta.CONTENT_URI, null, SettingsJa100ThermostatMeta.SERVICE_ID + "=" + serviceId + " AND " + SettingsJa100ThermostatMeta.THERMOSTAT_INDEX + "=?", new String[]{thermostatIndex}, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                SettingsJa100Thermostat st = make(cursor);
                cursor.close();
                return st;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Builds a model from the cursor's current row; the caller positions the cursor and keeps
     * ownership of it, as getThermostat shows by closing it afterwards. Each column is copied only
     * when not null, so a null column leaves the model's default. Temperatures are read as floats.
     * tamper and temperature_limits_editable become booleans by comparing with 1, so any other
     * stored number reads as false.
     */
    public static SettingsJa100Thermostat make(Cursor cursor) {
        Log.d("Settings", "SettingsThermostat make");
        SettingsJa100Thermostat st = new SettingsJa100Thermostat();

        if (!cursor.isNull(cursor.getColumnIndex(SERVICE_ID)))
            st.realmSet$serviceId(cursor.getInt(cursor.getColumnIndex(SERVICE_ID)));

        if (!cursor.isNull(cursor.getColumnIndex(OBJECT_ID)))
            st.realmSet$objectId(cursor.getString(cursor.getColumnIndex(OBJECT_ID)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.THERMOSTAT_INDEX)))
            st.realmSet$thermostatIndex(cursor.getInt(cursor.getColumnIndex(SettingsJa100ThermostatMeta.THERMOSTAT_INDEX)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.THERMOSTAT_NAME)))
            st.realmSet$thermostatName(cursor.getString(cursor.getColumnIndex(SettingsJa100ThermostatMeta.THERMOSTAT_NAME)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.HYSTERESIS)))
            st.realmSet$hysteresis(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.HYSTERESIS)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.ECONOMIC_VALUE)))
            st.realmSet$economicValue(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.ECONOMIC_VALUE)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.COMFORTABLE_VALUE)))
            st.realmSet$comfortableValue(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.COMFORTABLE_VALUE)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.SECTION_REACTION)))
            st.realmSet$sectionReaction(cursor.getInt(cursor.getColumnIndex(SettingsJa100ThermostatMeta.SECTION_REACTION)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TEMP_MIN)))
            st.realmSet$tempMin(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TEMP_MIN)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TEMP_MAX)))
            st.realmSet$tempMax(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TEMP_MAX)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.WARNINGS_TEMP_BELOW)))
            st.realmSet$tempBelow(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.WARNINGS_TEMP_BELOW)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.WARNINGS_TEMP_ABOVE)))
            st.realmSet$tempAbove(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.WARNINGS_TEMP_ABOVE)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.CALIBRATION_OFFSET)))
            st.realmSet$calibrationOffset(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.CALIBRATION_OFFSET)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TEMP_TURNED_OFF)))
            st.realmSet$tempTurnedOff(cursor.getFloat(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TEMP_TURNED_OFF)));

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TAMPER)))
            st.realmSet$tamper(cursor.getInt(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TAMPER)) == 1);

        if (!cursor.isNull(cursor.getColumnIndex(SettingsJa100ThermostatMeta.TEMPERATURE_LIMITS_EDITABLE))) {
            boolean is_editable = cursor.getInt(cursor.getColumnIndex(TEMPERATURE_LIMITS_EDITABLE)) == 1;
            st.realmSet$temperature_limits_editable(is_editable);
        }

        return st;
    }

    /**
     * Converts every array element before writing anything, then stores all rows, each tagged with
     * serviceId, in one bulkInsert. A non-object element throws JSONException and nothing is
     * written. An empty array still calls bulkInsert with zero rows.
     */
    public static void insert(JSONArray d, int serviceId) throws JSONException {
        Log.d("Settings", "SettingsThermostat insert");
        ContentValues values[] = new ContentValues[d.length()];
        for (int i = 0, l = d.length(); i < l; ++i) {
            values[i] = contentValuesFromJson(d.getJSONObject(i), serviceId);
        }
        Uri uri = SettingsJa100ThermostatMeta.CONTENT_URI;
        Application.getResolver().bulkInsert(uri, values);
    }

    /**
     * Writes the converted JSON onto the rows matching serviceId and thermostatIndex. Only keys
     * present in the JSON become columns, so absent fields keep their stored values, while
     * serviceId is always included. thermostatIndex is dereferenced with toString, so it must not
     * be null.
     */
    public static void update(JSONObject st, int serviceId, Integer thermostatIndex) throws JSONException {
        ContentValues cv = contentValuesFromJson(st, serviceId);
        Application.getResolver().update(
                CONTENT_URI,
                cv,
                SERVICE_ID + "=" + serviceId + " AND " + SettingsJa100ThermostatMeta.THERMOSTAT_INDEX + "=?",
                new String[]{thermostatIndex.toString()}
        );
    }

    /**
     * Flattens one thermostat object into column values. Object id, index and name come from the
     * top level. Everything else comes from the nested settings object: warnings supplies the
     * below/above thresholds, and programs supplies the economy, comfort and turned-off
     * temperatures. Each key is copied only if present, so
     * {"thermostat_index":2,"settings":{"hysteresis":0.5}} yields just serviceId,
     * thermostatIndex=2 and hysteresis=0.5.
     */
    private static ContentValues contentValuesFromJson(JSONObject d, int serviceId) throws JSONException {
        Log.d("Settings", "SettingsThermostat contentValuesFromJson");
        ContentValues values = new ContentValues();

        if (d.has("object_id")) {
            values.put(OBJECT_ID, d.getString("object_id"));
        }
        values.put(SERVICE_ID, serviceId);

        if (d.has("thermostat_index")) {
            values.put(SettingsJa100ThermostatMeta.THERMOSTAT_INDEX, d.getInt("thermostat_index"));
        }
        if (d.has("thermostat_name")) {
            values.put(SettingsJa100ThermostatMeta.THERMOSTAT_NAME, d.getString("thermostat_name"));
        }
        if (d.has("settings")) {
            // Reassigning d means every lookup below reads from settings, not the top level; a
            // top-level hysteresis, for instance, is ignored.
            d = d.getJSONObject("settings");
            if (d.has("temperature_limits_editable")) {
                boolean is_editable = d.getBoolean("temperature_limits_editable");
                // Put as a Boolean; make reads the column back with getInt and treats 1 as true,
                // and tamper below follows the same convention.
                values.put(TEMPERATURE_LIMITS_EDITABLE, is_editable);
            }
            if (d.has("calibration_offset")) {
                // JSON doubles are stored in these columns, but make reads them back with
                // getFloat, so each temperature is narrowed to float precision on the round trip.
                values.put(SettingsJa100ThermostatMeta.CALIBRATION_OFFSET, d.getDouble("calibration_offset"));
            }
            if (d.has("hysteresis")) {
                values.put(SettingsJa100ThermostatMeta.HYSTERESIS, d.getDouble("hysteresis"));
            }
            if (d.has("temp_min")) {
                values.put(SettingsJa100ThermostatMeta.TEMP_MIN, d.getDouble("temp_min"));
            }
            if (d.has("temp_max")) {
                values.put(SettingsJa100ThermostatMeta.TEMP_MAX, d.getDouble("temp_max"));
            }
            if (d.has("section_reaction")) {
                values.put(SettingsJa100ThermostatMeta.SECTION_REACTION, d.getInt("section_reaction"));
            }
            if (d.has("tamper")) {
                values.put(SettingsJa100ThermostatMeta.TAMPER, d.getBoolean("tamper"));
            }
            if (d.has("warnings")) {
                JSONObject warnings = d.getJSONObject("warnings");
                if (warnings.has("temp_below")) {
                    values.put(SettingsJa100ThermostatMeta.WARNINGS_TEMP_BELOW, warnings.getDouble("temp_below"));
                }
                if (warnings.has("temp_above")) {
                    values.put(SettingsJa100ThermostatMeta.WARNINGS_TEMP_ABOVE, warnings.getDouble("temp_above"));
                }
            }
            if (d.has("programs")) {
                JSONObject programs = d.getJSONObject("programs");
                if (programs.has("temp_economy")) {
                    values.put(ECONOMIC_VALUE, programs.getDouble("temp_economy"));
                }
                if (programs.has("temp_comfort")) {
                    values.put(COMFORTABLE_VALUE, programs.getDouble("temp_comfort"));
                }
                if (programs.has("temp_turned_off")) {
                    values.put(TEMP_TURNED_OFF, programs.getDouble("temp_turned_off"));
                }
            }
        }
        return values;
    }

}

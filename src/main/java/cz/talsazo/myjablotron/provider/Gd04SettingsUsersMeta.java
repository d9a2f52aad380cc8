/*
 * Moves GD-04K contact rows in and out of the provider at CONTENT_URI. insert fills rows from
 * server JSON, make turns a cursor row into a SettingsUserGd04, and makeUserJSONArray reads every
 * row back into the same JSON keys. A limit that is missing or null is stored as -1, read back as
 * -1 and exported as JSON null. insert only adds rows, so replacing the list means calling
 * deleteAll first. updateSetting and deleteSetting change one row, chosen by its _ID.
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
import cz.talsazo.myjablotron.model.SettingsUserGd04;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps GD-04K user (reporting contact) settings between the settingsGd04Users table and the JSON
 * sent to the server. Options that are not set are stored as NULL and left out of the JSON.
 */
public class Gd04SettingsUsersMeta implements BaseColumns {

    private static final String TAG = "Gd04SettingsUsersMeta";

    public static final Uri CONTENT_URI = Uri.parse(
            "content://" + DatabaseProvider.AUTHORITY + "/" + DatabaseProvider.TABLE_GD04_SETTINGS_USERS);

    /**
     * These strings must match the table's column names; they key both the ContentValues and the
     * cursor lookups.
     */
    private static final String USER_PHONE = "userPhone";
    private static final String USER_NAME = "userName";
    private static final String OUTPUT_0_CALL = "output0Call";
    private static final String OUTPUT_0_SMS = "output0Sms";
    private static final String OUTPUT_0_LIMIT = "output0Limit";
    private static final String OUTPUT_1_CALL = "output1Call";
    private static final String OUTPUT_1_SMS = "output1Sms";
    private static final String OUTPUT_1_LIMIT = "output1Limit";
    private static final String INPUT_0_ON = "input0On";
    private static final String INPUT_0_OFF = "input0Off";
    private static final String INPUT_1_ON = "input1On";
    private static final String INPUT_1_OFF = "input1Off";
    private static final String INPUT_2_ON = "input2On";
    private static final String INPUT_2_OFF = "input2Off";
    private static final String INPUT_3_ON = "input3On";
    private static final String INPUT_3_OFF = "input3Off";

    /**
     * Stores the users of the server's settings_users, one row each, with the keys
     * makeUserJSONArray writes; an option the user lacks stays NULL.
     */
    public static void insert(JSONArray users) throws JSONException {
        // Builds one ContentValues per user, in array order, and inserts the whole batch in one
        // bulkInsert. An empty array gives an empty batch.
        ContentValues[] rows = new ContentValues[users.length()];
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            ContentValues values = new ContentValues();
            // optString with a null fallback stores NULL when the key is absent.
            values.put(USER_PHONE, user.optString("user_phone", null));
            values.put(USER_NAME, user.optString("user_name", null));
            putIfSet(values, OUTPUT_0_CALL, user, "user_output_0_call");
            putIfSet(values, OUTPUT_0_SMS, user, "user_output_0_sms");
            // isNull is true both for an absent key and for a JSON null, so either case stores -1.
            // A value of 5 stores 5.
            values.put(OUTPUT_0_LIMIT, user.isNull("user_output_0_limit") ? -1 : user.getInt("user_output_0_limit"));
            putIfSet(values, OUTPUT_1_CALL, user, "user_output_1_call");
            putIfSet(values, OUTPUT_1_SMS, user, "user_output_1_sms");
            values.put(OUTPUT_1_LIMIT, user.isNull("user_output_1_limit") ? -1 : user.getInt("user_output_1_limit"));
            putIfSet(values, INPUT_0_ON, user, "user_input_0_on");
            putIfSet(values, INPUT_0_OFF, user, "user_input_0_off");
            putIfSet(values, INPUT_1_ON, user, "user_input_1_on");
            putIfSet(values, INPUT_1_OFF, user, "user_input_1_off");
            putIfSet(values, INPUT_2_ON, user, "user_input_2_on");
            putIfSet(values, INPUT_2_OFF, user, "user_input_2_off");
            putIfSet(values, INPUT_3_ON, user, "user_input_3_on");
            putIfSet(values, INPUT_3_OFF, user, "user_input_3_off");
            rows[i] = values;
        }
        // The new rows are added beside any existing ones and nothing is removed here.
        Application.getResolver().bulkInsert(CONTENT_URI, rows);
    }

    /**
     * The column is written only for a present, non-null value, so an unset option stays NULL.
     * getBoolean throws for a value that is not boolean, and insert passes the exception on.
     */
    private static void putIfSet(ContentValues values, String column, JSONObject user, String key) throws JSONException {
        if (user.has(key) && !user.isNull(key)) {
            values.put(column, user.getBoolean(key));
        }
    }

    public static void deleteAll() {
        // Removes every row, since no selection is given.
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Writes the editable fields of one row, selected by its id. A null setting is ignored.
     */
    public static void updateSetting(SettingsUserGd04 setting) {
        if (setting == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(USER_PHONE, setting.userPhone);
        values.put(USER_NAME, setting.userName);
        // If a field holds null, its column becomes NULL, and makeUserJSONArray then leaves that
        // option out.
        values.put(OUTPUT_0_CALL, setting.output0Call);
        values.put(OUTPUT_0_SMS, setting.output0Sms);
        // Limits are written as held, so -1 keeps the unset meaning and is exported as JSON null.
        values.put(OUTPUT_0_LIMIT, setting.output0Limit);
        values.put(OUTPUT_1_CALL, setting.output1Call);
        values.put(OUTPUT_1_SMS, setting.output1Sms);
        values.put(OUTPUT_1_LIMIT, setting.output1Limit);
        values.put(INPUT_0_ON, setting.input0On);
        values.put(INPUT_0_OFF, setting.input0Off);
        values.put(INPUT_1_ON, setting.input1On);
        values.put(INPUT_1_OFF, setting.input1Off);
        values.put(INPUT_2_ON, setting.input2On);
        values.put(INPUT_2_OFF, setting.input2Off);
        values.put(INPUT_3_ON, setting.input3On);
        values.put(INPUT_3_OFF, setting.input3Off);
        // The row is selected by _ID only; if no row has that id, nothing changes and no row is
        // added.
        Application.getResolver().update(CONTENT_URI, values, _ID + "=?", new String[]{String.valueOf(setting.id)});
    }

    /**
     * Blanks the row instead of removing it, so the contact slot stays: phone and name become
     * empty and every report option is cleared.
     */
    public static void deleteSetting(SettingsUserGd04 setting) {
        if (setting == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Uses empty strings rather than NULL, so the export still sends user_phone and user_name,
        // each as "".
        values.put(USER_PHONE, "");
        values.put(USER_NAME, "");
        // Uses false rather than NULL, so each cleared option is still exported as false, while
        // the -1 limits go out as null.
        values.put(OUTPUT_0_CALL, false);
        values.put(OUTPUT_0_SMS, false);
        values.put(OUTPUT_0_LIMIT, -1);
        values.put(OUTPUT_1_CALL, false);
        values.put(OUTPUT_1_SMS, false);
        values.put(OUTPUT_1_LIMIT, -1);
        values.put(INPUT_0_ON, false);
        values.put(INPUT_0_OFF, false);
        values.put(INPUT_1_ON, false);
        values.put(INPUT_1_OFF, false);
        values.put(INPUT_2_ON, false);
        values.put(INPUT_2_OFF, false);
        values.put(INPUT_3_ON, false);
        values.put(INPUT_3_OFF, false);
        Application.getResolver().update(CONTENT_URI, values, _ID + "=?", new String[]{String.valueOf(setting.id)});
    }

    /**
     * Reads the row the cursor is positioned on; the cursor must hold every column.
     */
    public static SettingsUserGd04 make(Cursor c) {
        SettingsUserGd04 res = new SettingsUserGd04();
        // getColumnIndex returns -1 for a column not in the projection, and reading index -1
        // fails.
        res.id = c.getInt(c.getColumnIndex(_ID));
        res.userPhone = c.getString(c.getColumnIndex(USER_PHONE));
        res.userName = c.getString(c.getColumnIndex(USER_NAME));
        res.output0Call = getBoolean(c, OUTPUT_0_CALL);
        res.output0Sms = getBoolean(c, OUTPUT_0_SMS);
        res.output0Limit = getLimit(c, OUTPUT_0_LIMIT);
        res.output1Call = getBoolean(c, OUTPUT_1_CALL);
        res.output1Sms = getBoolean(c, OUTPUT_1_SMS);
        res.output1Limit = getLimit(c, OUTPUT_1_LIMIT);
        res.input0On = getBoolean(c, INPUT_0_ON);
        res.input0Off = getBoolean(c, INPUT_0_OFF);
        res.input1On = getBoolean(c, INPUT_1_ON);
        res.input1Off = getBoolean(c, INPUT_1_OFF);
        res.input2On = getBoolean(c, INPUT_2_ON);
        res.input2Off = getBoolean(c, INPUT_2_OFF);
        res.input3On = getBoolean(c, INPUT_3_ON);
        res.input3Off = getBoolean(c, INPUT_3_OFF);
        return res;
    }

    private static Boolean getBoolean(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A value above 0 reads as true, 0 or below as false, and NULL as null. For example, 1
        // gives true and 0 gives false.
        return c.isNull(index) ? null : c.getInt(index) > 0;
    }

    private static int getLimit(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // NULL reads as -1, the same marker insert stores for an unset limit.
        return c.isNull(index) ? -1 : c.getInt(index);
    }

    /**
     * Exports all rows for the server's settings_users. Options that are not set are left out, a
     * limit of -1 is sent as null. Null when the query gives no cursor or building the JSON fails.
     */
    public static JSONArray makeUserJSONArray(ContentResolver resolver) {
        // Sorted by _ID, so every export lists the rows in the same order.
        Cursor c = resolver.query(CONTENT_URI, null, null, null, _ID);
        if (c == null) {
            return null;
        }
        JSONArray users = new JSONArray();
        try {
            while (c.moveToNext()) {
                // Reuses make, so the export decodes each row exactly as the UI does.
                SettingsUserGd04 setting = make(c);
                JSONObject user = new JSONObject();
                // org.json's put with a null value removes the key, so a NULL phone or name is
                // left out of the item.
                user.put("user_phone", setting.userPhone);
                user.put("user_name", setting.userName);
                putIfSet(user, "user_output_0_call", setting.output0Call);
                putIfSet(user, "user_output_0_sms", setting.output0Sms);
                // -1 becomes JSONObject.NULL, so the key is still sent, with a null value; a limit
                // of 3 goes out as 3.
                user.put("user_output_0_limit", setting.output0Limit == -1 ? JSONObject.NULL : setting.output0Limit);
                putIfSet(user, "user_output_1_call", setting.output1Call);
                putIfSet(user, "user_output_1_sms", setting.output1Sms);
                user.put("user_output_1_limit", setting.output1Limit == -1 ? JSONObject.NULL : setting.output1Limit);
                putIfSet(user, "user_input_0_on", setting.input0On);
                putIfSet(user, "user_input_0_off", setting.input0Off);
                putIfSet(user, "user_input_1_on", setting.input1On);
                putIfSet(user, "user_input_1_off", setting.input1Off);
                putIfSet(user, "user_input_2_on", setting.input2On);
                putIfSet(user, "user_input_2_off", setting.input2Off);
                putIfSet(user, "user_input_3_on", setting.input3On);
                putIfSet(user, "user_input_3_off", setting.input3Off);
                users.put(user);
            }
        } catch (JSONException e) {
            Log.e(TAG, "makeUserJSONArray", e);
            // Any partly built array is dropped and the caller gets null.
            return null;
        } finally {
            // The cursor is closed on both the success and the error path.
            c.close();
        }
        return users;
    }

    /**
     * The export-side overload leaves a null option out, the mirror of the insert-side putIfSet.
     */
    private static void putIfSet(JSONObject object, String key, Boolean value) throws JSONException {
        if (value != null) {
            object.put(key, value.booleanValue());
        }
    }

    public static CursorLoader getLoader(Context context) {
        // Gives the UI the same rows, in the same _ID order, as makeUserJSONArray.
        return new CursorLoader(context, CONTENT_URI, null, null, null, _ID);
    }

    public static int getCount() {
        int count = 0;
        // Asks only for count(*), read from column index 0.
        Cursor cursor = Application.getResolver().query(CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // count stays 0 when the cursor is null or has no row.
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }
}

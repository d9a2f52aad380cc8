package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.Keyboard;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column names and helpers for the keyboards table: the keyboard names of a device (the
 * keyboard_names of a keyboard segment response, items {"keyboard_group_id", "keyboard_name"}),
 * each keyboard being the group of the segments it controls.
 */
public class KeyboardMeta {

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/keyboards");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.keyboards";

    private static final String TAG = "KeyboardMeta";

    public static final String GROUP_ID = "keyboardGroupId";
    public static final String NAME = "keyboardName";
    public static final String DEVICE_ID = "deviceId";

    /**
     * Replaces the stored keyboards of the device with the given ones. The table has no key, so
     * the old rows are deleted first.
     */
    public static void insert(JSONArray keyboardNames, int deviceId) {
        ArrayList<ContentValues> values = new ArrayList<>();
        try {
            for (int i = 0; i < keyboardNames.length(); i++) {
                JSONObject item = keyboardNames.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put(GROUP_ID, item.getInt("keyboard_group_id"));
                cv.put(NAME, item.isNull("keyboard_name") ? "" : item.getString("keyboard_name"));
                cv.put(DEVICE_ID, deviceId);
                values.add(cv);
            }
        } catch (JSONException e) {
            Log.e(TAG, "insert", e);
            return;
        }

        Application.getResolver().delete(CONTENT_URI, DEVICE_ID + "=?", new String[]{String.valueOf(deviceId)});
        if (values.size() > 0) {
            Application.getResolver().bulkInsert(CONTENT_URI, values.toArray(new ContentValues[0]));
        }
    }

    /**
     * The keyboards of one device, by group id.
     */
    public static CursorLoader getLoader(Context context, int deviceId) {
        return new CursorLoader(context, CONTENT_URI, null, DEVICE_ID + "=?",
                new String[]{String.valueOf(deviceId)}, GROUP_ID);
    }

    public static Keyboard make(Cursor cursor) {
        Keyboard keyboard = new Keyboard();
        keyboard.groupId = cursor.getInt(cursor.getColumnIndex(GROUP_ID));
        keyboard.name = cursor.getString(cursor.getColumnIndex(NAME));
        return keyboard;
    }
}

package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.widgets.WidgetTemperature;

import java.util.ArrayList;

/**
 * Column names and helpers for the widget_temperatures table: the last value of each thermometer
 * shown on a home-screen widget. A timestamp of 0 marks a value as old: it is still shown, in the
 * stale colour, until a refresh stores a new one.
 */
public class WidgetTemperatureMeta implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/widget_temperatures");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.widget_temperatures";

    public static final String SEGMENT_ID = "segmentId";
    public static final String DEVICE_ID = "deviceId";
    public static final String VALUE = "value";
    public static final String TIMESTAMP = "timestamp";

    private static final String SELECTION = DEVICE_ID + "=? AND " + SEGMENT_ID + "=?";

    /**
     * Stores each value, replacing the row of the same device and segment.
     */
    public static void insertBulk(ArrayList<WidgetTemperature> temperatures) {
        for (WidgetTemperature temperature : temperatures) {
            ContentValues values = new ContentValues();
            values.put(VALUE, temperature.value);
            values.put(TIMESTAMP, temperature.timestamp);
            String[] args = new String[]{String.valueOf(temperature.deviceId), temperature.segmentId};
            if (Application.getResolver().update(CONTENT_URI, values, SELECTION, args) == 0) {
                values.put(DEVICE_ID, temperature.deviceId);
                values.put(SEGMENT_ID, temperature.segmentId);
                Application.getResolver().insert(CONTENT_URI, values);
            }
        }
    }

    /**
     * The current value, or null when there is none or it is old.
     */
    public static Float getTemperature(int deviceId, String segmentId) {
        return getValue(deviceId, segmentId, true);
    }

    /**
     * The last stored value, current or old, or null when there is none.
     */
    public static Float getOldTemperature(int deviceId, String segmentId) {
        return getValue(deviceId, segmentId, false);
    }

    private static Float getValue(int deviceId, String segmentId, boolean currentOnly) {
        Float result = null;
        Cursor cursor = Application.getResolver().query(CONTENT_URI, new String[]{VALUE, TIMESTAMP}, SELECTION,
                new String[]{String.valueOf(deviceId), segmentId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && (!currentOnly || cursor.getDouble(1) > 0)) {
                result = cursor.getFloat(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Marks every stored value as old.
     */
    public static void resetAllTimestamps() {
        ContentValues values = new ContentValues();
        values.put(TIMESTAMP, 0);
        Application.getResolver().update(CONTENT_URI, values, null, null);
    }

    public static void delete(int deviceId, String segmentId) {
        Application.getResolver().delete(CONTENT_URI, SELECTION, new String[]{String.valueOf(deviceId), segmentId});
    }
}

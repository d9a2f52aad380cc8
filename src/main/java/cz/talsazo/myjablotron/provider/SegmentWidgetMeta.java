/*
 * Maps segment widget records between SegmentWidget objects and rows of a content provider table,
 * tagging each written row with the user name held in StoreHelper. getCount and getAllRecords read
 * only rows for that stored name, and make turns each row back into a SegmentWidget, parsing the
 * two type columns from their stored strings. insert first removes any row with the same widget id
 * and then adds one row. insertBulk clears every row of the current user and then writes the whole
 * list in one bulk call.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.SegmentWidget;

import java.util.ArrayList;

public class SegmentWidgetMeta implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/widget_segments");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.segmentwidget";

    /**
     * Column names shared by the writers and by make, which looks each one up with getColumnIndex,
     * so a name changed here must match the provider's table.
     */
    private static final String WIDGET_ID = "widgetId";
    private static final String SEGMENT_ID = "segmentId";
    private static final String DEVICE_ID = "deviceId";
    private static final String SEGMENT_NAME = "segmentName";
    private static final String DEVICE_NAME = "deviceName";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String SEGMENT_TYPE = "segmentType";
    private static final String SEGMENT_SUBTYPE = "segmentSubType";
    private static final String SEGMENT_POSITION = "segmentPosition";

    /**
     * Holds the StoreHelper "userName" value at write time and is the filter that getCount,
     * getAllRecords and deleteAll apply.
     */
    private static final String USER_NAME = "userName";
    private static final String AUTH_CODE = "authCode";
    private static final String CARD_CODE = "cardCode";
    private static final String SEGMENT_KEY = "segmentKey";

    public static int getCount() {
        // The count(*) projection yields one row with one column. String.valueOf keeps the
        // selection argument non-null: a missing stored name becomes the text "null".
        Cursor cursor = Application.getResolver().query(CONTENT_URI, new String[]{"count(*) AS count"}, USER_NAME + "=?", new String[]{String.valueOf(StoreHelper.INSTANCE.getString("userName"))}, null);

        try {
            // An empty result or a null cursor from the resolver both fall through to return 0.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            // Closing in finally releases the cursor even when the return inside try runs.
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns rows in provider order, because no sort order is passed. Gives an empty list when
     * the user has no rows and null only when the resolver returns no cursor.
     */
    public static ArrayList<SegmentWidget> getAllRecords() {
        ArrayList<SegmentWidget> segmentWidgets = new ArrayList<>();

        Cursor cursor = Application.getResolver().query(CONTENT_URI, null, USER_NAME + "=?", new String[]{String.valueOf(StoreHelper.INSTANCE.getString("userName"))}, null);

        try {
            if (cursor != null) {
                // moveToFirst positions on the first row and the moveToNext loop visits each later
                // row once, so an empty cursor leaves the list empty.
                if (cursor.moveToFirst()) {
                    segmentWidgets.add(make(cursor));
                    while (cursor.moveToNext()) {
                        segmentWidgets.add(make(cursor));
                    }
                }
                return segmentWidgets;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads the row the cursor is on and never moves it, so the caller must position it first.
     * Every listed column must be in the projection; getAllRecords passes a null projection, which
     * returns all columns.
     */
    public static SegmentWidget make(Cursor cursor) {
        SegmentWidget segmentWidget = new SegmentWidget();
        segmentWidget.id = cursor.getInt(cursor.getColumnIndex(_ID));
        segmentWidget.widgetId = cursor.getInt(cursor.getColumnIndex(WIDGET_ID));
        segmentWidget.segmentId = cursor.getString(cursor.getColumnIndex(SEGMENT_ID));
        segmentWidget.deviceId = cursor.getInt(cursor.getColumnIndex(DEVICE_ID));
        segmentWidget.segmentName = cursor.getString(cursor.getColumnIndex(SEGMENT_NAME));
        segmentWidget.deviceName = cursor.getString(cursor.getColumnIndex(DEVICE_NAME));
        segmentWidget.deviceType = cursor.getString(cursor.getColumnIndex(DEVICE_TYPE));
        // Both type columns hold the String.valueOf form that the writers store, and that string
        // is handed to each enum's getType.
        segmentWidget.type = SegmentWidget.WidgetSegmentType.getType(cursor.getString(cursor.getColumnIndex(SEGMENT_TYPE)));
        segmentWidget.subType = Segment.SegmentSubtype.getType(cursor.getString(cursor.getColumnIndex(SEGMENT_SUBTYPE)));
        segmentWidget.segmentPosition = cursor.getInt(cursor.getColumnIndex(SEGMENT_POSITION));
        segmentWidget.authCode = cursor.getString(cursor.getColumnIndex(AUTH_CODE));
        segmentWidget.cardCode = cursor.getString(cursor.getColumnIndex(CARD_CODE));
        segmentWidget.segmentKey = cursor.getString(cursor.getColumnIndex(SEGMENT_KEY));

        return segmentWidget;
    }

    public static void insert(SegmentWidget segmentWidget) {
        // Deleting by widget id before inserting leaves one row per widget id after this call.
        // This delete is not limited to the current user.
        delete(segmentWidget.widgetId);
        ContentValues values = new ContentValues();
        values.put(WIDGET_ID, segmentWidget.widgetId);
        values.put(SEGMENT_ID, segmentWidget.segmentId);
        values.put(DEVICE_ID, segmentWidget.deviceId);
        values.put(SEGMENT_NAME, segmentWidget.segmentName);
        values.put(DEVICE_NAME, segmentWidget.deviceName);
        values.put(DEVICE_TYPE, segmentWidget.deviceType);
        values.put(SEGMENT_TYPE, String.valueOf(segmentWidget.type));
        values.put(SEGMENT_SUBTYPE, String.valueOf(segmentWidget.subType));
        values.put(SEGMENT_POSITION, segmentWidget.segmentPosition);
        // Stamps the row with the current stored user name, so later reads see it only while the
        // same name is stored.
        values.put(USER_NAME, StoreHelper.INSTANCE.getString("userName"));
        values.put(AUTH_CODE, segmentWidget.authCode);
        values.put(CARD_CODE, segmentWidget.cardCode);
        values.put(SEGMENT_KEY, segmentWidget.segmentKey);
        Application.getResolver().insert(CONTENT_URI, values);
    }

    public static void deleteAll() {
        // Removes only the current user's rows; rows of other user names stay.
        Application.getResolver().delete(CONTENT_URI, USER_NAME + "=?", new String[]{String.valueOf(StoreHelper.INSTANCE.getString("userName"))});
    }

    public static void delete(int widgetId) {
        // The widget id is an int, so concatenating it into the selection can add only digits and
        // a sign.
        Application.getResolver().delete(CONTENT_URI, WIDGET_ID + "=" + widgetId, null);
    }

    static void insertBulk(ArrayList<SegmentWidget> segmentWidgets) {
        // Clears the current user's rows before the null check, so a null list still empties that
        // user's widgets.
        deleteAll();

        if (segmentWidgets == null) {
            return;
        }

        // The array has one slot per widget, and index fills them in list order.
        ContentValues[] valueArray = new ContentValues[segmentWidgets.size()];
        int index = 0;
        for (SegmentWidget segmentWidget : segmentWidgets) {
            valueArray[index] = new ContentValues();
            valueArray[index].put(WIDGET_ID, segmentWidget.widgetId);
            valueArray[index].put(SEGMENT_ID, segmentWidget.segmentId);
            valueArray[index].put(DEVICE_ID, segmentWidget.deviceId);
            valueArray[index].put(SEGMENT_NAME, segmentWidget.segmentName);
            valueArray[index].put(DEVICE_TYPE, segmentWidget.deviceType);
            valueArray[index].put(DEVICE_NAME, segmentWidget.deviceName);
            valueArray[index].put(SEGMENT_TYPE, String.valueOf(segmentWidget.type));
            valueArray[index].put(SEGMENT_SUBTYPE, String.valueOf(segmentWidget.subType));
            valueArray[index].put(SEGMENT_POSITION, segmentWidget.segmentPosition);
            valueArray[index].put(USER_NAME, StoreHelper.INSTANCE.getString("userName"));
            valueArray[index].put(AUTH_CODE, segmentWidget.authCode);
            valueArray[index].put(CARD_CODE, segmentWidget.cardCode);
            valueArray[index].put(SEGMENT_KEY, segmentWidget.segmentKey);
            index++;
        }
        // One bulkInsert call hands every row to the provider together.
        Application.getResolver().bulkInsert(CONTENT_URI, valueArray);
    }
}

/*
 * Maps driver rows, grouped by logbook id, to and from the driver table through the content
 * resolver. Both insert overloads build every row first, then delete the logbook's existing rows
 * and bulk insert the new ones, so a logbook's driver set is replaced as a whole; empty input just
 * clears it. make reads one Driver from the cursor's current row, and getLoader returns a
 * CursorLoader over all columns and rows of the table, across every logbook.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.Driver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverMeta implements BaseColumns {
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/driver");

    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.talsazo.driver";

    /**
     * TAG is the name of a table column here, not a log tag.
     */
    public static final String TAG = "tag";
    public static final String NAME = "name";
    public static final String BELONGS_TO_ANOTHER_USER = "belongsToAnotherUser";
    public static final String DRIVER_ID = "driver_id";
    public static final String LOGBOOK_ID = "logbook_id";

    public static CursorLoader getLoader(Context con) {
        return new CursorLoader(con, CONTENT_URI, null, null, null, null);
    }

    public static void insert(long logbookId, ArrayList<Driver> data) {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0; i < data.size(); i++) {
            Driver driver = data.get(i);
            ContentValues contentRow = new ContentValues();
            contentRow.put(TAG, driver.tag);
            contentRow.put(DRIVER_ID, driver.driverId);
            contentRow.put(BELONGS_TO_ANOTHER_USER, driver.belongsToAnotherUser);
            contentRow.put(LOGBOOK_ID, logbookId);
            contentRow.put(NAME, driver.name);
            contentValues.add(contentRow);
        }
        // Deleting after the rows are built means the old rows are gone before the new ones are
        // written; when the list is empty, no bulk insert is made.
        DriverMeta.delete(logbookId);
        if (contentValues.size() > 0) {
            Application.getResolver().bulkInsert(CONTENT_URI,
                    contentValues.toArray(new ContentValues[0]));
        }
    }

    /**
     * Expects the keys "Tag", "Driver", "BelongsToAnotherUser" and optionally "Name". A missing or
     * mistyped key throws JSONException during the loop, before delete runs, so the logbook's
     * existing rows stay intact.
     */
    public static void insert(long logbookId, JSONArray data) throws JSONException {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.getJSONObject(i);
            ContentValues contentRow = new ContentValues();
            contentRow.put(TAG, json.getInt("Tag"));
            contentRow.put(DRIVER_ID, json.getInt("Driver"));
            contentRow.put(BELONGS_TO_ANOTHER_USER, json.getBoolean("BelongsToAnotherUser"));
            contentRow.put(LOGBOOK_ID, logbookId);
            // A JSON null or absent Name is stored as an empty string.
            contentRow.put(NAME, json.isNull("Name") ? "" : json.getString("Name"));
            contentValues.add(contentRow);
        }
        DriverMeta.delete(logbookId);
        if (contentValues.size() > 0) {
            Application.getResolver().bulkInsert(CONTENT_URI,
                    contentValues.toArray(new ContentValues[0]));
        }
    }

    /**
     * The cursor must already be positioned on a row and include all five columns.
     */
    public static Driver make(Cursor cursor) {
        Driver driver = new Driver();
        driver.tag = cursor.getInt(cursor.getColumnIndex(TAG));
        driver.name = cursor.getString(cursor.getColumnIndex(NAME));
        // The boolean is stored as an integer, so any value above 0 reads back as true.
        driver.belongsToAnotherUser = cursor.getInt(cursor.getColumnIndex(BELONGS_TO_ANOTHER_USER)) > 0;
        driver.driverId = cursor.getInt(cursor.getColumnIndex(DRIVER_ID));
        driver.logbookId = cursor.getInt(cursor.getColumnIndex(LOGBOOK_ID));
        return driver;
    }

    public static void delete(long logbookId) {
        // The logbook id is bound as a string argument to the selection.
        Application.getResolver().delete(DriverMeta.CONTENT_URI, LOGBOOK_ID + "=?", new String[]{
                logbookId + ""
        });
    }

    public static void deleteAll(){
        // A null selection places no restriction, so every logbook's drivers are removed.
        Application.getResolver().delete(DriverMeta.CONTENT_URI, null, null);
    }
}

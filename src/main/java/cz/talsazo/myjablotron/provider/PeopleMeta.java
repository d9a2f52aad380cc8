/*
 * Moves people records between the content provider, Java objects and JSON. All reads and writes
 * go through Application.getResolver() on CONTENT_URI. make copies one cursor row into People, and
 * getLoader queries all rows sorted by name. insert, update and delete write to the provider. The
 * JSON keys are capitalized ("Name", "City"), while the column constants are lowercase.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.People;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleMeta implements BaseColumns {

    static private final String TAG = "PeopleMeta";

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.people";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/people");

    public static final String CITY = "city";
    public static final String CREATED = "created";
    public static final String CREATED_BY = "createdBy";
    public static final String DELETABLE = "deletable";
    public static final String DEPARTMENT = "department";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String STATUS = "status";
    public static final String STREET = "street";
    public static final String UPDATED = "updated";
    public static final String UPDATED_BY = "updatedBy";

    /**
     * The cursor must already sit on a row that has every column listed here. deletable is stored
     * as an integer, and any value above 0 reads as true. CREATED is read as an int and UPDATED as
     * a long. No method in this class writes CREATED, CREATED_BY, UPDATED or UPDATED_BY.
     */
    public static People make(Cursor cursor) {
        People obj = new People();
        obj.id = cursor.getInt(cursor.getColumnIndex(_ID));
        obj.city = cursor.getString(cursor.getColumnIndex(CITY));
        obj.name = cursor.getString(cursor.getColumnIndex(NAME));
        obj.created = cursor.getInt(cursor.getColumnIndex(CREATED));
        obj.createdBy = cursor.getString(cursor.getColumnIndex(CREATED_BY));
        obj.deletable = cursor.getInt(cursor.getColumnIndex(DELETABLE)) > 0;
        obj.department = cursor.getString(cursor.getColumnIndex(DEPARTMENT));
        obj.phone = cursor.getString(cursor.getColumnIndex(PHONE));
        obj.status = cursor.getInt(cursor.getColumnIndex(STATUS));
        obj.street = cursor.getString(cursor.getColumnIndex(STREET));
        obj.updated = cursor.getLong(cursor.getColumnIndex(UPDATED));
        obj.updatedBy = cursor.getString(cursor.getColumnIndex(UPDATED_BY));
        return obj;
    }

    public static Loader<Cursor> getLoader(Context context) {
        // A null projection returns all columns, and the sort order is the name column.
        return new CursorLoader(context, PeopleMeta.CONTENT_URI, null, null, null, NAME);
    }

    /**
     * The caller supplies the id, and deletable is always set to true. All six JSON keys are
     * required. If one is missing, the exception is caught, and the values put before it are still
     * inserted as a partial row. The single row goes through bulkInsert as a one-element array.
     */
    public static void insert(JSONObject o, int myId) {
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues values = new ContentValues();

        try {
            values.put(_ID, myId);
            values.put(CITY, o.getString("City"));
            values.put(DELETABLE, true);
            values.put(DEPARTMENT, o.getString("Department"));
            values.put(NAME, o.getString("Name"));
            values.put(PHONE, o.getString("Phone"));
            values.put(STATUS, o.getInt("Status"));
            values.put(STREET, o.getString("Street"));
        } catch (JSONException ex) {
            Log.e(TAG, "insert", ex);
        }

        contentValuesList.add(values);
        Application.getResolver().bulkInsert(PeopleMeta.CONTENT_URI, contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
    }

    /**
     * Unlike the single-object insert, this one reads "Id" and "Deletable" from each JSON element
     * and requires both. Null or absent text fields become "", and a null status becomes 0. If an
     * element fails, the error is logged and its partly filled values are still added. An empty
     * array inserts nothing.
     */
    public static void insert(JSONArray jsonArray) {
        List<ContentValues> contentValuesList = new ArrayList<>();

        for (int i = 0, length = jsonArray.length(); i < length; i++) {
            ContentValues values = new ContentValues();
            try {
                JSONObject o = jsonArray.getJSONObject(i);

                values.put(_ID, o.getInt("Id"));
                values.put(CITY, o.isNull("City") ? "" : o.getString("City"));
                values.put(DELETABLE, o.getBoolean("Deletable"));
                values.put(DEPARTMENT, o.isNull("Department") ? "" : o.getString("Department"));
                values.put(NAME, o.isNull("Name") ? "" : o.getString("Name"));
                values.put(PHONE, o.isNull("Phone") ? "" : o.getString("Phone"));
                values.put(STATUS, o.isNull("Status") ? 0 : o.getInt("Status"));
                values.put(STREET, o.isNull("Street") ? "" : o.getString("Street"));
            } catch (JSONException ex) {
                Log.e("PeopleInsert", "error", ex);
            }

            contentValuesList.add(values);
        }

        if (contentValuesList.size() > 0) {
            Application.getResolver().bulkInsert(PeopleMeta.CONTENT_URI, contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
        }
    }

    /**
     * Only the six content columns are changed; the id and deletable stay as they were. A missing
     * key stops the puts, and the fields gathered so far are still written. The row is chosen by
     * _ID, with myId passed as a string argument.
     */
    public static void update(JSONObject o, int myId) {
        ContentValues values = new ContentValues();

        try {
            values.put(CITY, o.getString("City"));
            values.put(DEPARTMENT, o.getString("Department"));
            values.put(NAME, o.getString("Name"));
            values.put(PHONE, o.getString("Phone"));
            values.put(STATUS, o.getInt("Status"));
            values.put(STREET, o.getString("Street"));
        } catch (JSONException ex) {
            Log.e(TAG, "update", ex);
        }

        Application.getResolver().update(PeopleMeta.CONTENT_URI, values, _ID + "=?", new String[]{myId + ""});
    }

    public static void delete(int myId) {
        Application.getResolver().delete(PeopleMeta.CONTENT_URI, _ID + "=?", new String[]{myId + ""});
    }

    /**
     * A null selection matches every row, so the whole people table is cleared.
     */
    public static void deleteAll() {
        Application.getResolver().delete(PeopleMeta.CONTENT_URI, null, null);
    }

}

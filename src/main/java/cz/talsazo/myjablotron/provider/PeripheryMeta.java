/*
 * Moves periphery records between server JSON, a content-provider table at CONTENT_URI and
 * Periphery model objects. insert bulk-writes a JSON array as new rows, and update rewrites one
 * existing row. make turns the current cursor row into a Periphery, which getPeriphery and getPIR
 * use for single-row lookups, while the getLoader overloads hand CursorLoaders to the UI. Every
 * database call goes through Application.getResolver(). The JSON key "periphery_db_id" is stored
 * as the row's _id, while the JSON key "periphery_id" goes into the PERIPHERY_DB_ID column, so the
 * two names are crossed between JSON and table.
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
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Periphery;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing BaseColumns brings in the _ID column, which is the key that update, getPeriphery
 * and the single-row loader match on.
 */
public class PeripheryMeta implements BaseColumns {
    /**
     * Every query, insert, update and delete here targets this one URI under the provider's
     * authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/periphery");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.peripheries";

    private static final String SERVICE_ID = "serviceId";
    private static final String SERVICE_TYPE = "serviceType";
    /**
     * This is the only public column name, and it holds the JSON "periphery_id" value, not the row
     * _id.
     */
    public static final String PERIPHERY_DB_ID = "periphery_db_id";
    private static final String SEGMENT_ID = "segmentId";
    private static final String SEGMENT_KEY = "segmentKey";
    /**
     * These three constant values double as the JSON keys read from the "permissions" object, so
     * renaming them changes what is parsed.
     */
    private static final String PERMISSION_VIEW_MEDIA = "view_media";
    private static final String PERIPHERY_NAME = "peripheryName";
    /**
     * The _ASCII columns get a Utils.getASCIIString copy of the matching text on write, but make
     * never reads them back.
     */
    private static final String PERIPHERY_NAME_ASCII = "peripheryName_ascii";
    private static final String PERMISSION_REQUEST_PICTURE = "request_picture";
    private static final String PERMISSION_REQUEST_LIVE_STREAM = "request_live_stream";
    private static final String PERIPHERY_TYPE = "periphery_type";
    private static final String PERIPHERY_TYPE_ASCII = "periphery_type_ascii";
    private static final String STATUS = "status";
    private static final String SUMMARY_HEADLINE = "summary_headline";
    private static final String SUMMARY_TEXT = "summary_text";
    private static final String MESSAGE = "message";
    private static final String LOCATION_ID = "location_id";
    private static final String LOCATION_TITLE = "location_title";
    private static final String LOCATION_TITLE_ASCII = "location_title_ascii";
    private static final String PERMISSION_CHANGE_STATUS_ACTIVATE = "permission_change_status_activate";
    private static final String PERMISSION_CHANGE_STATUS_DEACTIVATE = "permission_change_status_deactivate";
    private static final String PERMISSION_CHANGE_STATUS_DISABLE = "permission_change_status_disable";
    private static final String PERMISSION_DETAIL = "permission_detail";
    /**
     * Both service-filtered list loaders sort on this column in ascending order.
     */
    private static final String INDEX = "periphery_index";


    /**
     * The cursor must already be positioned on a row, and its projection must include every column
     * read here. The shown callers pass a null projection, which returns every column.
     */
    public static Periphery make(Cursor cursor) {
        Periphery p = new Periphery();
        // The row _id is exposed as a string, which is the form getPeriphery and the single-row
        // loader take back.
        p.peripheryId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
        p.peripheryDBId = cursor.getInt(cursor.getColumnIndex(PERIPHERY_DB_ID));
        p.peripheryName = cursor.getString(cursor.getColumnIndex(PERIPHERY_NAME));
        p.segmentId = cursor.getString(cursor.getColumnIndex(SEGMENT_ID));
        p.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        p.serviceType = cursor.getString(cursor.getColumnIndex(SERVICE_TYPE));
        p.segmentKey = cursor.getString(cursor.getColumnIndex(SEGMENT_KEY));
        // Flag columns become booleans by testing for a value above 0, so a stored 0 reads as
        // false.
        p.permissionViewMedia = cursor.getInt(cursor.getColumnIndex(PERMISSION_VIEW_MEDIA)) > 0;
        p.permissionRequestPicture = cursor.getInt(cursor.getColumnIndex(PERMISSION_REQUEST_PICTURE)) > 0;
        p.permissionRequestLiveStream = cursor.getInt(cursor.getColumnIndex(PERMISSION_REQUEST_LIVE_STREAM)) > 0;
        // The raw status text is turned into the model's status value by
        // Periphery.PeripheryStatus.getType.
        p.status = Periphery.PeripheryStatus.getType(cursor.getString(cursor.getColumnIndex(STATUS)));
        p.peripheryType = cursor.getString(cursor.getColumnIndex(PERIPHERY_TYPE));
        p.summaryHeadline = cursor.getString(cursor.getColumnIndex(SUMMARY_HEADLINE));
        p.summaryText = cursor.getString(cursor.getColumnIndex(SUMMARY_TEXT));
        p.message = cursor.getString(cursor.getColumnIndex(MESSAGE));
        p.locationTitle = cursor.getString(cursor.getColumnIndex(LOCATION_TITLE));
        p.locationID = cursor.getInt(cursor.getColumnIndex(LOCATION_ID));
        p.permissionChangeStatusActivate = cursor.getInt(cursor.getColumnIndex(PERMISSION_CHANGE_STATUS_ACTIVATE)) > 0;
        p.permissionChangeStatusDeactivate = cursor.getInt(cursor.getColumnIndex(PERMISSION_CHANGE_STATUS_DEACTIVATE)) > 0;
        p.permissionChangeStatusDisable = cursor.getInt(cursor.getColumnIndex(PERMISSION_CHANGE_STATUS_DISABLE)) > 0;
        p.permissionDetail = cursor.getInt(cursor.getColumnIndex(PERMISSION_DETAIL)) > 0;
        p.peripheryIndex = cursor.getInt(cursor.getColumnIndex(INDEX));
        return p;
    }

    /**
     * Rewrites the row whose _id equals the required "periphery_db_id" value. The keys
     * "service_id", "service" and "periphery_name" are also required, and a missing one throws
     * JSONException before anything is written. Groups whose keys are absent or null
     * ("periphery_id", "index", "permissions", "location") are left out of the ContentValues, so
     * the row keeps its stored values for them.
     */
    public static void update(JSONObject p) throws JSONException {
        ContentValues value = new ContentValues();
        int DBID = p.getInt("periphery_db_id");
        // Copied only when present and non-null, so an update never clears an existing
        // PERIPHERY_DB_ID.
        if (!p.isNull("periphery_id")) {
            value.put(PERIPHERY_DB_ID, p.getInt("periphery_id"));
        }
        value.put(SERVICE_ID, p.getInt("service_id"));
        value.put(SERVICE_TYPE, p.getString("service"));
        value.put(PERIPHERY_NAME, p.getString("periphery_name"));
        value.put(PERIPHERY_NAME_ASCII, Utils.getASCIIString(p.getString("periphery_name")));
        if(!p.isNull("index")){
            value.put(INDEX, p.getInt("index"));
        }
        // When the object is present, any flag missing from it is written as false by optBoolean.
        // When the object is absent, all seven stored flags stay unchanged.
        if (!p.isNull("permissions")) {
            JSONObject jsomArray1 = p.getJSONObject("permissions");
            value.put(PERMISSION_VIEW_MEDIA, jsomArray1.optBoolean(PERMISSION_VIEW_MEDIA));
            value.put(PERMISSION_REQUEST_PICTURE, jsomArray1.optBoolean(PERMISSION_REQUEST_PICTURE));
            value.put(PERMISSION_REQUEST_LIVE_STREAM, jsomArray1.optBoolean(PERMISSION_REQUEST_LIVE_STREAM));
            value.put(PERMISSION_CHANGE_STATUS_ACTIVATE, jsomArray1.optBoolean("change_status_activate"));
            value.put(PERMISSION_CHANGE_STATUS_DEACTIVATE, jsomArray1.optBoolean("change_status_deactivate"));
            value.put(PERMISSION_CHANGE_STATUS_DISABLE, jsomArray1.optBoolean("change_status_disable"));
            value.put(PERMISSION_DETAIL, jsomArray1.optBoolean("detail"));
        }
        if (!p.isNull("location")) {
            JSONObject jsomArray2 = p.getJSONObject("location");
            value.put(LOCATION_ID, jsomArray2.optInt("id"));
            // An explicit null title is stored as empty strings in both title columns.
            if (!jsomArray2.isNull("title")) {
                value.put(LOCATION_TITLE, jsomArray2.optString("title"));
                value.put(LOCATION_TITLE_ASCII, Utils.getASCIIString(jsomArray2.optString("title")));
            } else {
                value.put(LOCATION_TITLE, "");
                value.put(LOCATION_TITLE_ASCII, "");
            }
        }
        // Type and status are always overwritten, and optString yields an empty string when the
        // key is absent.
        value.put(PERIPHERY_TYPE, p.optString("type"));
        value.put(PERIPHERY_TYPE_ASCII, Utils.getASCIIString(p.optString("type")));
        value.put(STATUS, p.optString("status"));
        // A null or empty headline is written as "", so old text is cleared rather than kept. The
        // same rule applies to summary_text and message below.
        if (!p.isNull("summary_headline") && !TextHelper.isEmpty(p.optString("summary_headline"))) {
            value.put(SUMMARY_HEADLINE, p.optString("summary_headline"));
        } else {
            value.put(SUMMARY_HEADLINE, "");
        }
        if (!p.isNull("summary_text") && !TextHelper.isEmpty(p.optString("summary_text"))) {
            value.put(SUMMARY_TEXT, p.optString("summary_text"));
        } else {
            value.put(SUMMARY_TEXT, "");
        }
        if (!p.isNull("message") && !TextHelper.isEmpty(p.optString("message"))) {
            value.put(MESSAGE, p.optString("message"));
        } else {
            value.put(MESSAGE, "");
        }

        // The _id filter is built by concatenating an int, so it is always numeric. For example,
        // DBID 42 gives "_id=42", and count is 0 when no row has that id. The count is only
        // logged.
        int count = Application.getResolver().update(CONTENT_URI, value, BaseColumns._ID + "=" + DBID, null);
        Log.e("PeripheryCheck", "update OK: " + count + " records updated. status: " + p.optString("status") + ", id: " + DBID + ", service_id: " + p.getInt("service_id"));
    }

    /**
     * Builds one ContentValues per array element, then writes them all with a single bulkInsert.
     * The keys "service_id", "service", "segment_id", "periphery_name" and "segment_key" must
     * exist, or getInt or getString throws JSONException and nothing is inserted.
     */
    public static void insert(JSONArray p) throws JSONException {
        ContentValues[] values = new ContentValues[p.length()];
        for (int i = 0, size = p.length(); i < size; i++) {
            JSONObject c = p.getJSONObject(i);
            ContentValues value = new ContentValues();
            if (!c.isNull("periphery_id")) {
                value.put(PERIPHERY_DB_ID, c.getInt("periphery_id"));
            }
            // When the JSON carries "periphery_db_id", it becomes the row _id, which is the same
            // value update later selects on.
            if (!c.isNull("periphery_db_id")) {
                value.put(BaseColumns._ID, c.getInt("periphery_db_id"));
            }
            value.put(SERVICE_ID, c.getInt("service_id"));
            // Empty text leaves the column out of the row instead of storing an empty value. This
            // also applies to segment_id, periphery_name and segment_key.
            if (!TextHelper.isEmpty(c.getString("service"))) {
                value.put(SERVICE_TYPE, c.getString("service"));
            }
            if (!TextHelper.isEmpty(c.getString("segment_id"))) {
                value.put(SEGMENT_ID, c.getString("segment_id"));
            }
            if (!TextHelper.isEmpty(c.getString("periphery_name"))) {
                value.put(PERIPHERY_NAME, c.getString("periphery_name"));
                value.put(PERIPHERY_NAME_ASCII, Utils.getASCIIString(c.getString("periphery_name")));
            }
            if (!c.isNull("index")) {
                value.put(INDEX, c.getInt("index"));
            }
            if (!TextHelper.isEmpty(c.getString("segment_key"))) {
                value.put(SEGMENT_KEY, c.getString("segment_key"));
            }
            if (!c.isNull("permissions")) {
                JSONObject jsomArray1 = c.getJSONObject("permissions");
                value.put(PERMISSION_VIEW_MEDIA, jsomArray1.optBoolean(PERMISSION_VIEW_MEDIA));
                value.put(PERMISSION_REQUEST_PICTURE, jsomArray1.optBoolean(PERMISSION_REQUEST_PICTURE));
                value.put(PERMISSION_REQUEST_LIVE_STREAM, jsomArray1.optBoolean(PERMISSION_REQUEST_LIVE_STREAM));
                value.put(PERMISSION_CHANGE_STATUS_ACTIVATE, jsomArray1.optBoolean("change_status_activate"));
                value.put(PERMISSION_CHANGE_STATUS_DEACTIVATE, jsomArray1.optBoolean("change_status_deactivate"));
                value.put(PERMISSION_CHANGE_STATUS_DISABLE, jsomArray1.optBoolean("change_status_disable"));
                value.put(PERMISSION_DETAIL, jsomArray1.optBoolean("detail"));
            }
            if (!c.isNull("location")) {
                JSONObject jsomArray2 = c.getJSONObject("location");
                value.put(LOCATION_ID, jsomArray2.optInt("id"));
                // The title is written through optString with no null check here, unlike in
                // update.
                value.put(LOCATION_TITLE, jsomArray2.optString("title"));
                value.put(LOCATION_TITLE_ASCII, Utils.getASCIIString(jsomArray2.optString("title")));
            }
            value.put(PERIPHERY_TYPE, c.optString("type"));
            value.put(PERIPHERY_TYPE_ASCII, Utils.getASCIIString(c.optString("type")));
            value.put(STATUS, c.optString("status"));
            // These three are always written, and an absent key becomes an empty string.
            value.put(SUMMARY_HEADLINE, c.optString("summary_headline"));
            value.put(SUMMARY_TEXT, c.optString("summary_text"));
            value.put(MESSAGE, c.optString("message"));
            values[i] = value;
        }
        // An empty input array skips the provider call, but the success log below still runs.
        if (values.length > 0) {
            Application.getResolver().bulkInsert(CONTENT_URI, values);
        }
        Log.d("PeripheryCheck", "insert OK");
    }

    /**
     * Asks the provider for a single count(*) value among rows with this service id. It returns 0
     * when the query yields no cursor or no row. The cursor is closed before returning.
     */
    public static int getPeripheryCount(int service_id) {
        Cursor cursor = Application.getResolver().query(CONTENT_URI, new String[]{"count(*) AS count"}, SERVICE_ID + "=" + service_id, null, null);
        if (cursor != null) {
            int count = 0;
            if (cursor.moveToFirst())
                count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        return 0;
    }



    /**
     * Passing no selection removes every periphery row.
     */
    public static void deleteAll() {
        Application.getResolver().delete(PeripheryMeta.CONTENT_URI, null, null);
    }

    /**
     * The loader returns all rows and all columns, with no filter and the provider's default
     * order.
     */
    public static Loader<Cursor> getLoader(Context context) {
        return new CursorLoader(context, CONTENT_URI, null, null, null, null);
    }

    /**
     * service_id is inlined as an int, while service_type is passed as a bound argument. Rows are
     * ordered by periphery index.
     */
    public static Loader<Cursor> getLoader(Context context, int service_id, String service_type) {
        return new CursorLoader(context, CONTENT_URI, null, SERVICE_ID + "=" + service_id + " AND " + SERVICE_TYPE + "=?",
                new String[]{String.valueOf(service_type)}, INDEX + " ASC");
    }

    public static Loader<Cursor> getLoader(Context context, int service_id) {
        return new CursorLoader(context, CONTENT_URI, null, SERVICE_ID + "=" + service_id, null, INDEX + " ASC");
    }

    /**
     * Narrows the service filter to a single row with the given _id, which is bound as an
     * argument. No sort order is given.
     */
    public static Loader<Cursor> getLoader(Context context, int service_id, String service_type, String p_id) {
        return new CursorLoader(context, CONTENT_URI, null, SERVICE_ID + "=" + service_id + " AND " + SERVICE_TYPE + "=? AND _id=?",
                new String[]{String.valueOf(service_type), String.valueOf(p_id)}, null);
    }

    /**
     * Looks up by row _id and builds from the first match only. It returns null when the query
     * yields no cursor or no matching row.
     */
    public static Periphery getPeriphery(String peripheryId) {
        Cursor cursor = Application.getResolver().query(PeripheryMeta.CONTENT_URI, null,
                BaseColumns._ID + "=?", new String[]{String.valueOf(peripheryId)}, null);
        Periphery periphery = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                periphery = make(cursor);
            }
            cursor.close();
        }
        return periphery;
    }

    /**
     * Matches on the PERIPHERY_DB_ID column, which holds the JSON "periphery_id" value, not on
     * _id. Otherwise it returns and closes the cursor the same way as getPeriphery.
     */
    public static Periphery getPIR( String peripheryDBId) {
        Cursor cursor = Application.getResolver().query(PeripheryMeta.CONTENT_URI, null,
                PERIPHERY_DB_ID + "=?", new String[]{String.valueOf(peripheryDBId)}, null);
        Periphery periphery = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                periphery = make(cursor);
            }
            cursor.close();
        }
        return periphery;
    }
}

/*
 * Maps picture and video records between server JSON, rows at the images content URI and
 * PictureItem objects, all through a content resolver. A photo request first gets a placeholder
 * row whose image id is the client id, in loading state. updateNewRequest or updateNewVideoRequest
 * later rewrites that row from the server answer, so the row must still be findable by that id
 * when they run. Bulk insert also refreshes per-source newest-time records and flags group
 * leaders, and the loaders build selections ordered newest first. States are stored as ImageState
 * ordinals, so every query and update here depends on that enum's order.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.DataNewest;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.PictureItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column names plus static helpers for the images table; implementing BaseColumns exposes the
 * standard _id column name.
 */
public class PictureMeta implements BaseColumns {
    private static final String TAG = "PictureMeta";

    /**
     * Writes and counts use this URI through Application.getResolver(), while getFirstPicture and
     * the loaders use the context passed in.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/images");
    private static final String IMAGE_INFORMATION = "imageInformation"; // Information about image.
    private static final String IMAGE_STATE = "imageState";              // Actual state of image, it is used, for example for existing in request.
    private static final String IMAGE_SOURCE = "imageSource";             // Sensor position.
    private static final String IMAGE_HQ = "imageHq";
    private static final String SEGMENT_ID = "segmentId";
    private static final String SEGMENT_KEY = "segmentKey";
    /**
     * Set by insertNewRequest and cleared by updatePictureState; dismissAllLoaders with an id list
     * leaves rows alone while this is still set.
     */
    private static final String LOCKED_TO_DELETE = "lockedToDelete";
    /**
     * Holds the client id of the pending request; updateProgress matches on this column rather
     * than on IMAGE_ID.
     */
    private static final String IMAGE_REQUEST_ID = "imageRequestId";
    private static final String ZONE_OFFSET = "zoneOffset";


    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.images";
    public static final String VIDEO_PATH = "videoPath";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String SERVICE_ID = "serviceId";
    public static final String HQ_REQUESTABLE = "hqRequestable";
    public static final String IMAGE_TIME = "imageTime";
    public static final String IMAGE_PATH = "imagePath";
    public static final String IS_CACHED = "isCached";
    public static final String IMAGE_INDEX = "imageIndex";
    public static final String IMAGE_ID = "imageId";
    public static final String REQUEST_STATUS = "requestStatus";
    public static final String IS_GROUP = "isGroup";
    public static final String IMAGE_CONTENT_ID = "imageContentId";
    public static final String IMAGE_CONTENT_TYPE = "imageContentType";


    /**
     * Reads the row the cursor is already positioned on and returns a default PictureItem, not
     * null, for an empty cursor. The state column is used as an index into ImageState.values(), so
     * a stored 0 becomes the first constant. Integer flag columns become true only when above
     * zero.
     */
    public static PictureItem make(Cursor cursor) {
        PictureItem meta = new PictureItem();

        if (cursor.getCount() == 0) {
            return meta;
        }

        meta.imageContentId = cursor.getInt(cursor.getColumnIndex(IMAGE_CONTENT_ID));
        meta.imageHq = cursor.getInt(cursor.getColumnIndex(IMAGE_HQ)) > 0;
        meta.imageInformation = cursor.getString(cursor.getColumnIndex(IMAGE_INFORMATION));
        meta.imagePath = cursor.getString(cursor.getColumnIndex(IMAGE_PATH));
        meta.imageSource = cursor.getInt(cursor.getColumnIndex(IMAGE_SOURCE));
        meta.imageTime = cursor.getLong(cursor.getColumnIndex(IMAGE_TIME));
        meta.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        meta.serviceType = cursor.getString(cursor.getColumnIndex(SERVICE_TYPE));
        meta.imageState = PictureItem.ImageState.values()[cursor.getInt(cursor.getColumnIndex(IMAGE_STATE))];
        meta.imageId = cursor.getString(cursor.getColumnIndex(IMAGE_ID));
        meta.segmentId = cursor.getString(cursor.getColumnIndex(SEGMENT_ID));
        meta.segmentKey = cursor.getString(cursor.getColumnIndex(SEGMENT_KEY));
        meta.zoneOffset = cursor.getLong(cursor.getColumnIndex(ZONE_OFFSET));
        meta.imageContentType = PictureItem.ImageContentType.getType(cursor.getString(cursor.getColumnIndex(IMAGE_CONTENT_TYPE)));
        meta.isCached = cursor.getInt(cursor.getColumnIndex(IS_CACHED)) > 0;
        meta.hqRequestable = cursor.getInt(cursor.getColumnIndex(HQ_REQUESTABLE)) > 0;
        meta.index = cursor.getInt(cursor.getColumnIndex(IMAGE_INDEX));
        meta.isGroup = cursor.getInt(cursor.getColumnIndex(IS_GROUP)) > 0;
        meta.videoPath = cursor.getString(cursor.getColumnIndex(VIDEO_PATH));
        meta.requestStatus = cursor.getInt(cursor.getColumnIndex(REQUEST_STATUS));
        return meta;
    }

    /**
     * Puts the row with this image id into hqLoading and records the client id, so updateProgress
     * can later find it through the request id.
     */
    public static void updateHqRequest(String id, String clientId) {
        ContentValues cv = new ContentValues();
        cv.put(IMAGE_REQUEST_ID, clientId);
        cv.put(IMAGE_STATE, PictureItem.ImageState.hqLoading.ordinal());
        Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{id});
    }

    /**
     * Same as updateHqRequest but sets the downloadingToCloud state.
     */
    public static void updateDownloadToCloudRequest(String id, String clientId) {
        ContentValues cv = new ContentValues();
        cv.put(IMAGE_REQUEST_ID, clientId);
        cv.put(IMAGE_STATE, PictureItem.ImageState.downloadingToCloud.ordinal());
        Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{id});
    }

    /**
     * Creates a placeholder row for a request before the server returns a real image id. The
     * client id fills image id, time and request id, so updateNewRequest can find the row by
     * client id. The row starts locked against dismissAllLoaders(ArrayList), in loading state and
     * with index 0, so the index-0 filters in the loaders still show it.
     */
    public static void insertNewRequest(String clientId, String source, int serviceId, String serviceType, String segmentKey, String segmentId) {
        ContentValues cv = new ContentValues();
        cv.put(IMAGE_ID, clientId);
        cv.put(IMAGE_TIME, clientId);
        cv.put(IMAGE_REQUEST_ID, clientId);
        cv.put(SERVICE_ID, serviceId);
        cv.put(SERVICE_TYPE, serviceType);
        cv.put(IMAGE_STATE, PictureItem.ImageState.loading.ordinal());
        cv.put(SEGMENT_ID, segmentId);
        cv.put(SEGMENT_KEY, segmentKey);
        cv.put(IMAGE_SOURCE, source);
        cv.put(LOCKED_TO_DELETE, true);
        cv.put(IS_CACHED, true);
        cv.put(IMAGE_INDEX, 0);
        Application.getResolver().insert(CONTENT_URI, cv);
    }

    /**
     * Rewrites both the request id and the image id to the new client id, so any later lookup by
     * IMAGE_ID must use the new value.
     */
    public static void updateClientId(String imageId, String clientId) {
        ContentValues cv = new ContentValues();
        cv.put(IMAGE_REQUEST_ID, clientId);
        cv.put(IMAGE_ID, clientId);
        Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{imageId});
    }

    /**
     * Besides storing the state, this unlocks the row so dismissAllLoaders(ArrayList) may reset or
     * delete it.
     */
    public static void updatePictureState(String imageId, PictureItem.ImageState state) {
        ContentValues cv = new ContentValues();
        cv.put(IMAGE_STATE, state.ordinal());
        cv.put(LOCKED_TO_DELETE, false);
        Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{imageId});
    }

    /**
     * Applies a server answer to a pending request. The HQ flag comes from image_hq when present,
     * otherwise from request_type being hqPhoto. A non-HQ answer replaces the placeholder id with
     * the server image_id and marks the row HQ-requestable; an HQ answer keeps the id and sets the
     * HQ flag. Time arrives in seconds and is stored in milliseconds, e.g. 1500 becomes 1500000.
     */
    public static void updateNewRequest(JSONObject itemData) throws JSONException {
        boolean hq = itemData.has("image_hq") ? itemData.getBoolean("image_hq") : itemData.getString("request_type").equals("hqPhoto");
        ContentValues cv = new ContentValues();
        cv.put(IMAGE_REQUEST_ID, itemData.getString("client_id"));
        if (!hq) {
            cv.put(IMAGE_ID, itemData.getString("image_id"));
            cv.put(HQ_REQUESTABLE, true);
        } else {
            cv.put(IMAGE_HQ, true);
        }
        cv.put(IMAGE_TIME, (long)(itemData.getLong("image_time") * 1000));
        cv.put(IMAGE_PATH, itemData.getString("image_path"));
        cv.put(IMAGE_STATE, PictureItem.ImageState.normal.ordinal());

        if (itemData.has("image_information")) {
            cv.put(IMAGE_INFORMATION, itemData.getString("image_information"));
        }

        // For HQ the row still carries the server image id, since updateHqRequest does not change
        // it, so that id is tried first; the client id is tried only when no row matched.
        if (hq) {
            if (Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{itemData.getString("image_id")}) == 0) {
                if (itemData.has("client_id")) {
                    Log.e(null, "updateNewRequest:" + Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{itemData.getString("client_id")}));
                }
            }
        } else {
            // Because if image id is duplicated.
            try {
                // Non-HQ rows are still keyed by the client id given to insertNewRequest, and this
                // update rewrites their IMAGE_ID to the server id.
                Log.e(null, "updateNewRequest:" + Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{itemData.getString("client_id")}));
            } catch (SQLiteConstraintException e) {
                Log.e(null, "updateNewRequest FAILED:" + e);
                Log.e(TAG, "updateNewRequest", e);
                // When the server id already exists on another row, the constraint fails and the
                // placeholder is removed, leaving the existing row as the only one for that image.
                Application.getResolver().delete(CONTENT_URI, IMAGE_ID + "=?", new String[]{itemData.getString("client_id")});
            }
        }
    }

    /**
     * Counts, in SQL, rows in loading state for the given source position and returns true when
     * there is at least one; an empty cursor gives false.
     */
    public static boolean getPeripheryNewCount(String positionId) {
        Cursor c = Application.getResolver().query(CONTENT_URI, new String[]{"count(*) AS count"}, IMAGE_STATE + "=" + PictureItem.ImageState.loading.ordinal() + " AND " + IMAGE_SOURCE + "=" + positionId, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getInt(0) > 0;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    /**
     * Counts rows in any of the three pending states (loading, hqLoading, downloadingToCloud),
     * returning 0 when the cursor has no row.
     */
    public static int getUndownloadedPictureCount() {
        Cursor c = Application.getResolver().query(CONTENT_URI, new String[]{"count(*) AS count"}, IMAGE_STATE + "=" + PictureItem.ImageState.loading.ordinal() + " OR " + IMAGE_STATE + "=" + PictureItem.ImageState.hqLoading.ordinal() + " OR " + IMAGE_STATE + "=" + PictureItem.ImageState.downloadingToCloud.ordinal(), null, null);
        try {
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Converts each JSON object into one ContentValues and writes all of them with a single
     * bulkInsert after the loop. A JSONException on any element therefore stops before any image
     * row is written, although newest-time records already handled in the loop stay. After the
     * insert, index-0 rows that share an id prefix with a nonzero-index image are flagged as
     * groups.
     */
    public static void insert(JSONArray picturesData) throws JSONException {
        ContentValues cvs[] = new ContentValues[picturesData.length()];

        int picsCount = picturesData.length();
        int imageIndex;
        int source;
        String imageId;
        HashSet<String> imageIds = new HashSet<>();
        ArrayList<Integer> positions = new ArrayList<>();

        for (int i = 0; i < picsCount; i++) {
            JSONObject jObject = picturesData.getJSONObject(i);
            Log.e("PictureItemData", jObject.toString());
            ContentValues cv = new ContentValues();
            // A value that is not an Integer, such as a string or JSON null, is stored as index 0.
            Object val = jObject.get("image_index");
            if (val instanceof Integer) {
                imageIndex = (int) val;
                cv.put(IMAGE_INDEX, imageIndex);
            } else {
                imageIndex = 0;
                cv.put(IMAGE_INDEX, imageIndex);
            }
            imageId = jObject.getString("image_id");
            cv.put(IMAGE_ID, imageId);
            cv.put(IS_CACHED, jObject.getBoolean("image_cached"));
            if ((jObject.has("image_hq_requestable"))) {
                cv.put(HQ_REQUESTABLE, jObject.getBoolean("image_hq_requestable"));
            }
            cv.put(IMAGE_INFORMATION, jObject.getString("image_information"));
            cv.put(SERVICE_ID, jObject.getInt("service_id"));
            cv.put(IMAGE_CONTENT_TYPE, jObject.getString("image_content_type"));
            cv.put(SERVICE_TYPE, jObject.getString("service_type"));
            cv.put(IMAGE_PATH, jObject.getString("image_path"));
            cv.put(IMAGE_STATE, PictureItem.ImageState.normal.ordinal());
            // Seconds from the server become milliseconds, e.g. 1600 becomes 1600000.
            cv.put(IMAGE_TIME, jObject.getLong("image_time") * 1000);
            cv.put(IMAGE_CONTENT_ID, jObject.getInt("image_content_id"));
            if (jObject.has("image_hq")) {
                cv.put(IMAGE_HQ, jObject.getBoolean("image_hq"));
            }

            // A JSON null source is stored as -1, and the same value becomes the source key for
            // the newest-time lookup below.
            source = jObject.isNull("image_source") ? -1 : jObject.getInt("image_source");
            cv.put(IMAGE_SOURCE, source);
            positions.add(source);

            if (jObject.has("video_path")) {
                cv.put(VIDEO_PATH, jObject.getString("video_path"));
            }

            if (jObject.has("request_status")) {
                cv.put(REQUEST_STATUS, jObject.getInt("request_status"));
            }

            // The zone offset is copied from the stored device for this service, or 0 when no
            // device is found.
            Device device = DeviceMeta.getDevice(jObject.getInt("service_id"));
            cv.put(ZONE_OFFSET, device == null ? 0 : device.zoneOffset);

            // Keeps one newest-time record per service, type and source, all looked up with the
            // same trailing argument 1. A record is created when none exists, and an existing one
            // is rewritten under its id only when this image is newer. For example, a stored time
            // of 1500000 against image_time 1600 (1600000 after scaling) triggers the rewrite.
            DataNewest dataNewest = DataNewestMeta.getNewestTime(
                    jObject.getInt("service_id"),
                    jObject.getString("service_type"),
                    source + "",
                    1);

            if (dataNewest == null) {

                DataNewestMeta.insert(
                        0L,
                        jObject.getLong("image_time"),
                        source + "",
                        jObject.getInt("service_id"),
                        jObject.getString("service_type"),
                        1);

            } else {
                if (dataNewest.time < jObject.getLong("image_time") * 1000) {

                    DataNewestMeta.insert(
                            dataNewest.id,
                            jObject.getLong("image_time"),
                            source + "",
                            jObject.getInt("service_id"),
                            jObject.getString("service_type"),
                            1);
                }
            }

            // Collects the id prefix up to and including the first underscore of a nonzero-index
            // image, e.g. 123_2 gives 123_.
            if (imageIndex != 0) {
                imageIds.add(imageId.substring(0, imageId.indexOf("_") + 1));
            }

            cvs[i] = cv;
        }

        Application.getResolver().bulkInsert(CONTENT_URI, cvs);

        // Marks the index-0 rows whose id starts with each prefix as group leaders. Backslash,
        // percent and underscore are escaped so LIKE matches the prefix literally. Backslash is
        // escaped first, so the escapes added for the other two are not doubled.
        for (String id : imageIds) {
            ContentValues cvLocal = new ContentValues();
            cvLocal.put(IS_GROUP, true);
            Application.getResolver().update(CONTENT_URI, cvLocal, IMAGE_ID + " LIKE ? ESCAPE '\\' AND " + IMAGE_INDEX + "=?", new String[]{id.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%", String.valueOf(0)});
        }
    }

    /**
     * Removes every image row, placeholders included.
     */
    public static void deleteAll() {
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Builds a loader over the images table ordered by time, then id, newest first. For the three
     * listed device types only index-0 rows are shown, which hides the other members of a group.
     * With a null type the same index rule applies only to ja100 rows. An id of -1 drops the
     * service filter and lists every service.
     */
    public static Loader<Cursor> getLoader(Context context, int id, Device.DeviceType type, List<Integer> positions) {
        String filter = "";
        String positionFilter = "";

        if (type == Device.DeviceType.JA100 || type == Device.DeviceType.JA10 || type == Device.DeviceType.JA100F) {
            filter = IMAGE_INDEX + "=" + 0;
        }

        if (type == null) {
            filter = "(" + SERVICE_TYPE + "= 'ja100' AND " + IMAGE_INDEX + "=" + 0 + ") OR " + SERVICE_TYPE + "!='ja100'";
        }

        // The position filter is only logged, it is not applied to the query.
        if (positions != null && positions.size() > 0) {
            for (int i = 0; i < positions.size(); i++) {
                if (i != 0 && i + 1 < positions.size()) {
                    positionFilter += " OR ";
                }
                positionFilter += IMAGE_SOURCE + "=" + positions.get(i);
            }
        }

        Log.e("getLoader", "filter pirs request: " + positionFilter);

        if (id == -1) {
            Log.e("getLoaderDatabase", "filter pirs request: " + filter);
            return new CursorLoader(context, CONTENT_URI, null, filter, null, IMAGE_TIME + " DESC, " + IMAGE_ID + " DESC");
        } else {
            // Other ids restrict rows to that service id and the type's string form, with the
            // index filter joined by AND when there is one.
            String filterFinal = SERVICE_ID + "=" + id + " AND " + SERVICE_TYPE + "='" + type.toString() + "'" + (filter.length() > 0 ? " AND " + filter : "");
            Log.e("getLoaderDatabase", "filter pirs request: " + filterFinal);

            return new CursorLoader(context, CONTENT_URI, null, filterFinal, null, IMAGE_TIME + " DESC, " + IMAGE_ID + " DESC");
        }
    }

    /**
     * Uses the same per-service and index selection as getLoader, plus a content-type filter. With
     * both flags set, types starting with either the video or the image text pass. With one flag,
     * only that kind passes. With neither flag, no content filter is added.
     */
    public static Loader<Cursor> getHistoryLoader(Context context, int id, Device.DeviceType type, boolean showFilterVideos, boolean showFilterImages) {
        String filter = "";
        String filter2 = "";
        if (type == Device.DeviceType.JA100 || type == Device.DeviceType.JA10 || type == Device.DeviceType.JA100F) {
            filter = IMAGE_INDEX + "=" + 0;
        }

        // filter pro videa, obrázky
        if (showFilterImages && showFilterVideos) {
            filter2 = " AND (" + IMAGE_CONTENT_TYPE + " LIKE '" + PictureItem.ImageContentType.video.getText() + "%' OR " + IMAGE_CONTENT_TYPE + " LIKE '" + PictureItem.ImageContentType.image.getText() + "%')";
        } else if (showFilterImages) {
            filter2 = " AND " + IMAGE_CONTENT_TYPE + " LIKE '" + PictureItem.ImageContentType.image.getText() + "%'";
        } else if (showFilterVideos) {
            filter2 = " AND " + IMAGE_CONTENT_TYPE + " LIKE '" + PictureItem.ImageContentType.video.getText() + "%'";
        }

        // filter2 already starts with AND, so it is appended without a separator.
        filter = SERVICE_ID + "=" + id + " AND " + SERVICE_TYPE + "='" + type.toString() + "'" + (filter.length() > 0 ? " AND " + filter : "") + filter2;
        return new CursorLoader(context, CONTENT_URI, null, filter, null, IMAGE_TIME + " DESC, " + IMAGE_ID + " DESC");
    }

    /**
     * Returns the newest row for the service and type, with the same index rule, or null when
     * nothing matches. LIMIT 1 rides on the sort-order string because this query call has no
     * separate limit argument.
     */
    public static PictureItem getFirstPicture(Context mContext, int id, Device.DeviceType type) {
        String filter = "";
        if (type == Device.DeviceType.JA100 || type == Device.DeviceType.JA10 || type == Device.DeviceType.JA100F) {
            filter = IMAGE_INDEX + "=" + 0;
        }
        filter = SERVICE_ID + "=" + id + " AND " + SERVICE_TYPE + "='" + type.toString() + "'" + (filter.length() > 0 ? " AND " + filter : "");
        Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, filter, null, IMAGE_TIME + " DESC LIMIT 1");

        try {
            if (c.moveToFirst()) {
                return make(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Loads every row whose image id shares the prefix up to the first underscore, escaped as in
     * insert, ordered by index descending and then by id descending.
     */
    public static Loader<Cursor> getGroupLoader(Context mContext, String imageId) {
        String searchFilter = imageId.substring(0, imageId.indexOf("_") + 1);
        return new CursorLoader(mContext, CONTENT_URI, null, IMAGE_ID + " LIKE ? ESCAPE '\\'", new String[]{searchFilter.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"}, IMAGE_INDEX + " DESC, " + IMAGE_ID + " DESC");
    }

    public static Loader<Cursor> getLoaderNeqHq(Context mContext, String imageId) {
        // Selects only rows whose image id equals the given one exactly, with no sort order.
        return new CursorLoader(mContext, CONTENT_URI, null, IMAGE_ID + "=?", new String[]{imageId}, null);
    }


    /**
     * Returns every hqLoading row to normal and deletes every placeholder still in loading state,
     * regardless of the lock flag.
     */
    public static void dismissAllLoaders() {
        ContentValues values = new ContentValues();
        values.put(IMAGE_STATE, PictureItem.ImageState.normal.ordinal());
        Application.getResolver().update(CONTENT_URI, values, IMAGE_STATE + "=" + PictureItem.ImageState.hqLoading.ordinal(), null);
        Application.getResolver().delete(CONTENT_URI, IMAGE_STATE + "=" + PictureItem.ImageState.loading.ordinal(), null);
    }

    /**
     * Does the same as the version without arguments but spares rows whose image id is in allIds
     * and rows still locked. Ids a and b give the clause imageId NOT IN ('a','b').
     */
    public static void dismissAllLoaders(ArrayList<String> allIds) {
        String filter = IMAGE_ID + " NOT IN (";

        for (String id : allIds) {
            // Quotes inside the id are doubled so they stay within the SQL literal.
            filter += "'" + String.valueOf(id).replace("'", "''") + "',";
        }

        // Cuts the trailing comma left by the loop; with an empty list there is none, and the
        // clause ends as NOT IN ().
        if (filter.lastIndexOf(",") != -1) {
            filter = filter.substring(0, filter.lastIndexOf(","));
        }

        filter += ")";

        ContentValues values = new ContentValues();
        values.put(IMAGE_STATE, PictureItem.ImageState.normal.ordinal());
        Application.getResolver().update(CONTENT_URI, values, IMAGE_STATE + "=" + PictureItem.ImageState.hqLoading.ordinal() + " AND " + filter + " AND " + LOCKED_TO_DELETE + "=0", null);
        Application.getResolver().delete(CONTENT_URI, IMAGE_STATE + "=" + PictureItem.ImageState.loading.ordinal() + " AND " + filter + " AND " + LOCKED_TO_DELETE + "=0", null);
    }

    /**
     * Matches on the request id, not the image id, so it reaches the row whose request id was set
     * by insertNewRequest, updateHqRequest, updateDownloadToCloudRequest or updateNewRequest.
     */
    public static void updateProgress(String imageId, int requestStatus) {
        ContentValues values = new ContentValues();
        values.put(REQUEST_STATUS, requestStatus);
        Application.getResolver().update(CONTENT_URI, values, IMAGE_REQUEST_ID + "=?", new String[]{imageId});
    }

    /**
     * Completes a video request on the row holding the server image_id, storing both paths, the
     * status and the time in milliseconds, and marking the row cached and normal. Unlike
     * updateNewRequest, it never falls back to matching by client id.
     */
    public static void updateNewVideoRequest(JSONObject itemData) throws JSONException {
        ContentValues cv = new ContentValues();
        cv.put(IMAGE_REQUEST_ID, itemData.getString("client_id"));
        cv.put(IMAGE_TIME, itemData.getLong("image_time") * 1000);
        cv.put(IMAGE_PATH, itemData.getString("image_path"));
        cv.put(VIDEO_PATH, itemData.getString("video_path"));
        cv.put(REQUEST_STATUS, itemData.getInt("request_status"));
        cv.put(IMAGE_STATE, PictureItem.ImageState.normal.ordinal());
        cv.put(IS_CACHED, true);
        Application.getResolver().update(CONTENT_URI, cv, IMAGE_ID + "=?", new String[]{itemData.getString("image_id")});
    }
}

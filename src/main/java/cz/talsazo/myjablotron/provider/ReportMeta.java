/*
 * Stores logbook report summaries from a server JSON object in the report table and reads them
 * back as Report objects. The top-level object is itself one report, and its ReportData array
 * holds more; all of them go through insertReport and are written with one bulkInsert. Rows that
 * arrive with a checksum are marked global, and both loaders show only non-global rows, newest
 * start time first, optionally for a single service.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.Report;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMeta implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/report");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.logbookReport";

    private static final String TAG = "ReportMeta";
    private static final String TIME_FROM = "timeFrom";
    private static final String TIME_TO = "timeTo";
    private static final String COSTS = "costs";
    private static final String DISTANCE = "distance";
    private static final String DISTANCE_WORK = "distanceWork";
    private static final String DISTANCE_PRIVATE = "distancePrivate";
    private static final String REFUELED_BY = "refueledBy";
    private static final String GROUP_BY = "groupBy";
    private static final String CHECKSUM = "checksum";
    private static final String IS_GLOBAL = "isGlobal";
    private static final String SERVICE_ID = "serviceId";


    /**
     * The top-level object is converted before the array entries. A JSONException stops
     * conversion, but rows already converted are still inserted. When ReportData is missing, the
     * list stays empty and nothing is written.
     */
    public static void insert(JSONObject allData) {
        ArrayList<ContentValues> values = new ArrayList<>();
        JSONArray reports;
        try {
            reports = allData.getJSONArray("ReportData");
            JSONObject reportData = allData;

            values.add(insertReport(reportData));

            for (int i = 0; i < reports.length(); i++) {
                reportData = reports.getJSONObject(i);
                values.add(insertReport(reportData));
            }
        } catch (JSONException e) {
            Log.e(TAG, "insert", e);
        }

        if (values.size() > 0) {
            Application.getResolver().bulkInsert(CONTENT_URI, values.toArray(new ContentValues[0]));
        }
    }

    /**
     * Times arrive in seconds and are stored in milliseconds. IS_GLOBAL is true exactly when
     * Checksum is present. ServiceId becomes SQL null when absent or JSON null, and GroupBy when
     * absent. Costs, times, distances and RefueledBy are required, so a missing one throws.
     */
    private static ContentValues insertReport(JSONObject result) throws JSONException {
        ContentValues cv = new ContentValues();
        cv.put(COSTS, result.getLong("Costs"));
        cv.put(IS_GLOBAL, result.has("Checksum"));
        cv.put(CHECKSUM, result.has("Checksum") ? result.getString("Checksum") : null);
        cv.put(SERVICE_ID, result.has("ServiceId") && !result.isNull("ServiceId") ? result.getLong("ServiceId") : null);

        cv.put(TIME_FROM, result.getLong("TimeFrom") * 1000);
        cv.put(TIME_TO, result.getLong("TimeTo") * 1000);
        cv.put(DISTANCE, result.getDouble("Distance"));
        cv.put(DISTANCE_WORK, result.getDouble("DistanceWork"));
        cv.put(DISTANCE_PRIVATE, result.getDouble("DistancePrivate"));
        cv.put(REFUELED_BY, result.getDouble("RefueledBy"));
        cv.put(GROUP_BY, result.has("GroupBy") ? result.getString("GroupBy") : null);
        return cv;
    }

    /**
     * The cursor must already be positioned on a row; isGlobal is true only for a stored value
     * above zero.
     */
    public static Report make(Cursor cursor) {
        Report mReport = new Report();
        mReport.serviceId = cursor.getLong(cursor.getColumnIndex(SERVICE_ID));
        mReport.checkSum = cursor.getString(cursor.getColumnIndex(CHECKSUM));
        mReport.costs = cursor.getLong(cursor.getColumnIndex(COSTS));
        mReport.distance = cursor.getDouble(cursor.getColumnIndex(DISTANCE));
        mReport.distancePrivate = cursor.getDouble(cursor.getColumnIndex(DISTANCE_PRIVATE));
        mReport.distanceWork = cursor.getDouble(cursor.getColumnIndex(DISTANCE_WORK));
        mReport.groupBy = Report.GroupBy.getGroupByFromString(cursor.getString(cursor.getColumnIndex(GROUP_BY)));
        mReport.isGlobal = cursor.getInt(cursor.getColumnIndex(IS_GLOBAL)) > 0;
        mReport.timeFrom = cursor.getLong(cursor.getColumnIndex(TIME_FROM));
        mReport.timeTo = cursor.getLong(cursor.getColumnIndex(TIME_TO));
        mReport.refueledBy = cursor.getDouble(cursor.getColumnIndex(REFUELED_BY));
        return mReport;
    }

    public static void deleteAll() {
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Returns only non-global rows, i.e. those inserted without a checksum, ordered by start time,
     * newest first.
     */
    public static CursorLoader getLoader(Context context) {
        return new CursorLoader(context, CONTENT_URI, null, IS_GLOBAL + "=0", null, TIME_FROM + " DESC");
    }

    /**
     * Applies the same selection as getLoader, restricted to one service id.
     */
    public static CursorLoader getLoaderWithId(long id, Context context) {
        return new CursorLoader(context, CONTENT_URI, null, SERVICE_ID + "=" + id + " AND " + IS_GLOBAL + "=0", null, TIME_FROM + " DESC");
    }
}

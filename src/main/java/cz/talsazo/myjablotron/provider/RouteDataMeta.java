/*
 * Maps route track points between the JSON returned by the remote API and the routeData table
 * behind the app's content provider. insert turns each JSON object of an array into one
 * ContentValues row tagged with the given route id and writes all rows in a single bulkInsert.
 * makeList reads every row for a route id back into RouteData objects, and deleteAll empties the
 * table. The public column constants declared here are the names shared by the code that writes
 * rows and the code that reads them.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.RouteData;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BaseColumns so the inherited _ID column can hold the point's own Id from the API,
 * while ROUTE_ID links the point to its route.
 */
public class RouteDataMeta implements BaseColumns {
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.routeData";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/routeData");

    private static final String TAG = "RouteDataMeta";

    public static final String STREET = "street";
    public static final String SPEED = "speed";
    public static final String TIME = "time";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String MILEAGE = "mileage";
    public static final String COUNTRY = "country";
    public static final String ZIP_CODE = "zipCode";
    public static final String CITY = "city";
    public static final String ROUTE_ID = "routeId";
    public static final String IN_1 = "in1";
    public static final String IN_2 = "in2";
    public static final String OUT_1 = "out1";

    /**
     * inserts rout datas in array to database
     *
     * @param array json array of route data
     * @param routeId id of the route the data belong to
     */
    public static void insert(JSONArray array, int routeId) {
        ArrayList<ContentValues> contentValuesArrayList;

        contentValuesArrayList = new ArrayList<>();

        JSONObject object;
        JSONObject metaData;
        ContentValues values;

        int size;

        size = array.length();

        for (int i = 0; i < size; i++) {
            // Each entry is parsed on its own, so one malformed point is logged and skipped while
            // the rest of the array is still stored.
            try {
                object = array.getJSONObject(i);

                values = new ContentValues();

                values.put(_ID, object.getLong("Id"));
                values.put(ROUTE_ID, routeId);
                // Null street and zip code become empty strings and null speed and mileage become
                // 0, while null country and city stay null; makeList reads these values back
                // unchanged.
                values.put(STREET, object.isNull("Street") ? "" : object.getString("Street"));
                values.put(SPEED, object.isNull("Speed") ? 0 : object.getInt("Speed"));
                // api gives timestamp in seconds
                values.put(TIME, object.getLong("Time") * 1000);
                values.put(LAT, object.getDouble("Lat"));
                values.put(LON, object.getDouble("Lon"));
                values.put(MILEAGE, object.isNull("Mileage") ? 0 : object.getDouble("Mileage"));
                values.put(COUNTRY, object.isNull("Country") ? null : object.getString("Country"));
                values.put(ZIP_CODE, object.isNull("ZipCode") ? "" : object.getString("ZipCode"));
                values.put(CITY, object.isNull("City") ? null : object.getString("City"));

                // A missing Metadata object or a missing key inside it leaves that column out of
                // the row instead of failing the entry.
                if (object.has("Metadata")) {
                    metaData = object.getJSONObject("Metadata");

                    if (metaData.has("In1"))
                        values.put(IN_1, metaData.getInt("In1"));

                    if (metaData.has("In2"))
                        values.put(IN_2, metaData.getInt("In2"));

                    if (metaData.has("Out1"))
                        values.put(OUT_1, metaData.getInt("Out1"));
                }

                contentValuesArrayList.add(values);
            } catch (JSONException e) {
                Log.e(TAG, "insert", e);
            }
        }

        // The bulkInsert is skipped when no row was built, for example when the array is empty or
        // every entry failed to parse.
        if (contentValuesArrayList.size() > 0) {
            Application.getResolver().bulkInsert(
                    CONTENT_URI,
                    contentValuesArrayList.toArray(new ContentValues[0])
            );
        }
    }

    /**
     * fetches routes data from database with refer to route id
     *
     * @param id route id
     * @return arraylist of routes data objects, or null if there are none
     */
    static ArrayList<RouteData> makeList(int id) {
        Cursor cursor;

        // The selection is built by concatenating the numeric id, so id 7 gives routeId=7. No
        // projection or sort order is passed, so all columns come back in the provider's default
        // order.
        cursor = Application.getResolver().query(
                RouteDataMeta.CONTENT_URI,
                null,
                ROUTE_ID + "=" + id,
                null,
                null
        );

        ArrayList<RouteData> list;
        RouteData data;

        list = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    data = new RouteData();

                    data.street = cursor.getString(cursor.getColumnIndex(STREET));
                    data.speed = cursor.getInt(cursor.getColumnIndex(SPEED));
                    data.time = cursor.getLong(cursor.getColumnIndex(TIME));
                    data.lat = cursor.getDouble(cursor.getColumnIndex(LAT));
                    data.lon = cursor.getDouble(cursor.getColumnIndex(LON));
                    data.mileage = cursor.getDouble(cursor.getColumnIndex(MILEAGE));
                    data.country = cursor.getString(cursor.getColumnIndex(COUNTRY));
                    data.zipCode = cursor.getString(cursor.getColumnIndex(ZIP_CODE));
                    data.city = cursor.getString(cursor.getColumnIndex(CITY));
                    data.routeId = cursor.getInt(cursor.getColumnIndex(ROUTE_ID));
                    // The three metadata integers are turned into booleans, so any stored value
                    // above 0 means true and 0 or a negative value means false.
                    data.in1 = cursor.getInt(cursor.getColumnIndex(IN_1)) > 0;
                    data.in2 = cursor.getInt(cursor.getColumnIndex(IN_2)) > 0;
                    data.out1 = cursor.getInt(cursor.getColumnIndex(OUT_1)) > 0;

                    data.id = cursor.getInt(cursor.getColumnIndex(_ID));

                    list.add(data);
                } while (cursor.moveToNext());

                cursor.close();
            } else {
                cursor.close();

                // An empty result gives null instead of an empty list, as does a null cursor, so
                // callers such as RouteMeta.make can receive a null list.
                list = null;
            }
        } else {
            list = null;
        }

        return list;
    }

    /**
     * deletes all routes data from database
     */
    public static void deleteAll() {
        // A null selection deletes every point row for every route.
        Application.getResolver().delete(CONTENT_URI, null, null);
    }
}

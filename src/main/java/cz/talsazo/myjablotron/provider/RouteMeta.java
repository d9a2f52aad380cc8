/*
 * Converts routes between the API's JSON, the route table behind the app's content provider and
 * Route model objects. insert builds one row per route and passes that route's RouteData array to
 * RouteDataMeta.insert under the route's API Id. The point rows are written at once, while the
 * route rows are written together at the end. make rebuilds a Route from a cursor row and attaches
 * its points through RouteDataMeta.makeList using the same id. get builds a partial Route from one
 * JSON object without touching the database, and the loader factories and getFirstRouteId query
 * the same table by service id or route id.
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
import cz.talsazo.myjablotron.model.Driver;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.model.Route;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteMeta implements BaseColumns {
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.route";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/route");

    private static final String TAG = "RouteMeta";

    /**
     * ID holds the route's own Id from the API and is the key that point rows store as routeId.
     * insert never sets the inherited _ID.
     */
    public static final String ID = "id";
    public static final String CREATED = "created";
    public static final String SERVICE_ID = "serviceId";
    public static final String DRIVER_NAME = "driverName";
    public static final String DRIVER_ID = "driverId";
    /**
     * DRIVERS stores the whole Drivers array as JSON text, which make parses back into People
     * objects.
     */
    public static final String DRIVERS = "drivers";
    public static final String NOTES = "notes";
    public static final String IS_PRIVATE = "isPrivate";
    public static final String IS_MANUALLY_CREATED = "isManuallyCreated";
    public static final String ROUTE_TYPE = "routeType";
    public static final String DISTANCE = "distance";
    public static final String STATUS = "status";
    public static final String SPEED_MAX = "speedMax";
    public static final String SPEED_AVG = "speedAvg";
    public static final String DURATION = "duration";
    public static final String CREATED_BY = "createdBy";
    public static final String UPDATED = "updated";
    public static final String UPDATED_BY = "updatedBy";
    public static final String COMPLETED = "completed";

    /**
     * inserts routes in array to database
     *
     * @param array json array of routes
     */
    public static void insert(JSONArray array) {
        JSONObject object;

        JSONObject mainObject;

        ContentValues values;

        ArrayList<ContentValues> contentValuesArrayList;

        int size;

        contentValuesArrayList = new ArrayList<>();

        size = array.length();

        for (int i = 0; i < size; i++) {
            try {
                object = array.getJSONObject(i);

                values = new ContentValues();

                // The getters throw JSONException when a key is missing, so a route lacking any of
                // these required fields is logged and skipped. Driver and Drivers are optional and
                // only leave their columns unset.
                values.put(IS_MANUALLY_CREATED, object.getBoolean("IsManuallyCreated"));
                values.put(DISTANCE, object.getDouble("Distance"));
                values.put(COMPLETED, object.getBoolean("Completed"));
                values.put(IS_PRIVATE, object.getBoolean("IsPrivate"));
                values.put(NOTES, object.getString("Notes"));

                if (!object.isNull("Driver")) {
                    mainObject = object.getJSONObject("Driver");

                    values.put(DRIVER_NAME, mainObject.getString("Name"));
                    values.put(DRIVER_ID, mainObject.getInt("Id"));
                }

                // Drivers is stored as its serialized JSON text, for example
                // [{"Id":3,"Name":"A"}], so one column can hold any number of drivers.
                if (!object.isNull("Drivers")) {
                    mainObject = object;

                    values.put(DRIVERS, mainObject.getJSONArray("Drivers").toString());
                }

                values.put(STATUS, object.getInt("Status"));
                values.put(ROUTE_TYPE, object.getString("RouteType"));
                // api gives timestamp in seconds
                values.put(CREATED, object.getLong("Created") * 1000);
                values.put(SPEED_MAX, object.getInt("SpeedMax"));
                values.put(DURATION, object.getInt("Duration"));
                values.put(SPEED_AVG, object.getInt("SpeedAvg"));
                values.put(CREATED_BY, object.getString("CreatedBy"));
                values.put(SERVICE_ID, object.getInt("ServiceId"));
                values.put(ID, object.getInt("Id"));
                // Updated is converted from seconds to milliseconds like Created, so 1500 becomes
                // 1500000.
                values.put(UPDATED, object.getLong("Updated") * 1000);
                values.put(UPDATED_BY, object.getString("UpdatedBy"));

                mainObject = object;

                // RouteData is required. If it is missing, the exception also drops this route's
                // row. Points already inserted for earlier routes stay, and this route's points
                // are written before its own row is queued.
                JSONArray routeData = mainObject.getJSONArray("RouteData");

                RouteDataMeta.insert(routeData, mainObject.getInt("Id"));

                contentValuesArrayList.add(values);
            } catch (JSONException e) {
                Log.e(TAG, "insert", e);
            }
        }

        // Route rows are written in a single bulkInsert only after the whole array has been
        // walked, and only if at least one route parsed.
        if (contentValuesArrayList.size() > 0)
            Application.getResolver().bulkInsert(
                    RouteMeta.CONTENT_URI,
                    contentValuesArrayList.toArray(new ContentValues[0])
            );
    }

    /**
     * Every field is optional here: an absent or null key leaves the Route's default value. A null
     * object yields an empty Route, and any JSONException, such as a key holding the wrong type,
     * makes the method return null.
     */
    public static Route get(JSONObject object) {
        Route route;

        try {
            route = new Route();

            if (object != null) {
                JSONArray array;

                if (object.has("RouteIds") && !object.isNull("RouteIds")) {
                    array = object.getJSONArray("RouteIds");

                    int size = array.length();

                    for (int i = 0; i < size; i++) {
                        // The ids array is created with the full length when the first element
                        // arrives, so an empty RouteIds array leaves route.ids null.
                        if (route.ids == null)
                            route.ids = new int[array.length()];

                        route.ids[i] = array.getInt(i);
                    }
                }

                if (object.has("IsPrivate"))
                    route.isPrivate = object.getBoolean("IsPrivate");

                if (object.has("Driver") && !object.isNull("Driver")) {
                    JSONObject mainObject;

                    mainObject = object.getJSONObject("Driver");

                    route.driver = new Driver();

                    route.driver.driverId = mainObject.getInt("Id");
                    route.driver.name = mainObject.getString("Name");
                }

                if (object.has("Drivers") && !object.isNull("Drivers")) {
                    JSONArray mainArray;

                    mainArray = object.getJSONArray("Drivers");

                    int size = mainArray.length();

                    JSONObject mainObject;
                    People people;

                    for (int i = 0; i < size; i++) {
                        mainObject = mainArray.getJSONObject(i);

                        // The list is created on the first entry, so an empty Drivers array leaves
                        // route.drivers null. A null Id or Name leaves that People field at its
                        // default.
                        if (route.drivers == null)
                            route.drivers = new ArrayList<>();

                        people = new People();

                        if (!mainObject.isNull("Id"))
                            people.id = mainObject.getInt("Id");

                        if (!mainObject.isNull("Name"))
                            people.name = mainObject.getString("Name");

                        route.drivers.add(people);
                    }
                }

                if (object.has("Notes") && !object.isNull("Notes"))
                    route.notes = object.getString("Notes");

                if (object.has("RouteType") && !object.isNull("RouteType"))
                    route.routeType = Route.RouteType.getRouteType(object.getString("RouteType"));

                if (object.has("ServiceId") && !object.isNull("ServiceId"))
                    route.serviceId = object.getInt("ServiceId");
            }
        } catch (JSONException e) {
            route = null;
        }

        return route;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first. It also runs a second query through RouteDataMeta.makeList, which may set routeData
     * to null when the route has no points.
     */
    public static Route make(Cursor cursor) {
        Route route;

        route = new Route();

        route.updated = cursor.getLong(cursor.getColumnIndex(UPDATED));
        route.isManuallyCreated = cursor.getInt(cursor.getColumnIndex(IS_MANUALLY_CREATED)) > 0;
        route.distance = cursor.getDouble(cursor.getColumnIndex(DISTANCE));
        route.duration = cursor.getInt(cursor.getColumnIndex(DURATION));
        route.completed = cursor.getInt(cursor.getColumnIndex(COMPLETED)) > 0;
        route.isPrivate = cursor.getInt(cursor.getColumnIndex(IS_PRIVATE)) > 0;
        route.notes = cursor.getString(cursor.getColumnIndex(NOTES));

        Driver driver;

        // A Driver is attached even when the row had no driver, in which case its fields take
        // whatever the cursor returns for the unset columns.
        driver = new Driver();

        driver.name = cursor.getString(cursor.getColumnIndex(DRIVER_NAME));
        driver.driverId = cursor.getInt(cursor.getColumnIndex(DRIVER_ID));

        route.driver = driver;

        JSONArray array;
        JSONObject object;
        People people;

        /* Drivers as array of jsonObjects */
        route.drivers = new ArrayList<>();

        // A null DRIVERS column parses as an empty array, which leaves drivers empty instead of
        // null. A malformed string or entry is logged and ends the loop, keeping the drivers
        // already parsed.
        try {
            String drivers = cursor.getString(cursor.getColumnIndex(DRIVERS));

            array = drivers != null ? new JSONArray(drivers) : new JSONArray();

            int size = array.length();

            for (int i = 0; i < size; i++) {
                object = array.getJSONObject(i);

                people = new People();

                people.id = object.getInt("Id");
                people.name = object.getString("Name");

                route.drivers.add(people);
            }
        } catch (JSONException e) {
            Log.e("PeopleMake", "error", e);
        }

        route.status = cursor.getInt(cursor.getColumnIndex(STATUS));
        route.routeType = Route.RouteType.getRouteType(cursor.getString(cursor.getColumnIndex(ROUTE_TYPE)));
        route.created = cursor.getLong(cursor.getColumnIndex(CREATED));
        route.speedMax = cursor.getInt(cursor.getColumnIndex(SPEED_MAX));
        route.speedAvg = cursor.getInt(cursor.getColumnIndex(SPEED_AVG));
        route.createdBy = cursor.getString(cursor.getColumnIndex(CREATED_BY));
        route.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        route.id = cursor.getInt(cursor.getColumnIndex(ID));
        route.updatedBy = cursor.getString(cursor.getColumnIndex(UPDATED_BY));

        // Uses the API route id, which matches the routeId that insert passed to
        // RouteDataMeta.insert.
        route.routeData = RouteDataMeta.makeList(route.id);

        return route;
    }

    public static CursorLoader getLoader(Context context) {
        // With no selection, projection or sort order, the loader returns every stored route.
        return new CursorLoader(context, CONTENT_URI, null, null, null, null);
    }

    public static CursorLoader getLoaderWithServiceId(long serviceId, Context context) {
        // The service id is concatenated into the selection, so 12 gives serviceId=12.
        return new CursorLoader(context, CONTENT_URI, null, RouteMeta.SERVICE_ID + "=" + serviceId, null, null);
    }

    public static CursorLoader getLoaderWithId(long id, Context context) {
        // Filters on the API route id column, not on _ID.
        return new CursorLoader(context, CONTENT_URI, null, RouteMeta.ID + "=" + id, null, null);
    }

    /**
     * deletes all routes from database
     */
    public static void deleteAll() {
        // Only route rows are removed. RouteDataMeta.deleteAll clears the point rows separately.
        Application.getResolver().delete(RouteMeta.CONTENT_URI, null, null);
    }

    /**
     * Returns the API id of the first row the provider gives for the service, with no sort order
     * requested. It returns -1 when there is no matching row or the query returns null, and it
     * closes the cursor on both the found and the not-found paths.
     */
    public static int getFirstRouteId(ContentResolver resolver, long serviceId) {
        Cursor cursor;

        cursor = resolver.query(RouteMeta.CONTENT_URI, null, RouteMeta.SERVICE_ID + "=" + serviceId, null, null);

        int i;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                i = cursor.getInt(cursor.getColumnIndex(ID));

                cursor.close();
            } else {
                cursor.close();

                i = -1;
            }
        } else {
            i = -1;
        }

        return i;
    }
}

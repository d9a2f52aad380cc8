/*
 * Maps the vehicle's timeline records between API JSON, the content provider's timeline table and
 * Timeline objects. insert and the update methods turn each route, expense or lifetime JSON object
 * into ContentValues through the make*Values builders and hand them to the resolver; make turns a
 * cursor row back into a Timeline, and the loaders and getRoutes supply those cursors. The three
 * kinds share one set of columns, so a column a kind does not use stays empty in its row. The
 * methods that pick out one row match ID together with TIMELINE_TYPE. Times are stored in
 * milliseconds and enum types by their constant names.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.model.Expense;
import cz.talsazo.myjablotron.model.Lifetime;
import cz.talsazo.myjablotron.model.Timeline;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column names and helpers for the timeline table: the routes, expenses and lifetime records of
 * one vehicle as getLogbookTimeline.json returns them, one row each, newest first. ID holds the
 * API id of the record, TIMELINE_TYPE tells which kind of record it is.
 */
public class TimelineMeta implements BaseColumns {

    /**
     * Address of the table in DatabaseProvider; every query, insert, update and delete here goes
     * through it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/timeline");

    /**
     * Directory MIME type, for a URI that stands for a set of rows rather than one row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.timeline";

    private static final String TAG = "TimelineMeta";

    /**
     * API id of the record, separate from the _ID column inherited from BaseColumns; a row is
     * picked out by this together with TIMELINE_TYPE.
     */
    public static final String ID = "id";
    public static final String SERVICE_ID = "serviceId";
    /**
     * Milliseconds. For a route it is the time of its last point, or its creation time when it has
     * no points; for the other kinds it is their own Time. The newest-first lists sort on it.
     */
    public static final String TIME = "time";
    /**
     * Set only for routes that have points.
     */
    public static final String START_TIME = "startTime";
    /**
     * Holds the constant name of a Timeline.TimelineType.
     */
    public static final String TIMELINE_TYPE = "timelineType";
    /**
     * Constant name of a Lifetime.RecordType, written only for lifetime rows.
     */
    public static final String LIFETIME_TYPE = "lifetimeType";
    /**
     * Constant name of an Expense.ExpenseType, written only for expense rows.
     */
    public static final String EXPENSE_TYPE = "expenseType";
    public static final String STREET = "street";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    public static final String START_STREET = "startStreet";
    public static final String START_CITY = "startCity";
    public static final String START_COUNTRY = "startCountry";
    public static final String START_LAT = "startLat";
    public static final String START_LON = "startLon";
    public static final String START_GEOCODING_FINISHED = "startGeocodingFinished";
    public static final String END_LAT = "endLat";
    public static final String END_LON = "endLon";
    public static final String END_GEOCODING_FINISHED = "endGeocodingFinished";
    public static final String DRIVER_NAME = "driverName";
    public static final String DRIVER_ID = "driverId";
    public static final String MAX_SPEED = "maxSpeed";
    /**
     * Shared column: a route's Distance and a lifetime record's Distance both land here.
     */
    public static final String DISTANCE = "distance";
    public static final String IS_PRIVATE = "isPrivate";
    public static final String COMPLETED = "completed";
    public static final String IS_MANUALLY_CREATED = "isManuallyCreated";
    public static final String PLACE = "place";
    public static final String PRICE = "price";
    public static final String PRICE_PER_UNIT = "pricePerUnit";
    public static final String TITLE = "title";
    public static final String EXPENSE_FUEL_TYPE = "expenseFuelType";
    public static final String EXPENSE_LAT = "expenseLat";
    public static final String EXPENSE_LON = "expenseLon";
    public static final String MILEAGE = "mileage";
    /**
     * Shared column: an expense's Volume and a lifetime record's FuelVolume both land here.
     */
    public static final String VOLUME = "volume";
    public static final String REFUELED_BY = "refueledBy";
    public static final String CONSUMPTION = "consumption";
    public static final String STATUS = "status";
    public static final String NOTES = "notes";
    /**
     * Local flag that does not come from the API; the builders write false, and update keeps the
     * stored value.
     */
    public static final String IS_SELECTED = "isSelected";

    /**
     * Stores the records of a getLogbookTimeline.json response: Routes.Routes, Expenses.Expenses
     * and Lifetime.LifetimeData, each group optional. The top-level Checksum is kept in
     * TIMELINE_CHECKSUM for the paging requests. An item that fails to parse is skipped.
     */
    public static void insert(JSONObject response) {
        // All rows are gathered first so they reach the resolver in a single bulkInsert call.
        ArrayList<ContentValues> values = new ArrayList<>();

        // Both the group object and its inner array are optional; if either is missing, that whole
        // kind is skipped.
        JSONObject group = response.optJSONObject("Routes");
        JSONArray items = group == null ? null : group.optJSONArray("Routes");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    // getJSONObject throws for an entry that is not an object, and the builders
                    // throw before returning, so a bad item never adds a partial row. Only that
                    // item is lost.
                    values.add(makeRouteValues(items.getJSONObject(i)));
                } catch (JSONException e) {
                    Log.e(TAG, "insert route", e);
                }
            }
        }

        group = response.optJSONObject("Expenses");
        items = group == null ? null : group.optJSONArray("Expenses");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    values.add(makeExpenseValues(items.getJSONObject(i)));
                } catch (JSONException e) {
                    Log.e(TAG, "insert expense", e);
                }
            }
        }

        group = response.optJSONObject("Lifetime");
        items = group == null ? null : group.optJSONArray("LifetimeData");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    values.add(makeLifetimeValues(items.getJSONObject(i)));
                } catch (JSONException e) {
                    Log.e(TAG, "insert lifetime", e);
                }
            }
        }

        // The checksum is saved only when it is present and not JSON null. It is saved even when
        // the response carries no items, and before the rows are written.
        if (response.has("Checksum") && !response.isNull("Checksum")) {
            StoreHelper.INSTANCE.saveString("TIMELINE_CHECKSUM", response.optString("Checksum"));
        }

        // With no parsed rows, no call reaches the provider.
        if (values.size() > 0) {
            Application.getResolver().bulkInsert(CONTENT_URI, values.toArray(new ContentValues[0]));
        }
    }

    /**
     * Refreshes the stored row of the route in a getLogbookRoute.json response (first item of
     * Routes). The selection flag of the row is kept.
     */
    public static void updateRoute(JSONObject response) {
        try {
            // A missing or empty Routes array throws here, so nothing is updated and the error is
            // only logged. Only the first item is used.
            JSONObject route = response.getJSONArray("Routes").getJSONObject(0);
            update(makeRouteValues(route), route.getInt("Id"), Timeline.TimelineType.route);
        } catch (JSONException e) {
            Log.e(TAG, "updateRoute", e);
        }
    }

    /**
     * Refreshes the stored row of the expense in a getLogbookExpense.json response (first item of
     * Expenses).
     */
    public static void updateExpense(JSONObject response) {
        try {
            JSONObject expense = response.getJSONArray("Expenses").getJSONObject(0);
            update(makeExpenseValues(expense), expense.getInt("Id"), Timeline.TimelineType.expense);
        } catch (JSONException e) {
            Log.e(TAG, "updateExpense", e);
        }
    }

    /**
     * Refreshes the stored row of the record in a getLogbookLifetime.json response (first item of
     * LifetimeData).
     */
    public static void updateLifetime(JSONObject response) {
        try {
            JSONObject lifetime = response.getJSONArray("LifetimeData").getJSONObject(0);
            update(makeLifetimeValues(lifetime), lifetime.getInt("Id"), Timeline.TimelineType.lifetime);
        } catch (JSONException e) {
            Log.e(TAG, "updateLifetime", e);
        }
    }

    private static void update(ContentValues values, int id, Timeline.TimelineType type) {
        // Drops the false the builder put, so a refresh leaves the user's selection as it was.
        values.remove(IS_SELECTED);
        // This is an update only: a record with no stored row is not added. Columns the builder
        // did not put keep their stored values; for example, a route refreshed without a Driver
        // keeps its old driver columns.
        Application.getResolver().update(CONTENT_URI, values, ID + "=? AND " + TIMELINE_TYPE + "=?",
                new String[]{String.valueOf(id), type.name()});
    }

    /**
     * The type is fixed to route, so the id of an expense or lifetime record matches only a route
     * row that has the same id.
     */
    public static void updateTimelineItemSelected(int id, boolean isSelected) {
        ContentValues values = new ContentValues();
        values.put(IS_SELECTED, isSelected);
        Application.getResolver().update(CONTENT_URI, values, ID + "=? AND " + TIMELINE_TYPE + "=?",
                new String[]{String.valueOf(id), Timeline.TimelineType.route.name()});
    }

    /**
     * A route: the start comes from its first point and the end (time and place) from its last.
     * A route without points is placed at its creation time.
     */
    private static ContentValues makeRouteValues(JSONObject route) throws JSONException {
        ContentValues values = new ContentValues();
        // Id and ServiceId are required: getInt throws when either is missing, and the caller then
        // drops the item.
        values.put(ID, route.getInt("Id"));
        values.put(SERVICE_ID, route.getInt("ServiceId"));
        values.put(TIMELINE_TYPE, Timeline.TimelineType.route.name());
        // The opt getters give false or 0 when a key is absent, so these fields never fail the
        // item.
        values.put(COMPLETED, route.optBoolean("Completed"));
        values.put(IS_PRIVATE, route.optBoolean("IsPrivate"));
        values.put(IS_MANUALLY_CREATED, route.optBoolean("IsManuallyCreated"));
        values.put(DISTANCE, route.optDouble("Distance", 0));
        values.put(MAX_SPEED, route.optDouble("SpeedMax", 0));
        values.put(STATUS, route.optInt("Status"));
        values.put(NOTES, getString(route, "Notes"));
        values.put(IS_SELECTED, false);

        // Driver is optional; when it is absent or null, DRIVER_ID and DRIVER_NAME are not put at
        // all.
        if (route.has("Driver") && !route.isNull("Driver")) {
            JSONObject driver = route.getJSONObject("Driver");
            values.put(DRIVER_ID, driver.getInt("Id"));
            values.put(DRIVER_NAME, getString(driver, "Name"));
        }

        JSONArray points = route.optJSONArray("RouteData");
        if (points != null && points.length() > 0) {
            // With a single point, the start and end are the same point and carry the same values.
            JSONObject start = points.getJSONObject(0);
            JSONObject end = points.getJSONObject(points.length() - 1);
            // API seconds times 1000 give milliseconds, e.g. 1500 becomes 1500000.
            values.put(START_TIME, start.getLong("Time") * 1000);
            values.put(START_LAT, start.getDouble("Lat"));
            values.put(START_LON, start.getDouble("Lon"));
            values.put(START_STREET, getString(start, "Street"));
            values.put(START_CITY, getString(start, "City"));
            values.put(START_COUNTRY, getString(start, "Country"));
            values.put(START_GEOCODING_FINISHED, start.optBoolean("GeocodingFinished"));
            values.put(TIME, end.getLong("Time") * 1000);
            values.put(END_LAT, end.getDouble("Lat"));
            values.put(END_LON, end.getDouble("Lon"));
            values.put(STREET, getString(end, "Street"));
            values.put(CITY, getString(end, "City"));
            values.put(COUNTRY, getString(end, "Country"));
            values.put(END_GEOCODING_FINISHED, end.optBoolean("GeocodingFinished"));
        } else {
            // A missing Created gives 0, which puts the route below every row with a later time in
            // newest-first lists.
            values.put(TIME, route.optLong("Created") * 1000);
        }
        return values;
    }

    private static ContentValues makeExpenseValues(JSONObject expense) throws JSONException {
        ContentValues values = new ContentValues();
        values.put(ID, expense.getInt("Id"));
        values.put(SERVICE_ID, expense.getInt("ServiceId"));
        values.put(TIMELINE_TYPE, Timeline.TimelineType.expense.name());
        // ExpenseType is required. It is mapped through getExpenseType and stored by name(), so
        // make can read it back with valueOf.
        values.put(EXPENSE_TYPE, Expense.ExpenseType.getExpenseType(expense.getString("ExpenseType")).name());
        values.put(TIME, expense.getLong("Time") * 1000);
        values.put(PRICE, expense.optDouble("Price", 0));
        values.put(PLACE, getString(expense, "Place"));
        // Coordinates default to 0 when absent.
        values.put(EXPENSE_LAT, expense.optDouble("Lat", 0));
        values.put(EXPENSE_LON, expense.optDouble("Lon", 0));
        values.put(STATUS, expense.optInt("Status"));
        values.put(NOTES, getString(expense, "Notes"));
        values.put(IS_SELECTED, false);

        // Without ExpenseData, the title, fuel type, volume and unit price stay unset.
        JSONObject data = expense.optJSONObject("ExpenseData");
        if (data != null) {
            values.put(TITLE, getString(data, "Title"));
            values.put(EXPENSE_FUEL_TYPE, getString(data, "FuelType"));
            values.put(VOLUME, data.optDouble("Volume", 0));
            values.put(PRICE_PER_UNIT, data.optDouble("PricePerUnit", 0));
        }
        return values;
    }

    private static ContentValues makeLifetimeValues(JSONObject lifetime) throws JSONException {
        ContentValues values = new ContentValues();
        values.put(ID, lifetime.getInt("Id"));
        values.put(SERVICE_ID, lifetime.getInt("ServiceId"));
        values.put(TIMELINE_TYPE, Timeline.TimelineType.lifetime.name());
        // Same scheme as the expense type: the record type is required and stored by its constant
        // name.
        values.put(LIFETIME_TYPE, Lifetime.RecordType.getRecordType(lifetime.getString("LifetimeRecordType")).name());
        values.put(TIME, lifetime.getLong("Time") * 1000);
        values.put(STATUS, lifetime.optInt("Status"));
        values.put(NOTES, getString(lifetime, "Notes"));
        values.put(IS_SELECTED, false);

        JSONObject data = lifetime.optJSONObject("LifetimeRecordData");
        if (data != null) {
            values.put(MILEAGE, data.optDouble("Mileage", 0));
            values.put(DISTANCE, data.optDouble("Distance", 0));
            // FuelVolume shares the VOLUME column with expenses, so make reads both kinds into
            // timeline.volume.
            values.put(VOLUME, data.optDouble("FuelVolume", 0));
            values.put(REFUELED_BY, data.optDouble("RefueledBy", 0));
            values.put(CONSUMPTION, data.optDouble("Consumption", 0));
        }
        return values;
    }

    /**
     * A missing key or JSON null gives an empty string.
     */
    private static String getString(JSONObject object, String key) {
        // Checking isNull first matters because optString turns a JSON null into the text "null".
        return object.isNull(key) ? "" : object.optString(key);
    }

    /**
     * Builds a Timeline from the cursor's current row; the cursor must hold every column.
     */
    public static Timeline make(Cursor cursor) {
        Timeline timeline = new Timeline();
        // getColumnIndex gives -1 for a column the cursor lacks, and the read then fails, which is
        // why a full projection is required.
        timeline.id = cursor.getInt(cursor.getColumnIndex(ID));
        timeline.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        timeline.timelineType = Timeline.TimelineType.getTimelineType(cursor.getString(cursor.getColumnIndex(TIMELINE_TYPE)));
        timeline.time = cursor.getLong(cursor.getColumnIndex(TIME));
        timeline.startTime = cursor.getLong(cursor.getColumnIndex(START_TIME));

        timeline.street = cursor.getString(cursor.getColumnIndex(STREET));
        timeline.city = cursor.getString(cursor.getColumnIndex(CITY));
        timeline.country = cursor.getString(cursor.getColumnIndex(COUNTRY));
        timeline.startStreet = cursor.getString(cursor.getColumnIndex(START_STREET));
        timeline.startCity = cursor.getString(cursor.getColumnIndex(START_CITY));
        timeline.startCountry = cursor.getString(cursor.getColumnIndex(START_COUNTRY));
        timeline.startLat = cursor.getDouble(cursor.getColumnIndex(START_LAT));
        timeline.startLon = cursor.getDouble(cursor.getColumnIndex(START_LON));
        // Booleans are stored as integers; any value above 0 counts as true.
        timeline.startGeocodingFinished = cursor.getInt(cursor.getColumnIndex(START_GEOCODING_FINISHED)) > 0;
        timeline.endLat = cursor.getDouble(cursor.getColumnIndex(END_LAT));
        timeline.endLon = cursor.getDouble(cursor.getColumnIndex(END_LON));
        timeline.endGeocodingFinished = cursor.getInt(cursor.getColumnIndex(END_GEOCODING_FINISHED)) > 0;
        timeline.driver = cursor.getString(cursor.getColumnIndex(DRIVER_NAME));
        timeline.driverId = cursor.getInt(cursor.getColumnIndex(DRIVER_ID));
        timeline.maxSpeed = cursor.getDouble(cursor.getColumnIndex(MAX_SPEED));
        timeline.distance = cursor.getDouble(cursor.getColumnIndex(DISTANCE));
        timeline.isPrivate = cursor.getInt(cursor.getColumnIndex(IS_PRIVATE)) > 0;
        timeline.isCompleted = cursor.getInt(cursor.getColumnIndex(COMPLETED)) > 0;
        timeline.isManuallyCreated = cursor.getInt(cursor.getColumnIndex(IS_MANUALLY_CREATED)) > 0;

        String expenseType = cursor.getString(cursor.getColumnIndex(EXPENSE_TYPE));
        // Rows of other kinds have no expense type and get null. valueOf throws for any text that
        // is not a constant name, but the builders only ever write name().
        timeline.expenseType = expenseType == null ? null : Expense.ExpenseType.valueOf(expenseType);
        timeline.expenseTitle = cursor.getString(cursor.getColumnIndex(TITLE));
        timeline.expenseFuelType = cursor.getString(cursor.getColumnIndex(EXPENSE_FUEL_TYPE));
        timeline.place = cursor.getString(cursor.getColumnIndex(PLACE));
        timeline.price = cursor.getDouble(cursor.getColumnIndex(PRICE));
        timeline.pricePerUnit = cursor.getDouble(cursor.getColumnIndex(PRICE_PER_UNIT));
        timeline.expenseLat = cursor.getDouble(cursor.getColumnIndex(EXPENSE_LAT));
        timeline.expenseLon = cursor.getDouble(cursor.getColumnIndex(EXPENSE_LON));

        String lifetimeType = cursor.getString(cursor.getColumnIndex(LIFETIME_TYPE));
        // Null for non-lifetime rows; read back the same way as the expense type.
        timeline.lifetimeRecordType = lifetimeType == null ? null : Lifetime.RecordType.valueOf(lifetimeType);
        timeline.mileage = cursor.getDouble(cursor.getColumnIndex(MILEAGE));
        timeline.volume = cursor.getDouble(cursor.getColumnIndex(VOLUME));
        timeline.refueledBy = cursor.getDouble(cursor.getColumnIndex(REFUELED_BY));
        timeline.consumption = cursor.getDouble(cursor.getColumnIndex(CONSUMPTION));

        timeline.status = cursor.getInt(cursor.getColumnIndex(STATUS));
        timeline.notes = cursor.getString(cursor.getColumnIndex(NOTES));
        timeline.isSelected = cursor.getInt(cursor.getColumnIndex(IS_SELECTED)) > 0;
        return timeline;
    }

    /**
     * Every stored item, newest first.
     */
    public static CursorLoader getLoader(Context context) {
        // A null projection returns every column, as make needs.
        return new CursorLoader(context, CONTENT_URI, null, null, null, TIME + " DESC");
    }

    public static CursorLoader getLoaderWithId(Context context, int id, Timeline.TimelineType type) {
        // No sort order is given; the id and type pair picks out the record.
        return new CursorLoader(context, CONTENT_URI, null, ID + "=? AND " + TIMELINE_TYPE + "=?",
                new String[]{String.valueOf(id), type.name()}, null);
    }

    /**
     * The stored routes, newest first, as the timeline lists them.
     */
    public static ArrayList<Timeline> getRoutes() {
        ArrayList<Timeline> routes = new ArrayList<>();
        // This query runs synchronously on the calling thread, unlike the loaders.
        Cursor cursor = Application.getResolver().query(CONTENT_URI, null, TIMELINE_TYPE + "=?",
                new String[]{Timeline.TimelineType.route.name()}, TIME + " DESC");
        // A null cursor yields an empty list. The cursor is closed once all rows are read.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    routes.add(make(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return routes;
    }

    public static void deleteAll() {
        // A null selection removes every row of every kind.
        Application.getResolver().delete(CONTENT_URI, null, null);
    }
}

/*
 * Turns the server's expense list JSON into rows of the expense table at CONTENT_URI, and turns
 * cursor rows back into Expense objects. insert reads the "Expenses" array and flattens each
 * item's nested ExpenseData object into the same row as the top-level fields. It then writes all
 * collected rows with one bulkInsert. make rebuilds the nested ExpenseData from those flat
 * columns. getLoader loads every row unfiltered, and deleteAll empties the table.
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
import cz.talsazo.myjablotron.model.Expense;
import cz.talsazo.myjablotron.model.ExpenseData;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseMeta implements BaseColumns {

    private static final String TAG = "ExpenseMeta";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/expense");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.talsazo.expense";

    public static final String ID = "id";
    public static final String SERVICE_ID = "serviceId";
    public static final String PRICE = "price";
    public static final String PLACE = "place";
    public static final String TIME = "time";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String EXPENSE_TYPE = "expenseType";
    public static final String NOTES = "notes";
    public static final String CREATED = "created";
    public static final String CREATED_BY = "createdBy";
    public static final String UPDATED = "updated";
    public static final String UPDATED_BY = "updatedBy";
    public static final String STATUS = "status";

    public static final String FUEL_TYPE = "fuelType";
    public static final String VOLUME = "volume";
    public static final String PRICE_PER_UNIT = "pricePerUnit";
    public static final String TITLE = "title";

    /**
     * A JSONException is caught and logged rather than thrown. A row is added to the list only
     * after all its fields are read, so items before the failing one are still inserted. For
     * example, if the item at index 2 of 5 fails, items 0 and 1 are written. If "Expenses" itself
     * is missing, nothing is written.
     */
    public static void insert(JSONObject result){
        ArrayList<ContentValues> values = new ArrayList<>();
        try {
            JSONArray list = result.getJSONArray("Expenses");
            for(int i = 0, size = list.length(); i < size; i++){
                JSONObject item = list.getJSONObject(i);
                ContentValues insert = new ContentValues();
                insert.put(ID, item.getInt("Id"));
                insert.put(SERVICE_ID, item.getInt("ServiceId"));
                insert.put(PRICE, item.getDouble("Price"));
                // A JSON null Place or Notes is stored as an empty string, so make reads "" for
                // those rows.
                insert.put(PLACE, item.isNull("Place") ? "" : item.getString("Place"));
                // Time, Created and Updated arrive in seconds and are stored multiplied by 1000 as
                // milliseconds.
                insert.put(TIME, item.getLong("Time") * 1000);
                insert.put(LAT, item.getDouble("Lat"));
                insert.put(LON, item.getDouble("Lon"));
                insert.put(EXPENSE_TYPE, item.getString("ExpenseType"));
                insert.put(NOTES, item.isNull("Notes") ? "" : item.getString("Notes"));
                insert.put(CREATED, item.getLong("Created") * 1000);
                insert.put(CREATED_BY, item.getString("CreatedBy"));
                insert.put(UPDATED, item.getLong("Updated") * 1000);
                insert.put(UPDATED_BY, item.getLong("UpdateBy"));
                insert.put(STATUS, item.getInt("Status"));

                JSONObject expenseData = item.getJSONObject("ExpenseData");
                // A Title or FuelType that is absent or JSON null is stored as an empty string.
                insert.put(TITLE, expenseData.has("Title") && !expenseData.isNull("Title") ? expenseData.getString("Title") : "");
                insert.put(FUEL_TYPE, expenseData.has("FuelType") && !expenseData.isNull("FuelType") ? expenseData.getString("FuelType") : "");
                // When Volume or PricePerUnit is absent, -1 is stored to mark the missing number.
                insert.put(VOLUME, expenseData.has("Volume") ? expenseData.getDouble("Volume") : -1);
                insert.put(PRICE_PER_UNIT, expenseData.has("PricePerUnit") ? expenseData.getDouble("PricePerUnit") : -1);
                values.add(insert);
            }
        } catch (JSONException e) {
            Log.e(TAG, "insert", e);
        }
        // bulkInsert is skipped when no rows were collected, either from an empty list or from a
        // failure on the first item.
        if(values.size() > 0){
            Application.getResolver().bulkInsert(CONTENT_URI, values.toArray(new ContentValues[0]));
        }
    }

    /**
     * Reads the current cursor row. It uses the table's own "id" column, not BaseColumns._ID, and
     * every column read here must be in the projection.
     */
    public static Expense make(Cursor cursor){
        Expense item = new Expense();
        item.id = cursor.getInt(cursor.getColumnIndex(ID));
        item.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        item.time = cursor.getLong(cursor.getColumnIndex(TIME));
        item.price = cursor.getDouble(cursor.getColumnIndex(PRICE));
        item.place = cursor.getString(cursor.getColumnIndex(PLACE));
        item.lat = cursor.getDouble(cursor.getColumnIndex(LAT));
        item.lon = cursor.getDouble(cursor.getColumnIndex(LON));
        // The stored type string is mapped by Expense.ExpenseType.getExpenseType.
        item.expenseType = Expense.ExpenseType.getExpenseType(cursor.getString(cursor.getColumnIndex(EXPENSE_TYPE)));
        item.notes = cursor.getString(cursor.getColumnIndex(NOTES));
        item.created = cursor.getLong(cursor.getColumnIndex(CREATED));
        item.createdBy = cursor.getString(cursor.getColumnIndex(CREATED_BY));
        item.updated = cursor.getLong(cursor.getColumnIndex(UPDATED));
        item.updatedBy = cursor.getString(cursor.getColumnIndex(UPDATED_BY));
        item.status = cursor.getInt(cursor.getColumnIndex(STATUS));

        // Regroups the four flattened columns into ExpenseData; volume and pricePerUnit read -1
        // for items that had no such value.
        ExpenseData data = new ExpenseData();
        data.fuelType = cursor.getString(cursor.getColumnIndex(FUEL_TYPE));
        data.pricePerUnit = cursor.getDouble(cursor.getColumnIndex(PRICE_PER_UNIT));
        data.title = cursor.getString(cursor.getColumnIndex(TITLE));
        data.volume = cursor.getDouble(cursor.getColumnIndex(VOLUME));
        item.expenseData = data;
        return item;
    }

    /**
     * With a null projection, selection and sort, the loader returns all columns of all rows in
     * the provider's default order.
     */
    public static CursorLoader getLoader(Context context){
        return new CursorLoader(context, CONTENT_URI, null, null, null, null);
    }

    public static void deleteAll(){
        Application.getResolver().delete(CONTENT_URI, null, null);
    }
}

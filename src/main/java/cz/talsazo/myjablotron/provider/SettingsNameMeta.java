/*
 * Stores and reads display names for a service's items, keyed by name key and grouped by name
 * type, through the content provider table behind CONTENT_URI. insert turns a server JSON array
 * into rows, skipping entries without a name value. update rewrites only the name values of
 * existing rows in one batch. Reads either count rows of one type or select rows of several types
 * through a loader or a direct cursor, and make converts a row into a SettingsName.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.SettingsName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsNameMeta {

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.settings_name";
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/settings_name");

    private static final String TAG = "SettingsNameMeta";

    private static final String NAME_KEY = "nameKey";
    private static final String NAME_TYPE = "nameType";
    private static final String NAME_VALUE = "nameValue";
    private static final String SERVICE_ID = "serviceId";
    private static final String NAME_ON_WIDGET = "nameOnWidget";


    /**
     * Queues one update per map entry, setting nameValue on rows whose nameKey equals the entry
     * value's nameKey; the map keys themselves are not used. All updates are then applied together
     * with applyBatch. The selection has no serviceId, so matching rows of every service are
     * changed. Batch failures are only logged, so the caller receives no exception.
     */
    public static void update(ContentResolver resolver, HashMap<String, SettingsName> items) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<>(items.size());

        for (Map.Entry<String, SettingsName> entry : items.entrySet()) {
            ContentValues name = new ContentValues();
            name.put(NAME_VALUE, entry.getValue().nameValue);
            ops.add(ContentProviderOperation.newUpdate(CONTENT_URI)
                    .withValues(name)
                    .withSelection(NAME_KEY + "=?", new String[]{entry.getValue().nameKey})
                    .build());
        }
        try {
            resolver.applyBatch(DatabaseProvider.AUTHORITY, ops);
        } catch (RemoteException e) {
            Log.e(TAG, "", e);
        } catch (OperationApplicationException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Builds one row per entry, skipping entries whose name_value is JSON null or the text "null".
     * A missing name_value, name_key or name_type throws JSONException and aborts the whole insert
     * before any write. on_widget is copied only when present and non-null. bulkInsert runs only
     * if a row survives, so three entries with one null name_value insert two rows.
     */
    public static void insert(JSONArray names, int serviceId) throws JSONException {
        List<ContentValues> nameValuesList = new ArrayList<>();

        for (int i = 0, l = names.length(); i < l; ++i) {
            ContentValues nameValues = new ContentValues();
            JSONObject item = names.getJSONObject(i);
            Object nameValue = item.get("name_value");
            if (nameValue == null ||
                    "null".equals(nameValue.toString())) {
                continue;
            }
            nameValues.put(SERVICE_ID, serviceId);
            nameValues.put(NAME_KEY, item.getString("name_key"));
            nameValues.put(NAME_TYPE, item.getString("name_type"));
            nameValues.put(NAME_VALUE, item.getString("name_value"));
            if (!item.isNull("on_widget")) {
                nameValues.put(NAME_ON_WIDGET, item.getBoolean("on_widget"));
            }
            nameValuesList.add(nameValues);
        }
        if (nameValuesList.size() > 0)
            Application.getResolver().bulkInsert(CONTENT_URI, nameValuesList.toArray(new ContentValues[0]));
    }

    /**
     * Reads the current row, mapping the stored type string back through SettingsNameType.getType;
     * onWidget is true for any positive stored value.
     */
    public static SettingsName make(Cursor cursor) {
        SettingsName name = new SettingsName();
        name.segmentType = SettingsName.SettingsNameType.getType(cursor.getString(cursor.getColumnIndex(NAME_TYPE)));
        name.nameKey = cursor.getString(cursor.getColumnIndex(NAME_KEY));
        name.nameValue = cursor.getString(cursor.getColumnIndex(NAME_VALUE));
        name.onWidget = cursor.getInt(cursor.getColumnIndex(NAME_ON_WIDGET)) > 0;
        return name;
    }

    /**
     * Counts rows of one type within one service, quoting the type's toString into the selection;
     * service 5 gives ... AND serviceId=5. The finally closes the cursor even on the early return.
     */
    public static int getCount(SettingsName.SettingsNameType nameType, int serviceId) {
        ContentResolver resolver = Application.getResolver();
        String[] projection = new String[]{
                "count(*) AS count"
        };
        Cursor cursor = resolver.query(
                CONTENT_URI,
                projection,
                NAME_TYPE + "='" + nameType.toString() + "' AND " + SERVICE_ID + "=" + serviceId,
                null,
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns null when no types are given; otherwise selects rows of any given type within the
     * service. Types A and B with service 7 give (nameType='A' OR nameType='B') AND serviceId=7.
     * The parentheses keep the OR from escaping the service filter.
     */
    public static CursorLoader getLoader(Context context, int serviceId, SettingsName.SettingsNameType... types) {
        if (types == null || types.length == 0) return null;

        StringBuilder where = new StringBuilder();
        where.append("(");
        where.append(NAME_TYPE);
        where.append("='");
        where.append(types[0].toString());
        where.append("'");

        if (types != null && types.length > 1) {
            for (int i = 1; i < types.length; i++) {
                where.append(" OR ");
                where.append(NAME_TYPE);
                where.append("='");
                where.append(types[i].toString());
                where.append("'");
            }
        }
        where.append(")");
        where.append(" AND ");
        where.append(SERVICE_ID);
        where.append("=");
        where.append(serviceId);

        return new CursorLoader(
                context,
                CONTENT_URI,
                null,
                where.toString(),
                null,
                null
        );
    }

    /**
     * Builds the same selection as getLoader but queries at once. Returns null when no types are
     * given; otherwise the caller owns the returned cursor and must close it.
     */
    public static Cursor getCursor(int serviceId, SettingsName.SettingsNameType... types) {
        if (types == null || types.length == 0) return null;

        StringBuilder where = new StringBuilder();
        where.append("(");
        where.append(NAME_TYPE);
        where.append("='");
        where.append(types[0].toString());
        where.append("'");

        if (types != null && types.length > 1) {
            for (int i = 1; i < types.length; i++) {
                where.append(" OR ");
                where.append(NAME_TYPE);
                where.append("='");
                where.append(types[i].toString());
                where.append("'");
            }
        }
        where.append(")");
        where.append(" AND ");
        where.append(SERVICE_ID);
        where.append("=");
        where.append(serviceId);

        return Application.getResolver().query(CONTENT_URI, null, where.toString(), null, null);
    }

    /**
     * Deletes names of all services; insert only adds rows, so replacing names means deleting
     * first.
     */
    public static void deleteAll() {
        Application.getResolver().delete(SettingsNameMeta.CONTENT_URI, null, null);
    }

}

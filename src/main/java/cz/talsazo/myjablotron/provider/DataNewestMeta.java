/*
 * Maps and queries the data_newest table through the content resolver, where each row holds an
 * event time for a service id, service type, event group and numeric type. The two
 * getFilteredNewestTime overloads turn an event-group filter, given either as an array or as a map
 * of enabled groups, into a SQL selection, add the service and type conditions, and return the
 * largest eventTime or 0. getNewestTime returns the id and time of the newest row for a single
 * group. insert writes one row and scales the given time by 1000.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.collection.ArrayMap;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.DataNewest;
import cz.talsazo.myjablotron.model.EventItem;

public class DataNewestMeta implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/data_newest");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.event_newest";

    private static final String TYPE = "type";

    private static final String EVENT_TIME = "eventTime";
    private static final String SERVICE_ID = "serviceId";
    private static final String SERVICE_TYPE = "serviceType";
    private static final String EVENT_GROUP = "eventGroup";


    /**
     * Produces a parenthesised OR list, for example groups A and B give "(eventGroup='A' OR
     * eventGroup='B')"; a null or empty array gives "()". The group names are written into the SQL
     * text, not bound as arguments.
     */
    private static String makeFilterQuery(EventItem.EventGroup[] filterGroups) {
        StringBuilder query = new StringBuilder();

        query.append("(");

        if (filterGroups != null && filterGroups.length > 0) {
            query.append(EVENT_GROUP + "='");
            query.append(filterGroups[0].toString());
            query.append("'");

            if (filterGroups.length > 1) {
                for (int i = 1; i < filterGroups.length; i++) {
                    query.append(" OR ");
                    query.append(EVENT_GROUP);
                    query.append("='");
                    query.append(filterGroups[i].toString());
                    query.append("'");
                }
            }
        }

        query.append(")");
        return query.toString();
    }

    public static long getFilteredNewestTime(long serviceId, String serviceType, EventItem.EventGroup[] groupsFilter, int type) {
        String filterQuery = makeFilterQuery(groupsFilter);
        // "()" means no group filter, so it is dropped and the selection starts with the service
        // conditions.
        if (filterQuery.equals("()")) {
            filterQuery = "";
        }
        String query = filterQuery + ((filterQuery.length() == 0) ? "" : " AND ");
        // serviceId and type go into the text as numbers, while serviceType is bound as an
        // argument. For serviceId 5, type 1 and group A the selection is "(eventGroup='A') AND
        // serviceId=5 AND serviceType=? AND type=1".
        query += SERVICE_ID + "=" + serviceId + " AND " + SERVICE_TYPE + "=?";
        query += " AND " + TYPE + "=" + type;

        // The sort string "eventTime DESC LIMIT 1" also limits the result to the single newest
        // row. String.valueOf turns a null serviceType into the text "null", which is then matched
        // literally.
        Cursor cursor = Application.getResolver().query(CONTENT_URI, new String[]{
                EVENT_TIME,
                _ID
        }, query, new String[]{String.valueOf(serviceType)}, EVENT_TIME + " DESC LIMIT 1");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long time = cursor.getLong(cursor.getColumnIndex(EVENT_TIME));
                cursor.close();
                return time;
            } else {
                cursor.close();
            }
        }
        // 0 is returned both when the cursor is null and when no row matches.
        return 0;
    }

    /**
     * Only keys mapped to true are included. For example {A=false, B=true, C=true} gives
     * "eventGroup='B' OR eventGroup='C'". Returns null for a null or empty map, and an empty
     * string when no key is mapped to true.
     */
    private static String makeFilterQuery(ArrayMap<String, Boolean> filterGroups) {
        if (filterGroups == null || filterGroups.size() == 0) return null;

        StringBuilder query = new StringBuilder();

        if (filterGroups.valueAt(0)) {
            query.append(EVENT_GROUP + "='");
            query.append(filterGroups.keyAt(0));
            query.append("'");
        }

        for (int i = 1; i < filterGroups.size(); i++) {
            if (filterGroups.valueAt(i)) {
                query.append((query.length() == 0 ? "" : " OR ") + EVENT_GROUP + "='");
                query.append(filterGroups.keyAt(i));
                query.append("'");
            }
        }
        return query.toString();
    }

    public static long getFilteredNewestTime(long serviceId, String serviceType, ArrayMap<String, Boolean> groupsFilter, int type) {
        String filterQuery = makeFilterQuery(groupsFilter);
        // no filter groups means no event group restriction
        if (filterQuery == null) {
            filterQuery = "";
        }

        // The parentheses are added here because the map version of makeFilterQuery leaves them
        // out, and SQL AND binds tighter than OR. Without them, "A OR B AND serviceId=..." would
        // match every row of group A. A map with every value false also yields an empty string, so
        // it drops the group restriction too.
        String query = (filterQuery.length() == 0) ? "" : "(" + filterQuery + ") AND ";
        query += SERVICE_ID + "=" + serviceId + " AND " + SERVICE_TYPE + "=?";
        query += " AND " + TYPE + "=" + type;

        Cursor cursor = Application.getResolver().query(CONTENT_URI, new String[]{
                EVENT_TIME,
                _ID
        }, query, new String[]{String.valueOf(serviceType)}, EVENT_TIME + " DESC LIMIT 1");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long time = cursor.getLong(cursor.getColumnIndex(EVENT_TIME));
                cursor.close();
                return time;
            } else {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Both serviceType and eventGroup are bound as arguments; the result is null when the cursor
     * is null or no row matches.
     */
    static DataNewest getNewestTime(int serviceId, String serviceType, String eventGroup, int type) {
        String query = SERVICE_ID + "=" + serviceId + " AND " + SERVICE_TYPE + "=?" + " AND " + EVENT_GROUP + "=?";
        query += " AND " + TYPE + "=" + type;

        Cursor cursor = Application.getResolver().query(CONTENT_URI, new String[]{
                EVENT_TIME,
                _ID
        }, query, new String[]{String.valueOf(serviceType), String.valueOf(eventGroup)}, EVENT_TIME + " DESC LIMIT 1");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                DataNewest dataNewest = new DataNewest();
                dataNewest.id = cursor.getLong(cursor.getColumnIndex(_ID));
                dataNewest.time = cursor.getLong(cursor.getColumnIndex(EVENT_TIME));
                cursor.close();
                return dataNewest;
            } else
                cursor.close();
        }
        return null;
    }

    public static void insert(long id, long time, String eventGroup, int serviceId, String serviceType, int type) {
        ContentValues contentRow = new ContentValues();

        // An id of 0 leaves _ID out of the row, so the provider assigns it.
        if (id != 0)
            contentRow.put(_ID, id);

        // The stored value is time * 1000 (for example 1500 becomes 1500000), and the query
        // methods return the stored value unchanged.
        contentRow.put(EVENT_TIME, time * 1000);
        contentRow.put(SERVICE_ID, serviceId);
        contentRow.put(SERVICE_TYPE, serviceType);
        contentRow.put(EVENT_GROUP, eventGroup);
        contentRow.put(TYPE, type);

        Application.getResolver().insert(CONTENT_URI, contentRow);
    }
}

/*
 * Maps event records between three forms: JSON objects from the server, rows in the provider table
 * at CONTENT_URI, and EventItem objects read from a Cursor. insert turns each JSON object into a
 * row, converting event_time from seconds to milliseconds. For each event it also creates or
 * advances a newest-time record in DataNewestMeta, keyed by service id, service type and event
 * group. It then writes every row in a single bulkInsert. make reverses the mapping for one cursor
 * row, getLoader queries one service's events newest first, and deleteAll empties the table.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.DataNewest;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventItem;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMeta implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/event");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.talsazo.event";

    private static final String EVENT_TIME = "eventTime";
    private static final String EVENT_INFORMATION = "eventInformation";
    private static final String EVENT_GROUP = "eventGroup";
    private static final String EVENT_TYPE = "eventType";
    private static final String EVENT_LATITUDE = "eventLatitude";
    private static final String EVENT_LONGITUDE = "eventLongitude";
    private static final String EVENT_SPEED = "eventSpeed";
    private static final String SERVICE_ID = "serviceId";
    private static final String SERVICE_TYPE = "serviceType";
    private static final String EVENT_IMAGE = "eventImage";
    private static final String EVENT_HAS_EXTERANL_VIDEO = "hasExternalVideo";
    private static final String EVENT_HAS_EXTERNAL_IMAGE = "hasExternalImage";

    /**
     * Reads only the cursor's current row, so the caller positions the cursor first. The
     * projection must include every column used here, because getColumnIndex gives -1 for an
     * absent column. The _ID column fills both id and serverId.
     */
    public static EventItem make(Cursor cursor){
        EventItem eventItem = new EventItem();
        eventItem.id = cursor.getLong(cursor.getColumnIndex(_ID));
        eventItem.eventTime  = cursor.getLong(cursor.getColumnIndex(EVENT_TIME));
        eventItem.eventInformation = cursor.getString(cursor.getColumnIndex(EVENT_INFORMATION));
        // The stored group and service type strings are mapped to enum values by
        // EventGroup.getType and DeviceType.getType.
        eventItem.eventGroup = EventItem.EventGroup.getType(cursor.getString(cursor.getColumnIndex(EVENT_GROUP)));
        eventItem.eventType = cursor.getString(cursor.getColumnIndex(EVENT_TYPE));
        eventItem.eventLatitude = cursor.getDouble(cursor.getColumnIndex(EVENT_LATITUDE));
        eventItem.eventLongitude = cursor.getDouble(cursor.getColumnIndex(EVENT_LONGITUDE));
        eventItem.eventSpeed = cursor.getDouble(cursor.getColumnIndex(EVENT_SPEED));
        eventItem.serverId = cursor.getInt(cursor.getColumnIndex(_ID));
        eventItem.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        eventItem.serviceType = Device.DeviceType.getType(cursor.getString(cursor.getColumnIndex(SERVICE_TYPE)));
        eventItem.eventImage = cursor.getString(cursor.getColumnIndex(EVENT_IMAGE));
        // The two flags are stored as integers, and any value above zero reads as true.
        eventItem.hasExternalImage = cursor.getInt(cursor.getColumnIndex(EVENT_HAS_EXTERNAL_IMAGE)) > 0;
        eventItem.hasExternalVideo = cursor.getInt(cursor.getColumnIndex(EVENT_HAS_EXTERANL_VIDEO)) > 0;
        return eventItem;
    }

    /**
     * Any required key that is missing or mistyped throws JSONException before the final
     * bulkInsert, so none of the batch's event rows are written. DataNewestMeta changes already
     * made for earlier items stay.
     */
    public static void insert(JSONArray data) throws JSONException {
        Log.d(null, data.length() + " inserted count");
        // Sized to the input and filled at every index, so bulkInsert never receives a null entry.
        // An empty array gives an empty bulkInsert.
        ContentValues[] valuesArray = new ContentValues[data.length()];
        for(int i = 0, s = data.length(); i < s; i++) {
            JSONObject eventItem = data.getJSONObject(i);
            ContentValues values = new ContentValues();
            values.put(EventMeta._ID, eventItem.getLong("event_id"));
            values.put(EventMeta.EVENT_TYPE, eventItem.getString("event_type"));
            values.put(EventMeta.EVENT_INFORMATION, eventItem.getString("event_information"));
            // The server sends seconds and the table holds milliseconds; for example, 1500 is
            // stored as 1500000.
            values.put(EventMeta.EVENT_TIME, eventItem.getLong("event_time") * 1000);
            values.put(EventMeta.SERVICE_ID, eventItem.getInt("service_id"));
            values.put(EventMeta.SERVICE_TYPE, eventItem.getString("service_type"));
            values.put(EventMeta.EVENT_GROUP, eventItem.getString("event_group"));
            // Optional keys are put only when present, so a missing key leaves that column out of
            // the row. Latitude, longitude and speed are put as strings here, and make reads them
            // back as doubles.
            if(eventItem.has("event_external_video"))
                values.put(EventMeta.EVENT_HAS_EXTERANL_VIDEO, eventItem.getBoolean("event_external_video"));
            if(eventItem.has("event_external_image"))
                values.put(EventMeta.EVENT_HAS_EXTERNAL_IMAGE, eventItem.getBoolean("event_external_image"));
            if(eventItem.has("event_latitude"))
                values.put(EventMeta.EVENT_LATITUDE, eventItem.getString("event_latitude"));
            if(eventItem.has("event_longitude"))
                values.put(EventMeta.EVENT_LONGITUDE, eventItem.getString("event_longitude"));
            if(eventItem.has("event_speed"))
                values.put(EventMeta.EVENT_SPEED, eventItem.getString("event_speed"));
            if(eventItem.has("event_image"))
                values.put(EventMeta.EVENT_IMAGE, eventItem.getString("event_image"));
            valuesArray[i] = values;
            // Looks up the existing newest-time record for this service id, type and group, with a
            // last argument of 0.
            DataNewest dataNewest = DataNewestMeta.getNewestTime(eventItem.getInt("service_id"), eventItem.getString("service_type"), eventItem.getString("event_group"), 0);
            // With no record yet, a new one is inserted with id 0 and this event's time.
            if(dataNewest == null) {
                DataNewestMeta.insert(0L, eventItem.getLong("event_time"), eventItem.getString("event_group"), eventItem.getInt("service_id"), eventItem.getString("service_type"), 0);
            } else {
                // Replaces the record only when this event is newer. For example, a stored time of
                // 5000 and an event_time of 6 gives 6000 > 5000, so the record is rewritten under
                // dataNewest.id.
                if(dataNewest.time < eventItem.getLong("event_time") * 1000) {
                    DataNewestMeta.insert(dataNewest.id, eventItem.getLong("event_time"), eventItem.getString("event_group"), eventItem.getInt("service_id"), eventItem.getString("service_type"), 0);
                }
            }
        }
        Application.getResolver().bulkInsert(CONTENT_URI, valuesArray);
    }

    public static void deleteAll(){
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Only the id parameter is bound, as the SERVICE_ID selection argument. Events with equal
     * times are ordered by _ID descending, so the list order stays stable.
     */
    public static Loader<Cursor> getLoader(Context context, int type, String id, boolean withPlaceMap){
        return new CursorLoader(context, CONTENT_URI, null, SERVICE_ID + "=?", new String[]{id}, EVENT_TIME + " DESC, " + _ID + " DESC");
    }
}

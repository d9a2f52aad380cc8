/*
 * Stores gallery media entries for each server in the gallery table at CONTENT_URI, and rebuilds
 * them as MediaDetailStructure objects. Two insert overloads each write one row: one with the
 * media fields only, the other also with the linked event's fields. Each writes nothing, with no
 * error, unless every argument is non-null and non-empty. All values, serverId included, are
 * stored as strings, and deletion is always scoped to one server id. make attaches an event object
 * only when the cursor carries the event columns.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cz.talsazo.myjablotron.common.Application;

import io.swagger.client.model.MediaDetailStructure;
import io.swagger.client.model.MediadetailstructureEvent;

public class GalleryMeta implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/gallery");

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.talsazo.gallery";

    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String DATE = "date";
    public static final String INVOKER_NAME = "invokerName";
    public static final String OBJECT_DEVICE_ID = "objectDeviceId";
    public static final String THUMBNAIL_URL = "thumbnailUrl";
    public static final String SERVER_ID = "serverId";

    public static final String EVENT_ID = "eventId";
    public static final String EVENT_TEXT = "eventText";
    public static final String EVENT_DATE = "eventDate";
    public static final String EVENT_SECTION_NAME = "eventSectionName";
    public static final String EVENT_INVOKER_NAME = "eventInvokerName";
    public static final String EVENT_INVOKER_TYPE = "eventInvokerType";

    public static final String TAG = "GalleryMeta";

    /**
     * The guard drops the whole row silently when any argument is null or empty; for example, a
     * thumbnailUrl of "" means no insert and no error.
     */
    public static void insert(String id, String type, String status, String date, String invokerName, String objectDeviceId, String thumbnailUrl, String serverId){
        if(id != null && !id.isEmpty() && type != null && !type.isEmpty() && status != null && !status.isEmpty() && date != null && !date.isEmpty() && invokerName != null && !invokerName.isEmpty() && objectDeviceId != null && !objectDeviceId.isEmpty() && thumbnailUrl != null && !thumbnailUrl.isEmpty() && serverId != null && !serverId.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(ID, id);
            values.put(TYPE, type);
            values.put(STATUS, status);
            values.put(DATE, date);
            values.put(INVOKER_NAME, invokerName);
            values.put(OBJECT_DEVICE_ID, objectDeviceId);
            values.put(THUMBNAIL_URL, thumbnailUrl);
            values.put(SERVER_ID, serverId);
            Application.getResolver().insert(CONTENT_URI, values);
        }
    }

    /**
     * Same guard extended to the six event fields, so an entry with any empty event field is not
     * stored at all. It is not stored without its event either.
     */
    public static void insert(String id, String type, String status, String date, String invokerName, String objectDeviceId, String thumbnailUrl, String eventId, String eventText, String eventDate, String eventSectionName, String eventInvokerName, String eventInvokerType, String serverId){
        if(id != null && !id.isEmpty() && type != null && !type.isEmpty() && status != null && !status.isEmpty() && date != null && !date.isEmpty() && invokerName != null && !invokerName.isEmpty() && objectDeviceId != null && !objectDeviceId.isEmpty() && thumbnailUrl != null && !thumbnailUrl.isEmpty() && serverId != null && !serverId.isEmpty() && eventId != null && !eventId.isEmpty() && eventText != null && !eventText.isEmpty() && eventDate != null && !eventDate.isEmpty() && eventSectionName != null && !eventSectionName.isEmpty() && eventInvokerName != null && !eventInvokerName.isEmpty() && eventInvokerType != null && !eventInvokerType.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(ID, id);
            values.put(TYPE, type);
            values.put(STATUS, status);
            values.put(DATE, date);
            values.put(INVOKER_NAME, invokerName);
            values.put(OBJECT_DEVICE_ID, objectDeviceId);
            values.put(THUMBNAIL_URL, thumbnailUrl);
            values.put(SERVER_ID, serverId);
            values.put(EVENT_ID, eventId);
            values.put(EVENT_TEXT, eventText);
            values.put(EVENT_DATE, eventDate);
            values.put(EVENT_SECTION_NAME, eventSectionName);
            values.put(EVENT_INVOKER_NAME, eventInvokerName);
            values.put(EVENT_INVOKER_TYPE, eventInvokerType);
            Application.getResolver().insert(CONTENT_URI, values);
        }
    }

    /**
     * The int serverId is turned into a string to match the stored text column. Arguments bind in
     * selection order, serverId first and then id.
     */
    public static void delete(String id, int serverId){
        Application.getResolver().delete(CONTENT_URI, SERVER_ID + "=? AND " + ID + "=?", new String[]{String.valueOf(serverId), String.valueOf(id)});
    }

    /**
     * Unlike the other tables' deleteAll, this removes only the rows of the given server and
     * leaves other servers' entries in place.
     */
    public static void deleteAll(String serverId){
        Application.getResolver().delete(CONTENT_URI, SERVER_ID + "=?", new String[]{String.valueOf(serverId)});
    }

    /**
     * Reads the current cursor row; the seven media columns must be in the projection.
     */
    public static MediaDetailStructure make(Cursor cursor){
        MediaDetailStructure detailStructure = new MediaDetailStructure();
        detailStructure.setId(cursor.getString(cursor.getColumnIndex(GalleryMeta.ID)));
        detailStructure.setType(cursor.getString(cursor.getColumnIndex(GalleryMeta.TYPE)));
        detailStructure.setStatus(cursor.getString(cursor.getColumnIndex(GalleryMeta.STATUS)));
        detailStructure.setDate(cursor.getString(cursor.getColumnIndex(GalleryMeta.DATE)));
        detailStructure.setInvokerName(cursor.getString(cursor.getColumnIndex(GalleryMeta.INVOKER_NAME)));
        detailStructure.setObjectDeviceId(cursor.getString(cursor.getColumnIndex(GalleryMeta.OBJECT_DEVICE_ID)));
        detailStructure.setThumbnailUrl(cursor.getString(cursor.getColumnIndex(GalleryMeta.THUMBNAIL_URL)));

        // Tests whether the cursor has an EVENT_ID column, not whether this row holds a value.
        // When that column is present, the other five event columns must be present too, because
        // their indexes are not checked.
        if(cursor.getColumnIndex(GalleryMeta.EVENT_ID) != -1) {
            MediadetailstructureEvent event = new MediadetailstructureEvent();
            event.setId(cursor.getString(cursor.getColumnIndex(GalleryMeta.EVENT_ID)));
            event.setEventText(cursor.getString(cursor.getColumnIndex(GalleryMeta.EVENT_TEXT)));
            event.setDate(cursor.getString(cursor.getColumnIndex(GalleryMeta.EVENT_DATE)));
            event.setSectionName(cursor.getString(cursor.getColumnIndex(GalleryMeta.EVENT_SECTION_NAME)));
            event.setInvokerName(cursor.getString(cursor.getColumnIndex(GalleryMeta.EVENT_INVOKER_NAME)));
            event.setInvokerType(cursor.getString(cursor.getColumnIndex(GalleryMeta.EVENT_INVOKER_TYPE)));
            detailStructure.setEvent(event);
        }
        return detailStructure;
    }
}

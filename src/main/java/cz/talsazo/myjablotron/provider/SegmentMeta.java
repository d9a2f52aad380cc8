/*
 * Maps rows of the segments table, reached through the content provider at CONTENT_URI, to and
 * from Segment objects. insertAndDeleteOld writes server JSON by replacing a device's segments of
 * one type, while updateState and updateIsLoading change a few columns of existing rows. Readers
 * either build CursorLoaders for UI lists, with where clauses and placeholder arguments, or query
 * the resolver directly and turn each row into a Segment through make. make decodes the JSON-text
 * columns for actions, information and dependency. Every cursor these methods query directly is
 * closed before they return.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cz.talsazo.myjablotron.auth.segmentControl.JASegmentController;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.Segment.SegmentAction;
import cz.talsazo.myjablotron.model.Segment.SegmentInformation;
import cz.talsazo.myjablotron.model.Segment.SegmentInformation.SegInformationType;
import cz.talsazo.myjablotron.model.Segment.SegmentState;
import cz.talsazo.myjablotron.model.Segment.SegmentStatus;
import cz.talsazo.myjablotron.model.Segment.SegmentSubtype;
import cz.talsazo.myjablotron.model.Segment.SegmentType;
import cz.talsazo.myjablotron.network.service.ControlsThread.SegmentAcknowledged;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. The column-name constants below are shared by every query, update and
 * insert, and implementing BaseColumns brings in the standard _ID and _COUNT names.
 */
public class SegmentMeta implements BaseColumns {

    private static final String TAG = "SegmentMeta";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/segments");


    /**
     * Column names of the segments table. The public ones are exposed to callers, while the
     * private ones are used only by the queries and inserts of this class.
     */
    public static final String SERVER_ID = "serverId";
    public static final String SEGMENT_TYPE = "segmentType";
    public static final String KEY = "key";
    public static final String DEVICE_ID = "deviceId";
    public static final String DEVICE_TYPE = "deviceType";
    private static final String NAME = "name";
    /**
     * The STATE constant names the column "type", so segment state is read and written under that
     * column, separate from the segmentType column.
     */
    private static final String STATE = "type";
    private static final String GROUP_ID = "groupId";
    private static final String IDENTIFIER = "identifier";
    private static final String NEXT_SET_STATE = "nextSetState";
    private static final String SEGMENT_SUBTYPE = "segmentSubtype";
    private static final String CLICK_MESSAGE = "clickMessage";
    private static final String TIME = "time";
    private static final String INFORMATION = "information";
    private static final String NEXT_UNSET_STATE = "nextUnsetState";
    private static final String STATUS = "status";
    private static final String IS_CONTROLLABLE = "isControllable";
    private static final String IS_ACTIVE = "isActive";
    private static final String LOADING = "loading";
    private static final String SEGMENT_INDEX = "segmentIndex";
    private static final String ACTIONS = "actions";
    private static final String SEGMENT_DEPENDANCY = "segmentDependancy";

    /**
     * MIME type for a cursor holding many segment rows.
     */
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.talsazo.segments";

    /**
     * Selects only section and immobiliser segments of one device. Their type strings are written
     * straight into the SQL, and only deviceId is bound as an argument.
     */
    public static CursorLoader getAthosLoader(final Context context, final int deviceId) {
        final String whereThermoAndBti = "segmentType in ('" + SegmentType.section.getStringValue() + "'," +
                "'" + SegmentType.immobiliser.getStringValue() + "') AND deviceId=?";

        // The LIMIT clause travels inside the sort-order argument, because CursorLoader has no
        // separate limit parameter. It is appended after "segmentIndex ASC".
        final String limit = " LIMIT 2";
        final String order = SEGMENT_INDEX + " ASC" + limit;
        final String[] typePid = new String[]{String.valueOf(deviceId)};
        return new CursorLoader(context, CONTENT_URI, null, whereThermoAndBti, typePid, order);
    }

    public static CursorLoader getOasisLoader(final Context context, final int deviceId) {
        // Three placeholders, filled in order by the argument array below: section type, button
        // type, then device id.
        final String where = "(" + SEGMENT_TYPE + "=? OR " + SEGMENT_TYPE + "=?) AND deviceId=?";
        // Rows sort by the segmentType string in descending order, so the two types come out
        // grouped. Within each type they follow segmentIndex.
        String order = SEGMENT_TYPE + " DESC, " + SEGMENT_INDEX;
        return new CursorLoader(context, CONTENT_URI, null, where,
                new String[]{SegmentType.section.getStringValue(), SegmentType.button.getStringValue(),
                        String.valueOf(deviceId)}, order);
    }

    /**
     * With isRoot set, the query keeps only segments whose dependency column is NULL, meaning
     * segments that depend on no other segment. The argument array is the same either way, because
     * IS NULL needs no placeholder.
     */
    public static CursorLoader getLoader(final Context context, final SegmentType type, final int deviceId, final boolean isRoot) {
        String where = SEGMENT_TYPE + "=? AND deviceId=?";
        if (isRoot) {
            where += " AND " + SEGMENT_DEPENDANCY + " IS NULL";
        }
        return new CursorLoader(context, CONTENT_URI, null, where,
                new String[]{type.getStringValue(), String.valueOf(deviceId)}, SEGMENT_INDEX);
    }

    public static CursorLoader getGd02infoLoader(final Context context, final int deviceId) {
        // The three type names are literal strings here rather than SegmentType values. Only the
        // device id is bound.
        final String whereGd02Segments = "segmentType in ('thermostat', 'thermometer', 'counter') AND deviceId=?";
        final String[] typePid = new String[]{String.valueOf(deviceId)};
        return new CursorLoader(context, CONTENT_URI, null, whereGd02Segments, typePid, SEGMENT_INDEX);
    }

    /**
     * Narrows the query by group. Here uid is bound to the groupId column.
     */
    public static CursorLoader getLoader(final Context context, final SegmentType type, final int deviceId, final int uid, final boolean isRoot) {
        String where = SEGMENT_TYPE + "=? AND " +
                DEVICE_ID + "=? AND " +
                GROUP_ID + "=?";
        String[] selection = new String[]{
                type.getStringValue(),
                String.valueOf(deviceId),
                String.valueOf(uid)
        };

        // The root filter adds one more placeholder for isControllable, so the argument array is
        // rebuilt with a fourth entry of "1". Controllable flags are stored as integers, so true
        // is stored as 1.
        if (isRoot) {
            where += " AND " + IS_CONTROLLABLE + "=? AND " + SEGMENT_DEPENDANCY + " IS NULL";
            selection = new String[]{
                    type.getStringValue(),
                    String.valueOf(deviceId),
                    String.valueOf(uid),
                    String.valueOf(1)
            };
        }

        return new CursorLoader(context, CONTENT_URI, null, where, selection, SEGMENT_INDEX);
    }

    /**
     * Matches names by substring. For example, search "hall" becomes the pattern "%hall%", which
     * matches any name containing "hall" in any position.
     */
    public static CursorLoader getLoader(final Context context, final SegmentType type, final int deviceId, final String search, final boolean isRoot) {
        String where = SEGMENT_TYPE + "=? AND " +
                DEVICE_ID + "=? AND " +
                NAME + " LIKE" + " ?";

        String selection[] = new String[]{
                type.getStringValue(),
                String.valueOf(deviceId),
                "%" + search + "%"
        };

        if (isRoot) {
            where += " AND " + SEGMENT_DEPENDANCY + " IS NULL";
        }

        return new CursorLoader(context, CONTENT_URI, null, where, selection, SEGMENT_INDEX);
    }

    /**
     * Group and name filter together. Arguments are type, device, group, then the LIKE pattern, in
     * the order of the placeholders.
     */
    public static CursorLoader getLoader(final Context context, final SegmentType type, final int deviceId, final int groupId, final String search, final boolean isRoot) {
        String where = SEGMENT_TYPE + "=? AND " +
                DEVICE_ID + "=? AND " +
                GROUP_ID + "=? AND " +
                NAME + " LIKE" + " ?";
        String selection[] = new String[]{
                type.getStringValue(),
                String.valueOf(deviceId),
                String.valueOf(groupId),
                "%" + search + "%"
        };


        // The rebuilt array puts "1" last, because the isControllable placeholder is appended
        // after the LIKE placeholder in the where string.
        if (isRoot) {
            where += " AND " + IS_CONTROLLABLE + "=? AND " + SEGMENT_DEPENDANCY + " IS NULL";
            selection = new String[]{
                    type.getStringValue(),
                    String.valueOf(deviceId),
                    String.valueOf(groupId),
                    "%" + search + "%",
                    String.valueOf(1)
            };
        }

        return new CursorLoader(context, CONTENT_URI, null, where, selection, SEGMENT_INDEX);
    }

    /**
     * Returns every segment of the given type for one device, converted through make. The list is
     * empty when the query yields no rows or a null cursor.
     */
    public static List<Segment> getSegments(int deviceId, SegmentType segmentType) {
        List<Segment> segments = new ArrayList<>();

        // Both values are written straight into the SQL text. The type comes from segmentType's
        // toString form, not getStringValue as in the loaders.
        String where = DEVICE_ID + "=" + deviceId + " AND " + SEGMENT_TYPE + "='" + segmentType + "'";
        Cursor cursor = Application.getResolver().query(CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Segment segment = make(cursor);
                    segments.add(segment);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return segments;
    }

    /**
     * Builds a Segment from the cursor's current row. Columns are looked up by name, so the
     * projection must include all of them. That is the case with the null projections used in this
     * class.
     */
    public static Segment make(final Cursor c) {
        final Segment segment = new Segment();

        segment.groupId = c.getInt(c.getColumnIndex(GROUP_ID));
        segment.state = SegmentState.getState(c.getString(c.getColumnIndex(STATE)));
        segment.name = c.getString(c.getColumnIndex(NAME));
        segment.nextSetState = SegmentState.getState(c.getString(c.getColumnIndex(NEXT_SET_STATE)));
        segment.nextUnsetState = SegmentState.getState(c.getString(c.getColumnIndex(NEXT_UNSET_STATE)));
        segment.key = c.getString(c.getColumnIndex(KEY));
        // Boolean flags are stored as integers, and any value above zero reads as true.
        segment.isActive = c.getInt(c.getColumnIndex(IS_ACTIVE)) > 0;
        segment.type = SegmentType.getType(c.getString(c.getColumnIndex(SEGMENT_TYPE)));
        segment.subtype = SegmentSubtype.getType(c.getString(c.getColumnIndex(SEGMENT_SUBTYPE)));
        segment.isControllable = c.getInt(c.getColumnIndex(IS_CONTROLLABLE)) > 0;
        segment.segmentIndex = c.getInt(c.getColumnIndex(SEGMENT_INDEX));
        segment.serverId  = c.getString(c.getColumnIndex(SERVER_ID));
        segment.time = c.getLong(c.getColumnIndex(TIME));
        segment.isLoading = c.getInt(c.getColumnIndex(LOADING)) > 0;
        segment.status = SegmentStatus.getStatus(c.getString(c.getColumnIndex(STATUS)));
        segment.actions = parseActions(c.getString(c.getColumnIndex(ACTIONS)));
        segment.clickMessage = c.getString(c.getColumnIndex(CLICK_MESSAGE));
        segment.deviceId = c.getInt(c.getColumnIndex(DEVICE_ID));
        segment.deviceType = c.getString(c.getColumnIndex(DEVICE_TYPE));

        String informations = c.getString(c.getColumnIndex(INFORMATION));
        // parseInformations sets segment.information itself. When the column is NULL, it leaves
        // the field as the new Segment had it.
        parseInformations(informations, segment);

        String dependancy = c.getString(c.getColumnIndex(SEGMENT_DEPENDANCY));
        // parseDependancy also writes segment.segmentDependancy internally. Assigning its return
        // value here gives the field the same array again, or null.
        segment.segmentDependancy = parseDependancy(dependancy, segment);


        return segment;
    }

    /**
     * Returns null in three cases: null input, an empty JSON array, or any parse error. Each
     * element needs "action" and "target". If one is missing, getString throws, so the whole array
     * is discarded rather than partly filled. The "segment" key is optional.
     */
    public static SegmentAction[] parseActions(final String rawActions) {
        if (rawActions == null) {
            return null;
        }
        try {
            final JSONArray actionsJson = new JSONArray(rawActions);
            if (actionsJson.length() == 0) {
                return null;
            }
            final SegmentAction[] actions = new SegmentAction[actionsJson.length()];
            for (int i = 0; i < actions.length; i++) {
                final JSONObject j = actionsJson.getJSONObject(i);
                actions[i] = new SegmentAction();
                actions[i].action = j.getString("action");
                actions[i].target = j.getString("target");
                if (j.has("segment")) {
                    actions[i].segment = j.getString("segment");
                }
            }
            return actions;
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Fills segment.information with one entry per element of the JSON array. An empty array, or
     * an error in any element, leaves the field null, so partly parsed results are never kept.
     */
    private static void parseInformations(String raw, Segment segment) {
        if (raw == null) {
            return;
        }

        try {
            JSONArray informationsJson = new JSONArray(raw);
            if (informationsJson.length() == 0) {
                segment.information = null;
            } else {
                segment.information = new SegmentInformation[informationsJson.length()];
                for (int i = 0; i < segment.information.length; i++) {
                    JSONObject information = informationsJson.getJSONObject(i);
                    segment.information[i] = parseSectionalInformation(information);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            segment.information = null;
        }
    }

    /**
     * Turns a JSON array of strings into a String array, storing it on the segment and returning
     * it. An empty array or bad JSON gives null.
     */
    private static String[] parseDependancy(String raw, Segment segment) {
        if (raw == null) {
            return null;
        }

        try {
            JSONArray dependancyJson = new JSONArray(raw);
            if (dependancyJson.length() == 0) {
                segment.segmentDependancy = null;
                return null;
            } else {
                segment.segmentDependancy = new String[dependancyJson.length()];
                for (int i = 0; i < dependancyJson.length(); i++) {
                    segment.segmentDependancy[i] = dependancyJson.getString(i);
                }
                return segment.segmentDependancy;
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            segment.segmentDependancy = null;
            return null;
        }
    }

    /**
     * Package-private; throws when "type" is missing. For thermostatSelectedMode, only "value" is
     * read. "economic" gives 0.0 and "comfortable" gives 1.0, while any other word leaves value
     * unchanged, and unit and time are not set.
     */
    static SegmentInformation parseSectionalInformation(JSONObject information) throws JSONException {
        SegmentInformation result = new SegmentInformation();
        result.type = SegInformationType.getSegInformationType(information.getString("type"));
        if (result.type == SegInformationType.thermostatSelectedMode) {
            String value = information.getString("value");
            if (value.equals("economic")) {
                result.value = 0.0;
            } else if (value.equals("comfortable")) {
                result.value = 1.0;
            }
        } else {
            // On Android's JSONObject, isNull is true for both a missing key and JSON null. Either
            // case stores -9999 as the value.
            if (!information.isNull("value")) {
                result.value = information.getDouble("value");
            } else {
                result.value = -9999;
            }
            // "unit" is required for all types except thermostatSelectedMode, and a missing unit
            // throws, which makes parseInformations drop all information.
            result.unit = information.getString("unit");
            // Time arrives in seconds and is stored in milliseconds. For example, 1500 becomes
            // 1500000. A missing time or 0 gives -1.
            result.time = information.has("time") && information.getLong("time") != 0 ? information.getLong("time") * 1000 : -1;
            // Missing or null pricing fields default to zero.
            result.impulse_per_unit = information.isNull("impulse_per_unit") ? 0 : information.getInt("impulse_per_unit");
            result.price_per_unit = information.isNull("price_per_unit") ? 0.0 : information.getDouble("price_per_unit");
        }
        return result;
    }

    /**
     * Converts the int device id and delegates to the String overload.
     */
    public static void updateIsLoading(final boolean isLoading, final String segmentKey, final int deviceId) {
        updateIsLoading(isLoading, segmentKey, String.valueOf(deviceId));
    }

    /**
     * Sets the loading flag on the row matched by serverId and device. This differs from
     * updateState, which matches rows by the key column.
     */
    public static void updateIsLoading(final boolean isLoading, final String segmentKey, final String deviceId) {
        final ContentValues update = new ContentValues();
        update.put(LOADING, isLoading);
        Application.getResolver()
                .update(CONTENT_URI, update, SERVER_ID + "=? AND " + DEVICE_ID + "=?",
                        new String[]{segmentKey, deviceId});
    }

    public static void updateState(final JSONArray actualStates, final int deviceId) throws JSONException {
        updateState(actualStates, String.valueOf(deviceId));
    }

    /**
     * For each entry, overwrites the current, next-set and next-unset state of the row whose key
     * and device match. If an entry lacks one of the three state fields, getString throws. That
     * stops the loop, but the rows already updated stay changed.
     */
    public static void updateState(final JSONArray actualStates, final String deviceId) throws JSONException {
        for (int i = 0, len = actualStates.length(); i < len; i++) {
            final JSONObject o = actualStates.getJSONObject(i);
            final String segmentKey = o.optString("segment_key");
            if (segmentKey != null) {
                final ContentValues update = new ContentValues();
                update.put(STATE, o.getString("segment_state"));
                update.put(NEXT_UNSET_STATE, o.getString("segment_next_unset_state"));
                update.put(NEXT_SET_STATE, o.getString("segment_next_set_state"));
                Application.getResolver()
                        .update(CONTENT_URI, update, KEY + "=? AND " + DEVICE_ID + "=?",
                                new String[]{segmentKey, deviceId});
            }
        }
    }

    /**
     * Replaces a device's stored segments of one type with those in segmentsJson, then returns the
     * segments whose status is timeout. Entries without a segment_id are ignored. Rows for
     * segments still queued in JASegmentController are neither inserted nor deleted, so their
     * stored values survive.
     */
    public static ArrayList<SegmentAcknowledged> insertAndDeleteOld(final JSONArray segmentsJson, final int deviceId, final String deviceType, final String segmentType) throws JSONException {
        String segmentKey;
        final int len = segmentsJson.length();
        final ArrayList<ContentValues> cvs = new ArrayList<>();
        final ArrayList<SegmentAcknowledged> acknowledged = new ArrayList<>();
        final ArrayList<String> queuedIds = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            final JSONObject j = segmentsJson.getJSONObject(i);
            if (isAvailable(j, "segment_id")) {
                String segmentId = j.getString("segment_id");
                // The key falls back to the segment id when segment_key is missing or null.
                segmentKey = isAvailable(j, "segment_key") ? j.getString("segment_key") : j.getString("segment_id");

                // Segments that are still queued in the controller are left out of the insert, and
                // the delete below keeps their existing rows.
                if (JASegmentController.isInQueue(segmentId)) {
                    queuedIds.add(segmentId);
                    continue;
                }
                final ContentValues values = new ContentValues();
                values.put(SERVER_ID, segmentId);
                values.put(DEVICE_ID, deviceId);
                values.put(DEVICE_TYPE, deviceType);

                // Optional fields are put only when present and non-null. Columns left out of the
                // ContentValues get whatever the provider or table gives as defaults.
                if (isAvailable(j, "segment_group")) {
                    values.put(GROUP_ID, j.getInt("segment_group"));
                }
                if (isAvailable(j, "segment_state")) {
                    values.put(STATE, j.getString("segment_state"));
                }
                // A missing or null name is stored as an empty string.
                values.put(NAME, j.isNull("segment_name") ? "" : j.getString("segment_name"));
                if (isAvailable(j, "segment_next_unset_state")) {
                    values.put(NEXT_UNSET_STATE, j.getString("segment_next_unset_state"));
                }
                values.put(KEY, segmentKey);
                if (isAvailable(j, "segment_next_set_state")) {
                    values.put(NEXT_SET_STATE, j.getString("segment_next_set_state"));
                }
                if (isAvailable(j, "segment_active")) {
                    values.put(IS_ACTIVE, j.getBoolean("segment_active"));
                }
                if (isAvailable(j, "segment_type")) {
                    values.put(SEGMENT_TYPE, j.getString("segment_type"));
                }
                if (isAvailable(j, "segment_is_controllable")) {
                    values.put(IS_CONTROLLABLE, j.getBoolean("segment_is_controllable"));
                }
                if (isAvailable(j, "segment_index")) {
                    values.put(SEGMENT_INDEX, j.getInt("segment_index"));
                }
                if (isAvailable(j, "segment_actions")) {
                    values.put(ACTIONS, j.getString("segment_actions"));
                }
                if (isAvailable(j, "segment_status")) {
                    values.put(STATUS, j.getString("segment_status"));
                }
                if (isAvailable(j, "segment_dependancy")) {
                    values.put(SEGMENT_DEPENDANCY, j.getString("segment_dependancy"));
                }

                // Builds the identifier by string concatenation of the int device id, the segment
                // id and the key. For example, device 5, id "12" and key "12" give "51212".
                values.put(IDENTIFIER, deviceId + segmentId + segmentKey);

                values.put(CLICK_MESSAGE, j.isNull("segment_click_message") ? null : j.getString("segment_click_message"));

                // segment subtype je volitelny
                if (j.has("segment_subtype")) {
                    values.put(SEGMENT_SUBTYPE, j.getString("segment_subtype"));
                } else {
                    values.put(SEGMENT_SUBTYPE, "");
                }

                // Seconds are converted to milliseconds, and -1 marks that no information time was
                // given.
                if (j.has("segment_informations_time") && !j.isNull("segment_informations_time")) {
                    values.put(TIME, j.getLong("segment_informations_time") * 1000);
                } else {
                    values.put(TIME, -1);
                }

                if (j.has("segment_informations")) {
                    // The information array is stored as raw JSON text. make later decodes it
                    // through parseInformations.
                    values.put(INFORMATION, j.getString("segment_informations"));
                }

                // The list holds a reference to this ContentValues, so the LOADING value set in
                // the switch below still reaches bulkInsert.
                cvs.add(values);

                // segment_status is optional; an entry without it reads as none, so it is not loading.
                final SegmentStatus segmentStatus = SegmentStatus.getStatus(isAvailable(j, "segment_status") ? j.getString("segment_status") : null);
                switch (segmentStatus) {
                    case busy:
                        values.put(LOADING, true);
                        break;
                    case timeout:
                        values.put(LOADING, false);
                        // Timed-out segments are reported back by name and key so the caller can
                        // act on them.
                        acknowledged.add(new SegmentAcknowledged(j.getString("segment_name"), segmentKey));
                        break;
                    default:
                        values.put(LOADING, false);
                        break;
                }
            }
        }
        //Smazani stavajicih segmentu
        String deleteWhere = DEVICE_ID + "=" + deviceId + " AND " + SEGMENT_TYPE + "=?";
        final ArrayList<String> deleteArgs = new ArrayList<>();
        deleteArgs.add(segmentType);
        // Adds one "serverId<>?" condition per queued segment. For example, two queued ids give
        // the arguments [type, id1, id2] for three placeholders.
        for (String queuedId : queuedIds) {
            deleteWhere += " AND " + SERVER_ID + "<>?";
            deleteArgs.add(queuedId);
        }
        // The delete runs before the insert, so the new rows replace the old ones instead of
        // sitting beside them.
        int affectedRow = Application.getResolver().delete(CONTENT_URI, deleteWhere, deleteArgs.toArray(new String[]{}));

        Log.d(TAG, "deleted " + affectedRow + " " + segmentType + " items");
        int insertedCount = Application.getResolver().bulkInsert(CONTENT_URI, cvs.toArray(new ContentValues[]{}));

        Log.d(TAG, "inserted " + insertedCount + " " + segmentType + " items");
        return acknowledged;
    }

    /**
     * A null selection removes every segment row for all devices.
     */
    public static void deleteAll() {
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Counts rows of one type for a device with count(*). Returns 0 when the cursor is null or has
     * no row.
     */
    public static int getCount(SegmentType segmentType, int deviceId) {
        final Cursor cursor = Application.getResolver()
                .query(
                        CONTENT_URI,
                        new String[]{"count(*) AS count"},
                        SEGMENT_TYPE + "='" + segmentType.getStringValue() + "' AND " + DEVICE_ID + "=" + deviceId,
                        null,
                        null
                );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int count = cursor.getInt(0);
                cursor.close();
                return count;
            }
            cursor.close();
        }
        return 0;
    }


    /**
     * Looks up one row by device id and serverId, with no filter on segment type, and returns null
     * when nothing matches.
     */
    public static Segment getSegmentSection(String deviceId, String serverId) {
        final Cursor cursor = Application.getResolver()
                .query(
                        CONTENT_URI,
                        null,
                        DEVICE_ID + "=? AND " + SERVER_ID + "=?",
                        new String[]{deviceId, serverId},
                        null
                );

        Segment segment = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                segment = make(cursor);
            }
            cursor.close();
        }
        return segment;
    }

    /**
     * True only when the key exists and its value is not JSON null.
     */
    private static boolean isAvailable(final JSONObject j, final String key) {
        return !j.isNull(key);
    }

    /**
     * Matches by type across all devices, with no sort order. The name therefore comes from
     * whichever row the provider returns first, and null comes back when there is none.
     */
    public static String getFirstSegmentName(SegmentType segmentType) {
        Cursor cursor = Application.getResolver().query(CONTENT_URI, null, SEGMENT_TYPE + "='" + segmentType + "'", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final String name = cursor.getString(cursor.getColumnIndex(NAME));
                cursor.close();
                return name;
            }
            cursor.close();
        }
        return null;
    }
}

/*
 * Turns the JSON notification-settings response into NotificationPage objects, each holding an
 * ordered map of NotificationItem rows built from "form_configuration" arrays. getPages and
 * getDefaultPage pass their arrays to addLines, which calls addRow for each row, and addRow calls
 * addLines again for nested "items", so the rows form a tree. When an earlier page is given,
 * updateMissingData fills each parsed row's absent fields from the old row found under the same
 * key. The class also holds the MIME types and content URIs for notifications and notification
 * detail.
 */
package cz.talsazo.myjablotron.provider;

import android.net.Uri;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.notifications.MeterValueType;
import cz.talsazo.myjablotron.model.notifications.NotificationExtendedProperties;
import cz.talsazo.myjablotron.model.notifications.NotificationExtendedPropertiesRange;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.model.notifications.Restriction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMeta {

    static private final String TAG = "NotificationMeta";

    /** Notification */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.notifications";
    /** Notification detail */
    public static final String CONTENT_TYPE_DETAIL = "vnd.android.cursor.dir/vnd.talsazo.notifications_detail";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/notifications");
    public static final Uri CONTENT_URI_DETAIL = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/notification_detail");


    /**
     * Each page is stored under its "target" string, so a later target with the same string
     * replaces an earlier one. Any JSONException drops every page parsed so far and returns an
     * empty map, never a partial one. This includes a missing "notifications" or "targets" key.
     * The same oldNotificationPage serves as the merge source for every target.
     */
    public static HashMap<String, NotificationPage> getPages(String response, int serviceId, NotificationPage oldNotificationPage) {
        HashMap<String, NotificationPage> notificationPages = new HashMap<>();

        try {
            JSONObject mainObject = new JSONObject(response);
            JSONObject notificationObject = mainObject.getJSONObject("notifications");
            JSONArray targetsArray = notificationObject.getJSONArray("targets");

            for (int targetIndex = 0; targetIndex < targetsArray.length(); targetIndex++) {
                NotificationPage notificationPage = addPage(serviceId, targetsArray.getJSONObject(targetIndex), oldNotificationPage);
                notificationPages.put(notificationPage.target, notificationPage);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getPages: ", e);
            return new HashMap<>();
        }
        return notificationPages;
    }

    /**
     * Pages built here are marked not new and carry a target and target type. items starts as an
     * empty map, so a target whose form_configuration is absent or JSON null still has a non-null
     * items map. A missing "target" or "target_type" throws, and getPages catches the exception.
     */
    private static NotificationPage addPage(int serviceId, JSONObject targetObject, NotificationPage oldNotificationPage) throws JSONException {
        Log.d(TAG, "addPage: " + targetObject);
        NotificationPage notificationPage = new NotificationPage();
        notificationPage.isNew = false;
        notificationPage.target = targetObject.getString("target");
        notificationPage.targetType = NotificationPage.TargetType.getType(targetObject.getString("target_type"));
        notificationPage.serviceId = serviceId;
        notificationPage.items = new LinkedHashMap<>();

        if (!targetObject.isNull("form_configuration")) {
            JSONArray formConfigurationArray = targetObject.getJSONArray("form_configuration");
            notificationPage.items = addLines(formConfigurationArray, oldNotificationPage);
        }
        return notificationPage;
    }

    /**
     * Works like addPage but on the top-level notifications object. It marks the page as new,
     * leaves target and targetType unset, and lets JSONException reach the caller instead of
     * catching it.
     */
    public static NotificationPage getDefaultPage(int serviceId, JSONObject notificationsObject, NotificationPage oldNotificationPage) throws JSONException {
        NotificationPage notificationPage = new NotificationPage();
        notificationPage.isNew = true;
        notificationPage.serviceId = serviceId;
        notificationPage.items = new LinkedHashMap<>();

        if (!notificationsObject.isNull("form_configuration")) {
            JSONArray formConfigurationArray = notificationsObject.getJSONArray("form_configuration");
            notificationPage.items = addLines(formConfigurationArray, oldNotificationPage);
        }
        return notificationPage;
    }

    /**
     * Builds the item map in response order, keyed by hashmapId, and copies each item's final key
     * into its hashmapId field. The key is the row id by default. Rows with a restriction type or
     * a period type use referenceId instead, and a referenceId that was not sent leaves the key
     * null.
     */
    private static LinkedHashMap<String, NotificationItem> addLines(JSONArray jsonArray, NotificationPage oldNotificationPage) throws JSONException {
        LinkedHashMap<String, NotificationItem> notificationItems = new LinkedHashMap<>();

        for (int lineIndex = 0; lineIndex < jsonArray.length(); lineIndex++) {
            NotificationItem notificationItem = addRow(jsonArray.getJSONObject(lineIndex), oldNotificationPage);

            if (notificationItem != null) {
                notificationItem.hashmapId = notificationItem.id;

                //if item is part of restriction than id should be referenceId
                if ((notificationItem.restriction != null && notificationItem.restriction.restrictionType != null) ||
                        notificationItem.periodType != null) {
                    notificationItem.hashmapId = notificationItem.referenceId;
                }

                //in case that contact have multiple line for same id
                if (notificationItems.get(notificationItem.hashmapId) != null) {
                    // For example, if "phone" and "phone_1" are already taken, a third row keyed
                    // "phone" is stored as "phone_2". The first row keeps the bare key.
                    int indexToAdd = getIndex(notificationItem.hashmapId, notificationItems);
                    notificationItem.hashmapId = notificationItem.hashmapId + "_" + indexToAdd;
                }

                notificationItems.put(notificationItem.hashmapId, notificationItem);
            }
        }
        return notificationItems;
    }

    /**
     * basically first suffix index not yet used for this element in items
     */
    private static int getIndex(String hashmapId, LinkedHashMap<String, NotificationItem> items) {
        // Counting starts at 1, so the first duplicate gets "_1". The loop stops at the first
        // suffix not yet in the map.
        int indexToAdd = 1;
        while (items.containsKey(hashmapId + "_" + indexToAdd)) {
            indexToAdd++;
        }
        return indexToAdd;
    }

    /**
     * "id" is required; if it is missing, getString throws and the whole parse fails. The value
     * field is read by type. When no type was sent, a JSON number goes to doubleValue and a JSON
     * boolean goes to boolValue. When a type is known, only the three numeric types and the two
     * boolean types read the value, and other types ignore it.
     */
    private static NotificationItem addRow(JSONObject rowObject, NotificationPage oldNotificationPage) throws JSONException {
        NotificationItem notificationItem = new NotificationItem();
        notificationItem.id = rowObject.getString("id");
        if (!rowObject.isNull("type")) {
            notificationItem.type = NotificationItem.ItemType.getType(rowObject.getString("type"));
        }
        if (!rowObject.isNull("title")) {
            notificationItem.title = rowObject.getString("title");
        }
        if (!rowObject.isNull("reference_id")) {
            notificationItem.referenceId = rowObject.getString("reference_id");
        }
        if (!rowObject.isNull("desc")) {
            notificationItem.desc = rowObject.getString("desc");
        }

        if (!rowObject.isNull("value")) {
            if (notificationItem.type == null){
                if (rowObject.has("value")){
                    Object valueItem = rowObject.get("value");

                    if (valueItem instanceof Number) {
                        notificationItem.doubleValue = ((Number) valueItem).doubleValue();
                    } else if (valueItem instanceof Boolean) {
                        notificationItem.boolValue = (boolean) valueItem;
                    }
                }
            } else {
                switch (notificationItem.type) {
                    case thermometer:
                    case electrometer:
                    case select_number:
                        notificationItem.doubleValue = rowObject.getDouble("value");
                        break;
                    case bool_select_all:
                    case bool:
                        notificationItem.boolValue = rowObject.getBoolean("value");
                        break;
                }
            }
        } else {
            // -1 marks a value the response did not send. updateMissingData treats -1 as the
            // signal to copy the old item's doubleValue.
            notificationItem.doubleValue = -1;
        }

        if (!rowObject.isNull("sound")) {
            notificationItem.sound = rowObject.getString("sound");
        }

        if (!rowObject.isNull("items")) {
            // Nested rows are parsed against the same old page, so their old counterpart is looked
            // up among that page's top-level items.
            notificationItem.items = addLines(rowObject.getJSONArray("items"), oldNotificationPage);
        }

        if (!rowObject.isNull("value_type")) {
            notificationItem.valueType = rowObject.getString("value_type");
        }

        if (!rowObject.isNull("period_type")) {
            notificationItem.periodType = rowObject.getString("period_type");
        }

        // "range" needs both integer "min" and "max" keys when present. Each value_types and
        // period_types entry needs an "id" and may have a "title". "from" and "to" stay unset when
        // absent.
        if (!rowObject.isNull("extended_properties")) {
            JSONObject extendedPropertiesObject = rowObject.getJSONObject("extended_properties");
            notificationItem.extendedProperties = new NotificationExtendedProperties();

            //SELECT
            if (!extendedPropertiesObject.isNull("select")) {
                JSONArray selectArray = extendedPropertiesObject.getJSONArray("select");
                notificationItem.extendedProperties.select = new ArrayList<>();
                for (int selectIndex = 0; selectIndex < selectArray.length(); selectIndex++) {
                    notificationItem.extendedProperties.select.add(selectArray.getString(selectIndex));
                }
            }

            //RANGE
            if (!extendedPropertiesObject.isNull("range")) {
                JSONObject rangeObject = extendedPropertiesObject.getJSONObject("range");
                notificationItem.extendedProperties.range = new NotificationExtendedPropertiesRange();
                notificationItem.extendedProperties.range.min = rangeObject.getInt("min");
                notificationItem.extendedProperties.range.max = rangeObject.getInt("max");
            }

            //VALUE_TYPES
            if (!extendedPropertiesObject.isNull("value_types")) {
                JSONArray valueTypesArray = extendedPropertiesObject.getJSONArray("value_types");
                notificationItem.extendedProperties.valueTypes = new ArrayList<>();

                for (int valueTypeIndex = 0; valueTypeIndex < valueTypesArray.length(); valueTypeIndex++) {
                    JSONObject valueTypeObject = valueTypesArray.getJSONObject(valueTypeIndex);
                    MeterValueType meterValueType = new MeterValueType();

                    meterValueType.id = valueTypeObject.getString("id");
                    if (!valueTypeObject.isNull("title")) {
                        meterValueType.title = valueTypeObject.getString("title");
                    }
                    notificationItem.extendedProperties.valueTypes.add(meterValueType);
                }
            }

            //PERIOD_TYPES
            if (!extendedPropertiesObject.isNull("period_types")) {
                JSONArray periodTypesArray = extendedPropertiesObject.getJSONArray("period_types");
                notificationItem.extendedProperties.periodTypes = new ArrayList<>();

                for (int periodTypeIndex = 0; periodTypeIndex < periodTypesArray.length(); periodTypeIndex++) {
                    JSONObject periodTypeObject = periodTypesArray.getJSONObject(periodTypeIndex);
                    MeterValueType meterValueType = new MeterValueType();

                    meterValueType.id = periodTypeObject.getString("id");
                    if (!periodTypeObject.isNull("title")) {
                        meterValueType.title = periodTypeObject.getString("title");
                    }
                    notificationItem.extendedProperties.periodTypes.add(meterValueType);
                }

            }
            //FROM, TO
            if (!extendedPropertiesObject.isNull("to")) {
                notificationItem.extendedProperties.to = extendedPropertiesObject.getInt("to");
            }

            if (!extendedPropertiesObject.isNull("from")) {
                notificationItem.extendedProperties.from = extendedPropertiesObject.getInt("from");
            }

            if (!extendedPropertiesObject.isNull("step")) {
                notificationItem.extendedProperties.step = extendedPropertiesObject.getInt("step");
            } else {
                // When "step" is absent it defaults to 1.
                notificationItem.extendedProperties.step = 1;
            }
        }

        // type, "to" and "from" are all optional here. "to" and "from" are kept as strings, unlike
        // the integer "to" and "from" of the extended properties.
        if (!rowObject.isNull("restriction")) {
            JSONObject restrictionObject = rowObject.getJSONObject("restriction");
            notificationItem.restriction = new Restriction();

            if (!restrictionObject.isNull("type")) {
                notificationItem.restriction.restrictionType = Restriction.RestrictionType.getType(restrictionObject.getString("type"));
            }
            if (!restrictionObject.isNull("to")) {
                notificationItem.restriction.to = restrictionObject.getString("to");
            }
            if (!restrictionObject.isNull("from")) {
                notificationItem.restriction.from = restrictionObject.getString("from");
            }
        }

        if (oldNotificationPage != null) {
            // The lookup key is the new row's id, but the old page's map is keyed by hashmapId. A
            // match happens only where the old row was stored under a key equal to this id. When
            // nothing matches, updateMissingData receives null and returns without changes.
            NotificationItem oldNotificationItem = oldNotificationPage.items.get(notificationItem.id);
            updateMissingData(notificationItem, oldNotificationItem);
        }

        return notificationItem;
    }

    /**
     * Fills fields the new item lacks with the old item's values. A string counts as missing when
     * TextHelper.isEmpty says so, an object when it is null, and doubleValue when it is -1.
     * boolValue is never merged, and addRow does not read referenceType, so referenceType is
     * copied from the old item whenever it is empty. extendedProperties and restriction are copied
     * as references, so after the merge both items share the same object.
     */
    private static void updateMissingData(NotificationItem newItem, NotificationItem oldItem) {
        if (oldItem == null) {
            return;
        }


        if (newItem.type == null) {
            newItem.type = oldItem.type;
        }

        if (TextHelper.isEmpty(newItem.title)) {
            newItem.title = oldItem.title;
        }

        if (newItem.extendedProperties == null){
            newItem.extendedProperties = oldItem.extendedProperties;
        }

        if (TextHelper.isEmpty(newItem.referenceType)) {
            newItem.referenceType = oldItem.referenceType;
        }

        if (TextHelper.isEmpty(newItem.desc)) {
            newItem.desc = oldItem.desc;
        }

        if (newItem.doubleValue == -1) {
            newItem.doubleValue = oldItem.doubleValue;
        }

        if (TextHelper.isEmpty(newItem.valueType)){
            newItem.valueType = oldItem.valueType;
        }

        if (TextHelper.isEmpty(newItem.periodType)) {
            newItem.periodType = oldItem.periodType;
        }

        if (newItem.restriction == null) {
            newItem.restriction = oldItem.restriction;
        }

        if (newItem.referenceId == null) {
            newItem.referenceId = oldItem.referenceId;
        }

        if (TextHelper.isEmpty(newItem.sound)) {
            newItem.sound = oldItem.sound;
        }

        // Sub-items are matched by id in a nested loop and merged recursively, so deeper levels
        // are merged too. If several old sub-items share an id, each one is applied in turn. Only
        // fields that are still empty take the later values.
        if (newItem.items != null && !newItem.items.isEmpty() && oldItem.items != null && !oldItem.items.isEmpty()) {
            for (NotificationItem newSubItem : newItem.items.values()) {
                for (NotificationItem oldSubItem : oldItem.items.values()) {
                    if (newSubItem != null && oldSubItem != null && newSubItem.id.equals(oldSubItem.id)){
                        updateMissingData(newSubItem, oldSubItem);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the map has no page for this id or maps it to null. The ids are the target
     * strings that getPages uses as keys.
     */
    public static boolean isNotificationContactNew(String id, HashMap<String, NotificationPage> notificationPages) {
        return notificationPages.get(id) == null;
    }

}

package cz.talsazo.myjablotron.provider;

import cz.talsazo.myjablotron.model.LogbookSharedWithUser;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the users a logbook is shared with between the SharedWith JSON of the API, which
 * LogbookMeta keeps as text in its sharedWith column, and LogbookSharedWithUser objects. An item
 * is {"Target", "TargetType", "Permissions": {"CurrentLocation", "ReadLocationHistory",
 * "ModifyLocationHistory", "ModifySettings"}}.
 */
public class LogbookSharedWithUserMeta {

    private static final String TAG = "LogbookSharedWithUserMeta";

    /**
     * Parses the stored SharedWith text. Null or empty text gives an empty list; unparsable text
     * gives the users read before the error.
     */
    public static ArrayList<LogbookSharedWithUser> getAllSharedUsers(String json) {
        ArrayList<LogbookSharedWithUser> users = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return users;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                LogbookSharedWithUser user = new LogbookSharedWithUser();
                user.target = item.getString("Target");
                user.targetType = LogbookSharedWithUser.TargetType.email;
                JSONObject permissions = item.optJSONObject("Permissions");
                if (permissions != null) {
                    user.canCurrentLocation = permissions.optBoolean("CurrentLocation");
                    user.canReadLocationHistory = permissions.optBoolean("ReadLocationHistory");
                    user.canModifyLocationHistory = permissions.optBoolean("ModifyLocationHistory");
                    user.canModifySettings = permissions.optBoolean("ModifySettings");
                }
                users.add(user);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getAllSharedUsers", e);
        }
        return users;
    }

    /**
     * The data of an updateLogbookService.json request that sets the whole sharing list:
     * {"SharedWith": [...]}.
     */
    public static JSONObject getSharedUsers(ArrayList<LogbookSharedWithUser> users) {
        JSONObject data = new JSONObject();
        try {
            data.put("SharedWith", toJsonArray(users));
        } catch (JSONException e) {
            Log.e(TAG, "getSharedUsers", e);
        }
        return data;
    }

    /**
     * The SharedWith text stored in LogbookMeta, readable by getAllSharedUsers.
     */
    public static String getSharedUsersString(ArrayList<LogbookSharedWithUser> users) {
        return toJsonArray(users).toString();
    }

    private static JSONArray toJsonArray(ArrayList<LogbookSharedWithUser> users) {
        JSONArray array = new JSONArray();
        if (users == null) {
            return array;
        }
        try {
            for (LogbookSharedWithUser user : users) {
                JSONObject permissions = new JSONObject();
                permissions.put("CurrentLocation", user.canCurrentLocation);
                permissions.put("ReadLocationHistory", user.canReadLocationHistory);
                permissions.put("ModifyLocationHistory", user.canModifyLocationHistory);
                permissions.put("ModifySettings", user.canModifySettings);

                JSONObject item = new JSONObject();
                item.put("Target", user.target);
                item.put("TargetType", "Email");
                item.put("Permissions", permissions);
                array.put(item);
            }
        } catch (JSONException e) {
            Log.e(TAG, "toJsonArray", e);
        }
        return array;
    }
}

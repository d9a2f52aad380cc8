/*
 * Stores per-user settings as rows of the provider table at CONTENT_URI, and converts between
 * those rows, SettingsUserGd02 objects and JSON. insert turns a JSON array into rows. make reads
 * one cursor row into an object. updateSetting and deleteSetting overwrite a row chosen by its
 * _ID. makeUserJSONArray turns all rows back into a JSON array. For each boolean key, insert
 * records whether the key was present in a companion *Visible column, and only insert writes those
 * columns. As a result, makeUserJSONArray emits a boolean key only if that key came in with the
 * original JSON. All methods share the one table through the resolver.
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
import cz.talsazo.myjablotron.model.SettingsUserGd02;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gd02SettingsUsersMeta implements BaseColumns
{
    private static final String TAG = "Gd02SettingsUsersMeta";

    /**
     * MIME type for the whole collection of rows at CONTENT_URI; no single-row type is declared
     * here.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.gd02settingsUsers";

    /**
     * Single URI for every query, insert, update and delete in this class; individual rows are
     * picked with an _ID selection, not a row-specific URI.
     */
    public static final Uri CONTENT_URI = Uri.parse(
            "content://" + DatabaseProvider.AUTHORITY + "/gd02settingsUsers");

    /**
     * Same column name as BaseColumns._ID, kept private so the column names below are used only
     * inside this class.
     */
    private static final String _ID = BaseColumns._ID;
    private static final String USER_PHONE = "userPhone";
    private static final String USER_OUTPUT_0_PHONE = "userOutput0Phone";
    /**
     * Each *_VISIBLE column is written only by insert, and only as true when the matching JSON key
     * is present. updateSetting and deleteSetting never touch these columns, so they keep their
     * insert-time value.
     */
    private static final String USER_OUTPUT_0_PHONE_VISIBLE = "userOutput0PhoneVisible";
    private static final String USER_OUTPUT_1_PHONE = "userOutput1Phone";
    private static final String USER_OUTPUT_1_PHONE_VISIBLE = "userOutput1PhoneVisible";
    private static final String USER_INPUT_0_REPORT = "userInput0Report";
    private static final String USER_INPUT_0_REPORT_VISIBLE = "userInput0ReportVisible";
    private static final String USER_INPUT_1_REPORT = "userInput1Report";
    private static final String USER_INPUT_1_REPORT_VISIBLE = "userInput1ReportVisible";
    private static final String USER_OUTPUT_0_SMS = "userOutput0Sms";
    private static final String USER_OUTPUT_0_SMS_VISIBLE = "userOutput0SmsVisible";
    private static final String USER_OUTPUT_1_SMS = "userOutput1Sms";
    private static final String USER_OUTPUT_1_SMS_VISIBLE = "userOutput1SmsVisible";
    private static final String USER_PHONE_AFTER_SEND = "userPhoneAfterSend";
    private static final String USER_PHONE_AFTER_SEND_VISIBLE = "userPhoneAfterSendVisible";
    private static final String USER_AUTO_SMS_SEND = "userAutoSmsSend";
    private static final String USER_AUTO_SMS_SEND_VISIBLE = "userAutoSmsSendVisible";
    private static final String USER_SERVICE_SMS_SEND = "userServiceSmsSend";
    private static final String USER_SERVICE_SMS_SEND_VISIBLE = "userServiceSmsSendVisible";
    private static final String USER_NAME = "userName";
    private static final String USER_EMAIL = "userEmail";
    private static final String USER_PHONE_NOTIFICATION_TYPE = "userPhoneNotificationType";
    private static final String USER_EMAIL_NOTIFICATION_TYPE = "userEmailNotificationType";
    private static final String USER_RING_ON_REPORT = "userRingOnReport";
    private static final String USER_RING_ON_REPORT_VISIBLE = "userRingOnReportVisible";
    private static final String USER_SEND_MMS_ON_REPORT = "userSendMmsOnReport";
    private static final String USER_SEND_MMS_ON_REPORT_VISIBLE = "userSendMmsOnReportVisible";

    /**
     * Builds one ContentValues per array element and sends them all in one bulkInsert call. If any
     * element is not an object, or any present boolean key holds a non-boolean value, a
     * JSONException propagates before bulkInsert runs. In that case nothing from this call is
     * inserted. Existing rows are not removed here.
     */
    public static void insert(JSONArray array) throws JSONException {
        ArrayList<ContentValues> valuesList = new ArrayList<>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            // create values for a new row
            ContentValues values = new ContentValues();
            JSONObject object = array.getJSONObject(i);
            // Missing string keys are stored as null columns rather than skipped, so every row
            // gets all four string columns.
            values.put(USER_PHONE, object.has("user_phone")
                    ? object.getString("user_phone")
                    : null);
            // Example: with {"user_output_0_phone": true} the value column becomes true and the
            // visible column becomes true. Without the key, the value is false and the visible
            // column is not put at all. That row then holds whatever the provider stores for an
            // omitted column, and make reads it with getInt > 0.
            if (object.has("user_output_0_phone")) {
                values.put(USER_OUTPUT_0_PHONE, object.getBoolean("user_output_0_phone"));
                values.put(USER_OUTPUT_0_PHONE_VISIBLE, true);
            } else {
                values.put(USER_OUTPUT_0_PHONE, false);
            }
            if (object.has("user_output_1_phone")) {
                values.put(USER_OUTPUT_1_PHONE, object.getBoolean("user_output_1_phone"));
                values.put(USER_OUTPUT_1_PHONE_VISIBLE, true);
            } else {
                values.put(USER_OUTPUT_1_PHONE, false);
            }
            if (object.has("user_input_0_report")) {
                values.put(USER_INPUT_0_REPORT, object.getBoolean("user_input_0_report"));
                values.put(USER_INPUT_0_REPORT_VISIBLE, true);
            } else {
                values.put(USER_INPUT_0_REPORT, false);
            }
            if (object.has("user_input_1_report")) {
                values.put(USER_INPUT_1_REPORT, object.getBoolean("user_input_1_report"));
                values.put(USER_INPUT_1_REPORT_VISIBLE, true);
            } else {
                values.put(USER_INPUT_1_REPORT, false);
            }
            if (object.has("user_output_0_sms")) {
                values.put(USER_OUTPUT_0_SMS, object.getBoolean("user_output_0_sms"));
                values.put(USER_OUTPUT_0_SMS_VISIBLE, true);
            } else {
                values.put(USER_OUTPUT_0_SMS, false);
            }
            if (object.has("user_output_1_sms")) {
                values.put(USER_OUTPUT_1_SMS, object.getBoolean("user_output_1_sms"));
                values.put(USER_OUTPUT_1_SMS_VISIBLE, true);
            } else {
                values.put(USER_OUTPUT_1_SMS, false);
            }
            if (object.has("user_phone_after_send")) {
                values.put(USER_PHONE_AFTER_SEND, object.getBoolean("user_phone_after_send"));
                values.put(USER_PHONE_AFTER_SEND_VISIBLE, true);
            } else {
                values.put(USER_PHONE_AFTER_SEND, false);
            }
            if (object.has("user_auto_sms_send")) {
                values.put(USER_AUTO_SMS_SEND, object.getBoolean("user_auto_sms_send"));
                values.put(USER_AUTO_SMS_SEND_VISIBLE, true);
            } else {
                values.put(USER_AUTO_SMS_SEND, false);
            }
            if (object.has("user_service_sms_send")) {
                values.put(USER_SERVICE_SMS_SEND, object.getBoolean("user_service_sms_send"));
                values.put(USER_SERVICE_SMS_SEND_VISIBLE, true);
            } else {
                values.put(USER_SERVICE_SMS_SEND, false);
            }
            values.put(USER_NAME, object.has("user_name")
                    ? object.getString("user_name")
                    : null);
            values.put(USER_EMAIL, object.has("user_email")
                    ? object.getString("user_email")
                    : null);
            // Notification types are stored as the raw strings received; make converts them with
            // NotificationType.getNotificationType when reading.
            values.put(USER_PHONE_NOTIFICATION_TYPE, object.has("user_phone_notification_type")
                    ? object.getString("user_phone_notification_type")
                    : null);
            values.put(USER_EMAIL_NOTIFICATION_TYPE, object.has("user_email_notification_type")
                    ? object.getString("user_email_notification_type")
                    : null);

            if (object.has("user_ring_on_report")) {
                values.put(USER_RING_ON_REPORT, object.getBoolean("user_ring_on_report"));
                values.put(USER_RING_ON_REPORT_VISIBLE, true);
            } else {
                values.put(USER_RING_ON_REPORT, false);
            }
            if (object.has("user_send_mms_on_report")) {
                values.put(USER_SEND_MMS_ON_REPORT, object.getBoolean("user_send_mms_on_report"));
                values.put(USER_SEND_MMS_ON_REPORT_VISIBLE, true);
            } else {
                values.put(USER_SEND_MMS_ON_REPORT, false);
            }
            valuesList.add(values);
        }

        // An empty input array makes no provider call at all.
        if (valuesList.size() > 0) {
            Application.getResolver().bulkInsert(CONTENT_URI, valuesList.toArray(new ContentValues[0]));
        }
    }

    /**
     * Writes every value column from the object into the row whose _ID equals setting.id; a null
     * setting is ignored. Visibility columns are not included. So turning on a flag that was
     * absent at insert changes the stored value, but makeUserJSONArray will still leave that key
     * out.
     */
    public static void updateSetting(SettingsUserGd02 setting) {
        if (setting == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(USER_PHONE, setting.userPhone);
        values.put(USER_EMAIL, setting.userEmail);
        values.put(USER_OUTPUT_0_PHONE, setting.userOutput0Phone);
        values.put(USER_OUTPUT_1_PHONE, setting.userOutput1Phone);
        values.put(USER_OUTPUT_0_SMS, setting.userOutput0Sms);
        values.put(USER_OUTPUT_1_SMS, setting.userOutput1Sms);
        values.put(USER_INPUT_0_REPORT, setting.userInput0Report);
        values.put(USER_INPUT_1_REPORT, setting.userInput1Report);
        values.put(USER_PHONE_AFTER_SEND, setting.userPhoneAfterSend);
        values.put(USER_SERVICE_SMS_SEND, setting.userServiceSmsSend);
        values.put(USER_AUTO_SMS_SEND, setting.userAutoSmsSend);
        values.put(USER_NAME, setting.userName);
        // Enum values are turned back into the same string form that insert stored, so make can
        // parse them again.
        values.put(USER_PHONE_NOTIFICATION_TYPE,
                SettingsUserGd02.NotificationType.getNotificationTypeString(setting.userPhoneNotificationType));
        values.put(USER_EMAIL_NOTIFICATION_TYPE,
                SettingsUserGd02.NotificationType.getNotificationTypeString(setting.userEmailNotificationType));
        values.put(USER_RING_ON_REPORT, setting.userRingOnReport);
        values.put(USER_SEND_MMS_ON_REPORT, setting.userSendMmsOnReport);
        // The selection is built by concatenating the int id, e.g. id 5 gives "_id=5"; no
        // selection arguments are needed since the value is numeric.
        Application.getResolver().update(CONTENT_URI, values, _ID + "=" + setting.id, null);
    }

    /**
     * Blanks the row rather than removing it, so the row count and other rows' ids stay the same.
     * Flags become false, the email and notification types become null, and userName is written
     * back unchanged.
     */
    public static void deleteSetting(SettingsUserGd02 setting) {
        if (setting == null) {
            return;
        }

        ContentValues values = new ContentValues();
        // Phone is set to an empty string, not null. makeUserJSONArray always writes user_phone,
        // so a blanked row still yields "user_phone": "".
        values.put(USER_PHONE, "");
        values.put(USER_EMAIL, (String) null);
        values.put(USER_OUTPUT_0_PHONE, false);
        values.put(USER_OUTPUT_1_PHONE, false);
        values.put(USER_OUTPUT_0_SMS, false);
        values.put(USER_OUTPUT_1_SMS, false);
        values.put(USER_INPUT_0_REPORT, false);
        values.put(USER_INPUT_1_REPORT, false);
        values.put(USER_PHONE_AFTER_SEND, false);
        values.put(USER_SERVICE_SMS_SEND, false);
        values.put(USER_AUTO_SMS_SEND, false);
        values.put(USER_NAME, setting.userName);
        values.put(USER_PHONE_NOTIFICATION_TYPE, (String) null);
        values.put(USER_EMAIL_NOTIFICATION_TYPE, (String) null);
        values.put(USER_RING_ON_REPORT, false);
        values.put(USER_SEND_MMS_ON_REPORT, false);
        Application.getResolver().update(CONTENT_URI, values, _ID + "=" + setting.id, null);
    }

    /**
     * Reads only the row the cursor is currently on, so the caller must position it first. Every
     * column named here must be in the cursor's projection; a query with a null projection, as
     * used by getLoader and makeUserJSONArray, returns all of them. Boolean columns are stored as
     * integers, and any value above zero reads as true.
     */
    public static SettingsUserGd02 make(Cursor c) {
        SettingsUserGd02 res = new SettingsUserGd02();
        res.id = c.getInt(c.getColumnIndex(_ID));
        res.userPhone = c.getString(c.getColumnIndex(USER_PHONE));
        res.userOutput0Phone = c.getInt(c.getColumnIndex(USER_OUTPUT_0_PHONE)) > 0;
        res.userOutput1Phone = c.getInt(c.getColumnIndex(USER_OUTPUT_1_PHONE)) > 0;
        res.userInput0Report = c.getInt(c.getColumnIndex(USER_INPUT_0_REPORT)) > 0;
        res.userInput1Report = c.getInt(c.getColumnIndex(USER_INPUT_1_REPORT)) > 0;
        res.userOutput0Sms = c.getInt(c.getColumnIndex(USER_OUTPUT_0_SMS)) > 0;
        res.userOutput1Sms = c.getInt(c.getColumnIndex(USER_OUTPUT_1_SMS)) > 0;
        res.userPhoneAfterSend = c.getInt(c.getColumnIndex(USER_PHONE_AFTER_SEND)) > 0;
        res.userAutoSmsSend = c.getInt(c.getColumnIndex(USER_AUTO_SMS_SEND)) > 0;
        res.userServiceSmsSend = c.getInt(c.getColumnIndex(USER_SERVICE_SMS_SEND)) > 0;
        res.userName = c.getString(c.getColumnIndex(USER_NAME));
        res.userEmail = c.getString(c.getColumnIndex(USER_EMAIL));
        // Converts the stored strings back into NotificationType values; whatever
        // getNotificationType returns, including null, is kept as is.
        res.userPhoneNotificationType = SettingsUserGd02.NotificationType
                .getNotificationType(c.getString(c.getColumnIndex(USER_PHONE_NOTIFICATION_TYPE)));
        res.userEmailNotificationType = SettingsUserGd02.NotificationType
                .getNotificationType(c.getString(c.getColumnIndex(USER_EMAIL_NOTIFICATION_TYPE)));
        res.userRingOnReport = c.getInt(c.getColumnIndex(USER_RING_ON_REPORT)) > 0;
        res.userSendMmsOnReport = c.getInt(c.getColumnIndex(USER_SEND_MMS_ON_REPORT)) > 0;
        // Visibility flags are read alongside the values so makeUserJSONArray can decide per key
        // whether to emit it.
        res.userOutput0PhoneVisible = c.getInt(c.getColumnIndex(USER_OUTPUT_0_PHONE_VISIBLE)) > 0;
        res.userOutput1PhoneVisible = c.getInt(c.getColumnIndex(USER_OUTPUT_1_PHONE_VISIBLE)) > 0;
        res.userInput0ReportVisible = c.getInt(c.getColumnIndex(USER_INPUT_0_REPORT_VISIBLE)) > 0;
        res.userInput1ReportVisible = c.getInt(c.getColumnIndex(USER_INPUT_1_REPORT_VISIBLE)) > 0;
        res.userOutput0SmsVisible = c.getInt(c.getColumnIndex(USER_OUTPUT_0_SMS_VISIBLE)) > 0;
        res.userOutput1SmsVisible = c.getInt(c.getColumnIndex(USER_OUTPUT_1_SMS_VISIBLE)) > 0;
        res.userPhoneAfterSendVisible = c.getInt(c.getColumnIndex(USER_PHONE_AFTER_SEND_VISIBLE)) > 0;
        res.userAutoSmsSendVisible = c.getInt(c.getColumnIndex(USER_AUTO_SMS_SEND_VISIBLE)) > 0;
        res.userServiceSmsSendVisible = c.getInt(c.getColumnIndex(USER_SERVICE_SMS_SEND_VISIBLE)) > 0;
        res.userRingOnReportVisible = c.getInt(c.getColumnIndex(USER_RING_ON_REPORT_VISIBLE)) > 0;
        res.userSendMmsOnReportVisible = c.getInt(c.getColumnIndex(USER_SEND_MMS_ON_REPORT_VISIBLE)) > 0;
        return res;
    }

    /**
     * Queries all rows and builds one JSON object per row through make. It returns null if the
     * query gives no cursor or if any JSONObject.put fails. Once a cursor exists, it is closed in
     * the finally block on both the success and error paths.
     */
    public static JSONArray makeUserJSONArray(ContentResolver resolver) {
        Cursor c = resolver.query(CONTENT_URI, null, null, null, null);
        if (c == null) {
            return null;
        }
        JSONArray gd02UsersSettings = new JSONArray();
        try {
            // The loop bound comes from getCount, a separate count(*) query through
            // Application.getResolver(), not from this cursor's own row count.
            int count = getCount();
            for (int i = 0; i < count; ++i) {
                c.moveToPosition(i);
                SettingsUserGd02 gd02UserSetting = make(c);
                JSONObject gd02UserSettingObject = new JSONObject();
                // Always written; with org.json, putting a null value removes the key, so a row
                // whose phone is null produces an object without user_phone.
                gd02UserSettingObject.put("user_phone", gd02UserSetting.userPhone);
                // user_output_0_phone, user_output_1_phone
                if (gd02UserSetting.userOutput0PhoneVisible) {
                    gd02UserSettingObject.put("user_output_0_phone", gd02UserSetting.userOutput0Phone);
                }
                if (gd02UserSetting.userOutput1PhoneVisible) {
                    gd02UserSettingObject.put("user_output_1_phone", gd02UserSetting.userOutput1Phone);
                }
                // user_input_0_report, user_input_1_report
                if (gd02UserSetting.userInput0ReportVisible) {
                    gd02UserSettingObject.put("user_input_0_report", gd02UserSetting.userInput0Report);
                }
                if (gd02UserSetting.userInput1ReportVisible) {
                    gd02UserSettingObject.put("user_input_1_report", gd02UserSetting.userInput1Report);
                }
                // user_output_0_sms, user_output_1_sms
                if (gd02UserSetting.userOutput0SmsVisible) {
                    gd02UserSettingObject.put("user_output_0_sms", gd02UserSetting.userOutput0Sms);
                }
                if (gd02UserSetting.userOutput1SmsVisible) {
                    gd02UserSettingObject.put("user_output_1_sms", gd02UserSetting.userOutput1Sms);
                }
                if (gd02UserSetting.userPhoneAfterSendVisible) {
                    gd02UserSettingObject.put("user_phone_after_send", gd02UserSetting.userPhoneAfterSend);
                }
                // user_auto_sms_send, user_service_sms_send
                if (gd02UserSetting.userAutoSmsSendVisible) {
                    gd02UserSettingObject.put("user_auto_sms_send", gd02UserSetting.userAutoSmsSend);
                }
                if (gd02UserSetting.userServiceSmsSendVisible) {
                    gd02UserSettingObject.put("user_service_sms_send", gd02UserSetting.userServiceSmsSend);
                }
                // user_name, user_email
                if (gd02UserSetting.userName != null) {
                    gd02UserSettingObject.put("user_name", gd02UserSetting.userName);
                }
                if (gd02UserSetting.userEmail != null) {
                    gd02UserSettingObject.put("user_email", gd02UserSetting.userEmail);
                }

                // Notification types are emitted only when make produced a non-null enum, and are
                // written in their string form.
                if (gd02UserSetting.userPhoneNotificationType != null) {
                    gd02UserSettingObject.put("user_phone_notification_type",
                            SettingsUserGd02.NotificationType.getNotificationTypeString(gd02UserSetting.userPhoneNotificationType));
                }
                if (gd02UserSetting.userEmailNotificationType != null) {
                    gd02UserSettingObject.put("user_email_notification_type",
                    SettingsUserGd02.NotificationType.getNotificationTypeString(gd02UserSetting.userEmailNotificationType));
                }
                if (gd02UserSetting.userRingOnReportVisible) {
                    gd02UserSettingObject.put("user_ring_on_report", gd02UserSetting.userRingOnReport);
                }
                if (gd02UserSetting.userSendMmsOnReportVisible) {
                    gd02UserSettingObject.put("user_send_mms_on_report", gd02UserSetting.userSendMmsOnReport);
                }
                gd02UsersSettings.put(gd02UserSettingObject);
            }
        } catch (JSONException e) {
            Log.e(TAG, "makeUserJSONArray", e);
            return null;
        } finally {
            // Runs after the return value is chosen, so the cursor is released whether the method
            // returns the array or null.
            c.close();
        }
        return gd02UsersSettings;
    }

    /**
     * Loader over every row and every column with the provider's default order and no selection,
     * so each row it delivers can be passed to make.
     */
    public static CursorLoader getLoader(Context context) {
        return new CursorLoader(context, CONTENT_URI, null, null, null, null);
    }

    /**
     * Null selection removes every row in the table.
     */
    public static void deleteAll() {
        Application.getResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Returns the number of rows via a count(*) projection. It falls back to 0 if the query
     * returns no cursor or the cursor has no first row.
     */
    public static int getCount() {
        String[] projection = new String[]{"count(*) AS count"};
        int count = 0;

        // Uses the application-wide resolver rather than a caller-supplied one, even when called
        // from makeUserJSONArray.
        Cursor cursor = Application.getResolver().query(CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        return count;
    }
}

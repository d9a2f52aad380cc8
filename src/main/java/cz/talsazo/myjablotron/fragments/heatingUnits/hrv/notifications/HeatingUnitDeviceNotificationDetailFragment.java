/*
 * An editable screen of notification rows for one page, where the page is taken from the host's
 * selected page. Each time it is built it creates a fresh preference screen and adds one row per
 * item of the page. Confirm first copies checkbox states back into the page's items and then posts
 * the whole page, nested items included, to setNotification.json. On success the page is marked as
 * no longer new, handed back to the host, and the activity finishes. On failure a general error
 * toast is shown.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import cz.dalmenia.core.comm.api.Request;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notification settings of one target of a heating unit: the rows of the selected page. A
 * group, thermometer or electrometer row opens its own screen. Confirm sends the page.
 */
public class HeatingUnitDeviceNotificationDetailFragment extends HeatingUnitDeviceNotificationDetailBaseFragment {

    /**
     * The tag for log messages from this fragment.
     */
    private static final String TAG = "HeatingUnitDeviceNotificationDetailFragment";

    public static HeatingUnitDeviceNotificationDetailFragment newInstance() {
        return new HeatingUnitDeviceNotificationDetailFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface.NotificationInterface, or this cast
        // throws ClassCastException.
        mNotificationInterface = (DeviceInterface.NotificationInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is read from the host once. Later edits are made on this object and sent from
        // it.
        mTempNotificationPage = mNotificationInterface.getSelectedPage();
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen is built only here, once the activity exists, because it is created with
        // getActivity().
        makeNotificationScreen();
    }

    @Override
    protected void makeNotificationScreen() {
        // A new screen replaces any rows from an earlier build.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        setOnSwipePreferenceLongClickListener();
        // With no page or no items the screen stays empty.
        if (mTempNotificationPage == null || mTempNotificationPage.items == null) {
            return;
        }
        for (NotificationItem item : mTempNotificationPage.items.values()) {
            // The rows follow the iteration order of the items map.
            addItem(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.device_service_notification_detail_menu, menu);
        // Delete and copy are removed from the menu, so confirm is the only item this fragment
        // handles.
        menu.removeItem(R.id.delete_menu);
        menu.removeItem(R.id.copy_menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm_menu) {
            // The rows are read back before saving, or the request would carry the states from
            // before the user's changes.
            getChangesAndUpdatePage();
            saveNotification();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the rows of this screen back into the page; the group screens have written theirs.
     */
    @Override
    protected void getChangesAndUpdatePage() {
        for (NotificationItem item : mTempNotificationPage.items.values()) {
            Preference preference = findPreference(item.id);
            // Only checkbox rows of bool items are read back. Every other item keeps the value
            // already in the page.
            if (preference instanceof CheckBoxPreference && item.type == NotificationItem.ItemType.bool) {
                item.boolValue = ((CheckBoxPreference) preference).isChecked();
            }
        }
    }

    /**
     * Sends the page to setNotification.json: {target, target_type, notifications: [rows]}, each
     * row {id, value, items}. The screen closes once the server has it.
     */
    private void saveNotification() {
        // The request is an array holding a single object for this page's target.
        JSONArray request = new JSONArray();
        try {
            JSONArray rows = new JSONArray();
            for (NotificationItem item : mTempNotificationPage.items.values()) {
                rows.put(row(item));
            }
            request.put(new JSONObject()
                    .put("target", mTempNotificationPage.target)
                    .put("target_type", mTempNotificationPage.targetType.toString())
                    .put("notifications", rows));
        } catch (JSONException e) {
            // If building the request fails, nothing is sent and the screen stays open.
            Log.e(TAG, "saveNotification", e);
            return;
        }
        Device device = ((DeviceInterface) getActivity()).getDevice();
        // The notifications JSON is URL-encoded because it goes into the form parameters.
        String params = "service=" + Utils.encode(device.type.toString())
                + "&serviceId=" + device.serverId
                + "&appInstanceId=" + FirebaseInstanceId.getInstance().getId()
                + "&notifications=" + Utils.encode(request.toString());
        Request.INSTANCE.makeRequest("setNotification.json", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optBoolean treats a missing status as false, so that case shows the error toast.
                if (response.optBoolean("status")) {
                    // The page is marked as no longer new before it is handed back, so the host
                    // receives it in its saved state.
                    mTempNotificationPage.isNew = false;
                    mNotificationInterface.updateNotification(mTempNotificationPage);
                    // The response can arrive after the fragment has left its activity. The null
                    // check avoids calling finish or showing a toast then.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (getActivity() != null) {
                    Utils.showGeneralErrorToast(getActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "saveNotification " + error);
                if (getActivity() != null) {
                    Utils.showGeneralErrorToast(getActivity());
                }
            }
        });
    }

    private static JSONObject row(NotificationItem item) throws JSONException {
        JSONObject row = new JSONObject().put("id", item.id);
        // Both bool types send boolValue. Any other type sends doubleValue, except that -1 sends
        // no value: an item with doubleValue -1 becomes just {"id": ...}.
        if (item.type == NotificationItem.ItemType.bool || item.type == NotificationItem.ItemType.bool_select_all) {
            row.put("value", item.boolValue);
        } else if (item.doubleValue != -1) {
            row.put("value", item.doubleValue);
        }
        // Child items are written recursively in the same format, so nested groups keep their
        // structure in the request.
        if (item.items != null) {
            JSONArray items = new JSONArray();
            for (NotificationItem child : item.items.values()) {
                items.put(row(child));
            }
            row.put("items", items);
        }
        return row;
    }
}

/*
 * Shows the users a heating unit is shared with as swipe-to-delete rows, and lets an admin remove
 * users or open the screen for adding one. When the activity is created, a wait dialog appears and
 * getRights.json is posted; the reply's permission data is rewritten and stored through
 * ServiceAccessMeta on a background thread, while a cursor loader keyed by the device id builds
 * the preference screen from the stored record. Deleting a user posts setRights.json and, on a
 * true status, downloads and stores the rights again. The host activity must implement both
 * DeviceInterface.DeviceRightsInterface and LoadingInterface, and it holds the shared
 * ServiceAccess and the user-editing state.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.sharing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.LoadingInterface;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.PermissionUser;
import cz.talsazo.myjablotron.model.ServiceAccess;
import cz.talsazo.myjablotron.provider.ServiceAccessMeta;
import cz.talsazo.myjablotron.view.preferences.SwipeToDeletePreference;
import cz.dalmenia.core.comm.api.Request;

import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeatingUnitDeviceSharingListFragment extends PreferenceFragment implements LoaderManager.LoaderCallbacks<Cursor>, TouchToSwipeListener {

    private static final String TAG = "HeatingUnitDeviceSharingListFragment";

    /**
     * Numeric service id kept as text; it goes into both request bodies and is parsed with
     * Integer.parseInt for the loader and the insert, so a non-numeric value throws
     * NumberFormatException there.
     */
    private String deviceId;

    /**
     * Sent as the service parameter of getRights.json and setRights.json.
     */
    private String deviceType;
    private int deviceZoneOffset;
    private LoadingInterface loadingInterface;
    private DeviceInterface.DeviceRightsInterface mDeviceInterface;

    /**
     * User that deleteContact acts on; set by a row's delete click or by a long click on a row.
     */
    private PermissionUser mSelectedUser;

    private MenuItem mAddItem;
    /**
     * Row whose swipe layout was last touched, so it can be closed when another row opens.
     */
    private SwipeToDeletePreference mSelectedSwipePreference;

    /**
     * The argument keys must match the ones onCreate reads, or the defaults apply.
     */
    public static HeatingUnitDeviceSharingListFragment newInstance(String id, String type, int deviceZoneOffset) {
        HeatingUnitDeviceSharingListFragment fragment = new HeatingUnitDeviceSharingListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_ID", id);
        arguments.putInt("cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_ZONE_OFFSET", deviceZoneOffset);
        arguments.putString("cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_TYPE", type);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both casts throw ClassCastException if the host activity does not implement the
        // interface.
        mDeviceInterface = (DeviceInterface.DeviceRightsInterface) activity;
        loadingInterface = (LoadingInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to "0" when no id was passed, which still parses as a number later.
        deviceId = getArguments().getString("cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_ID", "0");
        deviceZoneOffset = getArguments().getInt("cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_ZONE_OFFSET", 0);
        deviceType = getArguments().getString("cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_TYPE");

        // The analytics screen event is sent only when the activity already knows the device,
        // because its type fills the {DeviceType} parameter.
        if (mDeviceInterface.getDevice() != null) {

            HashMap<String, String> faParameterMap = new HashMap<>();
            faParameterMap.put("{DeviceType}", String.valueOf(mDeviceInterface.getDevice().type.toString()));
            FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeSettingsSharing, faParameterMap, getActivity());
        } else {
            Utils.logError(this.getClass().getSimpleName(), "mNotificationInterface.getDevice() == null");

            ToastLocalDebug.showLong("mNotificationInterface.getDevice() == null");
        }

        // Without this call onCreateOptionsMenu is not invoked and the add item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {
            // Assumes the inflated layout contains android.R.id.list; the list gets a custom
            // one-pixel divider and no padding.
            ListView lv = (ListView) v.findViewById(android.R.id.list);
            lv.setDivider(getResources().getDrawable(R.drawable.custom_divider));
            lv.setDividerHeight(1);
            lv.setPadding(0, 0, 0, 0);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the selection and edit state on every resume, so coming back from a detail screen
        // starts with no user, role or pending changes.
        mDeviceInterface.setUser(null);
        mDeviceInterface.setCustomPermissions(null);
        mDeviceInterface.setNewUserEmail(null);
        mDeviceInterface.setSelectedRole(null);
        mDeviceInterface.setHasChanges(false);
    }

    private void downloadRights(final WaitDialog waitDialog) {

        // Only deviceType is URL-encoded here; deviceId is numeric text.
        String postParams = "service=" + Utils.encode(deviceType) +
                "&serviceId=" + deviceId;

        Request.INSTANCE.makeRequest("getRights.json", postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e(null, response.toString());

                // The JSON rewrite and the database insert run off the main thread, and the dialog
                // is dismissed in onPostExecute only after they finish.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {

                            // the server sends new users under "new", the stored model expects "new_users"
                            JSONArray newArray = response.getJSONObject("permissions").getJSONArray("new");
                            response.getJSONObject("permissions").remove("new");
                            response.getJSONObject("permissions").put("new_users", newArray);
                            // If "permissions" or "new" is missing, the JSONException skips the
                            // insert, so nothing is stored; the dialog is still dismissed.
                            ServiceAccessMeta.insert(response.toString(), Integer.parseInt(deviceId));
                        } catch (JSONException e) {

                            Log.e(TAG, "downloadRights", e);
                        }

                        return null;
                    }

                    @Override
                    public void onPostExecute(Void param) {

                        waitDialog.dismissAllowingStateLoss();
                    }
                }.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    Log.e(null, error.toString());
                }
                // On a network error nothing is stored and there is no retry; the loader keeps
                // showing whatever record was stored before.
                waitDialog.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((JAActivity) getActivity()).getSupportActionBar().setTitle(R.string.devices_detail_menu_item_sharing);

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state; deleteContact uses the same tag.
        final WaitDialog runningWaitDialog = WaitDialog.newInstance(true);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(runningWaitDialog, "sharingWaitDialog");
        fragmentTransaction.commitAllowingStateLoss();

        // The download and the loader start together, so the list first shows any previously
        // stored rights.
        downloadRights(runningWaitDialog);

        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        inflater.inflate(R.menu.device_settings_add, menu);

        mAddItem = menu.findItem(R.id.device_add);

        ServiceAccess mServiceSccess = mDeviceInterface.getServiceAccess();

        // The add item is shown only when the stored defaults list at least one role;
        // onLoadFinished applies the same rule again once data arrives.
        if (mServiceSccess != null && mServiceSccess.defaults != null && mServiceSccess.defaults.roles != null && mServiceSccess.defaults.roles.size() > 0) {

            mAddItem.setVisible(true);
        } else {
            mAddItem.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.device_add) {

            if (mDeviceInterface.getServiceAccess() != null) {

                // Passes the whole permissions object to the new-user screen under the "new_users"
                // extra.
                startActivity(new Intent(getActivity().getPackageName() + ".action." + "HEATING_UNIT_SERVICE_ACCESS_DETAIL_NEW").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("new_users", mDeviceInterface.getServiceAccess().permissions));
            }

            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return ServiceAccessMeta.getLoader(getActivity(), Integer.parseInt(deviceId));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // A new screen replaces the old one on every load, so stale rows disappear; an empty
        // cursor leaves the list empty.
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);

        if (!cursor.moveToFirst()) {
            return;
        }

        final ServiceAccess serviceAccess = ServiceAccessMeta.make(cursor);

        mDeviceInterface.setServiceAccess(serviceAccess);

        // Publishes the defaults application-wide for other screens.
        Application.setPermissionDefaults(serviceAccess.defaults);

        // Admin means the defaults offer at least one role; only then are rows enabled and the add
        // item shown.
        final boolean isAdmin = serviceAccess.defaults.roles != null && serviceAccess.defaults.roles.size() > 0;

        if (serviceAccess.permissions.users != null) {

            int counter = 0;
            int permissionsCount = serviceAccess.permissions.users.size();
            for (int i = 0; i < permissionsCount; i++) {

                PermissionUser permission = serviceAccess.permissions.users.get(i);

                // Users without permissions or not editable get no row. The key counter advances
                // only for shown rows, while "position" carries the index in the full list: for
                // users [A not editable, B, C], B gets key "0" and position 1, and C gets key "1"
                // and position 2.
                if (permission.permissions == null || !permission.editable) {

                    continue;
                }

                String key = "" + counter++;

                SwipeToDeletePreference pref = new SwipeToDeletePreference(permission.id, key, getActivity());

                pref.setIntent(new Intent(getActivity().getPackageName() + ".action." + "HEATING_UNIT_SERVICE_ACCESS_DETAIL").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("access", permission).putExtra("position", i));
                pref.setPersistent(false);
                pref.setKey(key);
                pref.setOnTouchToSwipeListener(this);
                pref.setEnabled(isAdmin);
                pref.setOnDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the user back from the row's intent by its key, then sends the
                        // delete.
                        mSelectedUser = (PermissionUser) getPreferenceScreen().findPreference(key).getIntent().getSerializableExtra("access");
                        deleteContact();
                    }
                });

                screen.addPreference(pref);
            }
        }

        // The menu may not exist yet when the first load finishes.
        if (mAddItem != null) {
            mAddItem.setVisible(isAdmin);
        }

        if (getView() != null && getListView() != null) {

            getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Relies on row keys matching list positions, which holds because keys count
                    // only the rows that are added.
                    Preference preference = getPreferenceScreen().findPreference(position + "");
                    // A long click only selects the user and opens the row's swipe layout to
                    // reveal delete; nothing is deleted yet.
                    mSelectedUser = (PermissionUser) preference.getIntent().getSerializableExtra("access");
                    SwipeToDeletePreference newPref = (SwipeToDeletePreference) getPreferenceScreen().findPreference(String.valueOf(position));

                    if (newPref != null) {
                        // Closes the previously opened row so that only one stays open.
                        if (mSelectedSwipePreference != null) {

                            mSelectedSwipePreference.closeSwipeLayout();
                        }

                        newPref.openSwipeLayout();
                    }

                    return true;
                }
            });
        }
    }

    private void deleteContact() {

        try {

            // Builds {"permissions":{"users":[{"id":<user id>,"action":"delete"}]}} and sends it
            // URL-encoded as the data parameter.
            JSONObject data = new JSONObject();

            JSONObject permissionObject = new JSONObject();
            JSONArray array = new JSONArray();

            JSONObject user = new JSONObject();
            user.put("id", mSelectedUser.id);
            user.put("action", "delete");

            array.put(user);

            permissionObject.put("users", array);
            data.put("permissions", permissionObject);

            String postParams = "service=" + deviceType +
                    "&serviceId=" + deviceId +
                    "&data=" + Utils.encode(data.toString());

            final WaitDialog runningWaitDialog = WaitDialog.newInstance(true);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(runningWaitDialog, "sharingWaitDialog");
            fragmentTransaction.commitAllowingStateLoss();

            Request.INSTANCE.makeRequest("setRights.json", postParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        boolean status = response.getBoolean("status");

                        if (status) {

                            // The same dialog is passed on, and downloadRights dismisses it when
                            // the refresh ends.
                            downloadRights(runningWaitDialog);
                        } else {

                            // A false status only closes the dialog; the list stays unchanged.
                            runningWaitDialog.dismissAllowingStateLoss();
                        }
                    } catch (JSONException e) {

                        Log.e(TAG, "", e);

                        runningWaitDialog.dismissAllowingStateLoss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error != null) {
                        Log.e(null, error.toString());
                    }
                    runningWaitDialog.dismissAllowingStateLoss();
                }
            });
        } catch (JSONException e) {

            // If the JSON cannot be built, no dialog is shown and no request is sent.
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void setOldTouchPreference(String key) {
        // Records the row being touched so closeOld can close it later.
        mSelectedSwipePreference = (SwipeToDeletePreference) getPreferenceScreen().findPreference(key);
    }

    @Override
    public void closeOld(String key) {

        // Closes the recorded row only when the touch is on a different row, so touching the open
        // row keeps it open.
        if (mSelectedSwipePreference != null && !mSelectedSwipePreference.getKey().equals(key)) {
            mSelectedSwipePreference.closeSwipeLayout();
        }
    }
}

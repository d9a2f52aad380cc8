/*
 * Lists the users a device is shared with as swipe-to-delete rows and lets the user add or remove
 * shared users. When the activity is created, it downloads the rights from getRights.json and
 * stores them through ServiceAccessMeta, either as a file or as raw JSON depending on saveToFile.
 * A cursor loader on that store rebuilds the preference screen each time it delivers data.
 * Deleting posts a setRights.json request and, on success, downloads and stores the rights again.
 * The host activity is cast to DeviceInterface.DeviceRightsInterface, which holds the device, the
 * loaded ServiceAccess and the editing state, and to ActivityBaseActionsInterface for the progress
 * indicator.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.ActivityBaseActionsInterface;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.common.Utils;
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

/**
 * Acts as its own loader callback and as the swipe listener for every row it creates, so only one
 * row's swipe layout is open at a time.
 */
public class DeviceSharingListFragment extends
        PreferenceFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        TouchToSwipeListener {

    private static final String TAG = "DeviceSharingListFragment";
    /**
     * User targeted by the next delete, set by a row's delete button or a long press and read by
     * deleteContact.
     */
    private PermissionUser mSelectedUser;
    /**
     * Row whose swipe layout was last touched, kept so it can be closed when a different row is
     * opened.
     */
    private SwipeToDeletePreference mSelectedSwipePreference;
    /**
     * Null until onCreateOptionsMenu runs; onLoadFinished checks for that before changing its
     * visibility.
     */
    private MenuItem mAddItem;
    private DeviceInterface.DeviceRightsInterface mDeviceInterface;
    /**
     * Must be the same in downloadRights and onLoadFinished, because a record written by one
     * storage path is read back only by the matching makeFromFile or make.
     */
    private boolean saveToFile = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity lacks the interface; every later callback
        // relies on this field, which is set here because onAttach runs before onCreate.
        mDeviceInterface =  (DeviceInterface.DeviceRightsInterface)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing device is only logged here; onActivityCreated also checks for it and then
        // skips loading entirely.
        if(mDeviceInterface.getDevice() != null) {
            HashMap<String, String> m_ParamMap = new HashMap<>();
            m_ParamMap.put("{DeviceType}", String.valueOf(mDeviceInterface.getDevice().type.toString()));
          FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeSettingsSharing, m_ParamMap, getActivity());
        } else {
            Utils.logError(getClass().getSimpleName(), "mNotificationInterface.getDevice() == null");
            ToastLocalDebug.showLong("mNotificationInterface.getDevice() == null");
        }
        // Without this flag, onCreateOptionsMenu is never called and the add item never exists.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(view != null) {
            final ListView listView = view.findViewById(android.R.id.list);
            listView.setDivider(getResources().getDrawable(R.drawable.custom_divider));
            listView.setDividerHeight(1);
            listView.setPadding(0, 0, 0, 0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the host's editing state each time the list becomes visible again, such as after
        // returning from a detail screen, so a previous edit's user, permissions, email, role and
        // change flag do not carry over.
        mDeviceInterface.setUser(null);
        mDeviceInterface.setCustomPermissions(null);
        mDeviceInterface.setNewUserEmail(null);
        mDeviceInterface.setSelectedRole(null);
        mDeviceInterface.setHasChanges(false);
    }

    /**
     * Shows progress, requests the rights for the device's URL-encoded type and server id, and
     * hides progress in both the success and error callbacks.
     */
    private void downloadRights() {
        createWaitDialog();
        String data = "service=" + Utils.encode(mDeviceInterface.getDevice().type.toString()) +
                "&" + "serviceId" + "=" + mDeviceInterface.getDevice().serverId;
        Request.INSTANCE.makeRequest("getRights.json", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // the "new" array is stored under "new_users"
                    if(response.has("permissions")) {
                        // If "permissions" exists but has no "new" array, getJSONArray throws and
                        // the catch below shows an error toast, so nothing is stored.
                        JSONArray newUsers = response.getJSONObject("permissions").getJSONArray("new");
                        response.getJSONObject("permissions").remove("new");
                        response.getJSONObject("permissions").put("new_users",newUsers);
                    }
                    // The file path branch saves the JSON first and inserts only its path under
                    // the server id; an empty path stores nothing and shows an error toast.
                    if(saveToFile) {
                        String path = ServiceAccessMeta.saveRightsToFile(response.toString(),getContext());
                        if (path != null && !path.isEmpty()) {
                            ServiceAccessMeta.insertWithFilePath(path, mDeviceInterface.getDevice().serverId);
                        } else {
                            Utils.logError(getClass().getEnclosingClass().getSimpleName(), "file path is null or empty");
                            Utils.showSimpleErrorToast();
                        }
                    }
                    else {
                        ServiceAccessMeta.insert(response.toString(), mDeviceInterface.getDevice().serverId);
                    }
                } catch (JSONException e) {
                    Utils.logError(getClass().getEnclosingClass().getSimpleName() , "JSONException: " + e.getMessage());
                    Utils.showGeneralErrorToast(getContext());
                }
                // Reached after both a successful store and a caught JSONException, so progress is
                // hidden either way.
                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e(null, error.toString());
                }
                dismissWaitDialog();
                Utils.showGeneralErrorToast(getContext());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(R.string.devices_detail_menu_item_sharing);
        // Without a device, neither the download nor the loader is started, and onCreateLoader,
        // which dereferences the device, is never reached.
        if (mDeviceInterface.getDevice() == null) {
            return;
        }
        // The download runs before the loader is initialised, so the loader reads whatever is
        // already stored for this server id.
        downloadRights();
        getLoaderManager().initLoader(0, null, this);
        createWaitDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.device_settings_add, menu);
        mAddItem = menu.findItem(R.id.device_add);
        // Stays hidden until onLoadFinished finds at least one default role.
        mAddItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.device_add:
                    // The permissions go to the detail screen through a static holder, not the
                    // intent. If nothing has loaded yet, the click is consumed and does nothing.
                    if (mDeviceInterface.getServiceAccess() != null) {
                        Intent intent = new Intent(getActivity().getPackageName() + ".action.SERVICE_ACCESS_DETAIL_NEW")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("new_users", true);
                        DeviceSharingPermissionsDataHolder.setPermissions(mDeviceInterface.getServiceAccess().permissions);
                        startActivity(intent);
                    }
                    return true;
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return ServiceAccessMeta.getLoader(getActivity(), mDeviceInterface.getDevice().serverId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        try {
            // A fresh screen is built on every delivery, replacing all old rows so that deleted
            // users disappear.
            PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
            setPreferenceScreen(root);
            // An empty cursor leaves the new screen empty and the add item unchanged.
            if (data.getCount() != 0) {
                if (!data.moveToFirst()) {
                    return;
                }
                ServiceAccess access;
                if(saveToFile) {
                    access = ServiceAccessMeta.makeFromFile(data);
                }
                else {
                    access = ServiceAccessMeta.make(data);
                }
                mDeviceInterface.setServiceAccess(access);
                boolean canAdd = false;
                if (access != null) {
                    Application.setPermissionDefaults(access.defaults);
                    // Adding and editing are allowed only when the defaults carry at least one
                    // role. With an empty role list, every row is disabled, the add item is hidden
                    // and an error toast appears.
                    canAdd = access.defaults != null && access.defaults.roles != null && access.defaults.roles.size() > 0;
                    if (access.permissions != null && access.permissions.users != null) {
                        // i numbers only the rows actually shown, while k indexes the full user
                        // list. For users [A not editable, B editable], B gets key "0" but
                        // position 1.
                        int i = 0;
                        for (int k = 0; k < access.permissions.users.size(); k++) {
                            PermissionUser user = access.permissions.users.get(k);
                            if (user.permissions != null && user.editable) {
                                final String key = "" + i;
                                i++;
                                SwipeToDeletePreference preference = new SwipeToDeletePreference(user.id, key, getActivity());
                                preference.setIntent(new Intent(getActivity().getPackageName() + ".action.SERVICE_ACCESS_DETAIL")
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        .putExtra("access", user)
                                        .putExtra("position", k));
                                preference.setPersistent(false);
                                preference.setKey(key);
                                preference.setOnTouchToSwipeListener(this);
                                preference.setEnabled(canAdd);
                                preference.setOnDeleteListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Looks the user up again by the captured key when the
                                        // button is clicked, rather than using the loop variable.
                                        mSelectedUser = (PermissionUser) getPreferenceScreen().findPreference(key).getIntent().getSerializableExtra("access");
                                        deleteContact();
                                    }
                                });
                                root.addPreference(preference);
                            }
                        }
                    }
                }
                // Without a view, this returns before the long-press listener and the add item
                // visibility are set.
                if (getView() != null && getListView() != null) {
                    getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // Uses the list position as the key. This works because the keys were
                            // numbered contiguously from zero in display order.
                            final Preference item = getPreferenceScreen().findPreference("" + position);
                            mSelectedUser = (PermissionUser) item.getIntent().getSerializableExtra("access");
                            SwipeToDeletePreference preference = (SwipeToDeletePreference) getPreferenceScreen().findPreference(String.valueOf(position));
                            if(preference != null) {
                                // Closes the previously touched row before opening this one.
                                if (mSelectedSwipePreference != null) {
                                    mSelectedSwipePreference.closeSwipeLayout();
                                }
                                preference.openSwipeLayout();
                            }
                            return true;
                        }
                    });
                } else {
                    return;
                }
                // If the menu has not been created yet, the add item stays hidden.
                if (mAddItem != null) {
                    mAddItem.setVisible(canAdd);
                    if (!canAdd) {
                        Utils.showGeneralErrorToast(getContext());
                    }
                }
            }
        } catch (IllegalStateException e) {
            Log.e("DeviceSharingListFrag", "onLoadFinished IllegalStateException");
            dismissWaitDialog();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Sends {"permissions":{"users":[{"id":…,"action":"delete"}]}} as the URL-encoded data
     * parameter. It requires mSelectedUser to be set beforehand.
     */
    private void deleteContact() {
        createWaitDialog();
        try {
            JSONObject json = new JSONObject();
            JSONObject permissions = new JSONObject();
            JSONArray users = new JSONArray();
            JSONObject user = new JSONObject();
            user.put("id", mSelectedUser.id);
            user.put("action", "delete");
            users.put(user);
            permissions.put("users", users);
            json.put("permissions", permissions);
            String data = "service=" + mDeviceInterface.getDevice().type.toString() +
                    "&" + "serviceId" + "=" + mDeviceInterface.getDevice().serverId +
                    "&data=" + Utils.encode(json.toString());
            Request.INSTANCE.makeRequest("setRights.json", data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A true status starts a new download, which shows progress again and
                        // hides it when done. A false status only hides progress, with no message.
                        if (response.getBoolean("status")) {
                            downloadRights();
                        } else {
                            dismissWaitDialog();
                        }
                    } catch (JSONException e) {
                        Log.e("DeviceSharingListFragment", "deleteContact", e);
                        dismissWaitDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e(null, error.toString());
                    }
                    dismissWaitDialog();
                }
            });
        } catch (JSONException e) {
            Log.e("DeviceSharingListFragment", "deleteContact", e);
            dismissWaitDialog();
        }
    }

    /**
     * Called by a row when it is touched, to remember it by key.
     */
    @Override
    public void setOldTouchPreference(String key) {
        mSelectedSwipePreference = (SwipeToDeletePreference) getPreferenceScreen().findPreference(key);
    }

    @Override
    public void closeOld(String key) {
        // Leaves the remembered row open when it is the same row being touched.
        if(mSelectedSwipePreference != null && !(mSelectedSwipePreference.getKey().equals(key)))
            mSelectedSwipePreference.closeSwipeLayout();
    }

    /**
     * Shows progress only while an activity is attached and neither finishing nor destroyed.
     */
    private void createWaitDialog() {
        FragmentActivity activity = getActivity();
        if (Utils.activityIsNotFinishingAndDestroyed(activity)) {
            ((ActivityBaseActionsInterface) activity).showProgress();
        }
    }

    /**
     * The same guard keeps callbacks that arrive after the screen closes from touching the
     * activity.
     */
    private void dismissWaitDialog() {
        FragmentActivity activity = getActivity();
        if (Utils.activityIsNotFinishingAndDestroyed(activity)) {
            ((ActivityBaseActionsInterface) activity).hideProgress();
        }
    }
}

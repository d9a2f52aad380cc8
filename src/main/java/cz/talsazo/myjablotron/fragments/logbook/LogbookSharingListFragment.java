/*
 * Shows who a logbook is shared with as a list of swipe-to-delete preferences, and lets the user
 * open, add or remove a sharing entry. A cursor loader started in onActivityCreated reads the
 * logbook by the id passed to newInstance. When it delivers a row, initPreferences rebuilds the
 * preference screen and keys each entry by its index in sharedWithUsers. Deleting an entry sends
 * the shortened list to the server while a wait dialog shows, and the local store is updated only
 * when the response has a true status. The host activity must implement DeviceInterface, which
 * supplies the device handed to the detail screen.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.LogbookSharedWithUser;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.LogbookSharedWithUserMeta;
import cz.talsazo.myjablotron.view.preferences.SwipeToDeletePreference;
import cz.dalmenia.core.comm.api.Request;
import cz.talsazo.myjablotron.common.Utils;

import java.util.ArrayList;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LogbookSharingListFragment extends ConfirmationFragment implements LoaderManager.LoaderCallbacks<Cursor>, TouchToSwipeListener {

    private static final String TAG = "LogbookSharingListFragment";

    /**
     * Logbook id read from the arguments in onCreate; it stays 0 when no arguments were given, and
     * it selects the row the loader reads.
     */
    private int mId;
    /**
     * Host activity cast in onAttach; its getDevice() result is attached to every detail intent.
     */
    private DeviceInterface mDeviceInterface;
    /**
     * Entry whose swipe layout was last touched, recorded through setOldTouchPreference so that
     * closeOld and the long-click handler can close it when another entry opens.
     */
    private SwipeToDeletePreference mSelectedSwipePreference;
    /**
     * Index into mlogbook.sharedWithUsers of the entry to delete; the delete button or a
     * long-click sets it, and deleteContact reads it.
     */
    private int mPosition;
    /**
     * Logbook built from the latest loader row; each load replaces it, and deleteContact and
     * updateSettings read it.
     */
    private Logbook mlogbook;
    private ArrayList<LogbookSharedWithUser> list;
    /**
     * Stores the id as a boxed Integer, which onCreate can still read back with getInt.
     */
    public static LogbookSharingListFragment newInstance(int id) {

        LogbookSharingListFragment fragment = new LogbookSharingListFragment();

        // logbook setup arguments
        Bundle args = new Bundle();
        args.putSerializable("id", id);

        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        activity.getSupportActionBar().setTitle(R.string.logbook_sets_sharing);
        // Loader id 0 with no args; onCreateLoader ignores both and uses mId, which onCreate has
        // already set by this point.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments mId stays 0 and no options menu is requested, so the add action is not
        // offered.
        if (getArguments() == null) {
            return;
        }
        mId = getArguments().getInt("id");
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may return no view, and then there is no list to style.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v == null) {
            return null;
        }

        ListView list = (ListView) v.findViewById(android.R.id.list);
        list.setDivider(getResources().getDrawable(R.drawable.custom_divider));

        list.setDividerHeight(1);
        list.setPadding(0, 0, 0, 0);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The cursor holds the logbook row whose id is mId.
        return LogbookMeta.getLoaderWithId(mId, getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // An empty cursor leaves the current screen as it is.
        if (cursor.moveToFirst()) {

            initPreferences(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }

    @Override
    public boolean shouldStopBack() {
        return false;
    }

    /**
     * Builds a fresh screen rather than editing the old one, so entries from an earlier load
     * disappear when the new screen is installed at the end.
     */
    private void initPreferences(Cursor cursor) {

        PreferenceScreen newScreen = getPreferenceManager().createPreferenceScreen(getActivity());

        mlogbook = LogbookMeta.make(cursor);
        list = mlogbook.sharedWithUsers;

        for (int i = 0; i < list.size(); i++) {
            final String target = list.get(i).target;
            // The key is the entry's index as text, so the third user gets "2"; the delete and
            // long-click handlers turn it back into an index, so keys must keep matching list
            // positions.
            final String key = "" + i;

            SwipeToDeletePreference preference = new SwipeToDeletePreference(target, key, getActivity());
            preference.setPersistent(false);
            preference.setKey(key);
            // intent to open the sharing detail
            final Intent intent = new Intent(getActivity(), DeviceSettingsActivity.class)
                    .setAction(getActivity().getPackageName() + ".action.LOGBOOK_SHARING_DETAIL") //
                    .putExtra("id", mId) //
                    .putExtra("position", mlogbook.sharedWithUsers)
                    .putExtra("position", i)  //
                    .putExtra("device", mDeviceInterface.getDevice());
            // Tapping the entry starts DeviceSettingsActivity on the sharing-detail action with
            // this entry's index.
            preference.setIntent(intent);
            preference.setOnDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipeToDeletePreference preference = (SwipeToDeletePreference) getPreferenceScreen().findPreference(key);
                    // Recovers the index from the captured key, so key "1" deletes the second
                    // shared user.
                    mPosition = Integer.parseInt(key);
                    deleteContact();
                }
            });
            preference.setOnTouchToSwipeListener(this);
            newScreen.addPreference(preference);
        }
        // Without a view there is no list to attach the long-click handler to, and the new screen
        // is not installed either.
        if (getView() == null) {
            return;
        }

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the list row position as the key, which matches only while list rows line
                // up one-to-one with the preferences added above.
                SwipeToDeletePreference preference = (SwipeToDeletePreference) getPreferenceScreen().findPreference("" + position);
                mPosition = position;
                if (null != preference) {
                    // Closes the entry swiped earlier so it does not stay open beside the one
                    // being opened.
                    if (mSelectedSwipePreference != null) {
                        mSelectedSwipePreference.closeSwipeLayout();
                    }
                    preference.openSwipeLayout();
                }
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });

        setPreferenceScreen(newScreen);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.device_settings_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.device_add:
                // Opens the same detail screen as an entry tap, but with position -1, an index
                // that no list entry has.
                Intent intent = new Intent(getActivity(), DeviceSettingsActivity.class)
                        .setAction(getActivity().getPackageName() + ".action.LOGBOOK_SHARING_DETAIL") //
                        .putExtra("id", mId) //
                        .putExtra("position", -1)  //
                        .putExtra("device", mDeviceInterface.getDevice());
                startActivity(intent);
                break;
        }
        // Returns true for every item, including items this switch does not handle.
        return true;
    }

    /**
     * mPosition must index the current mlogbook.sharedWithUsers. The entry is removed from a copy
     * first so that both the request body and the local JSON omit it.
     */
    private void deleteContact() {

        ArrayList<LogbookSharedWithUser> remaining = new ArrayList<>(mlogbook.sharedWithUsers);
        // remove(int) removes by index, so with users [A, B, C] and mPosition 1 both strings
        // describe [A, C]; an index outside the list throws IndexOutOfBoundsException.
        remaining.remove(mPosition);
        // The server receives this JSON list text, while the local store gets the separately built
        // jsonDatabase string.
        String users = LogbookSharedWithUserMeta.getSharedUsers(remaining).toString();
        String jsonDatabase = LogbookSharedWithUserMeta.getSharedUsersString(remaining);
        // The form body names the logbook by mlogbook.id and carries the encoded users JSON as its
        // data field.
        String data = "serviceId=" + mlogbook.id + "&data=" + Utils.encode(users);

        // show modal spinner
        showWaitFragment();
        updateSettings(users, data, jsonDatabase);

    }


    /**
     * The local list changes only on a successful status, so a failed request leaves the stored
     * sharing list as it was.
     */
    private void updateSettings(final String users, String data, final String jsonDatabase) {
        Request.INSTANCE.makeRequest("updateLogbookService.json", data, new Response.Listener<JSONObject>() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e(null, jsonObject.toString());
                    // A missing status key throws JSONException, which is handled with the same
                    // toast as a false status.
                    if (jsonObject.getBoolean("status")) {
                        LogbookMeta.updateSharedUsers(mlogbook.id, jsonDatabase);
                    } else {
                        Toast.makeText(getActivity(), String.format(getString(R.string.logbook_sets_sharing_error_settings_not_saved), "Contoso Energy"), Toast.LENGTH_LONG).show();
                    }

                    // Dismissed after either branch; the catch block and the error listener also
                    // dismiss it, so each outcome removes the spinner.
                    dismissWaitFragment();

                } catch (JSONException e) {
                    Toast.makeText(getActivity(), String.format(getString(R.string.logbook_sets_sharing_error_settings_not_saved), "Contoso Energy"), Toast.LENGTH_LONG).show();
                    Log.e(TAG, "updateSettings", e);
                    dismissWaitFragment();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "updateSettings", volleyError);
                // Shows the Volley error's own message text to the user.
                Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                dismissWaitFragment();
            }
        });
    }

    /**
     * Adds the dialog under the tag "waitDialogGlobal" on the activity's fragment manager so
     * dismissWaitFragment can find it; commitAllowingStateLoss lets this run even after the
     * activity's state was saved.
     */
    public void showWaitFragment() {
        WaitDialog newDialog = WaitDialog.newInstance(true);
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(newDialog, "waitDialogGlobal");
        ft.commitAllowingStateLoss();
    }

    public void dismissWaitFragment() {
        try {
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // When no fragment has that tag, nothing is committed.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("waitDialogGlobal");
            if (prev != null) {
                ft.remove(prev);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "dismissWaitFragment", e);
        }
    }

    @Override
    public void setOldTouchPreference(String key) {
        // Records the entry now being touched; if the key is not on the screen, the field becomes
        // null.
        mSelectedSwipePreference = (SwipeToDeletePreference) getPreferenceScreen().findPreference(key);
    }

    @Override
    public void closeOld(String key) {
        // Closes the recorded entry only when a different key is touched, so the entry being
        // swiped stays open.
        if (mSelectedSwipePreference != null) {
            if (!mSelectedSwipePreference.getKey().equals(key)) {
                mSelectedSwipePreference.closeSwipeLayout();

            }
        }
    }

    @Override
    public boolean hasChanges() {
        // Deletions go to the server at once, so there are never pending changes to report.
        return false;
    }

    @Override
    public Map.Entry<Object, String> getChanges() {
        return null;
    }
}

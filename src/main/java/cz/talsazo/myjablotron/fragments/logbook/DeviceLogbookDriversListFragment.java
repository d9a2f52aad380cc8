/*
 * Lists logbook persons from the PeopleMeta loader as swipe-to-delete preferences, one per cursor
 * row, keyed by row index. Each row carries an intent for the PEOPLE_DETAIL action with its
 * People, and the add item starts the same action with a fresh People and isNew set. The delete
 * button on a row sends a delete request, removes the person locally and restarts the loader,
 * which rebuilds the whole list. TouchToSwipeListener callbacks keep one open row in
 * mSelectedSwipePreference so that opening another row closes it.
 */
package cz.talsazo.myjablotron.fragments.logbook;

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

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.talsazo.myjablotron.view.preferences.SwipeToDeletePreference;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement DeviceInterface, because onAttach casts it.
 */
public class DeviceLogbookDriversListFragment extends PreferenceFragment implements LoaderManager.LoaderCallbacks<Cursor>, TouchToSwipeListener {
    private static final String TAG = "DeviceLogbookDriversListFragment";

    private ArrayList<People> listPeople;

    private DeviceInterface mDeviceInterface;

    private People mSelectedPeople;

    /**
     * Holds this fragment so that the response listener, where this is the listener, can pass it
     * as the callbacks to restartLoader.
     */
    private DeviceLogbookDriversListFragment fragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setDivider(getResources().getDrawable(R.drawable.custom_divider));
            listView.setDividerHeight(1);
            listView.setPadding(0, 0, 0, 0);
        }
        FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogbookManageDrivers,getActivity());
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement DeviceInterface.
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.logbook_manage_people);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loader id 0 is the same one deleteDriver restarts; initLoader reuses an existing loader
        // with that id.
        getLoaderManager().initLoader(0, null, this);
    }

    public void showWaitFragment() {
        final WaitDialog waitDialog = WaitDialog.newInstance(true);
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(waitDialog, "waitDialogGlobal");
        ft.commitAllowingStateLoss();
    }

    public void dismissWaitFragment() {
        if (getActivity() == null) {
            return;
        }
        try {
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            final Fragment waitDialogFragment = getActivity().getSupportFragmentManager().findFragmentByTag("waitDialogGlobal");
            if (waitDialogFragment != null) {
                ft.remove(waitDialogFragment);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {

            Log.e(TAG, "dismissWaitFragment", e);
        }
    }

    /**
     * Acts on mSelectedPeople, which the row's delete listener sets just before calling. The
     * request form matches the detail screen's delete.
     */
    private void deleteDriver() {
        final String updateUser = "userId=" + mSelectedPeople.id + "&action=delete";
        showWaitFragment();
        Request.INSTANCE.makeRequest("updateLogbookUser.json", updateUser, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        PeopleMeta.delete(mSelectedPeople.id);
                        // The reply may arrive after the fragment has been detached, when the
                        // loader manager must not be used. Restarting reloads the cursor, and
                        // onLoadFinished rebuilds the rows without the deleted one.
                        if (isAdded()) {
                            getLoaderManager().restartLoader(0, null, fragment);
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.logbook_sets_people_person_message_person_is_assigned_to_entity, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "deleteDriver", e);
                }
                dismissWaitFragment();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWaitFragment();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return PeopleMeta.getLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor installs an empty screen, so deleting the last person clears the list.
        if (!data.moveToFirst()) {
            PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(getActivity());
            setPreferenceScreen(ps);
            return;
        }
        listPeople = new ArrayList<People>();
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(getActivity());
        int index = 0;
        do {
            People people = PeopleMeta.make(data);
            listPeople.add(people);
            // Each row's key is its zero-based cursor index, so the third person gets key "2".
            // longPressToOpenSwipeDeleteMenu relies on this numbering.
            SwipeToDeletePreference pwd = new SwipeToDeletePreference(people.name, ("" + index), getActivity());
            pwd.setOnTouchToSwipeListener(this);
            pwd.setTitle(people.name);
            pwd.setKey("" + index);
            // A final copy of the index for the click listener, because index keeps changing in
            // the loop.
            final int selectedPos = index;

            pwd.setOnDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The person comes from the extra of the row's own intent, which is set a few
                    // lines below before the row can be clicked.
                    mSelectedPeople = (People) getPreferenceScreen().findPreference("" + selectedPos).getIntent().getSerializableExtra("people");
                    deleteDriver();
                }
            });
            pwd.setIntent(new Intent(getActivity().getPackageName() + ".action.PEOPLE_DETAIL").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("people", people));

            ps.addPreference(pwd);
            index++;
        } while (data.moveToNext());
        setPreferenceScreen(ps);
        // Without a view there is no list to attach the long-press handler to.
        if (getView() == null) {
            return;
        }
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                longPressToOpenSwipeDeleteMenu(position);
                return true;
            }
        });
    }

    /**
     * Takes the list position to be the row key, so position 0 opens the row keyed "0". Any
     * previously tracked row is closed first.
     */
    private void longPressToOpenSwipeDeleteMenu(int position) {
        SwipeToDeletePreference pwd = (SwipeToDeletePreference) getPreferenceScreen().findPreference("" + position);
        if (pwd != null) {
            if (mSelectedSwipePreference != null) {
                mSelectedSwipePreference.closeSwipeLayout();
            }
            pwd.openSwipeLayout();
        }
    }

    private SwipeToDeletePreference mSelectedSwipePreference;


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.device_settings_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.device_add:
                // A fresh People with isNew true; the detail fragment blanks its fields and hides
                // the delete item.
                People newPeople = new People();
                startActivity(new Intent(getActivity().getPackageName() + ".action.PEOPLE_DETAIL").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("people", newPeople).putExtra("isNew", true));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setOldTouchPreference(String key) {
        mSelectedSwipePreference = (SwipeToDeletePreference) getPreferenceScreen().findPreference(key);
    }

    @Override
    public void closeOld(String key) {
        if (mSelectedSwipePreference != null && !mSelectedSwipePreference.getKey().equals(key)) {
            mSelectedSwipePreference.closeSwipeLayout();
        }
    }
}

/*
 * Lists the notification users of a GD02 or GD04K device as swipe-to-delete preferences and lets
 * the user add, open or delete them. onCreateLoader picks the users loader by device type.
 * onLoadFinished turns each cursor row that holds contact data into a preference keyed by its
 * cursor position, and keeps the first empty row as the slot the add menu item offers. Deleting
 * reads that row again from the kept cursor and removes it through the metadata helper. It then
 * puts a JSON snapshot of all users under "reports" into the activity's shared change map. The row
 * count saved on pause and in the instance state lets a later load notice that users disappeared.
 */
package cz.talsazo.myjablotron.fragments.settings.gd02;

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
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.SettingsUserGd02;
import cz.talsazo.myjablotron.model.SettingsUserGd04;
import cz.talsazo.myjablotron.provider.Gd02SettingsUsersMeta;
import cz.talsazo.myjablotron.provider.Gd04SettingsUsersMeta;
import cz.talsazo.myjablotron.view.preferences.SwipeToDeletePreference;

import java.util.AbstractMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsFragment extends ConfirmationFragment implements LoaderManager.LoaderCallbacks<Cursor>, TouchToSwipeListener {
	private static final String TAG = "UserSettingsFragment";
	private Cursor mData;
	private MenuItem mAddUserMenuItem;
	/**
	 * Number of list rows at the last pause, restored from saved state, and compared with the user
	 * count of the next load.
	 */
	private int count;
	/**
	 * Cursor row of the preference being deleted, parsed from that preference's key.
	 */
	private int mPosition;
	/**
	 * Set by deleteContact or by a load that finds fewer users than count; hasChanges reports it.
	 */
	private boolean mIsSettingDeleted;
	/**
	 * First row with no contact data, offered by the add menu item; when both slots are null every
	 * row is in use.
	 */
	private SettingsUserGd02 mNewSettingGd02;
	private SettingsUserGd04 mNewSettingGd04;
	private SwipeToDeletePreference userSettingScreen;
	/**
	 * Preference last touched, remembered so it can be closed when another row is touched.
	 */
	private SwipeToDeletePreference mSelectedSwipePreference;
	private DeviceInterface mDeviceInterface;
	private DeviceSettingsFragment.SettingsInterface mSettingsInterface;

	// Lifecycle events ------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the add item never appears.
		setHasOptionsMenu(true);
		if (savedInstanceState != null) {
			count=savedInstanceState.getInt("count");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The superclass may return no view; the list id is the one preference screens use for
		// their ListView.
		if (rootView != null) {
			ListView listView = (ListView) rootView.findViewById(android.R.id.list);
			listView.setDivider(getResources().getDrawable(R.drawable.custom_divider));
			listView.setDividerHeight(1);
			listView.setPadding(0, 0, 0, 0);
		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both interfaces, or these casts throw
		// ClassCastException on attach.
		mDeviceInterface = (DeviceInterface) activity;
		mSettingsInterface = (DeviceSettingsFragment.SettingsInterface) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_device_gd02_reports);
	}

	@Override
	public void onResume() {
		super.onResume();

		// onPause destroys loader 0 and closes its cursor, so each resume starts it again to get a
		// fresh cursor; initLoader with the same id then reuses that loader.
		getLoaderManager().restartLoader(0, null, this);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Read before the cursor is closed; it is used by the next load and by
		// onSaveInstanceState.
		count=this.getListView().getCount();

		if (mData != null) {
			mData.close();
		}

		// Destroying the loader here matches the restart in onResume.
		getLoaderManager().destroyLoader(0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("count",count);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.device_settings_add, menu);

		mAddUserMenuItem = menu.findItem(R.id.device_add);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the detail screen for the first free slot with isNew true; the action name is
		// built from the app's package name.
		if (item.getItemId() == R.id.device_add) {
			if (mNewSettingGd02 != null) {
				startActivity(new Intent(new Intent(getActivity().getPackageName() + ".action.USER_SETTINGS_DETAIL"))
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("setting", mNewSettingGd02).putExtra("isNew", true));
			} else if (mNewSettingGd04 != null) {
				startActivity(new Intent(new Intent(getActivity().getPackageName() + ".action.USER_SETTINGS_DETAIL"))
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("setting", mNewSettingGd04).putExtra("isNew", true));
			} else {
				// Neither loader pass found an empty row, so no user can be added.
				Toast.makeText(getActivity(), R.string.sets_device_gd02_reports_contacts_error_max_exceeded, Toast.LENGTH_SHORT).show();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	// Loader callbacks ------------------------------------------------------------------------------------------------

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// GD04K uses the GD04 users table; every other device type falls back to the GD02 loader.
		if(mDeviceInterface.getDevice().type == Device.DeviceType.GD04K){
			return Gd04SettingsUsersMeta.getLoader(getActivity());
		}
		else {
			return Gd02SettingsUsersMeta.getLoader(getActivity());
		}

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// An empty cursor leaves the previous screen, mData and the free slots unchanged.
		if (data.getCount() == 0) {
			return;
		}

		mData = data;

		// Cleared so that only rows of this cursor can become the free slot.
		mNewSettingGd02 = null;
		mNewSettingGd04 = null;


		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());


		int userCount = 0;

		// For device types other than GD02 and GD04K no preferences are added and userCount stays
		// 0.
		switch (mDeviceInterface.getDevice().type){

			case GD02:
				userCount = addGd02UserPrefs(data, screen, userCount);
				break;
			case GD04K:
				userCount = addGd04UserPrefs(data, screen, userCount);
				break;
		}


		// fewer users than before means one was deleted elsewhere
		if (userCount < count) {
			// For example, 3 rows at the last pause and 2 users in this load sets the flag, so
			// hasChanges reports true.
			mIsSettingDeleted = true;
		}

		setPreferenceScreen(screen);

		// The listener can only be attached once the fragment has a view and a list.
		if(null!=this.getView()){
			if(null!=this.getListView()){
				getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
						// A long press stores the row's cursor position from its key and opens the
						// swipe layout; returning true consumes the press.
						SwipeToDeletePreference pref = (SwipeToDeletePreference) parent.getItemAtPosition(position);
						String key=pref.getKey();
						mPosition = Integer.parseInt(key);
						pref.openSwipeLayout();
						return true;
					}
				});
			}
		}
	}

	private int addGd02UserPrefs(Cursor data, PreferenceScreen screen, int userCount) {

		// The loop walks from the cursor's current position, which for a newly delivered cursor is
		// before the first row.
		while (data.moveToNext()) {
			SettingsUserGd02 setting = Gd02SettingsUsersMeta.make(data);

			// A row counts as a user when it has a non-empty phone or email; the label shows the
			// phone when present, else the email.
			boolean hasPhone = setting.userPhone != null && !setting.userPhone.isEmpty();
			boolean hasEmail = setting.userEmail != null && !setting.userEmail.isEmpty();

			if (hasPhone || hasEmail) {
				// The key is the cursor position, not the list index: if the first row is empty,
				// the second row is shown first with key "1".
				String key = ""+data.getPosition();
				userSettingScreen = new SwipeToDeletePreference(hasPhone ? setting.userPhone : setting.userEmail, key, getActivity());
				userSettingScreen.setKey(key);
				userSettingScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.USER_SETTINGS_DETAIL")
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("setting", setting).putExtra("isNew", false));

				userSettingScreen.setOnTouchToSwipeListener(this);
				userSettingScreen.setOnDeleteListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The key captured for this row tells deleteContact which cursor row to
						// read.
						mPosition = Integer.parseInt(key);
						deleteContact();
					}
				});

				screen.addPreference(userSettingScreen);

				userCount++;
			} else if (mNewSettingGd02 == null) {
				mNewSettingGd02 = setting;
			}
		}

		return userCount;
	}

	private int addGd04UserPrefs(Cursor data, PreferenceScreen screen, int userCount) {

		while (data.moveToNext()) {
			SettingsUserGd04 setting = Gd04SettingsUsersMeta.make(data);

			// A GD04K row counts as a user when its phone or its name is non-empty; both values go
			// to the preference, and either may be null or empty.
			boolean hasPhoneOrName = (setting.userPhone != null && !setting.userPhone.isEmpty()) || (setting.userName != null && !setting.userName.isEmpty());


			if (hasPhoneOrName){
				String name = setting.userName;
				String number = setting.userPhone;
				String key = ""+data.getPosition();
				userSettingScreen = new SwipeToDeletePreference(name, number, key, getActivity());
				userSettingScreen.setKey(key);
				userSettingScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.USER_SETTINGS_DETAIL")
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("setting", setting).putExtra("isNew", false));

				userSettingScreen.setOnTouchToSwipeListener(this);
				userSettingScreen.setOnDeleteListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPosition = Integer.parseInt(key);
						deleteContact();
					}
				});

				screen.addPreference(userSettingScreen);

				userCount++;
			}else if (mNewSettingGd04 == null) {
				mNewSettingGd04 = setting;
			}
		}

		return userCount;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	// Private methods -------------------------------------------------------------------------------------------------

	private void deleteContact() {
		// mPosition holds a cursor row taken from a preference key, not a list index.
		// A cursor closed on pause and not replaced by a later load cannot be read.
		if (mData == null || mData.isClosed()) {
			return;
		}
		// The key-derived row is re-read from the cursor so that the helper deletes the matching
		// setting.
		mData.moveToPosition(mPosition);
		switch (mDeviceInterface.getDevice().type){

			case GD02:
				Gd02SettingsUsersMeta.deleteSetting(Gd02SettingsUsersMeta.make(mData));
				break;
			case GD04K:

				Gd04SettingsUsersMeta.deleteSetting(Gd04SettingsUsersMeta.make(mData));
				break;
		}

		// Marked before the snapshot is built so hasChanges reports the deletion.
		mIsSettingDeleted = true;

		Map.Entry<Object, String> changes = getChanges();
		mSettingsInterface.getAllChanges().put(changes.getKey(), changes.getValue());
	}

	@Override
	public boolean hasChanges() {
		return mIsSettingDeleted;
	}

	@Override
	public Map.Entry<Object, String> getChanges() {
		// The value is the JSON from prepareMap, or null if building it failed.
		return new AbstractMap.SimpleEntry<Object, String>("reports", prepareMap());
	}

	/**
	 * Builds {"service": type, "serviceId": server id, "data": {"settings_users": [...]}} from the
	 * users in the content resolver. The data object is attached before it is filled, and later
	 * puts still show because the same object is stored. Other device types yield an empty data
	 * object.
	 */
	public String prepareMap(){
		JSONObject json = new JSONObject();

		try {
			json.put("service",mDeviceInterface.getDevice().type.toString());
			json.put("serviceId",mDeviceInterface.getDevice().serverId);
            JSONObject setting = new JSONObject();
            json.put("data",setting);
            switch (mDeviceInterface.getDevice().type) {

                case GD02:

                    setting.put("settings_users", Gd02SettingsUsersMeta.makeUserJSONArray(getActivity().getContentResolver()));
                    break;
                case GD04K:

                    setting.put("settings_users", Gd04SettingsUsersMeta.makeUserJSONArray(getActivity().getContentResolver()));
                    break;

			}
		} catch (JSONException e) {
			Log.e(TAG, "prepareMap", e);
			// Callers of getChanges then receive a null value under "reports".
			return null;
		}
        return json.toString();
	}

	@Override
	public void setOldTouchPreference(String key) {
		// Called by a preference when it is touched, so closeOld knows which row was open.
		mSelectedSwipePreference =  (SwipeToDeletePreference) getPreferenceScreen().findPreference(key);
	}

	@Override
	public void closeOld(String key) {
		// Closes the remembered row unless it is the one now being touched.
		if(null!=mSelectedSwipePreference && (!mSelectedSwipePreference.getKey().equals(key))) {
			mSelectedSwipePreference.closeSwipeLayout();
		}
	}


	@Override
	public boolean shouldStopBack() {
		// The back button is never held back by this screen.
		return false;
	}

	@Override
	public boolean shouldPresentConfirmationDialog() {
		// Deletions go straight to the change map, so no confirmation dialog is shown.
		return false;
	}
}

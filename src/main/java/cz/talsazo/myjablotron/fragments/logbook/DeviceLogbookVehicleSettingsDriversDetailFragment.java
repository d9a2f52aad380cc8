/*
 * Lets the user assign driver tags to people on a vehicle logbook passed in as a serialized
 * argument. On creation it copies the logbook's drivers and builds the list at once. It also
 * requests the people list from the server, rewrites the local people table and restarts a cursor
 * loader. The loader fills peopleList and mapIntPeople and marks the download finished, and only
 * then does the add action open the picker dialog. Every add or delete rebuilds the preference
 * screen from mLogbook.drivers, along with forbiddenTags and mapIDDriverTag. Edits set a
 * shared-preferences flag, and the driver list is written to local storage when the view is
 * destroyed.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Driver;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.provider.DriverMeta;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.talsazo.myjablotron.view.preferences.SwipeToDeletePreference;
import cz.dalmenia.core.comm.api.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLogbookVehicleSettingsDriversDetailFragment extends ConfirmationFragment implements
		NumberPicker.OnValueChangeListener, LoaderManager.LoaderCallbacks<Cursor>, TouchToSwipeListener {

	/**
	 * Key of the boolean that setDriversEdited writes to the
	 * "devicelogbookvehiclesettingsfragment.preferences" file.
	 */
	public static final String DRIVERS_EDITED = "VehicleDriversEdited";

	Logbook mLogbook;
	ArrayList<Driver> receivedDrivers;
	ArrayList<People> peopleList;
	/**
	 * Maps a cursor row position to its person, and namePicker values index into it.
	 * onLoadFinished fills it and does not clear it, so a reload overwrites entries at the same
	 * positions.
	 */
	Map<Integer, People> mapIntPeople;
	Map<Integer, Integer> mapIDDriverTag;
	private int countHiddenDrivers;
	/**
	 * Tags held by the drivers shown on screen. updateUI rebuilds it, and the add dialog uses it
	 * to work out the free tags.
	 */
	ArrayList<Integer> forbiddenTags;
	private boolean isDownloadFinished;
	/**
	 * downloadDrivers sends a request only while this is false and then sets it to true. The
	 * dialog's buttons set it back to false.
	 */
	private boolean isButtonAddedPressed;
	NumberPicker numberPicker;
	/**
	 * Labels of the free tags shown by numberPicker, where picker value v shows strArray[v - 1].
	 */
	private String[] strArray;
	/**
	 * The swipe row touched last, closed when another row opens.
	 */
	private SwipeToDeletePreference mSelectedSwipePreference;
	private Driver mSelectedDriver;

	private static final String TAG = "DeviceLogbookVehicleSettingsDriversDetailFragment";

	public static DeviceLogbookVehicleSettingsDriversDetailFragment newInstance(Serializable logbook) {

		DeviceLogbookVehicleSettingsDriversDetailFragment fragment = new DeviceLogbookVehicleSettingsDriversDetailFragment();

		Bundle args = new Bundle();
		args.putSerializable("logbook", logbook);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		isButtonAddedPressed = false;
		setHasOptionsMenu(true);
		mapIntPeople = new HashMap<>();
		mapIDDriverTag = new HashMap<>();
		forbiddenTags = new ArrayList<>();
		// The logbook must arrive under "logbook" as newInstance stores it. Without it nothing is
		// loaded and the other lists stay null.
		mLogbook = (Logbook) getArguments().getSerializable("logbook");

		if (mLogbook != null) {
			receivedDrivers = new ArrayList<>(mLogbook.drivers);
			// The request is asynchronous, so updateUI builds the list from the logbook's drivers
			// right away without waiting for the people.
			downloadDrivers();
			updateUI();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (view != null) {
			ListView lv = (ListView) view.findViewById(android.R.id.list);
			lv.setDivider(getResources().getDrawable(R.drawable.custom_divider));
			lv.setDividerHeight(1);
			lv.setPadding(0, 0, 0, 0);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.logbook_sets_service_drivers_manage_tags);
		if (getView() == null) {
			return;
		}
		// Preference keys are the display positions 0..n-1 assigned in updateUI, so the
		// long-pressed position finds its row and the driver stored in that row's intent.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedDriver = (Driver) getPreferenceScreen().findPreference("" + position)
						.getIntent()
						.getSerializableExtra("driver");
				longPressToOpenSwipeDeleteMenu(position);
				return true;
			}
		});
		// Removes the list's item click handler, so tapping a row does nothing and rows are acted
		// on only by long press and swipe.
		getListView().setOnItemClickListener(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (mLogbook != null) {
			// Saves the current drivers, including any adds and deletes, each time the view is
			// torn down.
			DriverMeta.insert(mLogbook.id, mLogbook.drivers);
		}
	}

	/**
	 * All three return false, so leaving the screen never asks for confirmation, and the changes
	 * are saved in onDestroyView instead.
	 */
	@Override
	public boolean hasChanges() {
		return false;
	}

	@Override
	public boolean shouldPresentConfirmationDialog() {
		return false;
	}

	@Override
	public boolean shouldStopBack() {
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.device_settings_add, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		case R.id.device_add:

			// Taps made before the people loader has finished are ignored with no message.
			if (isDownloadFinished) {

				if (peopleList.size() > 0) {
					showAddDriverDialog();
				} else {
					Toast.makeText(getActivity(), R.string.logbook_sets_service_drivers_add_driver_error_no_person_available, Toast.LENGTH_SHORT).show();
				}
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void downloadDrivers() {

		if (!isButtonAddedPressed) {

			((DeviceSettingsActivity) getActivity()).showWaitFragment();
			// On success the whole local people table is replaced by the "People" array. On a
			// parse or network failure the loader is still restarted, so the wait screen is
			// dismissed and whatever people are stored locally are used.
			Request.INSTANCE.makeRequest("getLogbookUser.json", null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						JSONArray jArray = response.getJSONArray("People");
						PeopleMeta.deleteAll();
						PeopleMeta.insert(jArray);
						if (isAdded()) {
							getLoaderManager().restartLoader(0, null,
									DeviceLogbookVehicleSettingsDriversDetailFragment.this);
						}
					} catch (JSONException e) {
						Log.e(TAG, "downloadDrivers", e);
						if (isAdded()) {
							getLoaderManager().restartLoader(0, null,
									DeviceLogbookVehicleSettingsDriversDetailFragment.this);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(null, error.toString());
					if (isAdded()) {
						getLoaderManager().restartLoader(0, null,
								DeviceLogbookVehicleSettingsDriversDetailFragment.this);
					}

				}
			});
		}

		// Set even when the request was skipped, so later calls do nothing until the dialog resets
		// it.
		isButtonAddedPressed = true;
	}

	@Override
	public void onValueChange(NumberPicker np, int arg1, int arg2) {

		np.getId();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		return PeopleMeta.getLoader(getActivity());
	}

	private void updateUI() {

		ArrayList<Driver> drivers = mLogbook.drivers;

		// Sorts mLogbook.drivers itself by ascending tag, so the saved list takes this order as
		// well.
		Collections.sort(drivers, new Comparator<Driver>() {

			@Override
			public int compare(Driver driver1, Driver driver2) {

				if (driver1.tag > driver2.tag) {
					return 1;
				} else {
					return -1;
				}
			}

		});

		PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(getActivity());

		SwipeToDeletePreference preference;
		int preferenceIndex = 0;

		forbiddenTags.clear();
		mapIDDriverTag.clear();

		for (int i = 0; i < drivers.size(); i++) {

			// Drivers that belong to another user get no row, and their tags do not go into
			// forbiddenTags.
			if (!drivers.get(i).belongsToAnotherUser) {
				mapIDDriverTag.put(drivers.get(i).driverId, drivers.get(i).tag);
				forbiddenTags.add(drivers.get(i).tag);

				// preferenceIndex counts only the rows shown, so the keys stay contiguous from 0.
				preference = new SwipeToDeletePreference(drivers.get(i).name, String.valueOf(drivers.get(i).tag), "" + preferenceIndex, getActivity());
				preference.setOnTouchToSwipeListener(this);
				preference.setIntent(
						new Intent(getActivity().getPackageName() + ".action.DRIVERS_DETAIL").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("driver", drivers.get(i)));

				// A final copy of the index for the delete listener, which looks up the row's
				// driver by this key when clicked.
				final int key = preferenceIndex;
				preference.setOnDeleteListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSelectedDriver = (Driver) getPreferenceScreen().findPreference("" + key)
								.getIntent()
								.getSerializableExtra("driver");
						deleteDriver();
					}
				});

				preference.setKey("" + preferenceIndex);
				ps.addPreference(preference);
				preferenceIndex++;
			}
		}

		// Replaces the whole screen, so rows built earlier, including any open swipe rows, are
		// dropped.
		setPreferenceScreen(ps);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		((DeviceSettingsActivity) getActivity()).dismissWaitFragment();
		peopleList = new ArrayList<>();
		int i = 0;

		// An empty cursor leaves peopleList empty, and the add action then shows the no-person
		// message.
		if (cursor.moveToFirst()) {
			do {
				People people = new People();

				people.name = cursor.getString(cursor.getColumnIndex("name"));
				people.id = cursor.getInt(cursor.getColumnIndex("_id"));
				people.status = cursor.getInt(cursor.getColumnIndex("status"));

				peopleList.add(people);
				mapIntPeople.put(i, people);
				i++;

			} while (cursor.moveToNext());

		}

		isDownloadFinished = true;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Sets the picker to the newly chosen value.
	 */
	private class NumberChangeListener implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker.setValue(newVal);
		}
	}

	private void showAddDriverDialog() {

		View v = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_picker_driver_and_tag, null);

		// Tags run from 1 to 99, so with 3 tags taken the picker offers 96 entries.
		int size = 99 - forbiddenTags.size();
		numberPicker = (NumberPicker) v.findViewById(R.id.dialog_picker_number);
		numberPicker.setMaxValue(size);
		numberPicker.setMinValue(1);
		strArray = new String[size];

		/* Fill strArray with the free tags in ascending order. */
		int strArrayIndex = 0;
		// Example with tags {2,3,5} taken. The first entry is "1". The next tries 2, which is
		// taken, skips 3, gives "4" and leaves offsetCounter at 2. The one after tries 5, which is
		// taken, and gives "6". Then comes "7".
		int actualValue = 0;
		int offsetCounter = 0;
		while (strArrayIndex < strArray.length)
		{
			if (forbiddenTags.contains(actualValue + offsetCounter + 1)) {
				offsetCounter++;
				int unwrappingOffset = 0;

				/* Skip a whole run of consecutive taken tags. */
				while (forbiddenTags.contains(actualValue + offsetCounter + 1 + unwrappingOffset)) {
					unwrappingOffset++;
				}
				strArray[strArrayIndex] = "" + (actualValue + offsetCounter + 1 + unwrappingOffset);

				/* Keep the skipped run in the offset so the next tag continues after it. */
				offsetCounter += unwrappingOffset;
			} else {
				strArray[strArrayIndex] = "" + (actualValue + offsetCounter + 1);
			}

			strArrayIndex++;
			actualValue++;
		}

		numberPicker.setDisplayedValues(strArray);
		numberPicker.setWrapSelectorWheel(false);
		numberPicker.setOnValueChangedListener(new NumberChangeListener());
		// Value 1 selects strArray[0], the lowest free tag.
		numberPicker.setValue(1);

		final NumberPicker namePicker = (NumberPicker) v.findViewById(R.id.dialog_picker_driver);
		namePicker.setMinValue(0);

		if (peopleList.size() > 0) {
			// namePicker values 0..n-1 line up with names, peopleList and mapIntPeople.
			namePicker.setMaxValue(peopleList.size() - 1 - countHiddenDrivers);
		} else {

			namePicker.setMaxValue(0);
			numberPicker.setMinValue(0);
			numberPicker.setMaxValue(0);
			namePicker.setVisibility(View.INVISIBLE);
			numberPicker.setVisibility(View.INVISIBLE);
		}

		final String[] names = new String[peopleList.size()];

		for (int i = 0; i < names.length; i++) {
			names[i] = peopleList.get(i).name;
		}

		if (names.length > 0) {
			namePicker.setDisplayedValues(names);
		}

		namePicker.setOnValueChangedListener(this);

		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.logbook_sets_service_drivers_manage_tags)
				.setView(v)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (names.length > 0) {
							isButtonAddedPressed = false;
							Driver driver = new Driver();

							namePicker.getValue();
							// The picker value is a cursor row position, so mapIntPeople yields
							// the chosen person.
							People people = mapIntPeople.get(namePicker.getValue());

							// The tag is parsed from the label shown. With labels 1,4,6, a picker
							// value of 2 gives tag 4.
							driver.tag = Integer.parseInt(strArray[numberPicker.getValue() - 1]);
							driver.driverId = people.id;
							driver.name = people.name;
							driver.belongsToAnotherUser = false;
							driver.logbookId = mLogbook.id;
							mLogbook.drivers.add(driver);
							// Records the edit in shared preferences. The new driver itself is
							// saved with the others in onDestroyView.
							setDriversEdited(true);
							updateUI();
							// updateUI sets a new preference screen, so the row click handler is
							// removed again.
							getListView().setOnItemClickListener(null);
						}
					}
				}).setNegativeButton(R.string.devices_detail_history_date_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						isButtonAddedPressed = false;
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * Returns the first tag from 1 to 99 not in forbiddenTags, or 99 when all are taken.
	 */
	private int getFirstAllowNumber() {

		for (int i = 1; i < 100; i++) {

			if (forbiddenTags.contains(new Integer(i)) == false) {
				return i;
			}
		}

		return 99;
	}

	/**
	 * Scans upward from number itself and returns 99 if no free tag is found up to 99.
	 */
	private int getNextAllowNumber(int number) {

		for (int i = number; i < 100; i++) {

			if (forbiddenTags.contains(new Integer(i)) == false) {
				return i;
			}
		}

		return 99;
	}

	/**
	 * Scans downward from number to 1 and also returns 99 when none is free.
	 */
	private int getPreviousAllowNumber(int number) {

		for (int i = number; i > 0; i--) {

			if (forbiddenTags.contains(new Integer(i)) == false) {
				return i;
			}
		}

		return 99;
	}

	private void setDriversEdited(boolean value) {

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"devicelogbookvehiclesettingsfragment.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean(DRIVERS_EDITED, value);
		// commit writes synchronously, so the flag is stored before the method returns.
		editor.commit();
	}

	private void deleteDriver() {
		// mSelectedDriver was set just before, by the row's delete listener.
		mLogbook.drivers.remove(mSelectedDriver);
		updateUI();
		getListView().setOnItemClickListener(null);
		setDriversEdited(true);
	}

	// LONG PRESS
	private void longPressToOpenSwipeDeleteMenu(int position) {
		SwipeToDeletePreference preference = (SwipeToDeletePreference) getPreferenceScreen()
				.findPreference("" + position);
		if (preference != null) {
			if (mSelectedSwipePreference != null) {
				mSelectedSwipePreference.closeSwipeLayout();
			}
			preference.openSwipeLayout();
		}
	}

	@Override
	public void setOldTouchPreference(String key) {
		// Swipe rows call this with their key so the fragment remembers the row being touched.
		mSelectedSwipePreference = (SwipeToDeletePreference) getPreferenceScreen()
				.findPreference(key);
	}

	@Override
	public void closeOld(String key) {


		// Closes the remembered row unless it is the row now being touched.
		if (mSelectedSwipePreference != null && !mSelectedSwipePreference.getKey().equals(key)) {
			mSelectedSwipePreference.closeSwipeLayout();
		}
	}

	@Override
	public Map.Entry<Object, String> getChanges() {
		return null;
	}
}

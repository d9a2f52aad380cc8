/*
 * Edits one electricity-meter rule inside the selected notification item, or creates a new one. A
 * rule has a growth threshold, a unit and a period. A null rule id from the arguments or saved
 * state means a new rule. makePreferences fills three preferences from the item's
 * extendedProperties value and period types. The Done menu item runs getChanges, which copies the
 * preference values into electroNotif, stores it in mNotificationItem.items and pushes the page
 * back. The item is then passed back through the interface and the screen closes. Delete removes
 * an existing rule in the same way.
 */
package cz.talsazo.myjablotron.fragments.settings.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.notifications.MeterValueType;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryListPreference;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.jablonet.mobile.R;

public class DeviceNotificationElectroDetailFragment extends PreferenceFragment {

	private static final String TAG = "DeviceNotificationElectroDetailFragment";

	/**
	 * Preference keys shared by makePreferences and getChanges, which finds each preference again
	 * by its key.
	 */
	private static final String UNIT_KEY = "unitKey";
	private static final String PERIOD_KEY = "periodKey";
	private static final String VALUE_KEY = "valueKey";

	private DeviceInterface.NotificationInterface mNotificationInterface;

	/**
	 * Key of the edited rule in mNotificationItem.items, or null when creating one.
	 */
	private String mId;
	private boolean mIsNew;
	private NotificationPage mNotificationPage;
	private NotificationItem mNotificationItem;
	private NotificationItem electroNotif;
	private long mTimeFrom;
	private long mTimeTo;

	public static DeviceNotificationElectroDetailFragment newInstance(String electroId) {
		DeviceNotificationElectroDetailFragment f = new DeviceNotificationElectroDetailFragment();

		Bundle args = new Bundle();
		args.putString("id", electroId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mId = savedInstanceState.getString("id");
		} else {
			mId = getArguments().getString("id");
		}

        mIsNew = mId == null;

		// onAttach runs before onCreate, so the interface is set here.
		mNotificationPage = mNotificationInterface.getSelectedPage();
		mNotificationItem = mNotificationInterface.getSelectedNotificationItem();

		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mNotificationInterface = (DeviceInterface.NotificationInterface) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isNew", mIsNew);
		outState.putString("id", mId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		makePreferences();
	}

	private void makePreferences() {
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

        // An existing rule is the child stored under mId, and later edits change that object in
        // place. A new rule starts at 0 with the first unit and first period, so valueTypes and
        // periodTypes each need at least one entry.
        electroNotif = new NotificationItem();
        if (!mIsNew) {
            electroNotif = mNotificationItem.items.get(mId);
        } else {
            electroNotif.doubleValue = 0;
            electroNotif.referenceId = null;
            electroNotif.valueType = mNotificationItem.extendedProperties.valueTypes.get(0).id;
            electroNotif.periodType = mNotificationItem.extendedProperties.periodTypes.get(0).id;
        }

		ArrayList<String> unitValues = new ArrayList<>();
		ArrayList<String> unitEntries = new ArrayList<>();

		for (MeterValueType meterValueType : mNotificationItem.extendedProperties.valueTypes) {
			unitValues.add(meterValueType.id);
			unitEntries.add(meterValueType.title);
		}

		ArrayList<String> intervalValues = new ArrayList<>();
		ArrayList<String> intervalEntries = new ArrayList<>();

		for (MeterValueType meterValueType : mNotificationItem.extendedProperties.periodTypes) {
			intervalValues.add(meterValueType.id);
			intervalEntries.add(meterValueType.title);
		}

		// Value and entry arrays are parallel: index i of the ids matches index i of the titles
		// shown to the user.
		final String[] unitValue = unitValues.toArray(new String[unitValues.size()]);
		final String[] unitEntry = unitEntries.toArray(new String[unitEntries.size()]);
		final String[] intervalValue = intervalValues.toArray(new String[intervalValues.size()]);
		final String[] intervalEntry = intervalEntries.toArray(new String[intervalEntries.size()]);

		SummaryEditTextPreference minTrigger = new SummaryEditTextPreference(getActivity());
		minTrigger.setTitle(R.string.sets_notif_detail_meter_event_electro_growth);
		// For a new rule this shows "0.0", the string form of the double.
		minTrigger.setText(electroNotif.doubleValue + "");
        minTrigger.setOrder(1);
		// The keyboard allows digits with a decimal point.
		minTrigger.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		minTrigger.setDialogTitle(R.string.sets_notif_detail_meter_event_electro_growth);
		minTrigger.setKey(VALUE_KEY);
		minTrigger.setPersistent(false);
		minTrigger.setLayoutResource(R.layout.oem_preference_confirm_list);
		// Each listener accepts every change, and values are read back only in getChanges.
		minTrigger.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return true;
			}
		});
		getPreferenceScreen().addPreference(minTrigger);

		SummaryListPreference unit = new SummaryListPreference(getActivity());
		unit.setTitle(R.string.sets_notif_detail_meter_event_electro_unit);
		unit.setDialogTitle(R.string.sets_notif_detail_meter_event_electro_unit);
        unit.setOrder(2);
		unit.setKey(UNIT_KEY);
		unit.setValue(electroNotif.valueType);
		unit.setPersistent(false);
		unit.setEntryValues(unitValue);
		unit.setEntries(unitEntry);
		unit.setLayoutResource(R.layout.oem_preference_confirm_list);
		unit.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return true;
			}
		});
		getPreferenceScreen().addPreference(unit);

		SummaryListPreference interval = new SummaryListPreference(getActivity());
		interval.setTitle(R.string.sets_notif_detail_meter_event_electro_interval);
		interval.setDialogTitle(R.string.sets_notif_detail_meter_event_electro_interval);
        interval.setOrder(3);
		interval.setKey(PERIOD_KEY);
		interval.setValue(electroNotif.periodType);
		interval.setPersistent(false);
		interval.setEntries(intervalEntry);
		interval.setEntryValues(intervalValue);
		interval.setLayoutResource(R.layout.oem_preference_confirm_list);
		interval.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return true;
			}
		});
		getPreferenceScreen().addPreference(interval);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.thermo_notif_menu, menu);

		// A new rule has nothing to delete, so the delete item is hidden.
		if (mIsNew) {
			menu.removeItem(R.id.delete_menu);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.delete_menu:
				if (mIsNew) {
					getActivity().onBackPressed();
				} else {
					// The rule is removed from the item's children, and the updated item is handed
					// back before leaving.
					mNotificationItem.items.remove(mId);
					mNotificationInterface.setNotificationItem(mNotificationItem);
					getActivity().onBackPressed();
				}
				break;
			case R.id.item_done:
				// getChanges must run before setNotificationItem so the item passed on already
				// holds the edited rule.
				getChanges();
				mNotificationInterface.setNotificationItem(mNotificationItem);
				getActivity().onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The growth value is parsed from the summary text. An empty or non-numeric summary keeps the
	 * previous value.
	 */
	private void getChanges() {

		// Each preference is read only if it exists on the screen. A missing one leaves the field
		// as it is.
		if (findPreference(VALUE_KEY) != null) {
			String value = ((SummaryEditTextPreference) findPreference(VALUE_KEY)).getSummary().toString();
			try {
				if (Double.parseDouble(value) != electroNotif.doubleValue)
					electroNotif.doubleValue = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				// keep the previous value
			}
		}

		if (findPreference(UNIT_KEY) != null) {
			String valueType = ((ListPreference) findPreference(UNIT_KEY)).getValue();
			if (!valueType.equals(electroNotif.valueType))
				electroNotif.valueType = valueType;
		}

		if (findPreference(PERIOD_KEY) != null) {

			String periodType = ((ListPreference) findPreference(PERIOD_KEY)).getValue();
			if (!periodType.equals(electroNotif.periodType))
				electroNotif.periodType = periodType;
		}

		/* nastavení items do objektu, pro přidání nového */
		if (mIsNew) {
			// A new rule gets the id "create" followed by the current time in milliseconds, and
			// the same string becomes its map key.
			electroNotif.id = "create" + String.valueOf(System.currentTimeMillis());
			electroNotif.hashmapId = electroNotif.id;
			// The map is created on first use. LinkedHashMap keeps insertion order, so the new
			// rule ends up last.
			if (mNotificationItem.items == null) {
				mNotificationItem.items = new LinkedHashMap<>();
			}
			mNotificationItem.items.put(electroNotif.hashmapId, electroNotif);
		}
		/* nastavení items do objektu, pro update existujícího */
		else {
			// The existing rule is put back under its own hashmapId, which replaces the entry with
			// the edited object.
			mNotificationItem.items.put(electroNotif.hashmapId, electroNotif);
		}

		// The page is pushed back after every Done, whether the rule is new or existing.
		mNotificationInterface.setSelectedNotificationPage(mNotificationPage);
	}
}

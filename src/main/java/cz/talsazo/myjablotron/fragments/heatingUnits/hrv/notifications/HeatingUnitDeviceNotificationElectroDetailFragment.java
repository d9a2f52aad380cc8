/*
 * Edits one electrometer notification rule (a growth value, a unit and a period) inside the group
 * that the host activity has selected. A null id means a new rule: it starts at 0 with the first
 * unit and period from the group's extendedProperties. Otherwise the rule is taken from the
 * group's items by id and edited in place. The done menu item copies the three preferences into
 * the rule, puts it into the group and passes the group and the page back to the activity. The
 * delete menu item removes an existing rule. The host must implement
 * DeviceInterface.NotificationInterface, because onCreate uses the interface that onAttach sets.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.notifications;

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
import java.util.List;

import net.jablonet.mobile.R;

public class HeatingUnitDeviceNotificationElectroDetailFragment extends PreferenceFragment {

    private static final String TAG = HeatingUnitDeviceNotificationElectroDetailFragment.class.getSimpleName();
    private String mId;
    private long mTimeFrom;
    private long mTimeTo;
    /**
     * True when no id was given, that is, when this screen creates a rule instead of editing one.
     */
    private boolean mIsNew;
    private NotificationPage mNotificationPage;
    /**
     * The electrometer group that owns the rules; its extendedProperties supply the unit and
     * period choices.
     */
    private NotificationItem mNotificationItem;
    private DeviceInterface.NotificationInterface mNotificationInterface;
    /**
     * The rule being edited. For an existing rule it is the same object stored in the group's map.
     */
    private NotificationItem electroNotif;
    /**
     * These keys tie the three preferences built in makePreferences to the lookups in getChanges.
     */
    private static final String VALUE_KEY = "valueKey";
    private static final String UNIT_KEY = "unitKey";
    private static final String PERIOD_KEY = "periodKey";


    public static HeatingUnitDeviceNotificationElectroDetailFragment newInstance(String id) {
        HeatingUnitDeviceNotificationElectroDetailFragment fragment = new HeatingUnitDeviceNotificationElectroDetailFragment();

        Bundle args = new Bundle();
        args.putString("id", id);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the id comes from the saved state; otherwise it comes from the
        // arguments.
        if (savedInstanceState != null) {
            mId = savedInstanceState.getString("id");
        } else {
            mId = getArguments().getString("id");
        }

        mIsNew = mId == null;

        mNotificationPage = mNotificationInterface.getSelectedPage();
        // The group is read here, so the activity must have set it before this fragment is
        // created, as the group screen does before starting this one.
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
        electroNotif = new NotificationItem();

        if (!mIsNew) {
            // An existing rule is fetched by mId from the group's items, so the group must already
            // have children.
            electroNotif = mNotificationItem.items.get(mId);
        } else {
            electroNotif.doubleValue = 0;
            electroNotif.referenceId = null;
            // New rules default to the first unit and first period. An empty valueTypes or
            // periodTypes list would make get(0) throw IndexOutOfBoundsException.
            electroNotif.valueType = mNotificationItem.extendedProperties.valueTypes.get(0).id;
            electroNotif.periodType = mNotificationItem.extendedProperties.periodTypes.get(0).id;
        }


        final List<String> unitEntryValues = new ArrayList<>();
        final List<String> unitEntries = new ArrayList<>();


        // Ids and titles are added at the same index, so entry i of the unit picker shows the
        // title that belongs to value i.
        for (MeterValueType type : mNotificationItem.extendedProperties.valueTypes) {
            unitEntryValues.add(type.id);
            unitEntries.add(type.title);
        }

        final List<String> intervalEntryValues = new ArrayList<>();
        final List<String> intervalEntries = new ArrayList<>();


        for (MeterValueType type : mNotificationItem.extendedProperties.periodTypes) {
            intervalEntryValues.add(type.id);
            intervalEntries.add(type.title);
        }


        String[] uEVO = unitEntryValues.toArray(new String[unitEntryValues.size()]);
        String[] uEO = unitEntries.toArray(new String[unitEntries.size()]);
        String[] iEVO = intervalEntryValues.toArray(new String[intervalEntryValues.size()]);
        String[] iEO = intervalEntries.toArray(new String[intervalEntries.size()]);

        SummaryEditTextPreference value = new SummaryEditTextPreference(getActivity());

        value.setTitle(R.string.sets_notif_detail_meter_event_electro_growth);
        // The text is the double's string form, so a new rule shows "0.0".
        value.setText(electroNotif.doubleValue + "");
        value.setOrder(1);
        // Opens a numeric keyboard that also allows a decimal point.
        value.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        value.setDialogTitle(R.string.sets_notif_detail_meter_event_electro_growth);
        value.setKey(VALUE_KEY);
        value.setPersistent(false);
        value.setLayoutResource(R.layout.oem_preference_confirm_list);

        // Accepts every entered value; checking the number is left to getChanges.
        value.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                return true;
            }
        });

        getPreferenceScreen().addPreference(value);

        SummaryListPreference units = new SummaryListPreference(getActivity());

        units.setTitle(R.string.sets_notif_detail_meter_event_electro_unit);
        units.setDialogTitle(R.string.sets_notif_detail_meter_event_electro_unit);
        units.setOrder(2);
        units.setKey(UNIT_KEY);
        units.setValue(electroNotif.valueType);
        units.setPersistent(false);
        units.setEntryValues(uEVO);
        units.setEntries(uEO);
        units.setLayoutResource(R.layout.oem_preference_confirm_list);


        // Accepts every unit choice; getChanges reads the chosen value.
        units.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                return true;
            }
        });

        getPreferenceScreen().addPreference(units);


        SummaryListPreference interval = new SummaryListPreference(getActivity());

        interval.setTitle(R.string.sets_notif_detail_meter_event_electro_interval);
        interval.setDialogTitle(R.string.sets_notif_detail_meter_event_electro_interval);
        interval.setOrder(3);
        interval.setKey(PERIOD_KEY);
        interval.setValue(electroNotif.periodType);
        interval.setPersistent(false);
        interval.setEntries(iEO);
        interval.setEntryValues(iEVO);
        interval.setLayoutResource(R.layout.oem_preference_confirm_list);


        // Accepts every period choice; getChanges reads the chosen value.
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

        // A rule that has not been saved yet has nothing to delete, so the delete item is hidden.
        if (mIsNew)
            menu.removeItem(R.id.delete_menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_menu:
                // A new rule was never put into the group, so leaving the screen is enough. An
                // existing rule is removed from the group map before the group is handed back.
                if (mIsNew) {
                    getActivity().onBackPressed();
                } else {
                    mNotificationItem.items.remove(mId);

                    mNotificationInterface.setNotificationItem(mNotificationItem);
                    getActivity().onBackPressed();
                }
                break;
            case R.id.item_done:
                // The edits are applied to the rule and the group before the group goes to the
                // activity and the screen closes.
                getChanges();

                mNotificationInterface.setNotificationItem(mNotificationItem);
                getActivity().onBackPressed();
                break;
        }

        // The superclass result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the value, unit and period preferences and writes any that differ into electroNotif.
     * It then stores the rule in the group and passes the page to the activity.
     */
    private void getChanges() {

        if (findPreference(VALUE_KEY) != null) {
            // The summary holds the edited text. A summary that is not a number makes parseDouble
            // throw NumberFormatException, and the previous value is kept.
            String newValue = ((SummaryEditTextPreference) findPreference(VALUE_KEY)).getSummary().toString();

            try {
                // The same string is parsed twice; when it equals the current value, nothing is
                // assigned.
                if (Double.parseDouble(newValue) != electroNotif.doubleValue) {
                    electroNotif.doubleValue = Double.parseDouble(newValue);
                }
            } catch (NumberFormatException e) {
                // keep the previous value
            }
        }

        if (findPreference(UNIT_KEY) != null) {
            String newValue = ((ListPreference) findPreference(UNIT_KEY)).getValue();

            // The value from the unit picker is copied into the rule only when it differs from the
            // current unit.
            if (!newValue.equals(electroNotif.valueType)) {
                electroNotif.valueType = newValue;
            }
        }

        if (findPreference(PERIOD_KEY) != null) {
            String newValue = ((ListPreference) findPreference(PERIOD_KEY)).getValue();

            if (!newValue.equals(electroNotif.periodType)) {
                electroNotif.periodType = newValue;
            }
        }

        if (mIsNew) {
            // A new rule's id is "create" followed by the current time in milliseconds. The same
            // string serves as its map key.
            electroNotif.id = "create" + String.valueOf(System.currentTimeMillis());
            electroNotif.hashmapId = electroNotif.id;

            // A group without children gets a LinkedHashMap, which keeps insertion order, so the
            // new rule is listed last.
            if (mNotificationItem.items == null) {
                mNotificationItem.items = new LinkedHashMap<>();
            }
            mNotificationItem.items.put(electroNotif.hashmapId, electroNotif);

        } else {
            // An existing rule is put back under its own hashmapId, replacing the same object in
            // the map.
            mNotificationItem.items.put(electroNotif.hashmapId, electroNotif);
        }
        // The page is handed back here; the caller hands the group back separately.
        mNotificationInterface.setSelectedNotificationPage(mNotificationPage);
    }
}

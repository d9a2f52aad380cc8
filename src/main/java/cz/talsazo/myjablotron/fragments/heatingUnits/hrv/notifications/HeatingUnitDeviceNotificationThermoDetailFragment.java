/*
 * Builds a preference screen for adding or editing one temperature notification rule inside a
 * parent notification item supplied by the hosting activity. onAttach takes the activity as the
 * notification interface, onCreate reads the id and the selected page and item from it, and
 * onActivityCreated builds the screen: a value-type list, a temperature picker dialog, a whole-day
 * checkbox and, for daytime restrictions, from/to time pickers. The chosen times live in
 * mTimeFrom/mTimeTo as milliseconds since midnight, while the chosen temperature lives only in its
 * preference summary. The done action copies everything into the rule, stores it in the parent's
 * items map and hands the parent back to the activity; delete removes an existing rule.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.NumberPicker;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.notifications.MeterValueType;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.model.notifications.Restriction;
import cz.talsazo.myjablotron.view.preferences.TimePickerPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import net.jablonet.mobile.R;

public class HeatingUnitDeviceNotificationThermoDetailFragment extends PreferenceFragment {

    /**
     * These keys let getChanges and removePref find the preferences again; nothing is saved to
     * shared preferences, since every preference built here sets persistent to false.
     */
    private static final String TYPE_KEY = "typeKey";
    private static final String VALUE_KEY = "valueKey";
    private static final String TO_KEY = "toKey";
    private static final String FROM_KEY = "fromKey";
    private static final String WHOLE_DAY_KEY = "wholeDayKey";

    private String mId; //add or detail

    private NotificationPage mNotificationPage;
    private DeviceInterface.NotificationInterface mNotificationInterface;
    /**
     * True when no id was given; it decides the default values, whether a new id is generated and
     * whether the delete menu item appears.
     */
    private boolean mIsNew;

    /**
     * The rule being edited: a fresh object for new rules, otherwise the same instance held in the
     * parent's items map, so edits made by the listeners change that stored object directly.
     */
    private NotificationItem thermoNotif;
    /**
     * Parent item from the activity; it supplies the value types, the optional temperature range
     * and the items map that holds the rules.
     */
    private NotificationItem mNotificationItem;


    /**
     * Window bounds as milliseconds since midnight, converted from and back to HH:mm:ss strings by
     * the two helpers at the end of the class.
     */
    private long mTimeTo;
    private long mTimeFrom;

    // *********************************************************************************************
    public static HeatingUnitDeviceNotificationThermoDetailFragment newInstance(String id) {
        HeatingUnitDeviceNotificationThermoDetailFragment fragment = new HeatingUnitDeviceNotificationThermoDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) { // FROM saved state
            mId = savedInstanceState.getString("id");

        } else { // from arguments
            mId = getArguments().getString("id");

        }
        mIsNew = (mId == null);
        // Relies on onAttach having already set mNotificationInterface, which the fragment
        // lifecycle runs before onCreate.
        mNotificationPage = mNotificationInterface.getSelectedPage();
        mNotificationItem = mNotificationInterface.getSelectedNotificationItem();


        setHasOptionsMenu(true);
    }
    // *********************************************************************************************
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement the notification interface; any other
        // activity makes it throw ClassCastException.
        mNotificationInterface = (DeviceInterface.NotificationInterface) activity;
    }
    // *********************************************************************************************
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isNew", mIsNew);
        // Saving the id lets onCreate reopen the same rule after the fragment is recreated, and
        // mIsNew follows from it.
        outState.putString("id", mId);
    }
    // *********************************************************************************************
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        makePreferences();

    }
    // *****************************************************************************
    private void makePreferences() {
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        this.setPreferenceScreen(screen);



        this.thermoNotif = new NotificationItem();
        if(!mIsNew) { //edit
            // Editing looks the rule up in the parent's items map by the id passed in.
            this.thermoNotif = mNotificationItem.items.get(mId);
        } else {
            this.thermoNotif.doubleValue  =0.0;
            this.thermoNotif.restriction = new Restriction();
            this.thermoNotif.restriction.restrictionType  = Restriction.RestrictionType.daytime;
            // A new rule defaults to the first value type, so the parent must offer at least one.
            this.thermoNotif.valueType = mNotificationItem.extendedProperties.valueTypes.get(0).id;
            // New rules start as a daytime restriction covering the whole day.
            this.thermoNotif.restriction.from = ""+"00:00:00";
            this.thermoNotif.restriction.to = ""+"23:59:59";

        }

        // For example "23:59:59" becomes 86399000 and "00:00:00" becomes 0.
        mTimeTo = getStringDateToLong(thermoNotif.restriction.to);
        mTimeFrom = getStringDateToLong(thermoNotif.restriction.from);

        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (final MeterValueType type : mNotificationItem.extendedProperties.valueTypes) {
            values.add(type.id);
            titles.add(type.title);
        }

        // Values and titles come from the same loop, so index i of entryValues and entries
        // describes one value type.
        final String[] entryValues = values.toArray(new String[values.size()]);
        final String[] entries = titles.toArray(new String[titles.size()]);


        final ListPreference listPreference = new ListPreference(getActivity());
        listPreference.setEntryValues(entryValues);
        listPreference.setEntries(entries);
        listPreference.setKey(TYPE_KEY);

        listPreference.setPersistent(false);

        listPreference.setValue(this.thermoNotif.valueType);

        listPreference.setTitle(R.string.sets_notif_detail_meter_event_therm_type_title);
        // getEntry returns the title matching the value set above, so the summary shows a readable
        // name rather than the id.
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setLayoutResource(R.layout.oem_preference_confirm_list);
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final String value = (String) newValue;
                // Finds the title at the chosen value's index and shows it as the summary.
                for (int i = 0; i < entryValues.length; i++) {
                    if (entryValues[i].equals(value)) {
                        if (i < entries.length) {
                            listPreference.setSummary(entries[i]);
                        }
                    }
                }

                return true;
            }
        });
        screen.addPreference(listPreference);

        final Preference valueP = new Preference(getActivity());
        valueP.setTitle(R.string.sets_notif_detail_meter_event_therm_value_title);
        // The summary is the number followed by the unit string; getChanges later strips the unit
        // and parses this text back into the value.
        valueP.setSummary(this.thermoNotif.doubleValue +   getString(R.string.app_value_unit_temperature_celsius));
        valueP.setPersistent(false);
        valueP.setKey(VALUE_KEY);
        valueP.setLayoutResource(R.layout.oem_preference_confirm_list);
        valueP.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                int min =-20;
                int max =70;

                // The range from extended properties is used only when it exists and min differs
                // from max; otherwise the picker falls back to -20 to 70.
                if(mNotificationItem.extendedProperties!=null && mNotificationItem.extendedProperties.range!=null && (mNotificationItem.extendedProperties.range.min !=mNotificationItem.extendedProperties.range.max)) {
                    min = mNotificationItem.extendedProperties.range.min;
                    max = mNotificationItem.extendedProperties.range.max;
                }
                ArrayList<String> temps = new ArrayList<>();
                // With the default range this builds 91 labels, so a value of 21 maps to picker
                // index 41.
                for(int i =min; i<=max; i++) {
                    temps.add(i+getString(R.string.app_value_unit_temperature_celsius));
                }
                final String [] str = temps.toArray(new String[temps.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final NumberPicker picker = new NumberPicker(getActivity());
                picker.setDisplayedValues(str);
                picker.setMinValue(0);
                picker.setMaxValue(str.length-1);
                picker.setWrapSelectorWheel(false);
                // picker index 0 corresponds to the first displayed temperature (min)
                picker.setValue((int)thermoNotif.doubleValue-min);
                builder.setTitle(R.string.sets_notif_detail_meter_event_therm_value_title);
                builder.setView(picker);

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        int pos = picker.getValue();
                        // Only the summary changes on OK, and getChanges reads the number back
                        // from it; cancel leaves the summary and the rule as they were.
                        valueP.setSummary(str[pos]);
                    }
                });
                builder.setNegativeButton(R.string.sets_device_version_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog diag = builder.create();
                diag.show();
                return true;
            }
        });
        screen.addPreference(valueP);

        final CheckBoxPreference wholeDayP = new CheckBoxPreference(getActivity());
        wholeDayP.setTitle(R.string.sets_notif_detail_meter_event_therm_day);
        wholeDayP.setKey(WHOLE_DAY_KEY);

        // The box starts checked when the rule has no time restriction.
        wholeDayP.setDefaultValue(this.thermoNotif.restriction.restrictionType == Restriction.RestrictionType.none);
        wholeDayP.setPersistent(false);
        wholeDayP.setLayoutResource(R.layout.oem_preference_checkbox);

        // A final alias of the same rule object, so the anonymous listener can update its
        // restriction type.
        final NotificationItem finalThermoNotif = this.thermoNotif;
        wholeDayP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                boolean wholeDay = (boolean) newValue;

                // Checked means no restriction; unchecked means a daytime window.
                finalThermoNotif.restriction.restrictionType = wholeDay ? Restriction.RestrictionType.none : Restriction.RestrictionType.daytime;
                if(!wholeDay) {
                    mTimeFrom = 0;
                    // 86340000 ms is 23*3600000 + 59*60000, so switching off whole day resets the
                    // window to 00:00:00–23:59:00 before the pickers added below are given it.
                    mTimeTo = 86340000;

                    addDateChild(FROM_KEY, screen, R.string.sets_notif_detail_meter_event_therm_from);
                    addDateChild(TO_KEY, screen, R.string.sets_notif_detail_meter_event_therm_to);
                } else {
                    // Removing the time pickers does not clear mTimeFrom/mTimeTo; they keep their
                    // last values.
                    removePref(FROM_KEY, screen);
                    removePref(TO_KEY, screen);
                }
                return true;
            }
        });
        screen.addPreference(wholeDayP);

        // Time pickers are shown at start only for daytime rules, matching what the checkbox
        // listener adds and removes later.
        if(this.thermoNotif.restriction.restrictionType == Restriction.RestrictionType.daytime) {
            addDateChild(FROM_KEY, screen, R.string.sets_notif_detail_meter_event_therm_from);
            addDateChild(TO_KEY, screen, R.string.sets_notif_detail_meter_event_therm_to);
        }


    }
    // *********************************************************************************************
    private void addDateChild(final String key, final PreferenceGroup group, int title) {
        TimePickerPreference timeP = new TimePickerPreference(getActivity(), null);
        // The picker is added to the group first and configured after.
        group.addPreference(timeP);
        timeP.setTitle(title);
        timeP.setKey(key);
        timeP.setPersistent(false);
        // The key decides which bound the picker shows and which field its listener updates.
        timeP.setTime(key.equals(FROM_KEY) ? mTimeFrom : mTimeTo);
        timeP.setLayoutResource(R.layout.oem_preference_confirm_list);
        timeP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if(key.equals(FROM_KEY)) {
                    // The picker reports its time as a long, stored as milliseconds since midnight
                    // for getChanges to format.
                    mTimeFrom = (long)newValue;
                } else {
                    mTimeTo = (long)newValue;
                }
                return true;
            }
        });
    }
    // *********************************************************************************************
    // *********************************************************************************************
    private void removePref(String key, PreferenceGroup group) {
        // Nothing happens when no preference has this key, so removing an absent picker is
        // harmless.
        Preference pre = group.findPreference(key);
        if(pre != null)
            group.removePreference(pre);
    }
    // *************************************************************************************
    // *************************************************************************************
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.thermo_notif_menu, menu);
        // A new rule has nothing stored to delete, so the delete item is hidden.
        if(mIsNew) {
            menu.removeItem(R.id.delete_menu);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item_done:
                // Changes are written into the rule before the parent is passed back and the
                // screen closes.
                getChanges();
                mNotificationInterface.setNotificationItem(mNotificationItem);
                getActivity().onBackPressed();
                break;
            case R.id.delete_menu:
                // A new rule was never put into the map, so leaving the screen is enough.
                if(mIsNew) {
                    getActivity().onBackPressed();
                    return super.onOptionsItemSelected(item);
                } else {
                    // Removes the rule from the parent's map by the id it was opened with, then
                    // passes the parent back.
                    mNotificationItem.items.remove(mId);
                    mNotificationInterface.setNotificationItem(mNotificationItem);
                    getActivity().onBackPressed();
                }
                break;

        }

        return super.onOptionsItemSelected(item);
    }
    // *************************************************************************************
    private void getChanges() {
        if(findPreference(TYPE_KEY)!=null) {
            String tempVal = ((ListPreference) findPreference(TYPE_KEY)).getValue();
            // Copies the selected value type into the rule.
            if(!tempVal.equals(thermoNotif.valueType)) {
                thermoNotif.valueType = tempVal;
            }
        }

        if(findPreference(VALUE_KEY)!=null) {
            // For a summary of "21" plus the unit, removing the unit leaves "21", which parses to
            // 21.0.
            String unit = findPreference(VALUE_KEY).getSummary().toString().replace(getString(R.string.app_value_unit_temperature_celsius),"");
            double unitDouble = Double.parseDouble(unit);
            if(unitDouble != thermoNotif.doubleValue) {
                thermoNotif.doubleValue = Double.parseDouble(unit);
            }

        }

        //time
        thermoNotif.restriction.from = getLongToString(mTimeFrom);
        // With the line above, converts both window bounds back to HH:mm:ss strings; this happens
        // whatever the restriction type.
        thermoNotif.restriction.to = getLongToString(mTimeTo);

        if(mIsNew) {
            // New rules get an id from the current time, use it as their map key and have no
            // reference id.
            thermoNotif.id = "create"+String.valueOf(System.currentTimeMillis());
            thermoNotif.hashmapId = thermoNotif.id;
            thermoNotif.referenceId = null;
            // The map is created on first use; LinkedHashMap keeps rules in insertion order.
            if(mNotificationItem.items == null) mNotificationItem.items = new LinkedHashMap<>();
            mNotificationItem.items.put(thermoNotif.hashmapId,thermoNotif);
        } else {
            mNotificationItem.items.put(thermoNotif.hashmapId,thermoNotif);
        }
        // Hands the selected page back to the activity along with the updated rule.
        mNotificationInterface.setSelectedNotificationPage(mNotificationPage);
    }
    // **************************************************************************
    private long getStringDateToLong(String time) {

        // A missing time counts as midnight.
        if(time==null) return 0;

        String[] temp = time.split(":");

        // The string must hold three colon-separated numbers; "01:02:03" gives 3600000 + 120000 +
        // 3000 = 3723000.
        long hour = Long.valueOf(temp[0])*60*60*1000;
        long minute = Long.valueOf(temp[1])*60*1000;
        long second = Long.valueOf(temp[2])*1000;

        return hour + minute +second;
    }
    // ****************************************************************************************
    private String getLongToString(long time) {
        Calendar calendar = Calendar.getInstance();
        // Reading the calendar in UTC turns milliseconds since midnight straight into clock fields
        // with no local offset, so 3723000 reads as 01:02:03.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);



        String hour = ""+calendar.get(Calendar.HOUR_OF_DAY);
        String minute = ""+calendar.get(Calendar.MINUTE);
        String second = "" +calendar.get(Calendar.SECOND);

        // Single-digit fields get a leading zero, so the result always has the HH:mm:ss shape that
        // getStringDateToLong splits.
        hour = hour.length() == 1 ? "0" + hour : hour;
        minute = minute.length() == 1 ? "0" + minute : minute;
        second = second.length() == 1 ? "0" + second : second;

        return  hour+":"+minute+":"+second;
    }

}

/*
 * Builds a settings screen for editing one thermometer notification rule inside a notification
 * item shared with the host activity. The rule has a value type, a whole-degree temperature
 * threshold, and either a whole-day setting or a daily from/to window. The host supplies the
 * selected page and item through DeviceInterface.NotificationInterface, which is set in onAttach
 * before onCreate reads from it. Edits live only in the widgets and in the mTimeFrom, mTimeTo and
 * isAllDay fields until the done action runs getChanges. getChanges copies them into the rule,
 * stores the rule in the item's map and hands the item back to the host. The delete action removes
 * the rule by its id.
 */
package cz.talsazo.myjablotron.fragments.settings.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import cz.talsazo.myjablotron.view.preferences.JACheckBoxPreference;
import cz.talsazo.myjablotron.view.preferences.TimePickerPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import net.jablonet.mobile.R;

public class DeviceNotificationThermoDetailFragment extends PreferenceFragment {

    /**
     * Parent item: its items map holds the rules keyed by id, and its extendedProperties supply
     * the value types and the temperature range.
     */
    private NotificationItem mNotificationItem;
    private NotificationPage mNotificationPage;
    /**
     * Key of the rule being edited in mNotificationItem.items; null means a new rule is being
     * created.
     */
    private String mId;
    private boolean mIsNew;
    private DeviceInterface.NotificationInterface mNotificationInterface;

    /**
     * Passing a null id opens the screen in new-rule mode.
     */
    public static DeviceNotificationThermoDetailFragment newInstance(String id) {
        DeviceNotificationThermoDetailFragment fragment = new DeviceNotificationThermoDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so a recreated fragment keeps editing the same rule
        // id.
        if (savedInstanceState != null) {
            mId = savedInstanceState.getString("id");
        } else {
            mId = getArguments().getString("id");
        }

        mIsNew = mId == null;
        // The interface is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        mNotificationPage = mNotificationInterface.getSelectedPage();
        mNotificationItem = mNotificationInterface.getSelectedNotificationItem();

        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NotificationInterface, or this cast throws
        // ClassCastException.
        mNotificationInterface = (DeviceInterface.NotificationInterface) activity;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate never reads this flag back; it derives mIsNew from the restored id instead.
        outState.putBoolean("isNew", mIsNew);
        outState.putString("id", mId);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen is rebuilt from the rule data each time the activity is created, because the
        // widgets are not persistent.
        makePreferences();
    }

    /**
     * For an existing rule this is the object taken from the items map, so getChanges changes it
     * in place.
     */
    private NotificationItem thermoNotif;
    /**
     * Both times are milliseconds since midnight, converted from and back to "HH:mm:ss" strings.
     */
    private long mTimeFrom;
    private long mTimeTo;
    /**
     * Mirrors the whole-day checkbox and decides the restriction type when the done action runs.
     */
    private boolean isAllDay = false;

    /**
     * These keys are how getChanges finds the widgets and how the time pickers are removed again.
     */
    private static final String TYPE_KEY = "typeKey";
    private static final String VALUE_KEY = "valueKey";
    private static final String WHOLE_DAY_KEY = "wholeDayKey";
    private static final String FROM_KEY = "fromKey";
    private static final String TO_KEY = "toKey";

    private void makePreferences() {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        screen.setLayoutResource(R.layout.ja_preference_screen);
        setPreferenceScreen(screen);

        thermoNotif = new NotificationItem();

        // A new rule gets a threshold of 0, the first value type (so valueTypes must not be empty)
        // and a daytime window covering the whole day.
        if (!mIsNew) {
            thermoNotif = mNotificationItem.items.get(mId);
        } else {
            thermoNotif.doubleValue = 0d;
            thermoNotif.restriction = new Restriction();
            thermoNotif.restriction.restrictionType = Restriction.RestrictionType.daytime;
            thermoNotif.valueType = mNotificationItem.extendedProperties.valueTypes.get(0).id;
            thermoNotif.restriction.from = "00:00:00";
            thermoNotif.restriction.to = "23:59:59";
        }

        if (thermoNotif.restriction.restrictionType == Restriction.RestrictionType.none) {
            isAllDay = true;
        } else {
            isAllDay = false;
        }

        // For example, "23:59:59" becomes 86399000.
        mTimeTo = getStringDateToLong(thermoNotif.restriction.to);
        mTimeFrom = getStringDateToLong(thermoNotif.restriction.from);

        final String[] values;
        final String[] titles;

        ArrayList<String> idsList = new ArrayList<>();
        ArrayList<String> titlesList = new ArrayList<>();

        // The two lists are parallel: index i in values and in titles describes the same value
        // type.
        for (MeterValueType type : mNotificationItem.extendedProperties.valueTypes) {
            idsList.add(type.id);
            titlesList.add(type.title);
        }

        values = idsList.toArray(new String[idsList.size()]);
        titles = titlesList.toArray(new String[titlesList.size()]);

        final ListPreference selector;
        selector = new ListPreference(getActivity());
        selector.setEntryValues(values);
        selector.setEntries(titles);
        selector.setKey(TYPE_KEY);
        selector.setPersistent(false);
        selector.setValue(thermoNotif.valueType);
        selector.setTitle(R.string.sets_notif_detail_meter_event_therm_type_title);
        // getEntry looks up the title matching the current value, or returns null if that value is
        // not among the entry values.
        selector.setSummary(selector.getEntry());
        selector.setLayoutResource(R.layout.oem_preference_confirm_list);

        selector.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String selectedValue = (String) newValue;

                // The summary is updated by hand, by finding the title at the same index as the
                // chosen id.
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(selectedValue) && i < titles.length) {
                        selector.setSummary(titles[i]);
                    }
                }
                return true;
            }
        });

        screen.addPreference(selector);

        final Preference valuePref = new Preference(getActivity());
        valuePref.setTitle(R.string.sets_notif_detail_meter_event_therm_value_title);
        // The summary text doubles as the stored threshold: getChanges parses it back after
        // stripping the unit.
        valuePref.setSummary(thermoNotif.doubleValue + getString(R.string.app_value_unit_temperature_celsius));
        valuePref.setPersistent(false);
        valuePref.setKey(VALUE_KEY);
        valuePref.setLayoutResource(R.layout.oem_preference_confirm_list);

        valuePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                ArrayList<String> valuesList = new ArrayList<>();
                int min;
                int max;

                // The range from extendedProperties is used only when it exists and min differs
                // from max; otherwise it falls back to -20 to 70.
                if (mNotificationItem.extendedProperties != null && mNotificationItem.extendedProperties.range != null) {
                    if(mNotificationItem.extendedProperties.range.min != mNotificationItem.extendedProperties.range.max) {
                        min = mNotificationItem.extendedProperties.range.min;
                        max = mNotificationItem.extendedProperties.range.max;
                    } else {
                        min = -20;
                        max = 70;
                    }
                } else {
                    min = -20;
                    max = 70;
                }

                // Adds one label per whole degree, both ends included, so -20 to 70 gives 91
                // labels at picker indices 0 to 90.
                for(int i = min; i <= max; i++){
                    valuesList.add(i + getString(R.string.app_value_unit_temperature_celsius));
                }

                final String[] displayedValues = valuesList.toArray(new String[valuesList.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final NumberPicker picker;
                picker = new NumberPicker(getActivity());
                picker.setDisplayedValues(displayedValues);
                picker.setMinValue(0);
                picker.setMaxValue(displayedValues.length - 1);
                picker.setWrapSelectorWheel(false);
                // picker index 0 corresponds to the range minimum
                picker.setValue((int)thermoNotif.doubleValue - min);
                builder.setTitle(R.string.sets_notif_detail_meter_event_therm_value_title);
                builder.setView(picker);

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int value = picker.getValue();
                        // Only the summary changes here; thermoNotif picks up the value later,
                        // when getChanges parses this summary.
                        valuePref.setSummary(displayedValues[value]);
                    }
                });

                // Cancel leaves the summary and the stored threshold untouched.
                builder.setNegativeButton(R.string.sets_device_version_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                builder.create().show();
                return true;
            }
        });

        screen.addPreference(valuePref);

        final JACheckBoxPreference wholeDayPref = new JACheckBoxPreference(getActivity());
        wholeDayPref.setTitle(R.string.sets_notif_detail_meter_event_therm_day);
        wholeDayPref.setKey(WHOLE_DAY_KEY);
        // The checkbox is not persistent, so its default value is what shows the rule's initial
        // whole-day state.
        wholeDayPref.setDefaultValue(thermoNotif.restriction.restrictionType == Restriction.RestrictionType.none);
        wholeDayPref.setPersistent(false);
        wholeDayPref.setLayoutResource(R.layout.oem_preference_checkbox);

        wholeDayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = (boolean) newValue;
                isAllDay = value;
                if (!value) {
                    // default range 00:00 - 23:59
                    mTimeFrom = 0L;
                    // Unticking discards any earlier picker times and re-adds both pickers
                    // starting from the default window; 86340000 is 23 h 59 min in milliseconds.
                    mTimeTo = 86340000L;
                    addDateChild(FROM_KEY, screen, R.string.sets_notif_detail_meter_event_therm_from);
                    addDateChild(TO_KEY, screen, R.string.sets_notif_detail_meter_event_therm_to);
                } else {
                    // After ticking, mTimeFrom and mTimeTo keep their values and are still written
                    // into the rule by getChanges.
                    removePref(FROM_KEY, screen);
                    removePref(TO_KEY, screen);
                }

                return true;
            }
        });

        screen.addPreference(wholeDayPref);

        // The time pickers are shown at load time only for a daytime restriction.
        if (thermoNotif.restriction.restrictionType == Restriction.RestrictionType.daytime) {
            addDateChild(FROM_KEY, screen, R.string.sets_notif_detail_meter_event_therm_from);
            addDateChild(TO_KEY, screen, R.string.sets_notif_detail_meter_event_therm_to);
        }
    }

    /**
     * Adds a time picker that starts from mTimeFrom or mTimeTo and writes changes back to that
     * field; any key other than FROM_KEY is treated as the "to" time.
     */
    private void addDateChild(final String key, PreferenceGroup container, int titleResId) {
        TimePickerPreference preference = new TimePickerPreference(getActivity(), null);
        // The preference is added to the container before it is configured.
        container.addPreference(preference);
        preference.setTitle(titleResId);
        preference.setKey(key);
        preference.setPersistent(false);
        preference.setTime(key.equals(FROM_KEY) ? mTimeFrom : mTimeTo);
        preference.setLayoutResource(R.layout.oem_preference_confirm_list);
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (key.equals(FROM_KEY)) {
                    // newValue is milliseconds since midnight, the same form that setTime
                    // receives.
                    mTimeFrom = (long) newValue;
                } else {
                    mTimeTo = (long) newValue;
                }
                return true;
            }
        });
    }

    private void removePref(String key, PreferenceGroup container) {
        // Does nothing when no preference has this key, so removing twice does no harm.
        Preference pref = container.findPreference(key);
        if (pref != null) {
            container.removePreference(pref);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.thermo_notif_menu, menu);

        // A new rule is not in the map yet, so the delete item is hidden.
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

            case R.id.item_done:
                // getChanges runs first, then the restriction type is taken from isAllDay; after
                // that the whole item goes to the host and the screen closes.
                getChanges();
                if (isAllDay) {
                    thermoNotif.restriction.restrictionType = Restriction.RestrictionType.none;
                } else {
                    thermoNotif.restriction.restrictionType = Restriction.RestrictionType.daytime;
                }

                mNotificationInterface.setNotificationItem(mNotificationItem);
                getActivity().onBackPressed();
                break;

            case R.id.delete_menu:

                // A new rule was never stored, so leaving the screen is enough.
                if (mIsNew) {
                    getActivity().onBackPressed();
                } else {
                    // Removes the rule from the shared map by its key, then pushes the updated
                    // item to the host.
                    mNotificationItem.items.remove(mId);
                    mNotificationInterface.setNotificationItem(mNotificationItem);
                    getActivity().onBackPressed();
                }

                break;
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the widget state into thermoNotif and stores the rule in the items map.
     */
    private void getChanges() {

        if (findPreference(TYPE_KEY) != null) {
            String value = ((ListPreference) findPreference(TYPE_KEY)).getValue();
            if (!value.equals(thermoNotif.valueType)) {
                thermoNotif.valueType = value;
            }
        }

        if (findPreference(VALUE_KEY) != null) {
            // The summary has the form number plus unit, for example "21" followed by the unit, so
            // removing the unit leaves a parseable number.
            String value = findPreference(VALUE_KEY).getSummary().toString();
            value = value.replace(getString(R.string.app_value_unit_temperature_celsius), "");


            if (Double.parseDouble(value) != thermoNotif.doubleValue) {
                thermoNotif.doubleValue = Double.parseDouble(value);
            }
        }

        thermoNotif.restriction.from = getLongToString(mTimeFrom);
        thermoNotif.restriction.to = getLongToString(mTimeTo);

        if (mIsNew) {
            // A new rule gets the id "create" followed by the current time in milliseconds; this
            // id is also its map key, and its reference id is cleared.
            thermoNotif.id = "create" + String.valueOf(System.currentTimeMillis());
            thermoNotif.hashmapId = thermoNotif.id;
            thermoNotif.referenceId = null;
            if (mNotificationItem.items == null) {
                mNotificationItem.items = new LinkedHashMap<>();
            }

            mNotificationItem.items.put(thermoNotif.hashmapId, thermoNotif);
        } else {
            // An existing rule is put back under its own hashmapId.
            mNotificationItem.items.put(thermoNotif.hashmapId, thermoNotif);
        }

        // The page is handed back to the host along with the item.
        mNotificationInterface.setSelectedNotificationPage(mNotificationPage);
    }

    /**
     * Parses "HH:mm:ss" into milliseconds since midnight, and returns 0 for null; the string must
     * have three colon-separated numeric parts.
     */
    private long getStringDateToLong(String dateToMatch) {
        long time = 0;
        if (dateToMatch == null) return time;

        String[] date = dateToMatch.split(":");
        // Example: "07:30:15" gives 25200000 + 1800000 + 15000 = 27015000.
        time = time + (3600L * 1000L * Long.valueOf(date[0])) + (60L * 1000L * Long.valueOf(date[1])) + (1000L * Long.valueOf(date[2]));

        return time;
    }

    private String getLongToString(long time) {
        Calendar cl = Calendar.getInstance();
        // UTC is used so the millisecond value is read as a plain time of day with no zone offset;
        // 27015000 gives "07:30:15", and values of 86400000 or more wrap to the next day's clock
        // time.
        cl.setTimeZone(TimeZone.getTimeZone("UTC"));
        cl.setTimeInMillis(time);
        String hours = cl.get(Calendar.HOUR_OF_DAY)+"";
        String minutes = cl.get(Calendar.MINUTE)+"";
        String seconds = cl.get(Calendar.SECOND)+"";

        // Pads each part to two digits so the output matches the "HH:mm:ss" format that
        // getStringDateToLong reads.
        hours = hours.length() == 1 ? "0"+hours : hours;
        minutes = minutes.length() == 1 ? "0"+minutes : minutes;
        seconds = seconds.length() == 1 ? "0"+seconds : seconds;

        return hours + ":" + minutes + ":" + seconds;
    }

}

/*
 * Shows and edits either thermometer or thermostat settings, chosen by the mode argument that
 * onCreate reads. onActivityCreated starts a cursor loader whose id equals that mode.
 * onLoadFinished turns the first row into a settings object, builds the preference rows for it and
 * then destroys the loader. Tapping an editable row opens a number picker dialog whose OK button
 * writes the chosen value into that object, refreshes the row summary and raises the changed flag.
 * getChanges later serialises the object, stores it through the matching Meta class and wraps it
 * with the device identity from the host activity into a JSON request string.
 */
package cz.talsazo.myjablotron.fragments.settings.gd02;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.SettingsThermometer;
import cz.talsazo.myjablotron.model.SettingsThermostat;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.talsazo.myjablotron.provider.SettingsThermometerMeta;
import cz.talsazo.myjablotron.provider.SettingsThermostatMeta;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class represents a fragment used to control Thermometer / Thermostat settings.
 */
public class DeviceThermoSettingsFragment extends ConfirmationFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Log tag.
     */
    private static final String TAG = "DeviceThermoSettingsFragment";

    /**
     * Thermometer constant.
     */
    private static final int THERMOMETER = 0;

    /**
     * Thermostat constant.
     */
    private static final int THERMOSTAT = 1;

    /**
     * Maximum value of preference.
     */
    private static final int PICKER_MAX_VALUE = 99;

    /**
     * Minumum value of preference.
     */
    private static final int PICKER_MIN_VALUE = -30;

    /**
     * Thermometer EC.
     */
    private static final int PICKER_THERMO_EC = 1;

    /**
     * Thermometer TC.
     */
    private static final int PICKER_THERMO_TC = 0;

    /**
     * Thermometer Upper.
     */
    private static final int PICKER_THERMO_UPPER = 2;

    /**
     * Thermometer Lower.
     */
    private static final int PICKER_THERMO_LOWER = 3;

    /**
     * Thermometer hysteresis value.
     */
    private static final int PICKER_THERMO_HYSTERESIS = 4;

    /**
     * Preference keys.
     */
    private static final String COMFORTABLE_VALUE = "comfortable_value";
    private static final String ECONOMIC_VALUE = "economic_value";
    private static final String MIN_VALUE = "min_value";
    private static final String MAX_VALUE = "max_value";
    /**
     * HYSTERESIS is the key of the thermostat hysteresis row and of both thermometer hysteresis
     * rows; findPreference with this key is only reached from the thermostat hysteresis dialog.
     */
    private static final String HYSTERESIS = "hysteresis";

    /**
     * Thermostat object instance to be changed.
     */
    private SettingsThermostat mSettingsThermostat;

    /**
     * Thermometer object instance to be changed.
     */
    private SettingsThermometer mSettingsThermometer;

    /**
     * Define if any number picker dialog was used to change some value.
     */
    private boolean mIsPreferenceChanged;

    /**
     * The selected mode intent was opened from (thermostat / thermometer settings).
     */
    private int selectedMode;

    /**
     * Device interface instance.
     */
    private DeviceInterface mDeviceInterface;

    /**
     * Settings change interface instance.
     */
    private DeviceSettingsFragment.SettingsInterface mSettingsChangeInterface;

    /**
     * Stores the mode under the "mode" key, which onCreate reads back: THERMOMETER (0) shows
     * thermometer settings and THERMOSTAT (1) shows thermostat settings, while any other value
     * leaves the screen without a loader.
     */
    public static DeviceThermoSettingsFragment newInstance( final int mode) {
        final DeviceThermoSettingsFragment fragment = new DeviceThermoSettingsFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both DeviceInterface and
        // DeviceSettingsFragment.SettingsInterface, or these casts throw ClassCastException on
        // attach; prepareMap later reads the device through the first one.
        this.mDeviceInterface = (DeviceInterface) activity;
        this.mSettingsChangeInterface = (DeviceSettingsFragment.SettingsInterface) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = this.getArguments();
        // Validate inputs.
        if (args == null) {
            // Without arguments selectedMode keeps its default 0, so the fragment falls back to
            // THERMOMETER.
            return;
        }

        selectedMode = args.getInt("mode");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Adjust used theme background.
            final ListView lv = (ListView) view.findViewById(android.R.id.list);

            // setPadding takes pixels, so the inset is 10 px on every side whatever the screen
            // density; the transparent divider hides the lines between rows.
            lv.setPadding(10, 10, 10, 10);
            lv.setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        }
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The mode doubles as the loader id, so onCreateLoader can pick the matching Meta loader
        // from it; a mode other than 0 or 1 sets no title and starts no loader, which leaves the
        // screen empty.
        switch (selectedMode) {
            case THERMOMETER:
                actionBar.setTitle(SegmentMeta.getFirstSegmentName(Segment.SegmentType.thermometer));
                this.getLoaderManager().initLoader(THERMOMETER, null, this);
                break;
            case THERMOSTAT:
                actionBar.setTitle(SegmentMeta.getFirstSegmentName(Segment.SegmentType.thermostat));
                this.getLoaderManager().initLoader(THERMOSTAT, null, this);
                break;
        }
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }

    @Override
    public boolean hasChanges() {
        return mIsPreferenceChanged;
    }

    /**
     * Serialises the edited object for the current mode and updates the local record only when
     * that produced a non-null array. A null array still goes to prepareMap, where JSONObject.put
     * with a null value leaves "data" as an empty object. The entry key joins a type label and the
     * object id, e.g. "thermostatSettings 5". The object exists only once the loader has delivered
     * a row, and that is also the only way hasChanges can become true.
     */
    @Override
    public Map.Entry<Object, String> getChanges() {

        switch (selectedMode) {
            case THERMOMETER:
                final JSONArray jSettingsThermometerGd02 = SettingsThermometerMeta.makeJsonFromSettingsThermometerObject(mSettingsThermometer);

                if(jSettingsThermometerGd02 != null) {
                    SettingsThermometerMeta.updateSettingsThermometer(mSettingsThermometer);
                }

                final String thermometerData = prepareMap(jSettingsThermometerGd02, selectedMode);

                return new AbstractMap.SimpleEntry<>(
                        "thermometerSettings " + mSettingsThermometer.id,
                        thermometerData);

            case THERMOSTAT:
                final JSONArray jSettingsThermostatGd02 = SettingsThermostatMeta.makeJsonFromSettingsThermostatObject(mSettingsThermostat);

                if(jSettingsThermostatGd02 != null) {
                    SettingsThermostatMeta.updateSettingsThermostat(mSettingsThermostat);
                }

                final String thermostatData = prepareMap(jSettingsThermostatGd02, selectedMode);

                return new AbstractMap.SimpleEntry<>(
                        "thermostatSettings " + mSettingsThermostat.id,
                        thermostatData);
            // Any other mode yields no entry.
            default:
                return null;
        }
    }
    /**
     * Method build up an API MAP file from the inputs for the Update API call.
     *
     * @param settings Json array of all settings
     * @param mode Thermometer / Thermostat descriptor
     * @return The JSON in a String represents build DTO.
     */
    public String prepareMap(final JSONArray settings, final int mode) {

        // For a thermostat the result has the shape {"service": device type, "serviceId": server
        // id, "data": {"settings_thermostat": [...]}}.
        final JSONObject mainJson = new JSONObject();

        try {

            mainJson.put("service", mDeviceInterface.getDevice().type.toString());
            mainJson.put("serviceId", mDeviceInterface.getDevice().serverId);

            final JSONObject jData = new JSONObject();
            mainJson.put("data", jData);

            // A mode other than the two constants leaves "data" as an empty object.
            if (mode == THERMOMETER) {
                jData.put("settings_thermometer", settings);
            } else if (mode == THERMOSTAT) {
                jData.put("settings_thermostat", settings);
            }
        } catch (final JSONException e) {
            // A JSON failure is logged and yields null instead of a partly built request.
            Log.e(TAG, "", e);
            return null;
        }

        return mainJson.toString();
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
        // The default label sits with THERMOMETER, so any id other than THERMOSTAT gets the
        // thermometer loader.
        switch (i) {
            default:
            case THERMOMETER:
                return SettingsThermometerMeta.getLoader(getActivity());
            case THERMOSTAT:
                return SettingsThermostatMeta.getLoader(getActivity());
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {

        // A fresh screen replaces whatever was shown before. An empty cursor therefore leaves a
        // blank screen, and only the first row is ever read.
        final PreferenceScreen mPreferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(mPreferenceScreen);

        if (cursor.moveToFirst()) {
           switch (loader.getId()) {
               case THERMOMETER:
                   mSettingsThermometer = SettingsThermometerMeta.makeSettingsThermometer(cursor);

                   // A null settings object ends the build with the empty screen already
                   // installed.
                   if(mSettingsThermometer == null){
                       break;
                   }

                   final PreferenceCategory thermometerGroup = new PreferenceCategory(getActivity());
                   // Only the thermometer rows sit under a category; the thermostat rows go
                   // straight onto the screen.
                   thermometerGroup.setTitle(R.string.sets_device_gd02_thermometer_levels);
                   mPreferenceScreen.addPreference(thermometerGroup);

                   final Preference preferenceUpper = new Preference(getActivity());
                   preferenceUpper.setTitle(R.string.sets_device_gd02_thermometer_levels_upper);
                   // The cast truncates toward zero, e.g. a stored 25.7 shows as 25; the picker
                   // only matches whole numbers as well.
                   preferenceUpper.setSummary((int) mSettingsThermometer.maxValue + getString(R.string.app_value_unit_temperature_celsius));
                   preferenceUpper.setKey(MAX_VALUE);
                   preferenceUpper.setPersistent(false);
                   preferenceUpper.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                       @Override
                       public boolean onPreferenceClick(final Preference preference) {
                           // Opens the picker preset to the current upper level; the OK handler
                           // finds this row again through the MAX_VALUE key to refresh its
                           // summary.
                           showNumberPickerDialog(PICKER_THERMO_UPPER,
                                   mSettingsThermometer.maxValue,
                                   getString(R.string.sets_device_gd02_thermometer_levels_upper));
                           return true;
                       }
                   });
                   mPreferenceScreen.addPreference(preferenceUpper);

                   //HYSTERESIS UPPER
                   final Preference hysteresisUpper = new Preference(getActivity());
                   // Read-only row with no click listener: the thermometer hysteresis is only
                   // displayed, with a minus sign under the upper level, e.g. a hysteresis of 2
                   // inserts "-2" into the format string.
                   hysteresisUpper.setSummary(String.format(getString(R.string.sets_device_gd02_thermometer_levels_upper_hysteresis), "-" + (int) mSettingsThermometer.hysteresis) + getString(R.string.app_value_unit_temperature_celsius));
                   hysteresisUpper.setKey(HYSTERESIS);
                   hysteresisUpper.setPersistent(false);

                   mPreferenceScreen.addPreference(hysteresisUpper);


                   final Preference preferenceLower = new Preference(getActivity());
                   preferenceLower.setTitle(R.string.sets_device_gd02_thermometer_levels_lower);
                   preferenceLower.setSummary((int) mSettingsThermometer.minValue + getString(R.string.app_value_unit_temperature_celsius));
                   preferenceLower.setKey(MIN_VALUE);
                   preferenceLower.setPersistent(false);
                   preferenceLower.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                       @Override
                       public boolean onPreferenceClick(final Preference preference) {
                           showNumberPickerDialog(PICKER_THERMO_LOWER,
                                   mSettingsThermometer.minValue,
                                   getString(R.string.sets_device_gd02_thermometer_levels_lower));
                           return true;
                       }
                   });
                   mPreferenceScreen.addPreference(preferenceLower);

                   //HYSTERESIS LOWER
                   final Preference hysteresisLower = new Preference(getActivity());
                   // The same hysteresis is shown with a plus sign next to the lower level, e.g.
                   // "+2".
                   hysteresisLower.setSummary(String.format(getString(R.string.sets_device_gd02_thermometer_levels_lower_hysteresis), "+" + (int) mSettingsThermometer.hysteresis) + getString(R.string.app_value_unit_temperature_celsius));
                   hysteresisLower.setKey(HYSTERESIS);
                   hysteresisLower.setPersistent(false);

                   mPreferenceScreen.addPreference(hysteresisLower);

                   if (isAdded()) {
                       // Destroying the loader stops any further delivery, so a later cursor
                       // change cannot rebuild the screen and replace mSettingsThermometer, which
                       // would drop edits made in the dialogs. isAdded limits the call to a
                       // fragment still attached to its activity.
                       getLoaderManager().destroyLoader(THERMOMETER);
                   }

                   break;
               case THERMOSTAT:
                   mSettingsThermostat = SettingsThermostatMeta.makeSettingsThermostat(cursor);

                   if(mSettingsThermostat == null){
                       break;
                   }

                   final Preference preferenceTC = new Preference(getActivity());
                   preferenceTC.setTitle(R.string.sets_device_gd02_thermostat_temperature_comfort);
                   // Truncated to a whole number like the thermometer levels, e.g. 21.9 shows as
                   // 21.
                   preferenceTC.setSummary((int) mSettingsThermostat.comfortableValue + getString(R.string.app_value_unit_temperature_celsius));
                   preferenceTC.setKey(COMFORTABLE_VALUE);
                   preferenceTC.setPersistent(false);
                   preferenceTC.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                       @Override
                       public boolean onPreferenceClick(final Preference preference) {
                           showNumberPickerDialog(PICKER_THERMO_TC,
                                   mSettingsThermostat.comfortableValue,
                                   getString(R.string.sets_device_gd02_thermostat_temperature_comfort));
                           return true;
                       }
                   });
                   mPreferenceScreen.addPreference(preferenceTC);

                   final Preference preferenceEC = new Preference(getActivity());
                   preferenceEC.setTitle(R.string.sets_device_gd02_thermostat_temperature_economy);
                   preferenceEC.setSummary((int) mSettingsThermostat.economicValue + getString(R.string.app_value_unit_temperature_celsius));
                   preferenceEC.setKey(ECONOMIC_VALUE);
                   preferenceEC.setPersistent(false);
                   preferenceEC.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                       @Override
                       public boolean onPreferenceClick(final Preference preference) {
                           showNumberPickerDialog(PICKER_THERMO_EC,
                                   mSettingsThermostat.economicValue,
                                   getString(R.string.sets_device_gd02_thermostat_temperature_economy));
                           return true;
                       }
                   });
                   mPreferenceScreen.addPreference(preferenceEC);

                   final Preference preferenceHysteresis = new Preference(getActivity());
                   preferenceHysteresis.setTitle(R.string.sets_device_gd02_thermostat_temperature_hysteresis);
                   // Unlike the other rows the hysteresis keeps its fraction, because the picker
                   // offers steps such as 0.1 to 0.5; the float is printed as Java renders it,
                   // e.g. 0.5.
                   preferenceHysteresis.setSummary(mSettingsThermostat.hysteresis + getString(R.string.app_value_unit_temperature_celsius));
                   preferenceHysteresis.setKey(HYSTERESIS);
                   preferenceHysteresis.setPersistent(false);
                   preferenceHysteresis.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                       @Override
                       public boolean onPreferenceClick(final Preference preference) {
                           showNumberPickerDialog(PICKER_THERMO_HYSTERESIS,
                                   mSettingsThermostat.hysteresis,
                                   getString(R.string.sets_device_gd02_thermostat_temperature_hysteresis));
                           return true;
                       }
                   });
                   mPreferenceScreen.addPreference(preferenceHysteresis);

                   if (isAdded()) {
                       // Destroyed for the same reason as the thermometer loader, so that later
                       // deliveries cannot overwrite mSettingsThermostat.
                       getLoaderManager().destroyLoader(THERMOSTAT);
                   }

               default:
                   break;
           }

        }
    }

    /**
     * Builds a NumberPicker whose positions are indices into a list of display strings, preselects
     * the entry that matches value and shows it in an AlertDialog. whatIsSet picks both the value
     * list and the field that OK writes. Because the picker value is an index and not a
     * temperature, OK recovers the number by parsing the displayed text.
     */
    private void showNumberPickerDialog(final int whatIsSet, final float value, final String title) {
        // Prepare the stub.
        final NumberPicker picker = new NumberPicker(getActivity());
        // With wrapping off the wheel stops at both ends instead of cycling, e.g. from 9 back to
        // 0.1.
        picker.setWrapSelectorWheel(false);
        int picker_value = 0;

        if(whatIsSet == PICKER_THERMO_HYSTERESIS){
            // Fourteen steps: five tenths from 0.1 to 0.5, then whole degrees from 1 to 9;
            // values[i] pairs with displayValues[i].
            final float[] values = new float[]{0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 1, 2, 3, 4, 5, 6, 7, 8, 9};
            final String[] displayValues = new String[]{"0.1" + getString(R.string.app_value_unit_temperature_celsius),
                    "0.2" + getString(R.string.app_value_unit_temperature_celsius),
                    "0.3" + getString(R.string.app_value_unit_temperature_celsius),
                    "0.4" + getString(R.string.app_value_unit_temperature_celsius),
                    "0.5" + getString(R.string.app_value_unit_temperature_celsius),
                    "1" + getString(R.string.app_value_unit_temperature_celsius),
                    "2" + getString(R.string.app_value_unit_temperature_celsius),
                    "3" + getString(R.string.app_value_unit_temperature_celsius),
                    "4" + getString(R.string.app_value_unit_temperature_celsius),
                    "5" + getString(R.string.app_value_unit_temperature_celsius),
                    "6" + getString(R.string.app_value_unit_temperature_celsius),
                    "7" + getString(R.string.app_value_unit_temperature_celsius),
                    "8" + getString(R.string.app_value_unit_temperature_celsius),
                    "9" + getString(R.string.app_value_unit_temperature_celsius)};

            // Preselect the current value, first item if not found.
            for(int i = 0; i < displayValues.length; i++){
                // Exact float comparison, e.g. a value equal to 0.3f selects index 2; a value not
                // in the list keeps index 0, which shows 0.1.
                if(values[i] == value){
                    picker_value = i;
                    break;
                }
            }
            picker.setMinValue(0);
            picker.setMaxValue(displayValues.length - 1);
            picker.setDisplayedValues(displayValues);
            picker.setValue(picker_value);

        } else {
            // Fill the data into picker.
            final ArrayList<String> pickerValues = new ArrayList<>();
            final ArrayList<Integer> stepValues = new ArrayList<>();

            // Counts down, so index 0 holds 99 and index i holds 99 - i, giving 130 entries in all
            // with -30 at index 129.
            for (int i = PICKER_MAX_VALUE; i >= PICKER_MIN_VALUE; i--) {
                pickerValues.add(String.valueOf(i) + getString(R.string.app_value_unit_temperature_celsius));
                stepValues.add(i);
            }
            int index = 0;

            final Integer[] stepArray = stepValues.toArray(new Integer[stepValues.size()]);
            final String[] pickerArray = pickerValues.toArray(new String[pickerValues.size()]);

            picker.setDisplayedValues(pickerArray);

            picker.setMinValue(0);
            picker.setMaxValue(pickerArray.length - 1);
            for (int i = 0; i < pickerArray.length; i++) {
                // The int is widened to float for the comparison: 21 matches at index 78, while a
                // fractional value such as 21.5, or one outside -30..99, never matches and leaves
                // index 0, which shows 99.
                if (stepArray[i].intValue() == value) {
                    index = i;
                    break;
                }
            }
            picker.setValue(index);
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Strips the unit suffix from the selected display string and parses the
                        // rest, e.g. "0.3" plus the unit gives 0.3f. Math.round then turns 0.3
                        // into 0, which is why the hysteresis case stores item and not intItem.
                        final Float item = Float.parseFloat(picker.getDisplayedValues()[picker.getValue()].replace(getString(R.string.app_value_unit_temperature_celsius), ""));
                        int intItem = Math.round(item.floatValue());

                        // Each case writes one field and refreshes the row found by its key. The
                        // EC, TC and hysteresis cases write the thermostat object and UPPER and
                        // LOWER write the thermometer object, so each case is reachable only from
                        // rows built in the matching mode.
                        switch (whatIsSet) {
                            case PICKER_THERMO_EC:
                                mSettingsThermostat.economicValue = intItem;
                                getPreferenceManager()
                                        .findPreference(ECONOMIC_VALUE)
                                        .setSummary(intItem + getString(R.string.app_value_unit_temperature_celsius));
                                break;
                            case PICKER_THERMO_UPPER:
                                mSettingsThermometer.maxValue = intItem;
                                getPreferenceManager()
                                        .findPreference(MAX_VALUE)
                                        .setSummary(intItem + getString(R.string.app_value_unit_temperature_celsius));
                                break;
                            case PICKER_THERMO_LOWER:
                                mSettingsThermometer.minValue = intItem;
                                getPreferenceManager()
                                        .findPreference(MIN_VALUE)
                                        .setSummary(intItem + getString(R.string.app_value_unit_temperature_celsius));
                                break;
                            case PICKER_THERMO_HYSTERESIS:
                                mSettingsThermostat.hysteresis = item;
                                getPreferenceManager()
                                        .findPreference(HYSTERESIS)
                                        .setSummary(String.format("%.1f", item) + getString(R.string.app_value_unit_temperature_celsius));
                                break;

                            case PICKER_THERMO_TC:
                                mSettingsThermostat.comfortableValue = intItem;
                                getPreferenceManager()
                                        .findPreference(COMFORTABLE_VALUE)
                                        .setSummary(intItem + getString(R.string.app_value_unit_temperature_celsius));
                                break;

                            default:
                                break;
                        }

                        // Marks the fragment as edited, so hasChanges reports true from now on.
                        mIsPreferenceChanged = true;
                    }
                })
                .setNegativeButton(R.string.devices_detail_history_date_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // User cancelled the dialog => Do nothing.
                    }
                })
                .create()
                .show();
    }

    /**
     * Nothing to release, since onLoadFinished already copied the first row into a settings object
     * and keeps no cursor.
     */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldStopBack() {
        return false;
    }
}

/*
 * Shows and edits the settings of one Ja100 thermostat as a preference screen: comfort and economy
 * temperatures, a link to its plan, how it reacts to a connected section, and a link to advanced
 * settings. A cursor loader reads the stored settings, and onLoadFinished turns them into a
 * SettingsJa100Thermostat and rebuilds the whole screen. The first load seeds the selected*
 * fields, and every setter mirrors its value into StoreHelper under a fixed key. Each temperature
 * change runs updateRelatedBounds, which recomputes each selector's limits from the other
 * selection plus the hysteresis and then pulls both values back inside them. getChanges and the
 * advanced link both build a JSON request from the current selections and pass its thermostat
 * object to SettingsJa100ThermostatMeta.update.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.CustomListPreference;
import cz.talsazo.myjablotron.common.CustomPreference;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TemperatureDialogPreference;
import cz.talsazo.myjablotron.common.ValueLimit;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.SettingsJa100Thermostat;
import cz.talsazo.myjablotron.provider.SettingsJa100ThermostatMeta;
import cz.talsazo.myjablotron.view.preferences.JAPreferenceCategory;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ja100ThermostatSettingsFragment extends ConfirmationFragment implements LoaderManager.LoaderCallbacks<Cursor>, Preference.OnPreferenceChangeListener {

    private static final String TAG = "Ja100ThermostatSettingsFragment";
    /**
     * Keys that let prepareJSONObject find the two temperature selectors in the current preference
     * screen.
     */
    private static final String COMFORT_TEMPERATURE_KEY = "comfort_temperature";
    private static final String ECONOMIC_TEMPERATURE_KEY = "economic_temperature";
    private DeviceInterface mDeviceInterface;
    /**
     * True until the first loader result seeds the selected values; onResume rereads stored values
     * only once it is false, and later loads keep the user's selections.
     */
    private boolean firstResume;
    private SettingsJa100Thermostat settings;
    /**
     * Used by setSelectedComfortTemp and setSelectedEconomicTemp when the loaded settings lack
     * that value, and handed to each selector as its default.
     */
    private BigDecimal COMFORT_TEMP_DEFAULT = BigDecimal.valueOf(22.0);
    private BigDecimal ECONOMIC_TEMP_DEFAULT = BigDecimal.valueOf(19.0);
    public static final int SECTION_REACTION_DEFAULT_VALUE = 0;
    /**
     * Fallback for the gap kept between economy and comfort when the loaded settings carry no
     * hysteresis.
     */
    private static final float HYSTERESIS_DEFAULT_VALUE = .5f;
    /**
     * StoreHelper keys for the mirrored selections; onResume reads back only the hysteresis one,
     * together with the literal min and max keys used below.
     */
    public static final String SELECTED_COMFORT_TEMPERATURE = "selected_comfort_temperature";
    public static final String SELECTED_ECONOMIC_TEMPERATURE = "selected_economic_temperature";
    public static final String SELECTED_HYSTERESIS_VALUE = "selected_hysteresis_value";
    /**
     * -99 marks a value as not set: StoreHelper reads in onResume default to it, and the
     * hysteresis, min and max setters treat it like null and fall back to the loaded settings or
     * defaults.
     */
    private float selectedHysteresis = -99;
    private float selectedEconomicTemp = -99;
    private float selectedComfortTemp = -99;
    /**
     * Bounds shared by getMinComfortValue and getMaxEconomicValue; each call rebuilds its own
     * field and may also move the other's value.
     */
    private ValueLimit minComfortValue;
    private ValueLimit maxEconomicValue;
    private float selectedMinTemp = -99;
    private float selectedMaxTemp = -99;
    private static final String SECTION_REACTION_KEY = "activate_economic_temperature";
    private TemperatureDialogPreference comfortDrumSelector;
    private TemperatureDialogPreference economicDrumSelector;
    /**
     * Set by every change listener and reported through hasChanges; nothing here sets it back to
     * false.
     */
    private boolean somethingChanged;
    private String mName;
    /**
     * Taken from the thermostatIndex argument; used as the loader key, the key of the getChanges
     * entry and an extra in both outgoing intents.
     */
    private Integer mObjectId;

    /**
     * The index and name travel as fragment arguments under the keys onCreate reads back; the int
     * is boxed to Integer, so getInt finds it.
     */
    public static Ja100ThermostatSettingsFragment newInstance(final int thermostatIndex, final String thermostatName) {
        Ja100ThermostatSettingsFragment fragment = new Ja100ThermostatSettingsFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("thermostatIndex", thermostatIndex);
        arg.putSerializable("name", thermostatName);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface, or this cast throws; its device
        // supplies the service type and server id for the JSON request.
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mObjectId = getArguments().getInt("thermostatIndex");
        mName = getArguments().getString("name");
        firstResume = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(mName);
        actionBar.setSubtitle("");
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_bcg));
        // On later resumes hysteresis, minimum and maximum are reread from StoreHelper; a missing
        // key yields -99, which each setter replaces with the loaded setting or default.
        // updateRelatedBounds then recomputes limits and values on the two selectors built in
        // onLoadFinished.
        if (!firstResume) {
            setSelectedHysteresisValue(StoreHelper.INSTANCE.getFloat(SELECTED_HYSTERESIS_VALUE, -99));
            setSelectedMinTemp(StoreHelper.INSTANCE.getFloat("JA100_THERMOSTAT_SELECTED_MIN_TEMP", -99));
            setSelectedMaxTemp(StoreHelper.INSTANCE.getFloat("JA100_THERMOSTAT_SELECTED_MAX_TEMP", -99));
            updateRelatedBounds();
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the list view take focus before its child rows.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // restartLoader drops any earlier loader with id 0 and starts a fresh query, whose result
        // arrives in onLoadFinished.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The query is scoped to this thermostat's object id.
        return SettingsJa100ThermostatMeta.getLoader(getActivity(), mObjectId);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // An empty cursor, or a row that make cannot turn into settings, leaves the current screen
        // as it is.
        if (!data.moveToFirst()) {
            return;
        }

        settings = SettingsJa100ThermostatMeta.make(data);
        if (settings == null) {
            return;
        }

        // Only the first result seeds the selections; later deliveries keep what the user picked
        // and just rebuild the screen around it.
        if (firstResume) {
            setSelectedTemperatureValues();
            firstResume = false;
        }

        JAPreferenceCategory group = new JAPreferenceCategory(getActivity());
        group.setTitle(R.string.peripheries_thermostat_settings_group_thermostat);
        // Each result builds a fresh screen, which replaces the previous one at the end of this
        // method.
        PreferenceScreen root = createPrefScreen();
        root.addPreference(group);
        String temperatureSymbol = getContext().getString(R.string.app_value_unit_temperature_celsius);

        // Comfort temperature
        if (settings.comfortableValue != null && settings.economicValue != null) {
            // Both selectors need both values, because each one's bounds come from the other's
            // selection.
            BigDecimal currentValue = BigDecimal.valueOf(selectedComfortTemp);
            // The comfort range runs from economy plus hysteresis, capped by getMinComfortValue,
            // up to the selected maximum. This call must come before getMaxEconomicValue below,
            // which writes into minComfortValue.
            comfortDrumSelector = createComfortDrumSelector(getMinComfortValue(),
                    new ValueLimit(true, new BigDecimal(selectedMaxTemp)),
                    currentValue,
                    temperatureSymbol);
            comfortDrumSelector.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, final Object o) {
                    somethingChanged = true;
                    // The dialog reports the chosen temperature as a string.
                    float value = Float.parseFloat((String) o);
                    setSelectedComfortTemp(value);
                    updateRelatedBounds();
                    // Returning false keeps the preference from applying the value itself;
                    // checkTemperatureLimits, run by updateRelatedBounds, sets the shown value
                    // after clamping.
                    return false;
                }
            });
            root.addPreference(comfortDrumSelector);
        }

        // Economic temperature
        if (settings.economicValue != null && settings.comfortableValue != null) {
            BigDecimal initialValue = BigDecimal.valueOf(selectedEconomicTemp);
            // The economy range runs from the selected minimum up to comfort minus hysteresis; for
            // example comfort 22 and hysteresis 0.5 give a ceiling of 21.5.
            economicDrumSelector = createEconomicDrumSelector(
                    new ValueLimit(true, BigDecimal.valueOf(selectedMinTemp)),
                    getMaxEconomicValue(), initialValue, temperatureSymbol);
            economicDrumSelector.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, final Object o) {
                    somethingChanged = true;
                    float value = Float.parseFloat((String) o);
                    setSelectedEconomicTemp(value);
                    updateRelatedBounds();
                    // Same as the comfort listener: the value is applied through
                    // updateRelatedBounds, not by the preference.
                    return false;
                }
            });
            root.addPreference(economicDrumSelector);
        }
        // The plan entry is a plain screen whose intent opens the plan activity, with the object
        // id passed as a string.
        PreferenceScreen schedulePreferenceScreen = createPrefScreen();
        schedulePreferenceScreen.setPersistent(false);

        Intent intent = new Intent(getActivity().getPackageName() + ".action.ja100.THERMOSTAT_SETTINGS_PLAN");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("objectId", String.valueOf(mObjectId));
        schedulePreferenceScreen.setIntent(intent);
        schedulePreferenceScreen.setTitle(R.string.peripheries_thermostat_settings_schedule);
        root.addPreference(schedulePreferenceScreen);

        // The section-reaction list is shown only when the loaded settings carry a section
        // reaction.
        if (settings.sectionReaction != null) {
            // Cloud bindings
            group = new JAPreferenceCategory(getActivity());
            group.setTitle(R.string.peripheries_thermostat_settings_cloud_bindings);
            root.addPreference(group);

            // The current reaction becomes the initially selected option value, as a string such
            // as "1".
            BigDecimal value = BigDecimal.valueOf(settings.sectionReaction.intValue());

            String triggerHint = getString(R.string.peripheries_thermostat_settings_connected_section_hint);

            // Option index, value string and reaction code coincide: the value "2" selects
            // optionNames[2].
            final String[] optionNames = new String[3];
            optionNames[0] = getString(R.string.peripheries_thermostat_settings_not_used);
            optionNames[1] = getString(R.string.peripheries_thermostat_settings_connected_option_partiallyarmed);
            optionNames[2] = getString(R.string.peripheries_thermostat_settings_connected_option_armed);

            final String[] optionValues = new String[3];
            for (int i = 0; i < optionValues.length; i++) {
                optionValues[i] = String.valueOf(i);
            }

            final CustomListPreference sectionReaction = new CustomListPreference(getActivity(), null, optionValues, optionNames, String.valueOf(value), 0, triggerHint);
            sectionReaction.setTitle(R.string.peripheries_thermostat_settings_connected_section);
            sectionReaction.setDialogTitle(R.string.peripheries_thermostat_settings_connected_section);
            sectionReaction.setPersistent(false);
            sectionReaction.setKey(SECTION_REACTION_KEY);

            sectionReaction.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, final Object o) {
                    // The value is one of the strings "0" to "2" from optionValues, so it indexes
                    // optionNames directly; returning true lets the list accept it as well.
                    int i = Integer.parseInt(o.toString());
                    sectionReaction.setValue(String.valueOf(i));
                    sectionReaction.setSummary(optionNames[i]);
                    somethingChanged = true;
                    return true;
                }
            });

            root.addPreference(sectionReaction);
        }

        // Advanced
        String advancedTitle = getString(R.string.peripheries_thermostat_settings_advanced);
        String advancedHint = getString(R.string.peripheries_thermostat_settings_advanced_hint);
        // The advanced entry has no value of its own; its intent opens the extended settings
        // activity.
        CustomPreference advanced = new CustomPreference(getActivity(), null, advancedTitle, advancedHint, null);
        advanced.setIntent(createIntentForExtended());
        advanced.setPersistent(false);
        advanced.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // Saves the current selections before leaving; a JSON error is only logged and the
                // navigation still goes ahead.
                try {
                    saveAndGetJson();
                } catch (JSONException e) {
                    Log.e("error when saving data", "error", e);
                }
                // Returning false lets the preference's intent start the extended settings
                // activity.
                return false;
            }
        });
        root.addPreference(advanced);
        setPreferenceScreen(root);
    }

    @NonNull
    private Intent createIntentForExtended() {
        Intent intent = new Intent(getActivity().getPackageName() + ".action.ja100.THERMOSTAT_SETTINGS_EXTENDED");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The index is sent as an int under thermostatIndex, unlike the plan intent's string
        // objectId.
        intent.putExtra("thermostatIndex", mObjectId);
        intent.putExtra("thermostatName", mName);
        return intent;
    }

    @Override
    public boolean shouldStopBack() {
        return false;
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }

    @Override
    public boolean hasChanges() {
        return somethingChanged;
    }

    @Override
    public Map.Entry<Object, String> getChanges() {
        try {
            // The entry key is the thermostat object id and the value the whole request as a
            // string; a JSONException yields null instead.
            JSONObject changedJSON = saveAndGetJson();
            return new AbstractMap.SimpleEntry<>(mObjectId, changedJSON.toString());
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    @NonNull
    private JSONObject saveAndGetJson() throws JSONException {
        // Builds the request, then passes its only thermostat object, data.thermostats[0], with
        // the device server id and the object id to SettingsJa100ThermostatMeta.update, and
        // returns the full request.
        JSONObject mainJSON = prepareJSONObject();
        int serverId = mDeviceInterface.getDevice().serverId;
        SettingsJa100ThermostatMeta.update(mainJSON.getJSONObject("data").getJSONArray("thermostats").getJSONObject(0), serverId, mObjectId);
        return mainJSON;
    }

    /**
     * Produces {service, serviceId, data:{thermostats:[{thermostat_index, thermostat_name,
     * object_id, settings:{programs:{...}, ...}}]}}. Edited values come from the selectors and
     * selected* fields, the rest from the loaded settings, so settings and the preference screen
     * must already exist.
     */
    private JSONObject prepareJSONObject() throws JSONException {
        JSONObject mainJSONObject = new JSONObject();
        mainJSONObject.put("service", mDeviceInterface.getDevice().type.toString());
        mainJSONObject.put("serviceId", mDeviceInterface.getDevice().serverId);
        JSONObject dataObject = new JSONObject();
        mainJSONObject.put("data", dataObject);
        JSONArray thermostatsArray = new JSONArray();
        JSONObject thermostatObject = new JSONObject();
        dataObject.put("thermostats", thermostatsArray);
        thermostatsArray.put(thermostatObject);

        // General
        thermostatObject.put("thermostat_index", settings.thermostatIndex);
        thermostatObject.put("thermostat_name", settings.thermostatName);
        thermostatObject.put("object_id", settings.objectId);

        // Settings
        JSONObject settingsObject = new JSONObject();
        thermostatObject.put("settings", settingsObject);

        // Programs
        JSONObject programsObject = new JSONObject();
        settingsObject.put("programs", programsObject);
        programsObject.put("temp_turned_off", settings.tempTurnedOff);

        // Comfort temperature
        Preference preference = getPreferenceScreen().findPreference(COMFORT_TEMPERATURE_KEY);
        // Each selector reports its own current value; a missing one leaves its key out.
        if (preference != null) {
            programsObject.put("temp_comfort", ((TemperatureDialogPreference) preference).getSelectedValue());
            // Economic temperature
            preference = getPreferenceScreen().findPreference(ECONOMIC_TEMPERATURE_KEY);
        }
        // preference is still null here when the comfort selector is missing, so temp_economy is
        // written only together with temp_comfort.
        if (preference != null) {
            programsObject.put("temp_economy", ((TemperatureDialogPreference) preference).getSelectedValue());
        }

        // Tamper
        if (settings.tamper != null) {
            settingsObject.put("tamper", settings.tamper);
        }

        // Hysteresis
        if (settings.hysteresis != null) {
            // Written from the selected hysteresis, which checkTemperatureLimits may have lowered,
            // but only when the loaded settings have a hysteresis.
            settingsObject.put("hysteresis", selectedHysteresis);
        }

        // Calibration offset
        if (settings.calibrationOffset != null) {
            settingsObject.put("calibration_offset", settings.calibrationOffset);
        }

        // Temperature maximum
        settingsObject.put("temp_max", selectedMaxTemp);

        // Section reaction
        preference = getPreferenceScreen().findPreference(SECTION_REACTION_KEY);
        if (preference != null) {
            // Sends the list's value string, "0" to "2".
            settingsObject.put("section_reaction", ((CustomListPreference) preference).getValue());
        }

        // Temperature minimum
        settingsObject.put("temp_min", selectedMinTemp);

        // Warnings
        JSONObject warningsObject = new JSONObject();
        if (settings.tempAbove != null) {
            warningsObject.put("temp_above", settings.tempAbove);
        }
        if (settings.tempBelow != null) {
            warningsObject.put("temp_below", settings.tempBelow);
        }
        // The warnings object is attached only when at least one threshold is present.
        if (settings.tempAbove != null || settings.tempBelow != null) {
            settingsObject.put("warnings", warningsObject);
        }

        return mainJSONObject;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        somethingChanged = true;
        return true;
    }

    /**
     * Also stores the new selector in the comfortDrumSelector field; its key lets
     * prepareJSONObject find it.
     */
    private TemperatureDialogPreference createComfortDrumSelector(ValueLimit minValueLimit, ValueLimit maxValueLimit,
                                                                  BigDecimal inputValue, String valueUnit) {
        comfortDrumSelector = new TemperatureDialogPreference(getActivity(),
                minValueLimit, maxValueLimit, inputValue, valueUnit, COMFORT_TEMP_DEFAULT,
                null, null);
        comfortDrumSelector.setPersistent(false);
        comfortDrumSelector.setTitle(R.string.peripheries_thermostat_settings_program_comfort);
        comfortDrumSelector.setDialogTitle(R.string.peripheries_thermostat_settings_program_comfort);
        comfortDrumSelector.setKey(COMFORT_TEMPERATURE_KEY);
        return comfortDrumSelector;
    }

    /**
     * Same as the comfort selector, with the economy default, titles and key.
     */
    private TemperatureDialogPreference createEconomicDrumSelector(ValueLimit minValueLimit, ValueLimit maxValueLimit,
                                                                   BigDecimal inputValue, String valueUnit) {
        economicDrumSelector = new TemperatureDialogPreference(getActivity(),
                minValueLimit, maxValueLimit, inputValue, valueUnit, ECONOMIC_TEMP_DEFAULT,
                null, null);
        economicDrumSelector.setPersistent(false);
        economicDrumSelector.setTitle(R.string.peripheries_thermostat_settings_program_economy);
        economicDrumSelector.setDialogTitle(R.string.peripheries_thermostat_settings_program_economy);
        economicDrumSelector.setKey(ECONOMIC_TEMPERATURE_KEY);
        return economicDrumSelector;
    }

    /**
     * Passing null makes each setter take the loaded value or its default; the guard keeps
     * settings from being read before a load.
     */
    private void setSelectedTemperatureValues() {
        if (settings != null) {
            setSelectedComfortTemp(null);
            setSelectedEconomicTemp(null);
            setSelectedHysteresisValue(null);
            setSelectedMinTemp(null);
            setSelectedMaxTemp(null);
        }
    }

    /**
     * Unlike the hysteresis, min and max setters, -99 is not treated as unset here; every
     * assignment is mirrored into StoreHelper.
     */
    private void setSelectedComfortTemp(Float temp) {
        if (temp == null) {
            selectedComfortTemp = (settings.comfortableValue != null) ? settings.comfortableValue.floatValue() : COMFORT_TEMP_DEFAULT.floatValue();
        } else {
            selectedComfortTemp = temp;
        }
        StoreHelper.INSTANCE.saveFloat(SELECTED_COMFORT_TEMPERATURE, selectedComfortTemp);
    }

    private void setSelectedEconomicTemp(Float temp) {
        if (temp == null) {
            selectedEconomicTemp = (settings.economicValue != null) ? settings.economicValue.floatValue() : ECONOMIC_TEMP_DEFAULT.floatValue();
        } else {
            selectedEconomicTemp = temp;
        }
        StoreHelper.INSTANCE.saveFloat(SELECTED_ECONOMIC_TEMPERATURE, selectedEconomicTemp);
    }

    /**
     * null or -99 means unset: the loaded tempMin is used, else the extended fragment's default
     * minimum.
     */
    private void setSelectedMinTemp(Float tempMin) {
        if (tempMin == null || tempMin == -99) {
            if (settings != null && settings.tempMin != null) {
                selectedMinTemp = settings.tempMin;
            } else {
                selectedMinTemp = Ja100ExtendedThermostatSettingsFragment.TEMP_MIN_DEFAULT_VALUE.floatValue();
            }
        } else {
            selectedMinTemp = tempMin;
        }
        StoreHelper.INSTANCE.saveFloat("JA100_THERMOSTAT_SELECTED_MIN_TEMP", selectedMinTemp);
    }

    /**
     * Same rule as the minimum, using tempMax and the extended fragment's default maximum.
     */
    private void setSelectedMaxTemp(Float tempMax) {
        if (tempMax == null || tempMax == -99) {
            if (settings != null && settings.tempMax != null) {
                selectedMaxTemp = settings.tempMax;
            } else {
                selectedMaxTemp = Ja100ExtendedThermostatSettingsFragment.TEMP_MAX_DEFAULT_VALUE.floatValue();
            }
        } else {
            selectedMaxTemp = tempMax;
        }
        StoreHelper.INSTANCE.saveFloat("JA100_THERMOSTAT_SELECTED_MAX_TEMP", selectedMaxTemp);
    }

    /**
     * Also called by checkTemperatureLimits with a computed gap when comfort is pinned at the
     * maximum.
     */
    private void setSelectedHysteresisValue(Float selectedHysteresisStored) {
        if (selectedHysteresisStored == null || selectedHysteresisStored == -99) {
            if (settings != null && settings.hysteresis != null) {
                selectedHysteresis = settings.hysteresis;
            } else {
                selectedHysteresis = HYSTERESIS_DEFAULT_VALUE;
            }
        } else {
            selectedHysteresis = selectedHysteresisStored;
        }
        StoreHelper.INSTANCE.saveFloat(SELECTED_HYSTERESIS_VALUE, selectedHysteresis);
    }

    /**
     * The comfort floor is economy plus hysteresis. If that passes the maximum it is capped there
     * and the economy ceiling set to the cap minus hysteresis; if that falls under the minimum,
     * the ceiling becomes the minimum and the floor minimum plus hysteresis. Example: economy
     * 29.8, hysteresis 0.5, maximum 30, minimum 29.7 gives 30.3, capped to 30, ceiling 29.5,
     * raised to 29.7, floor 30.2.
     */
    private ValueLimit getMinComfortValue() {
        minComfortValue = new ValueLimit(true, BigDecimal.valueOf(selectedEconomicTemp + selectedHysteresis));
        if (minComfortValue.value.floatValue() > selectedMaxTemp) {
            minComfortValue.value = new BigDecimal(selectedMaxTemp);
            // This sets the economic ceiling, which a later getMaxEconomicValue call replaces.
            maxEconomicValue = new ValueLimit(true, new BigDecimal(minComfortValue.value.floatValue() - selectedHysteresis));
            if (maxEconomicValue.value.floatValue() < selectedMinTemp) {
                maxEconomicValue.value = new BigDecimal(selectedMinTemp);
                minComfortValue.value = new BigDecimal(maxEconomicValue.value.floatValue() + selectedHysteresis);
            }
        }
        return minComfortValue;
    }

    /**
     * The economy ceiling is comfort minus hysteresis, raised to the minimum if lower, which also
     * moves the comfort floor to minimum plus hysteresis. Example: comfort 10, hysteresis 0.5,
     * minimum 12 gives 9.5, raised to 12, floor 12.5. minComfortValue must already exist from
     * getMinComfortValue.
     */
    private ValueLimit getMaxEconomicValue() {
        maxEconomicValue = new ValueLimit(true, BigDecimal.valueOf(selectedComfortTemp - selectedHysteresis));
        if (maxEconomicValue.value.floatValue() < selectedMinTemp) {
            maxEconomicValue.value = new BigDecimal(selectedMinTemp);
            minComfortValue.value = new BigDecimal(maxEconomicValue.value.floatValue() + selectedHysteresis);
        }
        return maxEconomicValue;
    }

    /**
     * Limits are refreshed before values are clamped, comfort first, since getMaxEconomicValue
     * writes into the comfort floor.
     */
    private void updateRelatedBounds() {
        // refresh value limits
        comfortDrumSelector.setMinMax(getMinComfortValue(),
                new ValueLimit(true, new BigDecimal(selectedMaxTemp)));
        economicDrumSelector.setMinMax(new ValueLimit(true, new BigDecimal(selectedMinTemp)),
                getMaxEconomicValue());
        checkTemperatureLimits();
    }

    /**
     * Keeps economy at least one hysteresis below comfort, preferring to lower economy, then to
     * raise comfort, and last to shrink the hysteresis. Example: comfort 20, economy 19.8,
     * hysteresis 0.5, minimum 19.6, maximum 20: economy 19.5, raised to 19.6, comfort 20.1, capped
     * to 20, hysteresis about 0.4.
     */
    private void checkTemperatureLimits() {
        if (selectedEconomicTemp + selectedHysteresis > selectedComfortTemp) {
            setSelectedEconomicTemp(selectedComfortTemp - selectedHysteresis);
            if (selectedEconomicTemp < selectedMinTemp) {
                setSelectedEconomicTemp(selectedMinTemp);
                setSelectedComfortTemp(selectedEconomicTemp + selectedHysteresis);
                if (selectedComfortTemp > selectedMaxTemp) {
                    setSelectedComfortTemp(selectedMaxTemp);
                    setSelectedHysteresisValue(selectedComfortTemp - selectedEconomicTemp);
                }
            }
        }
        // Both selectors are set even when nothing was clamped, so they always show the current
        // selections.
        economicDrumSelector.setValue(new BigDecimal(selectedEconomicTemp));
        comfortDrumSelector.setValue(new BigDecimal(selectedComfortTemp));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the three keys that onResume rereads.
        StoreHelper.INSTANCE.delete(SELECTED_HYSTERESIS_VALUE);
        StoreHelper.INSTANCE.delete("JA100_THERMOSTAT_SELECTED_MIN_TEMP");
        StoreHelper.INSTANCE.delete("JA100_THERMOSTAT_SELECTED_MAX_TEMP");
    }
}

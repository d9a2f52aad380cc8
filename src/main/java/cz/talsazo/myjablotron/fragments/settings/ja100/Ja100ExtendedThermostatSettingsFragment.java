/*
 * Builds an advanced settings screen for one thermostat, keyed by the index passed to newInstance,
 * and turns the user's edits into a JSON instruction. A loader reads the stored thermostat row.
 * onLoadFinished then copies it into settings, seeds the working min/max/hysteresis fields and
 * creates only the preferences whose stored values are present. Edits to hysteresis, min or max
 * run a cross-check that can move the economy/comfort working values and re-bound the min and max
 * selectors. The two alert preferences narrow each other's limits. getChanges reads the current
 * preference values back into JSON, writes that JSON to the local table and hands it to the host
 * fragment framework; it relies on onLoadFinished having already set settings and the screen.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TemperatureDialogPreference;
import cz.talsazo.myjablotron.common.ValueLimit;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.SettingsJa100Thermostat;
import cz.talsazo.myjablotron.model.SettingsName;
import cz.talsazo.myjablotron.provider.SettingsJa100ThermostatMeta;
import cz.talsazo.myjablotron.view.preferences.JAPreferenceCategory;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own cursor loader callback and as the change listener for the hysteresis, min, max
 * and tamper preferences, so edits come back through onPreferenceChange.
 */
public class Ja100ExtendedThermostatSettingsFragment extends ConfirmationFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        Preference.OnPreferenceChangeListener {

    /**
     * Global StoreHelper keys written by the min/max setters.
     */
    public static final String SELECTED_MAX_TEMP = "JA100_THERMOSTAT_SELECTED_MAX_TEMP";
    public static final String SELECTED_MIN_TEMP = "JA100_THERMOSTAT_SELECTED_MIN_TEMP";
    private static final String TAG = "ExtThermostatSettings";
    /**
     * These two public defaults are used both as the dialog default values and as the fallback in
     * the min/max setters when neither a given value nor a stored one exists.
     */
    public static final BigDecimal TEMP_MAX_DEFAULT_VALUE = BigDecimal.valueOf(30.0);
    public static final BigDecimal TEMP_MIN_DEFAULT_VALUE = BigDecimal.valueOf(15.0);

    /**
     * Set in onAttach; getChanges and prepareJSONObject read the device's server id and type
     * through it.
     */
    private DeviceInterface mDeviceInterface;
    /**
     * Null until the first non-empty cursor arrives; prepareJSONObject dereferences it, so
     * getChanges must not run before that.
     */
    private SettingsJa100Thermostat settings; //settings from DB

    private Integer mThermostatIndex;
    private String mThermostatName;
    /**
     * Working copies used only by checkTemperatureLimits and setSelectorValues; economy and
     * comfort start from the fragment arguments, the other three from the -99 setter calls in
     * onLoadFinished.
     */
    private float mSelectedEconomicTemp;
    private float mSelectedComfortTemp;
    private float mSelectedMinTemp;
    private float mSelectedMaxTemp;
    private float mSelectedHysteresisTemp;

    /**
     * These three are kept as fields so setSelectorValues can push recomputed values and bounds
     * into them; each stays null when its stored value was absent at load time.
     */
    private TemperatureDialogPreference hysteresisDrumSelector;
    private TemperatureDialogPreference tempMinSelector;
    private TemperatureDialogPreference tempMaxSelector;

    private final String HYSTERESIS_KEY = "hysteresis";
    private final String TEMP_TURNED_OFF_KEY = "temp_turned_off";
    private final String TAMPER_KEY = "tamper";

    private final String CALIBRATION_OFFSET_KEY = "calibration_offset";
    private final String TEMP_MAX_KEY = "temp_max";
    private final String TEMP_MIN_KEY = "temp_min";
    private final String TEMP_ABOVE_KEY = "temp_above";
    private final String TEMP_BELOW_KEY = "temp_below";

    /**
     * Fixed outer bounds: min selector floor, max selector ceiling, and the outer ends of the
     * below/above alert pair.
     */
    private final BigDecimal TEMP_MIN_VALUE_CONST = BigDecimal.valueOf(-30.0);
    private final BigDecimal TEMP_MAX_VALUE_CONST = BigDecimal.valueOf(40.0);
    private final BigDecimal TEMP_BELOW_MIN_VALUE_CONST = BigDecimal.valueOf(-10.0);
    private final BigDecimal TEMP_ABOVE_MAX_VALUE_CONST = BigDecimal.valueOf(70.0);

    private final BigDecimal CALIBRATION_OFFSET_DEFAULT_VALUE = BigDecimal.valueOf(0.0);
    private final BigDecimal CALIBRATION_OFFSET_MIN_VALUE = BigDecimal.valueOf(-12.8);
    private final BigDecimal CALIBRATION_OFFSET_MAX_VALUE = BigDecimal.valueOf(12.7);
    private final BigDecimal TEMP_ABOVE_DEFAULT_VALUE = BigDecimal.valueOf(50.0);
    private final BigDecimal TEMP_BELLOW_DEFAULT_VALUE = BigDecimal.valueOf(3.0);
    private final BigDecimal ANTIFROST_DEFAULT_VALUE = BigDecimal.valueOf(6.0);
    private final BigDecimal HYSTERESIS_DEFAULT_VALUE = BigDecimal.valueOf(0.5);
    private final BigDecimal HYSTERESIS_MIN_VAL = BigDecimal.valueOf(0.1);
    private final BigDecimal HYSTERESIS_MAX_VAL = BigDecimal.valueOf(5.0);
    private final BigDecimal TEMP_TURN_OFF_MIN_VALUE = BigDecimal.valueOf(-10.0);
    private final BigDecimal TEMP_TURN_OFF_MAX_VALUE = BigDecimal.valueOf(15.0);

    /**
     * Written to and restored from the saved-state bundle under "map"; it is not filled anywhere
     * in the shown code.
     */
    private HashMap<String, SettingsName> mEditedFields;

    /**
     * Only economy and comfort temperatures are passed in; min, max and hysteresis are taken from
     * the database once the loader delivers.
     */
    public static Ja100ExtendedThermostatSettingsFragment newInstance(Integer thermostatIndex, String tName, float mSelectedEconomicTemp, float mSelectedComfortTemp) {
        Ja100ExtendedThermostatSettingsFragment f = new Ja100ExtendedThermostatSettingsFragment();

        Bundle args = new Bundle();
        args.putInt("thermostatIndex", thermostatIndex);
        args.putString("mName", tName);
        args.putFloat("selected_economic_temperature", mSelectedEconomicTemp);
        args.putFloat("selected_comfort_temperature", mSelectedComfortTemp);
        f.setArguments(args);
        return f;
    }

    public Ja100ExtendedThermostatSettingsFragment() {
        super();
    }

    /**
     * Set by any accepted preference change and reported by hasChanges; it is never reset in the
     * shown code.
     */
    private boolean somethingChanged;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement DeviceInterface, otherwise this cast throws
        // ClassCastException on attach.
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or given the same keys.
        mThermostatIndex = getArguments().getInt("thermostatIndex");
        mThermostatName = getArguments().getString("mName");
        mSelectedEconomicTemp = getArguments().getFloat("selected_economic_temperature");
        mSelectedComfortTemp = getArguments().getFloat("selected_comfort_temperature");

        // Requires an AppCompatActivity host that has a support action bar set up.
        ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mActionBar.setTitle(getString(R.string.peripheries_thermostat_settings_advanced));
        mActionBar.setSubtitle(mThermostatName);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.color_e2001a));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the map saved in onSaveInstanceState after rotation or process recreation;
        // otherwise starts empty.
        if (savedInstanceState != null && savedInstanceState.containsKey("map")) {
            mEditedFields = (HashMap<String, SettingsName>) savedInstanceState.getSerializable("map");
        } else {
            mEditedFields = new HashMap<>();
        }

        getListView().setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
        // Loader id 0 leads to onCreateLoader, which queries the row for mThermostatIndex; the
        // screen is built only when onLoadFinished receives data.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar turns red while this screen is visible, and onStop restores the app
            // header color.
            colorStatusBar(R.color.color_e2001a);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(getListView());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void colorStatusBar(int color) {
        FragmentActivity activity = getActivity();
        Window window = Objects.requireNonNull(activity).getWindow();
        // The translucent flag must be cleared and the draws-system-bar-backgrounds flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, color));

    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorStatusBar(R.color.App_Header_System_Be);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the edited-fields map is saved; preference values are rebuilt from the database on
        // the next load.
        outState.putSerializable("map", mEditedFields);
    }

    private void hideKeyboard(View v) {
        // Guards against calls after the view is gone, for example a late onPause, when
        // getListView would have nothing to act on.
        if (getView() == null || getListView() == null) {
            return;
        }

        getListView().clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow uses the passed view's window token, so any view attached to the
        // same window works.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The cursor is limited to the thermostat at mThermostatIndex; onLoadFinished reads only
        // its first row.
        return SettingsJa100ThermostatMeta.getLoader(getActivity(), mThermostatIndex);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // An empty cursor leaves the previous screen, or none at all, in place and does not touch
        // settings.
        if (!data.moveToFirst()) {
            return;
        }
        // settings must be assigned before the three setter calls below, because their -99
        // fallback reads the stored hysteresis, min and max from it.
        settings = SettingsJa100ThermostatMeta.make(data);
        // Passing -99 seeds the working fields from the stored values, or from the defaults, and
        // also writes them to the global StoreHelper keys.
        setSelectedHysteresisValue(-99f);
        setSelectedMinTemp(-99f);
        setSelectedMaxTemp(-99f);

        JAPreferenceCategory heatingCat = new JAPreferenceCategory(getActivity());
        heatingCat.setTitle(R.string.peripheries_thermostat_settings_heating_control);

        //create ui
        PreferenceScreen screen = createPrefScreen();
        screen.addPreference(heatingCat);

        String unit = getContext().getString(R.string.app_value_unit_temperature_celsius);

        // Every block below adds its preference only when the needed stored values are non-null,
        // so prepareJSONObject later finds and sends only those keys.
        if (settings.getHysteresis() != null) {
            BigDecimal temp = BigDecimal.valueOf(settings.getHysteresis());
            ValueLimit min = new ValueLimit(true, HYSTERESIS_MIN_VAL);
            ValueLimit max = new ValueLimit(true, HYSTERESIS_MAX_VAL);
            String hint = getString(R.string.peripheries_thermostat_settings_hysteresis_hint);

            // Hysteresis is limited to 0.1–5.0 with default 0.5; this fragment is also its change
            // listener, so edits go through onPreferenceChange and checkTemperatureLimits.
            hysteresisDrumSelector = new TemperatureDialogPreference(getActivity(), min, max, temp, unit, HYSTERESIS_DEFAULT_VALUE, hint, this);
            hysteresisDrumSelector.setPersistent(false);
            hysteresisDrumSelector.setTitle(R.string.peripheries_thermostat_settings_hysteresis);
            hysteresisDrumSelector.setDialogTitle(R.string.peripheries_thermostat_settings_hysteresis);
            hysteresisDrumSelector.setKey(HYSTERESIS_KEY);
            screen.addPreference(hysteresisDrumSelector);
        }

        JAPreferenceCategory setpointsCat = new JAPreferenceCategory(getActivity());
        setpointsCat.setTitle(R.string.peripheries_thermostat_settings_temperature_settings);
        screen.addPreference(setpointsCat);

        if (settings.getTempTurnedOff() != null) {
            BigDecimal temp = BigDecimal.valueOf(settings.getTempTurnedOff());
            ValueLimit min = new ValueLimit(true, TEMP_TURN_OFF_MIN_VALUE);
            ValueLimit max = new ValueLimit(true, TEMP_TURN_OFF_MAX_VALUE);
            TemperatureDialogPreference tempTurnedOff = new TemperatureDialogPreference(getActivity(), min, max, temp, unit, ANTIFROST_DEFAULT_VALUE, null, this);
            tempTurnedOff.setPersistent(false);
            tempTurnedOff.setTitle(R.string.peripheries_thermostat_settings_temp_anti_frost);
            tempTurnedOff.setDialogTitle(R.string.peripheries_thermostat_settings_temp_anti_frost);
            tempTurnedOff.setKey(TEMP_TURNED_OFF_KEY);
            screen.addPreference(tempTurnedOff);
        }

        // Shown only when the stored limits are marked editable. Its upper bound is the stored
        // economy value, for example economy 18 gives a range of -30 to 18; setSelectorValues
        // later resets that bound to the working economy value.
        if (settings.getTempMin() != null && settings.getEconomicValue() != null && settings.getTemperature_limits_editable()) {
            BigDecimal temp = BigDecimal.valueOf(settings.getTempMin());
            ValueLimit min = new ValueLimit(true, TEMP_MIN_VALUE_CONST);
            //not lower than -30 C, not higher than the economic temp
            ValueLimit max = new ValueLimit(true, BigDecimal.valueOf(settings.getEconomicValue()));

            tempMinSelector = new TemperatureDialogPreference(getActivity(), min, max, temp, unit, TEMP_MIN_DEFAULT_VALUE, null, this);
            tempMinSelector.setPersistent(false);
            tempMinSelector.setTitle(R.string.peripheries_thermostat_settings_temp_min);
            tempMinSelector.setDialogTitle(R.string.peripheries_thermostat_settings_temp_min);
            tempMinSelector.setKey(TEMP_MIN_KEY);
            screen.addPreference(tempMinSelector);
        }

        // Mirror of the min selector: the lower bound is the stored comfort value and the ceiling
        // is 40, so comfort 22 gives a range of 22 to 40.
        if (settings.getTempMax() != null && settings.getComfortableValue() != null && settings.getTemperature_limits_editable()) {
            BigDecimal temp = BigDecimal.valueOf(settings.getTempMax());
            ValueLimit min = new ValueLimit(true, BigDecimal.valueOf(settings.getComfortableValue()));
            //no higher temp = 40 C
            ValueLimit max = new ValueLimit(true, TEMP_MAX_VALUE_CONST);

            tempMaxSelector = new TemperatureDialogPreference(getActivity(), min, max, temp, unit, TEMP_MAX_DEFAULT_VALUE, null, this);
            tempMaxSelector.setPersistent(false);
            tempMaxSelector.setTitle(R.string.peripheries_thermostat_settings_temp_max);
            tempMaxSelector.setDialogTitle(R.string.peripheries_thermostat_settings_temp_max);
            tempMaxSelector.setKey(TEMP_MAX_KEY);
            screen.addPreference(tempMaxSelector);
        }

        // The below alert ranges from -10 up to the stored above value. This block and the next
        // share the same null check, so the two alert preferences always exist together, and each
        // listener's findPreference lookup of the other one succeeds.
        if (settings.getTempBelow() != null && settings.getTempAbove() != null) {
            BigDecimal temp = BigDecimal.valueOf(settings.getTempBelow());
            ValueLimit min = new ValueLimit(true, TEMP_BELOW_MIN_VALUE_CONST);
            // The upper bound uses false as the first ValueLimit argument, unlike the fixed
            // bounds, and is tied to the current above-alert value.
            ValueLimit max = new ValueLimit(false, BigDecimal.valueOf(settings.getTempAbove()));
            TemperatureDialogPreference tempBelow = new TemperatureDialogPreference(getActivity(), min, max, temp, unit, TEMP_BELLOW_DEFAULT_VALUE, null, this);
            tempBelow.setPersistent(false);
            tempBelow.setTitle(R.string.peripheries_thermostat_settings_temp_alert_below);
            tempBelow.setDialogTitle(R.string.peripheries_thermostat_settings_temp_alert_below);
            tempBelow.setKey(TEMP_BELOW_KEY);
            // This listener marks the screen changed itself, because it is set directly and does
            // not go through onPreferenceChange.
            tempBelow.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    somethingChanged = true;
                    //set min to temp_above
                    TemperatureDialogPreference tempAbove = ((TemperatureDialogPreference) getPreferenceScreen().findPreference(TEMP_ABOVE_KEY));
                    float newAbove = Float.parseFloat((String) newValue);
                    // A new below value becomes the above alert's lower bound, for example below 5
                    // means above can no longer be set under 5; null is passed for the other
                    // bound.
                    tempAbove.setMinMax(new ValueLimit(false, BigDecimal.valueOf(newAbove)), null);
                    return true;
                }
            });
            screen.addPreference(tempBelow);
        }

        // The above alert ranges from the stored below value up to 70, and each accepted change
        // becomes the below alert's upper bound.
        if (settings.getTempAbove() != null && settings.getTempBelow() != null) {
            BigDecimal temp = BigDecimal.valueOf(settings.getTempAbove());
            ValueLimit min = new ValueLimit(false, BigDecimal.valueOf(settings.getTempBelow()));
            ValueLimit max = new ValueLimit(true, TEMP_ABOVE_MAX_VALUE_CONST);
            TemperatureDialogPreference tempAbove = new TemperatureDialogPreference(getActivity(), min, max, temp, unit, TEMP_ABOVE_DEFAULT_VALUE, null, this);
            tempAbove.setPersistent(false);
            tempAbove.setTitle(R.string.peripheries_thermostat_settings_temp_alert_above);
            tempAbove.setDialogTitle(R.string.peripheries_thermostat_settings_temp_alert_above);
            tempAbove.setKey(TEMP_ABOVE_KEY);
            // getPreferenceScreen() is read only when the user edits, which is after
            // setPreferenceScreen at the end of this method, so it is set by then.
            tempAbove.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    somethingChanged = true;
                    //set max to temp_below
                    TemperatureDialogPreference tempBelow = ((TemperatureDialogPreference) getPreferenceScreen().findPreference(TEMP_BELOW_KEY));
                    float newBelow = Float.parseFloat((String) newValue);
                    tempBelow.setMinMax(null, new ValueLimit(false, BigDecimal.valueOf(newBelow)));
                    return true;
                }
            });
            screen.addPreference(tempAbove);
        }

        // The calibration offset is limited to -12.8–12.7 with default 0; its listener only marks
        // the screen changed.
        if (settings.getCalibrationOffset() != null) {
            BigDecimal temp = BigDecimal.valueOf(settings.getCalibrationOffset());
            ValueLimit min = new ValueLimit(true, CALIBRATION_OFFSET_MIN_VALUE);
            ValueLimit max = new ValueLimit(true, CALIBRATION_OFFSET_MAX_VALUE);
            TemperatureDialogPreference tempCorrection = new TemperatureDialogPreference(getActivity(), min, max, temp, unit, CALIBRATION_OFFSET_DEFAULT_VALUE, null, this);
            tempCorrection.setPersistent(false);
            tempCorrection.setTitle(R.string.peripheries_thermostat_settings_temp_correction);
            tempCorrection.setDialogTitle(R.string.peripheries_thermostat_settings_temp_correction);
            tempCorrection.setKey(CALIBRATION_OFFSET_KEY);
            tempCorrection.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    somethingChanged = true;
                    return true;
                }
            });
            screen.addPreference(tempCorrection);
        }

        // The security category is added only together with the tamper switch, so no empty heading
        // appears when the device reports no tamper value.
        if (settings.getTamper() != null) {
            JAPreferenceCategory securityCat = new JAPreferenceCategory(getActivity());
            securityCat.setTitle(R.string.peripheries_thermostat_settings_security);
            screen.addPreference(securityCat);

            SwitchPreference tamper = new SwitchPreference(getActivity());
            tamper.setTitle(R.string.peripheries_thermostat_settings_sensor_tamper);
            tamper.setKey(TAMPER_KEY);
            tamper.setPersistent(false);
            if (settings.getTamper() == null || settings.getTamper()) {
                tamper.setChecked(true);
            } else {
                tamper.setChecked(false);
            }
            tamper.setOnPreferenceChangeListener(this);
            screen.addPreference(tamper);
        }

        // The screen is swapped in only after all preferences have been added; each new load
        // builds a fresh screen from scratch.
        setPreferenceScreen(screen);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    //********************//
    // interface methods //
    //******************
    @Override
    public boolean shouldStopBack() {
        return false;
    }

    @Override
    public boolean hasChanges() {
        // true after any accepted edit, even if the user set the value back to what it was.
        return somethingChanged;
    }

    /**
     * Builds the full request, stores its single thermostat object locally under the device's
     * server id and this thermostat index, and returns the index paired with the JSON text. A
     * JSONException is logged and gives null.
     */
    @Override
    public Map.Entry<Object, String> getChanges() {
        JSONObject final_json;

        try {
            final_json = prepareJSONObject();
            final int deviceId = mDeviceInterface.getDevice().serverId;
            // prepareJSONObject always puts exactly one thermostat in the array, so index 0 is the
            // edited one.
            JSONObject instruction = final_json.getJSONObject("data").getJSONArray("thermostats").getJSONObject(0);
            // The local table is updated here, before the caller does anything with the returned
            // JSON.
            SettingsJa100ThermostatMeta.update(instruction, deviceId, mThermostatIndex);
            return new AbstractMap.SimpleEntry<>(mThermostatIndex, final_json.toString());

        } catch (JSONException ex) {
            Log.e(TAG, "getChanges()", ex);
        }
        return null;
    }

    /**
     * Shape: {service, serviceId, data: {thermostats: [{thermostat_index, thermostat_name,
     * object_id, settings: {programs, tamper, hysteresis, calibration_offset, temp_max,
     * section_reaction, temp_min, warnings}}]}}. Each settings entry tied to a preference is
     * written only when that preference is on the screen.
     */
    private JSONObject prepareJSONObject() throws JSONException {
        JSONObject final_json = new JSONObject();
        //data
        final_json.put("service", mDeviceInterface.getDevice().type.toString());
        final_json.put("serviceId", mDeviceInterface.getDevice().serverId);
        final JSONObject data = new JSONObject();
        final_json.put("data", data);
        final JSONArray thermostats = new JSONArray();
        final JSONObject thermostat = new JSONObject();
        data.put("thermostats", thermostats);
        thermostats.put(thermostat);
        // Index, name and object id come from the stored row, not from the fragment arguments.
        thermostat.put("thermostat_index", settings.getThermostatIndex());
        thermostat.put("thermostat_name", settings.getThermostatName());
        thermostat.put("object_id", settings.getObjectId());

        //settings
        final JSONObject jsonSettings = new JSONObject();
        thermostat.put("settings", jsonSettings);

        //programs
        final JSONObject operModes = new JSONObject();
        jsonSettings.put("programs", operModes);
        // Programs take the anti-frost value from its preference, but economy and comfort from the
        // stored settings, not from the working values that checkTemperatureLimits may have moved.
        Preference pref = getPreferenceScreen().findPreference(TEMP_TURNED_OFF_KEY);
        if (pref != null) {
            operModes.put("temp_turned_off", ((TemperatureDialogPreference) pref).getSelectedValue());
        }
        if (settings.getEconomicValue() != null) {
            operModes.put("temp_economy", settings.getEconomicValue());
        }
        if (settings.getComfortableValue() != null) {
            operModes.put("temp_comfort", settings.getComfortableValue());
        }

        //tamper
        SwitchPreference tamperPref = (SwitchPreference) getPreferenceScreen().findPreference(TAMPER_KEY);
        if (tamperPref != null) {
            jsonSettings.put("tamper", tamperPref.isChecked());
        }

        //hysteresis
        TemperatureDialogPreference dialogPreference = (TemperatureDialogPreference) getPreferenceScreen().findPreference(HYSTERESIS_KEY);
        if (dialogPreference != null) {
            jsonSettings.put("hysteresis", dialogPreference.getSelectedValue());
        }

        //calibration offset
        Preference preference = getPreferenceScreen().findPreference(CALIBRATION_OFFSET_KEY);
        if (preference != null) {
            jsonSettings.put("calibration_offset", ((TemperatureDialogPreference) preference).getSelectedValue());
        }

        //temp max.
        Preference tempMaxPreference = getPreferenceScreen().findPreference(TEMP_MAX_KEY);
        if (tempMaxPreference != null) {
            jsonSettings.put("temp_max", ((TemperatureDialogPreference) tempMaxPreference).getSelectedValue());
        }

        //section reaction
        jsonSettings.put("section_reaction", settings.getSectionReaction());

        //temp min.
        Preference tempMinPreference = getPreferenceScreen().findPreference(TEMP_MIN_KEY);
        if (tempMinPreference != null) {
            jsonSettings.put("temp_min", ((TemperatureDialogPreference) tempMinPreference).getSelectedValue());
        }

        final JSONObject warnings = new JSONObject();
        Preference tempAbovePreference = getPreferenceScreen().findPreference(TEMP_ABOVE_KEY);
        if (tempAbovePreference != null) {
            warnings.put("temp_above", ((TemperatureDialogPreference) tempAbovePreference).getSelectedValue());
        }
        Preference tempBelowPreference = getPreferenceScreen().findPreference(TEMP_BELOW_KEY);
        if (tempBelowPreference != null) {
            warnings.put("temp_below", ((TemperatureDialogPreference) tempBelowPreference).getSelectedValue());
        }
        // The warnings object is attached only when at least one alert preference exists; with the
        // shared null check at build time, both or neither are present.
        if (warnings.has("temp_above") || warnings.has("temp_below")) {
            jsonSettings.put("warnings", warnings);
        }
        return final_json;
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }

    //********************//
    // other methods     //
    //******************

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // New values arrive as strings and are parsed as floats; a non-numeric value would throw
        // NumberFormatException. Any other key, such as the tamper switch, only marks the screen
        // changed.
        if (preference.getKey().equals(HYSTERESIS_KEY)) {
            setSelectedHysteresisValue(Float.parseFloat((String) newValue));
            checkTemperatureLimits();

        } else if (preference.getKey().equals(TEMP_MIN_KEY)) {
            setSelectedMinTemp(Float.parseFloat((String) newValue));
            checkTemperatureLimits();

        } else if (preference.getKey().equals(TEMP_MAX_KEY)) {
            setSelectedMaxTemp(Float.parseFloat((String) newValue));
            checkTemperatureLimits();
        }

        // Returning true lets the preference accept the value in every case, including when
        // checkTemperatureLimits has also adjusted other selectors.
        somethingChanged = true;
        return true;
    }

    /**
     * The value is mirrored to a global StoreHelper key so it is available outside this fragment,
     * both at load time and on every edit.
     */
    private void setSelectedMinTemp(Float val) {
        // -99 means no value was given, as passed from onLoadFinished. It falls back to the DB
        // value, then to 15.
        if (val != null && val != -99) {
            mSelectedMinTemp = val;
        } else {
            if (settings != null && settings.getTempMin() != null) {
                mSelectedMinTemp = settings.getTempMin();
            } else {
                mSelectedMinTemp = Ja100ExtendedThermostatSettingsFragment.TEMP_MIN_DEFAULT_VALUE.floatValue();
            }
        }

        // Written on every call, including the -99 seeding call from onLoadFinished.
        StoreHelper.INSTANCE.saveFloat(Ja100ExtendedThermostatSettingsFragment.SELECTED_MIN_TEMP, mSelectedMinTemp);
    }

    /**
     * Mirrors setSelectedMinTemp for the maximum, using the stored max and the 30 default.
     */
    private void setSelectedMaxTemp(Float val) {
        // Same -99 fallback as the min setter: given value, then DB value, then 30.
        if (val != null && val != -99) {
            mSelectedMaxTemp = val;
        } else {
            if (settings != null && settings.getTempMax() != null) {
                mSelectedMaxTemp = settings.getTempMax();
            } else {
                mSelectedMaxTemp = Ja100ExtendedThermostatSettingsFragment.TEMP_MAX_DEFAULT_VALUE.floatValue();
            }
        }

        StoreHelper.INSTANCE.saveFloat(Ja100ExtendedThermostatSettingsFragment.SELECTED_MAX_TEMP, mSelectedMaxTemp);
    }

    private void setSelectedHysteresisValue(Float val) {
        // Same -99 fallback: given value, then DB hysteresis, then 0.5. The result is always
        // persisted under "selected_hysteresis_value".
        if (val != null && val != -99) {
            mSelectedHysteresisTemp = val;
        } else {
            if (settings != null && settings.getHysteresis() != null) {
                mSelectedHysteresisTemp = settings.getHysteresis();
            } else {
                mSelectedHysteresisTemp = HYSTERESIS_DEFAULT_VALUE.floatValue();
            }
        }
        StoreHelper.INSTANCE.saveFloat("selected_hysteresis_value", mSelectedHysteresisTemp);
    }

    /**
     * Keeps economy + hysteresis <= comfort. It first lowers economy, then if that drops below min
     * it pins economy to min and raises comfort, and if comfort then passes max it pins comfort to
     * max and shrinks hysteresis. Example: economy 16, comfort 17, min 15, max 17, hysteresis 3
     * gives 16+3>17, economy 14 <15 so 15, comfort 18 >17 so 17, hysteresis 2.
     */
    private void checkTemperatureLimits() {
        //hysteresis change - economy+hyst<comfort
        if (mSelectedEconomicTemp + mSelectedHysteresisTemp > mSelectedComfortTemp) {
            // Example without the inner cases: economy 20, comfort 21, hysteresis set to 2 gives
            // 20+2>21, so economy becomes 19; 19 is not below min 15, so nothing else changes.
            mSelectedEconomicTemp = mSelectedComfortTemp - mSelectedHysteresisTemp;
            if (mSelectedEconomicTemp < mSelectedMinTemp) {
                // if economic < mMinTemp then set mMinTemp and raise comfort
                mSelectedEconomicTemp = mSelectedMinTemp;
                mSelectedComfortTemp = mSelectedEconomicTemp + mSelectedHysteresisTemp;
                // if comfort > mMaxTemp then set mMaxTemp and change hysteresis
                if (mSelectedComfortTemp > mSelectedMaxTemp) {
                    mSelectedComfortTemp = mSelectedMaxTemp;
                    setSelectedHysteresisValue(mSelectedComfortTemp - mSelectedEconomicTemp);
                }
            }
        }
        // Runs even when no adjustment was needed, so the selectors always reflect the latest
        // working values and bounds.
        setSelectorValues();
    }

    /**
     * Each selector exists only if it was created in onLoadFinished. new BigDecimal(float) keeps
     * the float's exact binary value, so 0.1f arrives as 0.100000001490116...
     */
    private void setSelectorValues() {
        if (hysteresisDrumSelector != null) {
            // The hysteresis selector receives the possibly shrunk value from
            // checkTemperatureLimits.
            hysteresisDrumSelector.setValue(new BigDecimal(mSelectedHysteresisTemp));
        }

        if (tempMinSelector != null) {
            // The min selector's ceiling follows the working economy value, so a lowered economy
            // also lowers the highest allowed minimum.
            tempMinSelector.setMinMax(new ValueLimit(true, TEMP_MIN_VALUE_CONST), new ValueLimit(true, new BigDecimal(mSelectedEconomicTemp)));
            tempMinSelector.setValue(new BigDecimal(mSelectedMinTemp));
        }
        if (tempMaxSelector != null) {
            // The max selector's floor follows the working comfort value, the counterpart of the
            // min selector's ceiling above.
            tempMaxSelector.setMinMax(new ValueLimit(true, new BigDecimal(mSelectedComfortTemp)), new ValueLimit(true, TEMP_MAX_VALUE_CONST));
            tempMaxSelector.setValue(new BigDecimal(mSelectedMaxTemp));
        }
    }
}

/*
 * Lets the user edit a device counter's units and initial state. A loader queries
 * SettingsCounterMeta by the device's serverId. The first non-empty result becomes mCounter, whose
 * values seed the editable copies mUnits and mInitialState and then the two preferences. The
 * preference listeners write only to those copies. hasChanges compares the copies with mCounter,
 * and getChanges writes them to local storage and builds the JSON change. onAttach must run before
 * the loader is created, since onCreateLoader reads the device through mDeviceInterface.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.EnergyConsumptionUnit;
import cz.talsazo.myjablotron.model.SettingsCounter;
import cz.talsazo.myjablotron.provider.SettingsCounterMeta;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryListPreference;

import java.util.AbstractMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counter settings of a GD-02 (units and initial state). The edit is stored locally and handed to
 * the host as a "settings_counter" change when the screen is left.
 */
public class DeviceSettingsCounterFragment extends ConfirmationFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "DeviceSettingsCounterFragment";
    /**
     * These strings serve both as preference keys and as the JSON keys inside the settings_counter
     * object.
     */
    private static final String UNITS_KEY = "counter_units";
    private static final String INITIAL_STATE_KEY = "counter_initial_state";

    /**
     * Set in onAttach from the host activity; every device lookup goes through it.
     */
    private DeviceInterface mDeviceInterface;
    /**
     * The loaded state, kept unchanged as the baseline for hasChanges. It is null until the first
     * load, which also means the screen is not built yet.
     */
    private SettingsCounter mCounter;
    /**
     * Edited unit. It stays null while no unit is known and none has been chosen.
     */
    private String mUnits;
    /**
     * Edited initial state, with -1 for none.
     */
    private int mInitialState;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface, or this cast throws
        // ClassCastException.
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_device_gd02_connected_peripheries);
        // Loader id 0 with no arguments; onCreateLoader ignores both.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return SettingsCounterMeta.getLoader(getActivity(), mDeviceInterface.getDevice().serverId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The screen is built once, from the first load, so later loads keep the user's edits.
        if (mCounter != null || data == null || !data.moveToFirst()) {
            return;
        }
        // The loaded values are copied into the edit fields, so mCounter keeps the baseline while
        // the copies change.
        mCounter = SettingsCounterMeta.make(data);
        mUnits = mCounter.units != null ? mCounter.units.getStringValue() : null;
        mInitialState = mCounter.initialState;
        setupPreferenceScreen();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void setupPreferenceScreen() {
        PreferenceScreen rootScreen = createPrefScreen();
        setPreferenceScreen(rootScreen);

        // Each EnergyConsumptionUnit string is both label and value, so the list shows the raw
        // values.
        EnergyConsumptionUnit[] units = EnergyConsumptionUnit.values();
        String[] values = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            values[i] = units[i].getStringValue();
        }
        SummaryListPreference unitsPref = new SummaryListPreference(getActivity());
        unitsPref.setKey(UNITS_KEY);
        unitsPref.setPersistent(false);
        unitsPref.setTitle(R.string.sets_device_counter_units);
        unitsPref.setDialogTitle(R.string.sets_device_counter_units);
        unitsPref.setEntries(values);
        unitsPref.setEntryValues(values);
        // A counter without known units shows the first one; it is sent only once chosen.
        unitsPref.setValue(mUnits != null ? mUnits : values[0]);
        unitsPref.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Records the choice. From then on mUnits is non-null and the unit is both stored
                // and sent.
                mUnits = String.valueOf(newValue);
                return true;
            }
        });
        rootScreen.addPreference(unitsPref);

        SummaryEditTextPreference statePref = new SummaryEditTextPreference(getActivity());
        statePref.setKey(INITIAL_STATE_KEY);
        statePref.setPersistent(false);
        statePref.setTitle(R.string.sets_device_counter_initial_state);
        statePref.setDialogTitle(R.string.sets_device_counter_initial_state);
        statePref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // -1 stands for no initial state, shown as an empty value.
        statePref.setText(mInitialState >= 0 ? String.valueOf(mInitialState) : "");
        statePref.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // With digit-only input, "42" gives 42. An empty text, or a number too large
                    // for an int, throws and resets the state to -1.
                    mInitialState = Integer.parseInt(String.valueOf(newValue));
                } catch (NumberFormatException e) {
                    mInitialState = -1;
                }
                return true;
            }
        });
        rootScreen.addPreference(statePref);
    }

    @Override
    public boolean hasChanges() {
        // Before the first load there is no baseline, so nothing counts as changed.
        if (mCounter == null) {
            return false;
        }
        String loadedUnits = mCounter.units != null ? mCounter.units.getStringValue() : null;
        // Units count as changed only when chosen and different. A null load with nothing chosen
        // is unchanged, while picking the first entry over a null load is a change.
        boolean unitsChanged = mUnits != null && !mUnits.equals(loadedUnits);
        // A plain int comparison, so clearing a loaded 5 gives -1 and counts as a change.
        return unitsChanged || mInitialState != mCounter.initialState;
    }

    @Override
    public boolean shouldStopBack() {
        return false;
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }

    /**
     * Stores the edit locally and returns it as {"service", "serviceId", "data":
     * {"settings_counter": {"counter_units", "counter_initial_state"}}}.
     */
    @Override
    public Map.Entry<Object, String> getChanges() {
        // Both local updates run before the JSON is built, so they happen even if building it
        // fails.
        int serviceId = mDeviceInterface.getDevice().serverId;
        if (mUnits != null) {
            // A unit is stored only once known; the state is stored every time, -1 included.
            SettingsCounterMeta.updateUnits(mUnits, serviceId);
        }
        SettingsCounterMeta.updateState(mInitialState, serviceId);

        try {
            JSONObject counter = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset unit leaves
            // counter_units out entirely.
            counter.put(UNITS_KEY, mUnits);
            // A missing state is sent as an explicit JSON null rather than -1.
            counter.put(INITIAL_STATE_KEY, mInitialState >= 0 ? mInitialState : JSONObject.NULL);

            JSONObject data = new JSONObject();
            data.put("settings_counter", counter);

            JSONObject main = new JSONObject();
            main.put("service", mDeviceInterface.getDevice().type.toString());
            main.put("serviceId", serviceId);
            main.put("data", data);
            return new AbstractMap.SimpleEntry<Object, String>("counterSettings", main.toString());
        } catch (JSONException e) {
            Log.e(TAG, "getChanges", e);
            // A JSON failure is logged and yields null instead of an entry.
            return null;
        }
    }
}

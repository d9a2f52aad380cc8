/*
 * Edits one electricity meter, chosen by the segment id given to newInstance. onCreate reads the
 * meter from SettingsElectrometerMeta by the device's serverId and the segment id, and builds the
 * screen only if a meter is found. The preference listeners then change that SettingsElectrometer
 * object in place and raise mChanged. getChanges serializes the whole object, writes it back
 * locally and wraps it as the device change. onAttach must precede onCreate, because onCreate
 * reads the device through mDeviceInterface.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;

import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.SettingsElectrometer;
import cz.talsazo.myjablotron.provider.SettingsElectrometerMeta;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryListPreference;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of one electricity meter: pulses per unit, the unit and the tariff prices. The edit is
 * stored locally and handed to the host as a "settings_electrometer" change when the screen is
 * left.
 */
public class DeviceSettingsElectroDetailFragment extends ConfirmationFragment {

    private static final String TAG = "DeviceSettingsElectroDetailFragment";
    /**
     * Argument key under which newInstance stores the segment id and onCreate reads it.
     */
    private static final String SEGMENT_ID = "segmentId";

    private DeviceInterface mDeviceInterface;
    private String mSegmentId;
    /**
     * Edited in place by the listeners. It is null when no meter matches, and then the screen
     * stays empty.
     */
    private SettingsElectrometer mElectrometer;
    /**
     * Set by any accepted edit and never cleared. It is all hasChanges reports, so typing back the
     * original value still counts as a change.
     */
    private boolean mChanged;

    public static DeviceSettingsElectroDetailFragment newInstance(String segmentId) {
        DeviceSettingsElectroDetailFragment fragment = new DeviceSettingsElectroDetailFragment();
        Bundle args = new Bundle();
        args.putString(SEGMENT_ID, segmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface, or this cast throws
        // ClassCastException.
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSegmentId = getArguments().getString(SEGMENT_ID);
        // Depends on onAttach having set mDeviceInterface.
        mElectrometer = SettingsElectrometerMeta.getElectrometer(mDeviceInterface.getDevice().serverId, mSegmentId);
        if (mElectrometer != null) {
            setupPreferenceScreen();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_device_titles_electrometers);
    }

    private void setupPreferenceScreen() {
        PreferenceScreen rootScreen = createPrefScreen();
        setPreferenceScreen(rootScreen);

        SummaryEditTextPreference pulses = new SummaryEditTextPreference(getActivity());
        pulses.setPersistent(false);
        pulses.setTitle(R.string.sets_device_electrometer_pulse_count);
        pulses.setDialogTitle(R.string.sets_device_electrometer_pulse_count);
        pulses.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Shown as plain decimal text, so a count of 1000 appears as "1000".
        pulses.setText(String.valueOf(mElectrometer.pulseCount));
        pulses.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // If parsing fails, for example on an empty field, the failure is only logged:
                    // the old pulse count and mChanged stay as they were, and the listener still
                    // returns true.
                    mElectrometer.pulseCount = Integer.parseInt(String.valueOf(newValue));
                    mChanged = true;
                } catch (NumberFormatException e) {
                    Log.e(TAG, "pulse count", e);
                }
                return true;
            }
        });
        rootScreen.addPreference(pulses);

        // The unit list appears only when the meter offers units; the raw strings serve as both
        // labels and values.
        if (mElectrometer.availableUnits != null && !mElectrometer.availableUnits.isEmpty()) {
            String[] units = mElectrometer.availableUnits.toArray(new String[0]);
            SummaryListPreference unit = new SummaryListPreference(getActivity());
            unit.setPersistent(false);
            unit.setTitle(R.string.sets_device_electrometer_unit);
            unit.setDialogTitle(R.string.sets_device_electrometer_unit);
            unit.setEntries(units);
            unit.setEntryValues(units);
            // Without a set unit the first offered one is shown, but mElectrometer.unit stays null
            // until a choice is made.
            unit.setValue(mElectrometer.unit != null ? mElectrometer.unit : units[0]);
            unit.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    mElectrometer.unit = String.valueOf(newValue);
                    mChanged = true;
                    return true;
                }
            });
            rootScreen.addPreference(unit);
        }

        // A meter without a low tariff (price -1) shows only the high tariff price.
        if (mElectrometer.lowPrice != -1) {
            rootScreen.addPreference(makePricePreference(R.string.sets_device_electrometer_low_price, mElectrometer.lowPrice, true));
        }
        // The high tariff price is always shown, unlike the low one.
        rootScreen.addPreference(makePricePreference(R.string.sets_device_electrometer_high_price, mElectrometer.highPrice, false));
    }

    /**
     * Builds one decimal price field; low selects which of the meter's two prices the listener
     * writes.
     */
    private Preference makePricePreference(int title, double value, final boolean low) {
        SummaryEditTextPreference price = new SummaryEditTextPreference(getActivity());
        price.setPersistent(false);
        price.setTitle(title);
        price.setDialogTitle(title);
        price.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // String.valueOf on a double shows 4.5 as "4.5" and 4 as "4.0".
        price.setText(String.valueOf(value));
        price.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // Double.parseDouble rejects "4,5" with a comma; such a failure is logged and
                    // leaves both the price and mChanged as they were.
                    double newPrice = Double.parseDouble(String.valueOf(newValue));
                    if (low) {
                        mElectrometer.lowPrice = newPrice;
                    } else {
                        mElectrometer.highPrice = newPrice;
                    }
                    mChanged = true;
                } catch (NumberFormatException e) {
                    Log.e(TAG, "price", e);
                }
                return true;
            }
        });
        return price;
    }

    @Override
    public boolean hasChanges() {
        return mChanged;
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
     * {"settings_electrometer": [meter]}}, the meter with the keys SettingsElectrometerMeta reads.
     */
    @Override
    public Map.Entry<Object, String> getChanges() {
        try {
            JSONObject meter = new JSONObject();
            meter.put("electrometer_id", mElectrometer.segmentId);
            meter.put("electrometer_pulse_count", mElectrometer.pulseCount);
            // A missing unit list is sent as an empty array rather than left out.
            meter.put("electrometer_available_units", new JSONArray(mElectrometer.availableUnits != null ? mElectrometer.availableUnits : new ArrayList<String>()));
            // put removes the key when the value is null, so a null unit or currency is left out
            // of the object.
            meter.put("electrometer_unit", mElectrometer.unit);
            // -1 marks a missing low tariff for the default and the price alike and is sent as
            // JSON null; the high values have no such case.
            meter.put("electrometer_low_default", mElectrometer.lowDefault == -1 ? JSONObject.NULL : mElectrometer.lowDefault);
            meter.put("electrometer_high_default", mElectrometer.highDefault);
            meter.put("electrometer_low_price", mElectrometer.lowPrice == -1 ? JSONObject.NULL : mElectrometer.lowPrice);
            meter.put("electrometer_high_price", mElectrometer.highPrice);
            meter.put("electrometer_currency", mElectrometer.currency);

            // Local storage gets the same object that is sent. This call sits inside the try, so a
            // JSON failure above skips it.
            SettingsElectrometerMeta.update(meter, mElectrometer.serviceId, mSegmentId);

            JSONObject data = new JSONObject();
            // The one meter is sent as a one-element array.
            data.put("settings_electrometer", new JSONArray().put(meter));

            JSONObject main = new JSONObject();
            main.put("service", mDeviceInterface.getDevice().type.toString());
            main.put("serviceId", mDeviceInterface.getDevice().serverId);
            main.put("data", data);
            // The key carries the segment id, for example "electrometerSettings 3", so changes to
            // different meters get distinct keys.
            return new AbstractMap.SimpleEntry<Object, String>("electrometerSettings " + mSegmentId, main.toString());
        } catch (JSONException e) {
            Log.e(TAG, "getChanges", e);
            // On a JSON failure, null is returned after logging.
            return null;
        }
    }
}

package cz.talsazo.myjablotron.fragments.settings.gd02;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.SerialClone;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.SettingsTexts;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;

import java.util.AbstractMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SMS texts of a GD-02: the reports sent when its inputs and outputs change, and the commands
 * that switch its outputs. The edit is stored in the device row and handed to the host as a
 * "settings_texts" change when the screen is left.
 */
public class TextsSettingsFragment extends ConfirmationFragment {

    private static final String TAG = "TextsSettingsFragment";

    private DeviceInterface mDeviceInterface;
    private SettingsTexts mTexts;
    private boolean mChanged;

    /**
     * A text of the settings, read and written by its preference.
     */
    private interface TextField {
        String get();

        void set(String value);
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
        // Edits go to a copy, so the device keeps its texts until the change is taken.
        mTexts = SerialClone.clone(mDeviceInterface.getDevice().settingsTexts);
        if (mTexts != null) {
            setupPreferenceScreen();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_device_gd02_text_commands);
    }

    private void setupPreferenceScreen() {
        PreferenceScreen rootScreen = createPrefScreen();
        setPreferenceScreen(rootScreen);

        addText(rootScreen, R.string.sets_device_gd02_text_input_0_activate, new TextField() {
            public String get() { return mTexts.input0Activate; }
            public void set(String value) { mTexts.input0Activate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_input_0_deactivate, new TextField() {
            public String get() { return mTexts.input0Deactivate; }
            public void set(String value) { mTexts.input0Deactivate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_input_1_activate, new TextField() {
            public String get() { return mTexts.input1Activate; }
            public void set(String value) { mTexts.input1Activate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_input_1_deactivate, new TextField() {
            public String get() { return mTexts.input1Deactivate; }
            public void set(String value) { mTexts.input1Deactivate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_0_activate, new TextField() {
            public String get() { return mTexts.output0Activate; }
            public void set(String value) { mTexts.output0Activate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_0_deactivate, new TextField() {
            public String get() { return mTexts.output0Deactivate; }
            public void set(String value) { mTexts.output0Deactivate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_1_activate, new TextField() {
            public String get() { return mTexts.output1Activate; }
            public void set(String value) { mTexts.output1Activate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_1_deactivate, new TextField() {
            public String get() { return mTexts.output1Deactivate; }
            public void set(String value) { mTexts.output1Deactivate = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_0_activate_sms, new TextField() {
            public String get() { return mTexts.output0ActivateSms; }
            public void set(String value) { mTexts.output0ActivateSms = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_0_deactivate_sms, new TextField() {
            public String get() { return mTexts.output0DeactivateSms; }
            public void set(String value) { mTexts.output0DeactivateSms = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_1_activate_sms, new TextField() {
            public String get() { return mTexts.output1ActivateSms; }
            public void set(String value) { mTexts.output1ActivateSms = value; }
        });
        addText(rootScreen, R.string.sets_device_gd02_text_output_1_deactivate_sms, new TextField() {
            public String get() { return mTexts.output1DeactivateSms; }
            public void set(String value) { mTexts.output1DeactivateSms = value; }
        });
    }

    private void addText(PreferenceScreen screen, int title, final TextField field) {
        SummaryEditTextPreference preference = new SummaryEditTextPreference(getActivity());
        preference.setPersistent(false);
        preference.setTitle(title);
        preference.setDialogTitle(title);
        preference.setText(field.get());
        preference.setSubOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                field.set(String.valueOf(newValue));
                mChanged = true;
                return true;
            }
        });
        screen.addPreference(preference);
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
     * Stores the texts in the device row and returns {"service", "serviceId", "data":
     * {"settings_texts": texts}}.
     */
    @Override
    public Map.Entry<Object, String> getChanges() {
        JSONObject texts = DeviceMeta.makeJSonFromSettingsTextsObject(mTexts);
        if (texts == null) {
            return null;
        }
        int serviceId = mDeviceInterface.getDevice().serverId;
        DeviceMeta.updateDeviceSettingsTexts(texts, serviceId);
        mDeviceInterface.getDevice().settingsTexts = mTexts;

        try {
            JSONObject data = new JSONObject();
            data.put("settings_texts", texts);

            JSONObject main = new JSONObject();
            main.put("service", mDeviceInterface.getDevice().type.toString());
            main.put("serviceId", serviceId);
            main.put("data", data);
            return new AbstractMap.SimpleEntry<Object, String>("settingsTexts", main.toString());
        } catch (JSONException e) {
            Log.e(TAG, "getChanges", e);
            return null;
        }
    }
}

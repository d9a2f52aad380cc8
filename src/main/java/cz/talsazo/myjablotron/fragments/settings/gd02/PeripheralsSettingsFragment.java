/*
 * Lists the peripheral settings screens available for the device. In onCreate it builds a
 * preference screen with one entry each for thermometer, thermostat and counter settings, each
 * added only when the matching Meta count is above zero. Every entry carries an intent, so tapping
 * it starts whatever activity handles that action. Nothing is edited here, so the change-reporting
 * methods report no changes.
 */
package cz.talsazo.myjablotron.fragments.settings.gd02;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.talsazo.myjablotron.provider.SettingsCounterMeta;
import cz.talsazo.myjablotron.provider.SettingsThermometerMeta;
import cz.talsazo.myjablotron.provider.SettingsThermostatMeta;

import java.util.Map;

import net.jablonet.mobile.R;

/**
 * Class represents a fragment listing the settings of connected peripherals.
 */
public class PeripheralsSettingsFragment extends ConfirmationFragment   {

    /**
     * Root screen built in setupPreferenceScreen, which adds the entries to it.
     */
    private PreferenceScreen mPreferenceScreen;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        actionBar.setTitle(R.string.sets_device_gd02_connected_peripheries);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

        // The entries come from the counts at this moment and are never rebuilt, so they do not
        // appear or vanish while the fragment lives.
        setupPreferenceScreen();
    }

    private void setupPreferenceScreen() {

        mPreferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(mPreferenceScreen);

        // If no screen was installed, no entries are added.
        if (getPreferenceScreen() == null) {
            return;
        }

         // first set of settings
         if (SettingsThermometerMeta.getCount() > 0) {
             final String r = SegmentMeta.getFirstSegmentName(Segment.SegmentType.thermometer);

             final PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());

             // The action is the app package name plus a suffix, e.g.
             // "<package>.action.THERMOMETER_SETTINGS"; FLAG_ACTIVITY_SINGLE_TOP keeps a repeated
             // tap from stacking a second copy when that activity is already on top.
             final Intent intent = new Intent(getActivity().getPackageName() + ".action.THERMOMETER_SETTINGS");
             intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
             preferenceScreen.setIntent(intent);
             preferenceScreen.setTitle(r);
             mPreferenceScreen.addPreference(preferenceScreen);
         }
        if (SettingsThermostatMeta.getCount() > 0) {
            final String r = SegmentMeta.getFirstSegmentName(Segment.SegmentType.thermostat);

            final PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());

            final Intent intent = new Intent(getActivity().getPackageName() + ".action.THERMOSTAT_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            preferenceScreen.setIntent(intent);
            preferenceScreen.setTitle(r);
            mPreferenceScreen.addPreference(preferenceScreen);
        }

         // The counter entry follows the same pattern, titled with the first counter segment name.
         if (SettingsCounterMeta.getCount() > 0) {
             final String r = SegmentMeta.getFirstSegmentName(Segment.SegmentType.counter);

             final PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());

             preferenceScreen.setTitle(r);
             final Intent intent = new Intent(getActivity().getPackageName() + ".action.COUNTER_SETTINGS");
             intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
             preferenceScreen.setIntent(intent);
             mPreferenceScreen.addPreference(preferenceScreen);
         }
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }

    @Override
    public boolean shouldStopBack() {
        return false;
    }

    /**
     * This screen only navigates, so it never reports changes.
     */
    @Override
    public boolean hasChanges() {
        return false;
    }

    @Override
    public Map.Entry<Object, String> getChanges() {
        return null;
    }
}

/*
 * Lists the current device's electricity meter segments as tappable entries, each titled with the
 * segment's name. SegmentMeta supplies the list by the device's serverId. The whole screen is
 * rebuilt from scratch on every resume, replacing the previous one. A tap fires an intent with the
 * app's ELECTROMETERS_DETAIL action and the segment's serverId under "segmentId".
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;

import java.util.List;

import net.jablonet.mobile.R;

/**
 * The electricity meters of a JA100 device; a tap opens the meter's settings.
 */
public class DeviceSettingsElectroListFragment extends PreferenceFragment {

    /**
     * Set in onAttach from the host activity; used only to look up the device's serverId.
     */
    private DeviceInterface mDeviceInterface;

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
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_device_titles_electrometers);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built on every resume, so a name changed elsewhere shows when coming back.
        setupPreferenceScreen();
    }

    private void setupPreferenceScreen() {
        PreferenceScreen rootScreen = createPrefScreen();
        setPreferenceScreen(rootScreen);

        // Only segments of type electrometer are listed.
        List<Segment> electrometers = SegmentMeta.getSegments(mDeviceInterface.getDevice().serverId, Segment.SegmentType.electrometer);
        // A null result leaves the freshly set screen empty, just as an empty list does.
        if (electrometers == null) {
            return;
        }
        for (Segment electrometer : electrometers) {
            PreferenceScreen item = createPrefScreen();
            item.setTitle(electrometer.name);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is already on top
            // instead of stacking another copy.
            item.setIntent(new Intent(getActivity().getPackageName() + ".action.ELECTROMETERS_DETAIL")
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("segmentId", electrometer.serverId));
            rootScreen.addPreference(item);
        }
    }
}

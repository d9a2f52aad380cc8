/*
 * Base class for the steps of the device registration wizard. Each step reads its "position"
 * argument in onCreate. On every onStart it reports its tag from getFragmentsTag, and that
 * position, to the hosting activity. Reporting happens only when the host is a
 * DeviceRegistrationActivity; subclasses supply only the tag.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.DeviceRegistrationActivity;
import cz.talsazo.myjablotron.activity.DeviceRegistrationView;

public abstract class WizzardBaseFragment extends Fragment {

    private DeviceRegistrationView deviceRegistrationView;
    private int position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before onCreate; a missing "position" key reads as 0.
        position = getArguments().getInt("position");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            // Other hosts leave deviceRegistrationView null, and onStart then skips reporting.
            if (getActivity() instanceof DeviceRegistrationActivity) {
                deviceRegistrationView = (DeviceRegistrationView) getActivity();
            }
        } catch (ClassCastException e) {
            // The hosting activity does not implement our reqired interface.
            throw new RuntimeException("class cast exception");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (deviceRegistrationView != null) {
            deviceRegistrationView.setActiveFragmentsTag(getFragmentsTag());
            deviceRegistrationView.setCurrentPosition(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract String getFragmentsTag();

    public int getPosition() {
        return position;
    }
}

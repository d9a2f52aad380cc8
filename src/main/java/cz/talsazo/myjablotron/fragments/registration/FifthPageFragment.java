/*
 * Shows the finished-registration layout, whose Done button finishes the hosting activity and so
 * closes the whole wizard; newInstance stores only the page position.
 */
package cz.talsazo.myjablotron.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.talsazo.myjablotron.fragments.WizzardBaseFragment;

import net.jablonet.mobile.R;

/**
 * Last registration page: the device is registered; Done closes the wizard.
 */
public class FifthPageFragment extends WizzardBaseFragment {

    /**
     * The position goes into the arguments under "position", as on the other registration pages.
     */
    public static FifthPageFragment newInstance(int position) {
        FifthPageFragment fragment = new FifthPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_finish, container, false);
        view.findViewById(R.id.registrationDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends the hosting activity, not just this page.
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public String getFragmentsTag() {
        // Fixed tag string that this page reports to the wizard base class.
        return "FifthPageFragment";
    }
}

/*
 * Shows a single explanatory message on a device detail tab: the string resource passed to
 * newInstance, or a generic feature-not-available text when none is given. As a TabHostView it has
 * no progress indicator and returns the host activity as its FragmentActivityCommunication.
 */
package cz.talsazo.myjablotron.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.view.TabHostView;

import net.jablonet.mobile.R;

/**
 * Fragment by měl dát vědět co chybí (žádné oprávnění nebo feature (trnou typu zařízení) not available
 */
public class DeviceInfoTextFragment extends Fragment implements TabHostView {


    public static final String TAG = "DeviceInfoTextFragment";
    private DeviceInterface mDeviceInterface;

    /**
     * Pass 0 for textRes to get the generic not-available text.
     */
    public static DeviceInfoTextFragment newInstance(int textRes) {

        DeviceInfoTextFragment f = new DeviceInfoTextFragment();
        Bundle args = new Bundle();
        args.putInt("textRes", textRes);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mDeviceInterface is assigned only when the host implements DeviceInterface.
        if (activity instanceof DeviceInterface) mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lite_not_available, container, false);
        TextView txtView = (TextView) view.findViewById(R.id.liteNotAvailableTxt);

        // getInt returns 0 when the key is absent, so missing arguments and a zero resource both
        // fall back to devices_detail_feature_not_available.
        if (getArguments() != null && getArguments().getInt("textRes") != 0) {
            txtView.setText(getArguments().getInt("textRes"));
        } else {
            txtView.setText(R.string.devices_detail_feature_not_available);
        }

        return view;
    }

    /**
     * Both progress methods are no-ops because this text-only tab never loads anything.
     */
    @Override
    public void showProgress() { }

    @Override
    public void hideProgress() {  }

    @Override
    public FragmentActivityCommunication getActivityCommunication() {
        // Throws ClassCastException when the host activity does not implement
        // FragmentActivityCommunication.
        return (FragmentActivityCommunication) getActivity();
    }
}

/*
 * Shows one no-permission message on a device detail tab, choosing its text from the fragment
 * arguments. As a TabHostView it has no progress indicator and returns the host activity as its
 * FragmentActivityCommunication.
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

public class DeviceInfoNoPermissionFragment  extends Fragment implements TabHostView {

    public static final String TAG = "DevnfoNoPermissionFragment";
    private DeviceInterface mDeviceInterface;

    /**
     * Only "textRes" is stored; the isHistory, isGallery and isAthos flags that onCreateView
     * checks are not set here, so a zero textRes from this factory leaves the layout's own text.
     */
    public static DeviceInfoNoPermissionFragment newInstance(int textRes) {

        DeviceInfoNoPermissionFragment f = new DeviceInfoNoPermissionFragment();
        Bundle args = new Bundle();
        args.putInt("textRes", textRes);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mDeviceInterface stays null when the host does not implement DeviceInterface.
        if (activity instanceof DeviceInterface) mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_permission_text, container, false);
        TextView txtView = (TextView) view.findViewById(R.id.NotPermissionTxt);
        
        // A non-zero textRes takes precedence; otherwise the flags are tried in order history,
        // gallery, Athos, and the Athos case reuses the history string.
        if (getArguments() != null && getArguments().getInt("textRes") != 0) {
            txtView.setText(getArguments().getInt("textRes"));
        } else if (getArguments().getBoolean("isHistory")) {
            txtView.setText(R.string.devices_detail_history_no_permissions);
        } else if (getArguments().getBoolean("isGallery")) {
            txtView.setText(R.string.devices_detail_galery_no_permissions);
        }else if (getArguments().getBoolean("isAthos")) {
            txtView.setText(R.string.devices_detail_history_no_permissions);
        }

        return view;
    }


    /**
     * This screen shows no progress indicator, so both TabHostView progress calls do nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() { }

    @Override
    public FragmentActivityCommunication getActivityCommunication() {
        // Throws ClassCastException if the host activity does not implement
        // FragmentActivityCommunication.
        return (FragmentActivityCommunication) getActivity();
    }
}

/*
 * Shows a connect message chosen by the device's service level, LITE or LITE_PLUS. Its button
 * starts the synchronisation service with a connect request for that device. The host activity
 * supplies the device through DeviceInterface in onAttach, which runs before onCreateView reads
 * it. That same activity is also returned as the FragmentActivityCommunication.
 */
package cz.talsazo.myjablotron.fragments.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.view.TabHostView;

import io.swagger.client.model.ServiceLevel;

import java.util.Objects;

import net.jablonet.mobile.R;

public class DeviceLiteConnectFragment extends Fragment implements TabHostView {

    public static final String TAG = "DeviceLiteConnectFragment";
    private DeviceInterface mDeviceInterface;

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lite, container, false);

        TextView messageTextView = view.findViewById(R.id.tvFragmentLiteConnectMessage);

        // A fixed name string is inserted into the chosen template. For any other service level
        // the layout's own text stays.
        if (mDeviceInterface.getDevice().serviceLevel.equals(ServiceLevel.LITE)) {
            messageTextView.setText(String.format(getString(R.string.devices_detail_message_connect_lite), "Min Alarm\u200B"));
        } else if (mDeviceInterface.getDevice().serviceLevel.equals(ServiceLevel.LITE_PLUS)) {
            messageTextView.setText(String.format(getString(R.string.devices_detail_message_connect_lite_plus), "Min Alarm\u200B"));
        }

        view.findViewById(R.id.liteConnectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View progressView = Objects.requireNonNull(getView()).findViewById(R.id.liteLoader);
                // The loader's visibility acts as a busy flag: while it shows, further taps do
                // nothing, so the service is not started again.
                if (progressView.getVisibility() != View.VISIBLE) {
                    Button button = (Button) v;
                    button.setText(null);
                    // An alpha of 85 out of 255 dims the button to about a third while the request
                    // runs.
                    button.getBackground().setAlpha(85);
                    progressView.setVisibility(View.VISIBLE);
                    // The extras ask the service to fetch controls and to connect, identified by
                    // the device's server id and type.
                    getActivity().startService(new Intent(getActivity(), SynchronisationService.class)
                            .putExtra("getControls", true)
                            .putExtra("serviceId", mDeviceInterface.getDevice().serverId)
                            .putExtra("serviceType", mDeviceInterface.getDevice().type.toString())
                            .putExtra("connect", true));
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DeviceInterface or this cast throws ClassCastException.
        mDeviceInterface = (DeviceInterface) context;
    }

    @Override
    public FragmentActivityCommunication getActivityCommunication() {
        return (FragmentActivityCommunication) getActivity();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }
}

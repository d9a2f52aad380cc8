/*
 * Shows a part-screen notice for a device's DeviceSDC data. The headline and message come from its
 * notification, the icon from its status and the optional device type, and a single continue
 * button forwards taps to the host activity. newInstance puts the DeviceSDC and the optional type
 * in the arguments bundle; onCreate reads them back and onCreateView binds them.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.OnCloseButtonClickListener;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.deviceSdc.DeviceSDC;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class DeviceSdcPartScreenFragment extends Fragment
{

    public static String TAG = "DeviceSdcPartScreenFragment";


    private DeviceSDC deviceSDC;
    private Device.DeviceType deviceType;
    private ImageView iconImageView;
    private TextView headlineTextView;
    private TextView messageTextView;
    private OnCloseButtonClickListener controlButtonListener;
    private LinearLayout layoutButtons;

    public static DeviceSdcPartScreenFragment newInstance(DeviceSDC deviceSDC)
    {
        // Without a device type, bindIconToView uses the generic images.
        return newInstance(deviceSDC, null);
    }

    public static DeviceSdcPartScreenFragment newInstance(DeviceSDC deviceSDC, @Nullable Device.DeviceType deviceType)
    {
        DeviceSdcPartScreenFragment fragment = new DeviceSdcPartScreenFragment();

        Bundle args = new Bundle();
        args.putSerializable("deviceSdc", deviceSDC);
        if (deviceType != null)
        {
            // The type is stored only when given; onCreate checks containsKey, so otherwise
            // deviceType stays null.
            args.putSerializable("deviceType", deviceType);
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The host must implement OnCloseButtonClickListener; on failure a new
            // ClassCastException with no message is thrown in place of the original.
            controlButtonListener = (OnCloseButtonClickListener) context;
        } catch (ClassCastException e)
        {
            throw new ClassCastException();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The arguments must come from newInstance; getArguments would otherwise be null here.
        this.deviceSDC = (DeviceSDC) getArguments().getSerializable("deviceSdc");
        if (getArguments().containsKey("deviceType"))
        {
            this.deviceType = (Device.DeviceType) getArguments().getSerializable("deviceType");
        }
        // Logs the received object's string form at error level each time the fragment is created.
        Log.e(TAG, deviceSDC.toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflated with no parent, so the layout params of the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_device_sdc_detail_notice_partscreen, null);

        this.iconImageView = (ImageView) view.findViewById(R.id.device_message_icon);
        this.headlineTextView = (TextView) view.findViewById(R.id.device_message_headline);
        this.messageTextView = (TextView) view.findViewById(R.id.device_message_message);
        this.layoutButtons = (LinearLayout) view.findViewById(R.id.device_message_button_layout);


        bindHeadlineToView();
        bindMessageToView();
        bindIconToView();

        // Runs after the views are found, since the button is added to layoutButtons.
        bindButtonToLayout();

        return view;
    }

    private void bindButtonToLayout()
    {
        Button controlButton = inflateControlButtonAndSetLayoutParams();
        setClickListenerToButton(controlButton);
        layoutButtons.addView(controlButton);
    }

    private void setClickListenerToButton(Button controlButton)
    {
        controlButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps do nothing if no listener was set.
                if (controlButtonListener != null)
                {
                    controlButtonListener.onCloseClick();
                }
            }
        });
    }

    private Button inflateControlButtonAndSetLayoutParams()
    {
        // Inflated without a parent, so wrap_content layout params are set by hand before it is
        // added to the layout.
        Button button = (Button) getActivity().getLayoutInflater().inflate(R.layout.button_service_message_partscreen, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);
        button.setText(getResources().getString(R.string.dialog_confirm_btn_continue));
        return button;
    }

    private void bindHeadlineToView()
    {
        // Without a notification, the headline and message keep their layout defaults.
        if (deviceSDC.notification != null)
        {
            headlineTextView.setText(deviceSDC.notification.title);
        }
    }

    private void bindMessageToView()
    {
        if (deviceSDC.notification != null)
        {
            messageTextView.setText(deviceSDC.notification.message);
        }
    }

    private void bindIconToView()
    {
        // A null status leaves the layout's default icon.
        if (deviceSDC.status == null)
        {
            return;
        }
        // TCU devices use the tp207 images; in both branches ACTIVE and NEAR_EXPIRATION share the
        // warning image, while EXPIRED and INACTIVE share the expired image.
        if (deviceType != null && deviceType == Device.DeviceType.TCU)
        {
            switch (deviceSDC.status)
            {
                case ACTIVE:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_tp207_warning);
                    break;
                case NEAR_EXPIRATION:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_tp207_warning);
                    break;
                case EXPIRED:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_tp207_expired);
                    break;
                case INACTIVE:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_tp207_expired);
                    break;
            }
        } else
        {
            switch (deviceSDC.status)
            {
                case ACTIVE:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_warning);
                    break;
                case NEAR_EXPIRATION:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_warning);
                    break;
                case EXPIRED:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_expired);
                    break;
                case INACTIVE:
                    this.iconImageView.setImageResource(R.drawable.image_sdc_expired);
                    break;
            }
        }
    }

}

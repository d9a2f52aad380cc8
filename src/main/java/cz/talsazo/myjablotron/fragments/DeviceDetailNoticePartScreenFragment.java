/*
 * Renders one DeviceMessage from the fragment arguments as a partial-screen notice with a
 * headline, body text, a type-dependent icon and a wrap-width button for each control. Each button
 * stores its DeviceMessageControl as its tag, and a click forwards that control to the host
 * activity, which must implement OnControlButtonInterface. newInstance must create the fragment
 * because onCreate reads the message from the arguments before onCreateView binds it.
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

import cz.talsazo.myjablotron.common.OnControlButtonInterface;
import cz.talsazo.myjablotron.model.DeviceMessage;
import cz.talsazo.myjablotron.model.DeviceMessageControl;

import net.jablonet.mobile.R;

public class DeviceDetailNoticePartScreenFragment extends Fragment {

	private LinearLayout layoutButtons;

	private DeviceMessage deviceMessage;
	private ImageView iconImageView;
	private TextView headlineTextView;
	private TextView messageTextView;

	private OnControlButtonInterface controlButtonListener;

	/**
	 * Stores the message under "deviceMessage", the key onCreate uses, so recreation from the
	 * arguments restores it.
	 */
	public static DeviceDetailNoticePartScreenFragment newInstance(DeviceMessage deviceMessage) {

		DeviceDetailNoticePartScreenFragment f = new DeviceDetailNoticePartScreenFragment();
		Bundle args = new Bundle();
		args.putSerializable("deviceMessage", deviceMessage);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// Attaching to a host that lacks OnControlButtonInterface throws, so button clicks
			// have a receiver.
			controlButtonListener = (OnControlButtonInterface) context;
		} catch (ClassCastException e) {
			throw new ClassCastException();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was built through newInstance.
		deviceMessage = (DeviceMessage) getArguments().getSerializable("deviceMessage");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_detail_notice_partscreen, null);
		iconImageView = (ImageView) view.findViewById(R.id.device_message_icon);
		headlineTextView = (TextView) view.findViewById(R.id.device_message_headline);
		messageTextView = (TextView) view.findViewById(R.id.device_message_message);
		layoutButtons = (LinearLayout) view.findViewById(R.id.device_message_button_layout);

		// Text and icon are bound first; buttons are then appended in control-list order.
		bindHeadlineToView();
		bindMessageToView();
		bindIconToView();

		bindButtonsToLayoutButtons();

		return view;
	}

	private void bindButtonsToLayoutButtons() {
		// Null controls produce no buttons; an empty list produces none through the loop.
		if (deviceMessage.controls == null) return;

		for (int i = 0; i < deviceMessage.controls.size(); i++) {
			DeviceMessageControl control = deviceMessage.controls.get(i);
			bindButtonToLayoutButtons(control);
		}
	}

	private void bindButtonToLayoutButtons(DeviceMessageControl control) {
		Button button = inflateControlButtonAndSetLayoutParams();
		bindPropertiesToButton(button, control);
		setClickListenerToButton(button);
		layoutButtons.addView(button);
	}

	private Button inflateControlButtonAndSetLayoutParams() {
		// Each control gets its own inflated button sized WRAP_CONTENT on both axes, so buttons
		// take only the width their labels need.
		Button button = (Button) getLayoutInflater(null).inflate(R.layout.button_service_message_partscreen, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		return button;
	}

	private void bindPropertiesToButton(Button button, DeviceMessageControl control) {
		button.setText(control.realmGet$label());
		// Keeping the control as the tag lets the click listener recover it later.
		button.setTag(control);
	}

	private void setClickListenerToButton(final Button controlButton) {
		controlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The control is taken from the tag when clicked; nothing is forwarded if the
				// listener is null.
				DeviceMessageControl control = (DeviceMessageControl) controlButton.getTag();
				if (controlButtonListener != null) {
					controlButtonListener.onControlButtonClick(control);
				}
			}
		});
	}

	private void bindHeadlineToView() {
		// A null headline keeps the layout's default text.
		if(deviceMessage.headline!= null) {
			headlineTextView.setText(deviceMessage.headline);
		}
	}

	private void bindMessageToView() {
		if (deviceMessage.text != null) {
			messageTextView.setText(deviceMessage.text);
		}
	}

	private void bindIconToView() {
		// A null type sets no icon; DEFAULT and ALERT each pick an untinted drawable, and any
		// other type keeps the layout's image.
		if (deviceMessage.type == null) return;
		switch (deviceMessage.type) {
			case DEFAULT:
				iconImageView.setImageResource(R.drawable.icon_history_status_information_1080);
				break;
			case ALERT:
				iconImageView.setImageResource(R.drawable.icon_alert_info_gray);
				break;
		}
	}
}

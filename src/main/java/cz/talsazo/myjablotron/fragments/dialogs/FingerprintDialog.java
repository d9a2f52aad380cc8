/*
 * A frameless dialog that cannot be canceled shows the prompt and feedback text while a
 * fingerprint check runs, driven by FingerprintAuthCallbacks. onCreate takes the dialog type from
 * saved state or arguments, defaulting to LOGIN. setStrings uses it to pick the button label and
 * messages once onCreateView has found the views. A failed attempt shows the failure text and
 * briefly tints the image. Errors and help strings replace the text, while the start, cancel,
 * success and init-error callbacks do nothing. The button only notifies OnCloseBtnClickListener,
 * and the dialog does not dismiss itself.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.view.OemButton;
import cz.dalmenia.libs.authorization.FingerAuthInitError;
import cz.dalmenia.libs.authorization.FingerprintAuthCallbacks;

import net.jablonet.mobile.R;

public class FingerprintDialog extends DialogFragment implements FingerprintAuthCallbacks, View.OnClickListener {

	public static final String TAG = "FingerprintDialog";

	private ImageView fingerprintImage;
	private OemButton btnCancel;
	private TextView textInfo;

	private FingerprintDialogType dialogType;
	private String btnCancelText;
	private String textInfoMessage;
	/**
	 * For SEGMENT_CONTROL this holds the same text as the normal prompt, so a failure leaves the
	 * message unchanged.
	 */
	private String textInfoFailMessage;

	private OnCloseBtnClickListener onCloseBtnClickListener;

	public interface OnCloseBtnClickListener {
		void onClose();
	}

	public static FingerprintDialog newInstance(FingerprintDialogType dialogType) {

		FingerprintDialog dialog = new FingerprintDialog();

		// supply arguments
		Bundle args = new Bundle();
		args.putSerializable("dialogType", dialogType);

		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public void onAuthStarted() {

	}

	@Override
	public void onAuthCancelled() {

	}

	@Override
	public void onAuthFailed() {

		// The views stay null until onCreateView runs, so callbacks that arrive earlier change
		// nothing.
		if (textInfo != null) {
			textInfo.setText(textInfoFailMessage);
		}

		if (fingerprintImage != null)
		{
			// Tints the image to mark the failure. The posted Runnable clears the tint 400 ms
			// later.
			fingerprintImage.setColorFilter(0XFFCC0000);

			// The Handler is tied to the calling thread's looper, and the delayed clear runs on
			// that thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// The view is checked again because the field may have changed during the
					// delay.
					if (fingerprintImage!= null)
						fingerprintImage.clearColorFilter();
				}
			}, 400);
		}
	}

	@Override
	public void onAuthError(String error) {

		if (textInfo != null) {
			textInfo.setText(error);
		}
	}

	@Override
	public void onAuthHelp(String helpString) {

		if (textInfo != null) {
			textInfo.setText(helpString);
		}
	}

	@Override
	public void onAuthSucceeded() {
	}

	@Override
	public void onInitError(FingerAuthInitError error) {

	}

	@Override
	public void show(FragmentManager manager, String tag) {

		// Any exception from showing, for example after the host's state was saved, is logged and
		// swallowed, so the dialog simply does not appear.
		try {
			super.show(manager, tag);
		} catch (Exception e) {
			Utils.logError(TAG, "failed to show fingerprint dialog");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.App_Dialog_TouchId);
		// With cancel disabled, back presses and outside taps leave the dialog open, so it closes
		// only through code reached from the button's listener.
		setCancelable(false);

		// A recreated dialog takes its saved type, and a new one without arguments falls back to
		// LOGIN.
		if (savedInstanceState != null) {
			dialogType = (FingerprintDialogType) savedInstanceState.getSerializable("dialogType");
		} else {
			if (getArguments() != null) {
				dialogType = (FingerprintDialogType) getArguments().getSerializable("dialogType");
			} else {
				dialogType = FingerprintDialogType.LOGIN;
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.dialog_fingerprint, container, false);

		btnCancel = root.findViewById(R.id.fingerprintDialog_button);
		btnCancel.setOnClickListener(this);
		textInfo = root.findViewById(R.id.fingerprintDialog_text);
		fingerprintImage = root.findViewById(R.id.fingerprintDailog_image);

		// setStrings writes into btnCancel and textInfo, so it must run after they are found
		// above.
		setStrings();

		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("dialogType", dialogType);
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.fingerprintDialog_button)
		{
			// Only notifies the listener; nothing happens when no listener is set.
			if (onCloseBtnClickListener != null)
				onCloseBtnClickListener.onClose();
		}
	}

	public void setOnCloseBtnClickListener(OnCloseBtnClickListener listener) {
		onCloseBtnClickListener = listener;
	}

	/**
	 * Set strings based on dialog type
	 */
	private void setStrings() {

		// Both enum values are handled, so the three strings are always assigned before use below.
		switch (dialogType) {

			case LOGIN:
				btnCancelText = getString(R.string.auth_fingerprint_verify_btn_cancel);
				textInfoMessage = getString(R.string.auth_fingerprint_verify_text);
				textInfoFailMessage = getString(R.string.auth_fingerprint_verify_failure_text);
				break;

			case SEGMENT_CONTROL:
				btnCancelText = getString(R.string.auth_fingerprint_verify_segment_btn_cancel);
				textInfoMessage = getString(R.string.auth_fingerprint_verify_segment_text);
				textInfoFailMessage = textInfoMessage;
				break;
		}

		btnCancel.setLabelText(btnCancelText);
		textInfo.setText(textInfoMessage);
	}

	//-----------------------------------------------------------------------------------------------------------------------------
	// dialog type

	public enum FingerprintDialogType {

		LOGIN,
		SEGMENT_CONTROL
	}
}

/*
 * Asks the user for an access code or a card code before a requested segment state change, and
 * hands the entered text, or null on cancel, to an OnDialogEndListener. onCreate takes the dialog
 * type and the SegmentQueueItem from arguments or saved state. onCreateDialog then builds a custom
 * window, and makeView fills it with an icon, a title and action text derived from the item's
 * segment type and requested state. The two buttons store the result in data and close through
 * dismissAllowingStateLoss, which is where the listener is called. An optional fingerprint switch
 * records the user's choice through JAAuthorization.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.auth.segmentControl.SegmentQueueItem;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.view.CodeDialogConstraintLayout;
import cz.talsazo.myjablotron.view.OemButton;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

/**
 * Code dialog to confirm requested segmentState change
 */
public class CodeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Log tag used when showing the dialog fails.
     */
    public static final String TAG = "CodeDialog";

    /**
     * CODE hides the card icon and the separator; CARD_CODE shows a card icon and a card-specific
     * hint.
     */
    public enum Type {
        CODE,
        CARD_CODE,
    }

    private OnDialogEndListener onDialogEndListener;

    private Type dialogType;
    /**
     * Queued request whose segment name, type, requested state and ids drive the title, icon,
     * action text, input type and stored-code id.
     */
    private SegmentQueueItem segmentQueueItem;

    private EditText editText;

    /**
     * Result handed to the listener: null by default and after cancel, the entered text after
     * send.
     */
    private Object data;

    /**
     * Both values are Serializable and are read back under these keys in onCreate.
     */
    public static CodeDialog newInstance(Type dialogType, SegmentQueueItem segmentQueueItem) {
        CodeDialog dialog = new CodeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dialogType", dialogType);
        bundle.putSerializable("segmentQueueItem", segmentQueueItem);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When saved state is present it replaces the arguments entirely; onSaveInstanceState
        // writes the same two keys.
        if(savedInstanceState == null) {
            dialogType = (Type) getArguments().getSerializable("dialogType");
            segmentQueueItem = (SegmentQueueItem) getArguments().getSerializable("segmentQueueItem");
        } else {
            dialogType = (Type) savedInstanceState.getSerializable("dialogType");
            segmentQueueItem = (SegmentQueueItem) savedInstanceState.getSerializable("segmentQueueItem");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // editText is assigned in makeView during onCreateDialog, which the fragment runs before
        // onResume, so it is set by this point.
        showSoftKeyboard(editText);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Must come before setContentView, because Android rejects window feature requests after
        // content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeView());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to open with the dialog and resizes the window so the code field
        // stays above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.App_CodeDialogAnimation;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dialogType", dialogType);
        outState.putSerializable("segmentQueueItem", segmentQueueItem);
    }

    /**
     * Replaces the base show with a plain add-and-commit; if the host state is already saved,
     * commit throws IllegalStateException, which is logged, and the dialog is not shown.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().add(this, tag).commit();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Can not show CodeDialog after onSaveInstanceState");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.codeDialogCancel) {
            data = null;
            dismissAllowingStateLoss();
        } else if (id == R.id.codeDialogSend) {
            // The text is taken as typed, so an empty field yields an empty string rather than
            // null.
            data = editText.getText().toString();
            dismissAllowingStateLoss();
        }
    }

    /**
     * Only paths that call this method notify the listener; within this class those are the two
     * buttons.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();

        if(onDialogEndListener != null) {
            onDialogEndListener.onDialogEnd(data);
        }
    }

    public void setOnDialogEndListener(OnDialogEndListener listener) {
        onDialogEndListener = listener;
    }

    private View makeView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.code_dialog, null, false);

        // A value of -1 from getIconResource means this segment type has no icon, so the image is
        // cleared.
        ImageView tmp = view.findViewById(R.id.codeDialogStatus);
        if(getIconResource() != -1) {
            tmp.setImageDrawable(ContextCompat.getDrawable(getContext(), getIconResource()));
        } else {
            tmp.setImageDrawable(null);
        }

        TextView titleTv = view.findViewById(R.id.codeDialogTitle);
        // Uses the segment name unless it is empty and the service type contains "athos"; in that
        // case immobilisers get the authorize title and other segments the generic control title.
        if(segmentQueueItem.getSegmentName().isEmpty() && segmentQueueItem.getServiceType().contains("athos")) {
            if(segmentQueueItem.getSegmentType() == Segment.SegmentType.immobiliser) {
                titleTv.setText(getString(R.string.devices_detail_athos_immobilizer_authorize_dialog_title));
            } else {
                titleTv.setText(getString(R.string.devices_detail_btn_control));
            }
        } else {
            titleTv.setText(segmentQueueItem.getSegmentName());
        }

        ((TextView) view.findViewById(R.id.codeDialogSubtitle)).setText(segmentStateToString());

        ((OemButton) view.findViewById(R.id.codeDialogCancel)).setOnClickListener(this);

        ((OemButton) view.findViewById(R.id.codeDialogSend)).setOnClickListener(this);

        ((CodeDialogConstraintLayout) view.findViewById(R.id.codeDialogRoot)).setDialog(this);
        // The default input is the phone keypad with masked characters; the CODE branch below may
        // switch it to masked text.
        editText = view.findViewById(R.id.codeDialogCode);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setTransformationMethod(new PasswordTransformationMethod());

        ImageView codeDialogIcon = view.findViewById(R.id.codeDialogIcon);
        switch (dialogType) {
            case CODE:
                codeDialogIcon.setVisibility(View.GONE);
                view.findViewById(R.id.codeDialogSeparator).setVisibility(View.GONE);

                // Aux segments and ATHOS or ATHOS2 services get a text password field instead of
                // the phone keypad, so letters can be entered.
                if(segmentQueueItem.getSegmentType() == Segment.SegmentType.aux
                        || segmentQueueItem.getServiceType().equals(Device.DeviceType.ATHOS.toString())
                        || segmentQueueItem.getServiceType().equals(Device.DeviceType.ATHOS2.toString())
                ) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                break;
            case CARD_CODE:
                // Card codes show the card icon and the card input hint but keep the phone keypad
                // input type.
                codeDialogIcon.setImageResource(R.drawable.ic_inp_cardcode);
                editText.setHint(getString(R.string.devices_detail_dialog_accesscode_card_input));
                break;
        }

        handleFingerprintOptionsVisibility(view);

        return view;
    }

    /**
     * Shows the fingerprint switch only when every condition holds: the build feature flag is on,
     * the fingerprint check is available on the device, the fingerprint control check is required,
     * and the requested state is not authorize; otherwise the whole container is hidden.
     */
    private void handleFingerprintOptionsVisibility(@NonNull View view) {
        boolean hideContainer = false;

        if(!(BuildConfig.FEATURE_TOUCH_ID_CONTROL && JAAuthorization.isFingerprintCheckAvailable(getContext())
                && JAAuthorization.isFingerprintControlCheckRequired()
                && segmentQueueItem.getRequestedState() != Segment.SegmentState.authorize)) {
            hideContainer = true;
        }

        if(hideContainer) {
            view.findViewById(R.id.codeDialogTouchIdContainer).setVisibility(View.GONE);
        } else {
            SwitchCompat touchIdSwitch = view.findViewById(R.id.code_dialog_touchId_switch);
            // Starts from the last choice the user made.
            touchIdSwitch.setChecked(JAAuthorization.getFingerprintControlLastOption());
            touchIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    JAAuthorization.setFingerprintControlLastOption(isChecked);

                    // Turning the switch off also deletes the stored code whose id combines the
                    // service id, the segment id and whether this is a card code.
                    if (!isChecked) {
                        JAAuthorization.deleteCode(JAAuthorization.createCodeId(segmentQueueItem.getServiceId(),
                                segmentQueueItem.getSegmentId(), dialogType == Type.CARD_CODE));
                    }
                }
            });
        }
    }

    /**
     * Chooses the status icon from the requested state first, then from the segment type.
     * Authorize gives the authorize icon for any segment type. Section and keyboard map set, unset
     * and partial set to arm, disarm and partial arm, and pgm maps set and unset to on and off.
     * Any other state for these types, and any immobiliser, ends with the authorize icon, while
     * unlisted segment types return -1.
     */
    private int getIconResource() {
        if (segmentQueueItem.getRequestedState() == Segment.SegmentState.authorize) {
            return R.drawable.ic_widget_authorize;
        }

        switch (segmentQueueItem.getSegmentType()) {
            case section:
            case keyboard:
                switch (segmentQueueItem.getRequestedState()) {
                    case set:
                        return R.drawable.ic_segment_action_arm;
                    case unset:
                        return R.drawable.ic_segment_action_disarm;
                    case partialSet:
                        return R.drawable.ic_segment_action_arm_partial;
                }
                // Example: a section with a state other than set, unset or partialSet reaches this
                // break and falls through to the authorize icon below.
                break;
            case pgm:
                switch (segmentQueueItem.getRequestedState()) {
                    case set:
                        return R.drawable.ic_segment_action_pg_on;
                    case unset:
                        return R.drawable.ic_segment_action_pg_off;
                }
                break;
            case immobiliser:
                return R.drawable.ic_widget_authorize;
            default:
                return -1;
        }

        return R.drawable.ic_widget_authorize;
    }

    /**
     * Action text shown under the title. For set and unset, pgm and immobiliser have their own
     * strings and every other type uses arm or disarm. Partial set and authorize ignore the type,
     * and any other state gets the unknown-action text.
     */
    private String segmentStateToString() {
        switch (segmentQueueItem.getRequestedState()) {
            case set:
                switch (segmentQueueItem.getSegmentType()) {
                    case pgm:
                        return getString(R.string.auth_segment_action_pg_on);
                    case immobiliser:
                        return getString(R.string.devices_detail_athos_btn_disable);
                    default:
                        return getString(R.string.devices_detail_dialog_accesscode_action_arm);
                }

            case unset:
                switch (segmentQueueItem.getSegmentType()) {
                    case pgm:
                        return getString(R.string.auth_segment_action_pg_off);
                    case immobiliser:
                        return getString(R.string.devices_detail_athos_btn_enable);
                    default:
                        return getString(R.string.devices_detail_dialog_accesscode_action_disarm);
                }

            case partialSet:
                return getString(R.string.devices_detail_dialog_accesscode_action_armpartially);

            case authorize:
                return getString(R.string.auth_segment_action_authorize);

            default:
                return getString(R.string.devices_detail_dialog_accesscode_action_unknown);
        }
    }

    /**
     * The keyboard is requested only if the field actually took focus; SHOW_IMPLICIT marks it as
     * an implicit request that the system may decline.
     */
    private void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

/*
 * Shows a dialog that asks for a code, password or contact. Its keyboard type, masking, title,
 * icon and button texts depend on a CodeDialogTypeOld, a segment name, a requested segment state,
 * a segment type and a free-text body. These five values travel in the fragment arguments and
 * survive recreation through onSaveInstanceState and onCreate. onCreateDialog builds the window
 * and calls makeView, which sets mEdit before onResume shows the soft keyboard on it. On send,
 * pass, athos and keyboard codes go to the SegmentControlManagerOld singleton and most other types
 * go to the OnDialogEndListener; invalid input shows a toast and leaves the dialog open.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.network.SegmentControlManagerOld;
import cz.talsazo.myjablotron.view.CodeDialogConstraintLayout;
import cz.talsazo.myjablotron.view.CodeDialogEditText;
import cz.talsazo.myjablotron.view.OemButton;
import cz.dalmenia.libs.authorization.Authorization;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

/**
 * Serves as its own click listener for the Cancel and Send buttons, told apart by view id in
 * onClick.
 */
public class CodeDialogOld extends DialogFragment implements View.OnClickListener {

    /**
     * Chooses keyboard type, masking, hint, button label, icon and where the entered value goes.
     * The none type has no case in makeView or validatePassField, so its field keeps the layout
     * defaults and a non-empty send just closes the dialog.
     */
    public enum CodeDialogTypeOld {
        pass,           /// Password input field
        keyboard,       /// Code keyboard input field
        athos,          /// Athos normal input
        contact,        /// Contact input field
        deactivate,     /// Deactivation input field
        changeUserCode, /// Changing user access code input
        bypassPeripheryCode,
        bypassPeripheryCardCode,
        confirmCardCode,
        none,
        oasis           /// Oasis code input
    }
    public static String TAG = "CodeDialogOld";

    /**
     * Free text that makeView only searches for the substrings oasis and athos to pick a length
     * limit and keyboard.
     */
    private String body;

    private CodeDialogTypeOld mType;
    private Segment.SegmentType segmentType;
    private String segmentName;
    private Segment.SegmentState requestedState;
    /**
     * Null until makeView runs from onCreateDialog; onResume, hideKeyboard and both validators
     * read it afterwards.
     */
    private CodeDialogEditText mEdit;
    /**
     * Not saved in the bundle, so after the fragment is recreated it stays null until the caller
     * sets it again.
     */
    private OnDialogEndListener mListener;

    /**
     * The argument keys must match the ones read in onCreate and written in onSaveInstanceState,
     * or values are lost on recreation.
     */
    public static CodeDialogOld newInstance(CodeDialogTypeOld type, String segmentName, Segment.SegmentState requestedState, Segment.SegmentType segmentType, String body) {
        CodeDialogOld dialog = new CodeDialogOld();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putString("segmentName", segmentName);
        args.putSerializable("requestedState", requestedState);
        args.putSerializable("segmentType", segmentType);
        args.putString("body", body);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * With no segment type, getIconResource yields no icon unless the type is changeUserCode,
     * bypassPeripheryCode or oasis, and pgm-specific subtitles are never chosen.
     */
    public static CodeDialogOld newInstance(CodeDialogTypeOld type, String segmentName, Segment.SegmentState requestedState, String body) {
        return newInstance(type, segmentName, requestedState, null, body);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value comes from saved state when that key exists and from the arguments otherwise,
        // so getArguments must be non-null, as it is when the dialog is built through newInstance.
        if (savedInstanceState != null && savedInstanceState.containsKey("type"))
            mType = (CodeDialogTypeOld)savedInstanceState.getSerializable("type");
        else
            mType = (CodeDialogTypeOld)getArguments().getSerializable("type");

        if (savedInstanceState != null && savedInstanceState.containsKey("segmentName"))
            segmentName = savedInstanceState.getString("segmentName");
        else
            segmentName = getArguments().getString("segmentName");

        if (savedInstanceState != null && savedInstanceState.containsKey("segmentType"))
            segmentType = (Segment.SegmentType)savedInstanceState.getSerializable("segmentType");
        else
            segmentType = (Segment.SegmentType)getArguments().getSerializable("segmentType");

        if (savedInstanceState != null && savedInstanceState.containsKey("requestedState"))
            requestedState = (Segment.SegmentState)savedInstanceState.getSerializable("requestedState");
        else
            requestedState = (Segment.SegmentState)getArguments().getSerializable("requestedState");

        if (savedInstanceState != null && savedInstanceState.containsKey("body"))
            body = savedInstanceState.getString("body");
        else
            body = getArguments().getString("body");
    }

    @Override
    public void onResume() {
        super.onResume();

        showSoftKeyboard(mEdit);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", mType);
        outState.putSerializable("segmentType", segmentType);
        outState.putString("segmentName", segmentName);
        outState.putSerializable("requestedState", requestedState);
        outState.putString("body", body);

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back cancels the dialog, which reaches onCancel, but a touch outside does not.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // requestFeature has to run before setContentView, because Android refuses window features
        // once content has been added.
        Window window = dialog.getWindow();
        if(window != null)
            window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeView());
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Below 800 px of display height the dialog fills the screen (MATCH_PARENT both
        // ways). Otherwise it is full width and wraps its content height.
        if (getResources().getDisplayMetrics().heightPixels < 800)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        else
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        // The keyboard opens with the dialog, and ADJUST_NOTHING stops the window from resizing or
        // panning when it appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window attributes are read, changed and written back because changing the returned
        // copy alone does not restyle the window.
        params.windowAnimations = R.style.App_CodeDialogAnimation;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Gives the subtitle text, or null when no state was requested. For a pgm segment, set and
     * unset read as PG on and off; for any other type they read as arm and disarm. For example,
     * pgm with unset gives auth_segment_action_pg_off, and section with unset gives the disarm
     * text.
     */
    private String segmentStateToString() {
        if (requestedState == null)
            return null;
        switch (this.requestedState) {

            case set:
                if (this.segmentType == Segment.SegmentType.pgm)
                    return this.getString(R.string.auth_segment_action_pg_on);
                return this.getString(R.string.devices_detail_dialog_accesscode_action_arm);
            case unset:
                if (this.segmentType == Segment.SegmentType.pgm)
                    return this.getString(R.string.auth_segment_action_pg_off);
                return this.getString(R.string.devices_detail_dialog_accesscode_action_disarm);
            case partialSet:
                return this.getString(R.string.devices_detail_dialog_accesscode_action_armpartially);
            case authorize:
                return this.getString(R.string.auth_segment_action_authorize);
            default:
                return this.getString(R.string.devices_detail_dialog_accesscode_action_unknown);
        }
    }

    /**
     * Returns a drawable id, or -1 as the marker for no icon. The three authorize-style types take
     * the authorize icon whatever the segment. Otherwise a section maps set, unset and partialSet
     * to arm icons, and a pgm maps only set and unset. So pgm with partialSet falls through to -1,
     * and makeView clears the image.
     */
    private int getIconResource() {
        switch (mType) {
            case changeUserCode:
            case bypassPeripheryCode:
            case oasis:
                return R.drawable.ic_widget_authorize;
        }

        if (segmentType == null)
            return -1;
        switch (segmentType) {
            case section:
                switch (requestedState) {
                    case set:
                        return R.drawable.ic_segment_action_arm;
                    case unset:
                        return R.drawable.ic_segment_action_disarm;
                    case partialSet:
                        return R.drawable.ic_segment_action_arm_partial;
                    case authorize:
                    default:
                        break;
                }
                break;
            case pgm:
                switch (requestedState) {
                    case set:
                        return R.drawable.ic_segment_action_pg_on;
                    case unset:
                        return R.drawable.ic_segment_action_pg_off;
                    case authorize:
                    case partialSet:
                    default:
                        break;
                }
        }
        return -1;
    }

    /**
     * Inflates the layout without a parent, because the dialog window becomes its parent in
     * setContentView. It fills title and subtitle, wires both buttons, configures mEdit for mType,
     * and shows or hides the fingerprint options last.
     */
    private View makeView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.code_dialog_old, null, false);

        ImageView status = view.findViewById(R.id.codeDialogStatus);
        // getIconResource is called twice, once to test for -1 and once for the id. Both calls
        // return the same value, since they read only fields.
        if (this.getIconResource() != -1)
            status.setImageDrawable(ContextCompat.getDrawable(this.getContext(), this.getIconResource()));
        else
            status.setImageDrawable(null);

        TextView title = view.findViewById(R.id.codeDialogTitle);
        if (mType == CodeDialogTypeOld.changeUserCode) {
            title.setText(R.string.devices_detail_menu_item_user_code);
        } else {
            if (this.segmentName == null || this.segmentName.isEmpty()) {
                title.setVisibility(View.GONE);
            } else {
                // The names inactive and active are matched literally and swapped for the bypass
                // periphery disable and enable texts; any other name is shown as given.
                if (this.segmentName.equals("inactive"))
                    title.setText(R.string.sets_bypass_periphery_detail_disable);
                else if (this.segmentName.equals("active"))
                    title.setText(R.string.sets_bypass_periphery_detail_enable);
                else
                    title.setText(this.segmentName);
            }
        }

        TextView subTitle = view.findViewById(R.id.codeDialogSubtitle);
        String stateString = this.segmentStateToString();
        // When there is no state string and the type is not changeUserCode, the subtitle keeps
        // whatever text the layout gives it.
        if (stateString != null) {
            subTitle.setText(stateString);
        } else if (mType == CodeDialogTypeOld.changeUserCode) {
            subTitle.setText(this.getString(R.string.auth_segment_action_authorize));
        }

        OemButton cancel = view.findViewById(R.id.codeDialogCancel);
        cancel.setOnClickListener(this);

        OemButton send = view.findViewById(R.id.codeDialogSend);
        send.setOnClickListener(this);


        final CodeDialogConstraintLayout root = view.findViewById(R.id.codeDialogRoot);
        // Hands this fragment to the root layout view.
        root.setDialog(this);

        mEdit = view.findViewById(R.id.codeDialogCode);
        // The keyboard's Done action always goes to validatePassField, whatever mType is; only the
        // Send button routes contact and deactivate to validatePhoneField.
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validatePassField();
                    return true;
                }
                return false;
            }
        });

        ImageView icon = view.findViewById(R.id.codeDialogIcon);

        switch (mType) {
            case pass:
            case bypassPeripheryCode:
            case changeUserCode:
            case oasis:
            case athos:
                if (mType == CodeDialogTypeOld.athos)
                    mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

                // A body containing oasis caps the entry at 4 characters, for example the fifth
                // typed digit is dropped.
                if(body != null && body.contains("oasis"))
                    mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

                // A body containing athos forces a text password keyboard for every type in this
                // group. Without it only the athos type gets one, and the rest get the phone
                // keypad.
                if(body != null && body.contains("athos")) {
                    mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else {
                    mEdit.setInputType(mType == CodeDialogTypeOld.athos ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_PHONE);
                }
                mEdit.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                // hide password
                mEdit.setTransformationMethod(new PasswordTransformationMethod());
                mEdit.setHint(R.string.devices_detail_dialog_accesscode_input);
                send.setLabelText(getString(R.string.devices_detail_dialog_accesscode_btn_send));
                // Hides the card-code icon and its separator; the card types below keep them and
                // set the card icon.
                view.findViewById(R.id.codeDialogIcon).setVisibility(View.GONE);
                view.findViewById(R.id.codeDialogSeparator).setVisibility(View.GONE);
                break;
            case keyboard:
            case confirmCardCode:
            case bypassPeripheryCardCode:
                mEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                mEdit.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                // The card code is masked like a password while typed on the phone keypad.
                mEdit.setTransformationMethod(new PasswordTransformationMethod());
                mEdit.setHint(R.string.devices_detail_dialog_accesscode_card_input);
                send.setLabelText(getString(R.string.devices_detail_dialog_accesscode_card_btn_send));
                icon.setImageResource(R.drawable.ic_inp_cardcode);
                break;
            case contact:
                // The email keyboard is used, but validatePhoneField accepts either a phone number
                // or an email address.
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mEdit.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                mEdit.setHint(R.string.sets_device_version_dialog_contact);
                send.setLabelText(getString(R.string.sets_device_version_dialog_send));
                view.findViewById(R.id.codeDialogIcon).setVisibility(View.GONE);
                view.findViewById(R.id.codeDialogSeparator).setVisibility(View.GONE);
                break;
            case deactivate:
                // Inside this case mType is always deactivate, so the condition picks the phone
                // keypad.
                mEdit.setInputType((mType == CodeDialogTypeOld.athos) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_PHONE);
                mEdit.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                mEdit.setTransformationMethod(new PasswordTransformationMethod());
                mEdit.setHint(R.string.sets_device_gd02_mastercode_dialog_password);
                send.setLabelText(getString(R.string.sets_device_btn_deactivate));
                view.findViewById(R.id.codeDialogIcon).setVisibility(View.GONE);
                view.findViewById(R.id.codeDialogSeparator).setVisibility(View.GONE);
        }

        // Runs after the switch and reads mType again to decide whether the fingerprint container
        // stays visible.
        showOrHideTouchIdOptions(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.codeDialogCancel) {
            // Only contact and deactivate are handled outside SegmentControlManagerOld, so there
            // is no pending item to cancel for them. Leaving the dialog with Back is handled in
            // onCancel.
            if (mType != CodeDialogTypeOld.contact && mType != CodeDialogTypeOld.deactivate)
                SegmentControlManagerOld.INSTANCE.cancelActualItem();
            // Dismissing does not count as cancelling the dialog, so onCancel does not run here.
            // That is why this path cancels the manager item and tells the listener itself.
            dismissAllowingStateLoss();
            mListener.onDialogCancel();
        } else if (id == R.id.codeDialogSend) {
            if(mType == CodeDialogTypeOld.contact || mType == CodeDialogTypeOld.deactivate)
                validatePhoneField();
            else
                validatePassField();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the dialog is cancelled with Back; it is the counterpart of the Cancel button
        // branch in onClick.
        if (mType != CodeDialogTypeOld.contact && mType != CodeDialogTypeOld.deactivate)
            SegmentControlManagerOld.INSTANCE.cancelActualItem();
        if (mListener != null)
            mListener.onDialogCancel();
    }

    private void hideKeyboard() {
        // Hides the keyboard through the edit field's window token, so mEdit must already be
        // attached to the dialog window.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }

    public void setOnDialogEndListener(OnDialogEndListener l) {
        mListener = l;
    }

    /**
     * Accepts the entry if it passes Utils.validatePhone or Utils.validateEmailAddress. For
     * example, an entry like abc that fails both shows the invalid-contact toast and keeps the
     * dialog open. A valid entry goes to the listener before the dialog closes.
     */
    private void validatePhoneField() {

        if (mEdit.getText() == null) {
            Toast.makeText(getActivity(), R.string.sets_device_version_dialog_error_contact_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = mEdit.getText().toString();
        if (TextUtils.isEmpty(phone))
            Toast.makeText(getActivity(), R.string.sets_device_version_dialog_error_contact_invalid, Toast.LENGTH_SHORT).show();
        else if (!Utils.validatePhone(phone) && !Utils.validateEmailAddress(phone))
            Toast.makeText(getActivity(), R.string.sets_device_version_dialog_error_contact_invalid, Toast.LENGTH_SHORT).show();
        else {
            if (null != mListener)
                mListener.onDialogEnd(phone);
            dismissAllowingStateLoss();
        }

    }

    /**
     * Empty input shows a toast and returns with the dialog still open. Otherwise it hides the
     * keyboard and hands the code on. pass and athos resend the pending manager item with the code
     * and false, and keyboard does the same with true. The other listed types pass the code to
     * mListener, so a listener must be set for them. The dialog is dismissed in every non-empty
     * case, including types that have no case here.
     */
    private void validatePassField() {
        if (mEdit.getText() == null) {
            // Types without a case here, such as contact, return without any toast.
            switch (mType) {
                case pass:
                case athos:
                case changeUserCode:
                    Toast.makeText(getActivity(), R.string.devices_detail_dialog_accesscode_error_password_empty, Toast.LENGTH_SHORT).show();
                    break;
                case keyboard:
                case confirmCardCode:
                    Toast.makeText(getActivity(), R.string.devices_detail_dialog_accesscode_error_card_number_empty, Toast.LENGTH_SHORT).show();
                    break;
                case deactivate:
                    Toast.makeText(getActivity(), R.string.sets_device_gd02_mastercode_dialog_error_code_not_specified, Toast.LENGTH_SHORT).show();
                    break;
            }
            return;
        }

        String pass = mEdit.getText().toString();

        // An empty string gets the password-empty message whatever the type, unlike the per-type
        // messages above.
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(getActivity(), R.string.devices_detail_dialog_accesscode_error_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        hideKeyboard();

        switch (mType) {
            case pass:
            case athos:
                SegmentControlManagerOld.INSTANCE.resendItemWithCode(pass, false);
                break;
            case keyboard:
                SegmentControlManagerOld.INSTANCE.resendItemWithCode(pass, true);
                break;
            case deactivate:
            case changeUserCode:
            case confirmCardCode:
            case bypassPeripheryCode:
            case bypassPeripheryCardCode:
            case oasis:
                mListener.onDialogEnd(pass);
                break;
        }

        dismissAllowingStateLoss();
    }


    /**
     * Keeps the fingerprint switch hidden for the five code-change, deactivate, bypass and
     * card-confirm types. Any other type shows it only when the build flag is on, a fingerprint
     * check is available, and JAAuthorization says the control check is required. The switch
     * starts from the last saved choice and saves every change straight back.
     */
    private void showOrHideTouchIdOptions(View mainView) {
        boolean hide;
        switch (mType) {
            case changeUserCode:
            case deactivate:
            case bypassPeripheryCode:
            case bypassPeripheryCardCode:
            case confirmCardCode:
                hide = true;
                break;
            default: hide = false;
        }
        if (!hide) {
            if (!(BuildConfig.FEATURE_TOUCH_ID_CONTROL
                    && Authorization.isFingerprintCheckAvailable(getContext())
                    && JAAuthorization.isFingerprintControlCheckRequired())) hide = true;
        }
        View container = mainView.findViewById(R.id.codeDialogTouchIdContainer);
        if (hide) container.setVisibility(View.GONE);
        else {
            SwitchCompat switchView = mainView.findViewById(R.id.code_dialog_touchId_switch);
            switchView.setChecked(JAAuthorization.getFingerprintControlLastOption());
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    JAAuthorization.setFingerprintControlLastOption(checked);
                }
            });
        }
    }

    private void showSoftKeyboard(View view) {
        // The keyboard is requested only when the field actually takes focus; SHOW_IMPLICIT asks
        // for it without forcing it.
        if (view.requestFocus()) {
            InputMethodManager imm = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}

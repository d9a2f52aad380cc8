/*
 * A bottom-anchored dialog asks for two entries whose meaning depends on its type: for
 * controlCode, a numeric code typed twice that must match; for changeSim, a new phone number plus
 * a numeric master code. The type and texts given to newInstance travel in the arguments bundle.
 * onCreate reads them, preferring saved state, and onSaveInstanceState writes them back so they
 * survive recreation. onCreateDialog builds the window and calls makeView, which sets hints, input
 * types and texts for the type. The result goes to OnDialogEndListener: null on cancel or back, a
 * String for controlCode, and a Map for changeSim.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.view.CodeDialogEditText;
import cz.talsazo.myjablotron.view.CodeDialogRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import net.jablonet.mobile.R;

public class DoubleCodeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the dialog result. It is not written to the saved state, so a recreated dialog has
     * no listener until the host calls setOnDialogEndListener again.
     */
    private OnDialogEndListener mListener;
    private DoubleCodeDialogType mType;
    private CodeDialogEditText mEdit;
    private CodeDialogEditText mEdit2;
    /**
     * The host activity, cast in onAttach. Its device type chooses the controlCode description and
     * decides whether controlCode error toasts appear.
     */
    private DeviceInterface mDeviceInterface;
    private String segmentName;
    private Segment.SegmentState state;
    private String body;


    /**
     * The bundle keys used here must match those read in onCreate and written in
     * onSaveInstanceState.
     */
    public static DoubleCodeDialog newInstance(DoubleCodeDialogType type, String segmentName, Segment.SegmentState state, String body) {
        DoubleCodeDialog f = new DoubleCodeDialog();

        Bundle args = new Bundle();

        args.putSerializable("type", type);
        args.putString("segmentName", segmentName);
        args.putSerializable("state", state);
        args.putString("body", body);

        f.setArguments(args);

        return f;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface, otherwise this cast throws
        // ClassCastException when the dialog attaches.
        mDeviceInterface = (DeviceInterface) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is checked on its own, and a saved value wins over the original argument.
        // Arguments are the fallback on first creation.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            mType = (DoubleCodeDialogType) savedInstanceState.getSerializable("type");
        } else
            mType = (DoubleCodeDialogType) getArguments().getSerializable("type");

        if (savedInstanceState != null && savedInstanceState.containsKey("segmentName")) {
            segmentName = savedInstanceState.getString("segmentName");
        } else
            segmentName = getArguments().getString("segmentName");

        if (savedInstanceState != null && savedInstanceState.containsKey("state")) {
            state = (Segment.SegmentState) savedInstanceState.getSerializable("state");
        } else
            state = (Segment.SegmentState) getArguments().getSerializable("state");

        if (savedInstanceState != null && savedInstanceState.containsKey("body")) {
            body = savedInstanceState.getString("body");
        } else
            body = getArguments().getString("body");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", mType);
        outState.putString("segmentName", segmentName);
        outState.putSerializable("state", state);
        outState.putString("body", body);
    }

    public void setOnDialogEndListener(OnDialogEndListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built by hand here rather than through onCreateView, so all window setup
        // happens in this method.
        Dialog dialog = new Dialog(getActivity(), getTheme());

        // Taps outside are ignored, while back presses are handled by the key listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Android requires requestFeature to run before setContentView and throws if content has
        // already been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeView());

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // check display size
        if (getResources().getDisplayMetrics().heightPixels < 800)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //Controlling width and height.
        else
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //Controlling width and height.

        // Keeps the soft keyboard showing, and the window is neither resized nor panned when the
        // keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.windowAnimations = R.style.App_CodeDialogAnimation;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Acts only on the release of a back press that was not canceled, so one press
                // reports once. Returning true consumes the key, so the default cancel does not
                // also run.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    mListener.onDialogEnd(null);
                    // Allows dismissing even after the fragment's state has been saved, where a
                    // plain dismiss would throw.
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    private View makeView() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.code_double_dialog, null, false);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.loginBtn).setOnClickListener(this);
        TextView longText = view.findViewById(R.id.codeDialogText);
        mEdit = view.findViewById(R.id.code);
        mEdit2 = view.findViewById(R.id.codeConfirm);
        ImageView image1 = view.findViewById(R.id.image1);
        ImageView image2 = view.findViewById(R.id.image2);
        TextView button = view.findViewById(R.id.loginBtn);

        // Only controlCode and changeSim are configured. Any other type keeps the layout's default
        // hints and texts.
        switch (mType) {
            case controlCode:
                mEdit.setHint(R.string.sets_device_gd02_mastercode_dialog_password);
                mEdit2.setHint(R.string.sets_device_gd02_mastercode_dialog_password_again);
                mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEdit2.setInputType(InputType.TYPE_CLASS_NUMBER);

                longText.setVisibility(View.VISIBLE);
                // A GD02 device gets its own description, and every other device type gets the
                // eye02 text.
                longText.setText(mDeviceInterface.getDevice().type == Device.DeviceType.GD02 ? R.string.sets_device_gd02_mastercode_dialog_description : R.string.sets_device_eye02_mastercode_dialog_description);
                mEdit.setTransformationMethod(new PasswordTransformationMethod());
                mEdit2.setTransformationMethod(new PasswordTransformationMethod());
                image1.setImageResource(R.drawable.logon_lock);
                image2.setImageResource(R.drawable.logon_lock);
                break;
            case changeSim:
                mEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                mEdit.setHint(R.string.sets_device_replace_sim_dialog_phone_number_new);
                mEdit2.setHint(R.string.sets_device_replace_sim_dialog_authentication_mastercode);
                mEdit2.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEdit2.setTransformationMethod(new PasswordTransformationMethod());
                longText.setVisibility(View.VISIBLE);
                longText.setText(R.string.sets_device_replace_sim_dialog_description);
                button.setText(R.string.sets_device_replace_sim_dialog_btn_save);
                image1.setImageResource(R.drawable.ic_phone_dialog);
                image2.setImageResource(R.drawable.logon_lock);
                break;
        }

        CodeDialogRelativeLayout rootView = view.findViewById(R.id.codeDialogRoot);
        // Gives the custom root layout a reference to this dialog.
        rootView.setDialog(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Cancel reports a null result for both configured types before dismissing.
        if (id == R.id.cancel) {
            switch (mType) {
                case controlCode:
                    mListener.onDialogEnd(null);
                    dismiss();
                    break;
                case changeSim:
                    mListener.onDialogEnd(null);
                    dismiss();
                    break;

            }

        } else if (id == R.id.loginBtn) {


            switch (mType) {
                case controlCode:
                    // If either field is empty, the dialog stays open. A toast appears only for
                    // GD02 devices, so other devices get no feedback.
                    if (mEdit.getText().toString().isEmpty() || mEdit2.getText().toString().isEmpty()) {
                        if (mDeviceInterface.getDevice().type == Device.DeviceType.GD02) {
                            Toast.makeText(getActivity(), getString(R.string.sets_device_gd02_mastercode_dialog_error_code_not_specified), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // Only an exact match ends the dialog, returning the first field's text. For
                    // example, "1234" and "1243" leave it open, with a toast only on GD02.
                    if (mEdit.getText().toString().equals(mEdit2.getText().toString())) {
                        String code = mEdit.getText().toString();
                        mListener.onDialogEnd(code);
                        dismiss();
                        break;
                    }

                    if (mDeviceInterface.getDevice().type == Device.DeviceType.GD02) {
                        Toast.makeText(getActivity(), getString(R.string.sets_device_gd02_mastercode_dialog_error_codes_does_not_match), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case changeSim:
                    String phoneNumber = mEdit.getText().toString();
                    String masterCode = mEdit2.getText().toString();

                    // Both fields are required. A long toast repeats the description text, and the
                    // dialog stays open.
                    if (phoneNumber.isEmpty() || masterCode.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.sets_device_replace_sim_dialog_description, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The listener reads the result by these two keys, so renaming them breaks the
                    // receiver.
                    Map<String, String> map = new HashMap<>();
                    map.put("phoneNumber", phoneNumber);
                    map.put("masterCode", masterCode);

                    mListener.onDialogEnd(map);
                    this.dismiss();
                    break;

            }
        }

    }

    //only particular types are taken to the input process!
    public enum DoubleCodeDialogType {
        /**
         * The type is stored in bundles as a Serializable under the key "type".
         */
        controlCode,
        deactivate,
        changeSim
    }
}

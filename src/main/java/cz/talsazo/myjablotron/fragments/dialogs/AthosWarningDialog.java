/*
 * Shows a full-width confirmation before a segment control action and, when the user confirms,
 * starts that action for a stored segment and target state. The segment and state arrive as
 * serializable arguments and are taken from saved state when present, and onAttach keeps the
 * hosting activity as a DeviceInterface. A custom untitled window with a transparent background
 * holds the inflated layout. Cancel just closes it, while send closes it and passes the segment,
 * the state and the activity, cast to SegmentControlView, to JASegmentController.startControl.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.auth.segmentControl.JASegmentController;
import cz.talsazo.myjablotron.auth.segmentControl.SegmentControlView;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.model.Segment;

import net.jablonet.mobile.R;

public class AthosWarningDialog extends DialogFragment implements View.OnClickListener {

    private Segment mSegment;
    private Segment.SegmentState mState;
    private DeviceInterface mDeviceInterface;

    /**
     * Both values are stored as Serializable under the same keys onSaveInstanceState writes, so
     * onCreate reads either source the same way.
     */
    public static AthosWarningDialog newInstance(Segment segment, Segment.SegmentState state) {
        AthosWarningDialog fragment = new AthosWarningDialog();

        Bundle arguments = new Bundle();
        arguments.putSerializable("segment", segment);
        arguments.putSerializable("state", state);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value comes from saved state only when its key is present there, otherwise from the
        // arguments.
        if(savedInstanceState != null && savedInstanceState.containsKey("segment")) {
            mSegment = (Segment) savedInstanceState.getSerializable("segment");
        } else {
            mSegment = (Segment) getArguments().getSerializable("segment");
        }

        if(savedInstanceState != null && savedInstanceState.containsKey("state")) {
            mState = (Segment.SegmentState) savedInstanceState.getSerializable("state");
        } else {
            mState = (Segment.SegmentState) getArguments().getSerializable("state");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The hosting activity must implement DeviceInterface or this cast throws
        // ClassCastException; onClick also casts it to SegmentControlView.
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("segment", mSegment);
        outState.putSerializable("state", mState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        // Touching outside does not close the dialog, but the back key still cancels it, and in
        // that case control is not started.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeView());

        // The window background is made transparent so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Screens shorter than 800 pixels get a full-screen window and taller ones a window sized
        // to its content; a display 720 pixels high takes the full-screen branch.
        if(metrics.heightPixels < 800) {
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        } else {
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Applies this style as the window's enter and exit animations.
        params.windowAnimations = R.style.App_CodeDialogAnimation;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    private View makeView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.athos_warning_dialog, null, false);

        TextView tmp = view.findViewById(R.id.codeDialogCancel);
        tmp.setOnClickListener(this);

        tmp = view.findViewById(R.id.codeDialogSend);
        tmp.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.codeDialogCancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.codeDialogSend) {
            // The dialog is dismissed before control starts; dismissAllowingStateLoss avoids an
            // IllegalStateException if the activity state is already saved.
            dismissAllowingStateLoss();
            JASegmentController.startControl(mSegment, mState, (SegmentControlView) mDeviceInterface);
        }
    }
}

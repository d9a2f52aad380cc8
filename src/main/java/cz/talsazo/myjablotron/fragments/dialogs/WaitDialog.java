/*
 * Shows a loading spinner dialog whose look depends on a WaitDialogType, and blocks touches on its
 * own content. The factory methods store isModal (true only for TRANSPARENT) and isCancelable in
 * the arguments. The type itself lives in a field, which is saved in onSaveInstanceState and
 * restored in onCreate. onCreateDialog builds a window with no title and a transparent background,
 * dimmed when modal, then onCreateView inflates the layout and configureWaitDialog styles it for
 * the type.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.github.ybq.android.spinkit.SpinKitView;

import net.jablonet.mobile.R;

public class WaitDialog extends DialogFragment {

    /**
     * Not stored in the arguments. It survives recreation only through the saved instance state.
     */
    private WaitDialogType dialogType = WaitDialogType.DEFAULT;

    public static WaitDialog newInstance(boolean isModal, boolean isCancelable){
        // Maps isModal true to TRANSPARENT and false to CONTENT. CONTENT does not apply
        // isCancelable in configureWaitDialog, so a non-modal instance keeps DialogFragment's
        // default cancelability.
        return WaitDialog.newInstance(isModal ? WaitDialogType.TRANSPARENT : WaitDialogType.CONTENT, isCancelable);
    }

    public static WaitDialog newInstance(boolean isModal){
        return WaitDialog.newInstance(isModal, false);
    }

    public static WaitDialog newInstance(WaitDialogType dialogType){
        return WaitDialog.newInstance(dialogType, false);
    }

    public static WaitDialog newInstance(WaitDialogType dialogType, boolean isCancelable){
        WaitDialog dialog = new WaitDialog();
        dialog.setDialogType(dialogType);

        Bundle args = new Bundle();
        // isModal is derived from the type, so only TRANSPARENT gets the 0.8 dim in
        // onCreateDialog. For example, CONTENT_COVER stores false and is not dimmed.
        args.putBoolean("isModal", dialogType == WaitDialogType.TRANSPARENT);
        args.putBoolean("isCancelable", isCancelable);

        dialog.setArguments(args);

        return dialog;
    }

    public WaitDialogType getDialogType() {
        return dialogType;
    }

    /**
     * Default is WaitDialogType.DEFAULT
     */
    public void setDialogType(WaitDialogType dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the framework never had setDialogType called on it, so the saved
        // type replaces the DEFAULT initial value here.
        if (savedInstanceState != null && savedInstanceState.getSerializable("dialogType") != null) {
            dialogType = (WaitDialogType) savedInstanceState.getSerializable("dialogType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dialogType", dialogType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout background chosen in
        // configureWaitDialog be the only visible backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(getArguments().getBoolean("isModal")) {
            dialog.getWindow().setDimAmount(0.8f);
        }

        return dialog;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wait_dialog, container, false);
        // Returning true consumes every touch on the content view, so taps on the spinner area go
        // no further.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        configureWaitDialog(view);

        return view;
    }

    private void configureWaitDialog(View v) {

        // Only CONTENT_COVER and TRANSPARENT apply the isCancelable argument; the other types
        // leave cancelability unchanged. The LIGHT_COLOR, LIGHT_COLOR_COVER and MEDIA types also
        // recolour the spinner.
        switch (getDialogType()) {
            case CONTENT:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case CONTENT_COVER:
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_wait_content_cover_inactive));
                setCancelable(getArguments().getBoolean("isCancelable"));
                break;
            case TRANSPARENT:
                v.setBackgroundColor(Color.TRANSPARENT);
                setCancelable(getArguments().getBoolean("isCancelable"));
                break;
            case CONTENT_COVER_DARK_SMALL:
                v.setBackgroundResource(R.drawable.bcg_gray_dark_rounded);
                break;
            case LIGHT_COLOR:
                v.setBackgroundColor(Color.TRANSPARENT);
                SpinKitView progressBar = (SpinKitView) v.findViewById(R.id.progressBar);
                progressBar.setColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Fe_Subtle));
                break;
            case LIGHT_COLOR_COVER:
                v.setBackgroundResource(R.drawable.background);
                SpinKitView progressBarCover = (SpinKitView) v.findViewById(R.id.progressBar);
                progressBarCover.setColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Fe_Subtle));
                break;
            case MEDIA:
                v.setBackgroundColor(Color.TRANSPARENT);
                SpinKitView progressBarMedia = (SpinKitView) v.findViewById(R.id.progressBar);
                progressBarMedia.setColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Overlay_Fe));
                break;
            default:
                // Reached by DEFAULT and by any type with no case of its own.
                v.setBackgroundResource(R.drawable.background);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        stopNow();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // With no fragment manager the fragment is not attached, so the call returns instead of
        // dismissing a dialog that was never shown or is already gone.
        if(getFragmentManager() == null)
            return;
        super.dismissAllowingStateLoss();
    }

    public void stopNow() {
    }
}

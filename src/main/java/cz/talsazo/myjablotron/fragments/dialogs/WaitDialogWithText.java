/*
 * Shows a loading dialog with an optional text message, keeping all of its settings (isModal,
 * isCancelable and message) in the arguments bundle. onCreateDialog builds a window with no title
 * and dims it when modal. onCreateView inflates the layout, blocks touches on it, sets the
 * background and cancelability from isModal, and fills in the message.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.jablonet.mobile.R;

public class WaitDialogWithText extends DialogFragment {

    /**
     * The only factory that lets a modal dialog be cancelable; the other overloads always store
     * isCancelable as false.
     */
    public static WaitDialogWithText newInstance(String textMessage, boolean isModal, boolean isCancelable){
        WaitDialogWithText dialog = new WaitDialogWithText();

        Bundle args = new Bundle();
        args.putBoolean("isModal", isModal);
        args.putBoolean("isCancelable", isCancelable);
        args.putString("message", textMessage);
        dialog.setArguments(args);

        return dialog;
    }


    public static WaitDialogWithText newInstance(String textMessage, boolean isModal){
        WaitDialogWithText dialog = new WaitDialogWithText();

        Bundle args = new Bundle();
        // Stored with putSerializable, but the value is a boxed Boolean, so getBoolean("isModal")
        // still reads it.
        args.putSerializable("isModal", isModal);
        args.putBoolean("isCancelable", false);
        args.putString("message", textMessage);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * No "isModal" key is stored, so getBoolean returns false and the dialog is neither modal nor
     * cancelable.
     */
    public static WaitDialogWithText newInstance(String textMessage){
        WaitDialogWithText dialog = new WaitDialogWithText();

        Bundle args = new Bundle();
        args.putBoolean("isCancelable", false);
        args.putString("message", textMessage);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getArguments().getBoolean("isModal")) {
            dialog.getWindow().setDimAmount(0.8f);
        }

        return dialog;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wait_dialog_with_text, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        TextView waitDialogText = (TextView) view.findViewById(R.id.waitDialogText);

        if(getArguments() == null) {
            view.setBackgroundResource(R.drawable.background);
        }
        else if(getArguments().getBoolean("isModal")) {
            view.setBackgroundColor(Color.TRANSPARENT);
            setCancelable(getArguments().getBoolean("isCancelable"));
        }
        else{
            setCancelable(false);
        }

        String message = getArguments().getString("message");
        // A null message leaves whatever text the layout defines.
        if(message != null)
            waitDialogText.setText(message);

        return view;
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
        // Returns without dismissing when the fragment is not attached to a fragment manager.
        if(getFragmentManager() == null)
            return;
        super.dismissAllowingStateLoss();
    }

    public void stopNow() {
    }
}

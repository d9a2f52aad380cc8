/*
 * Relative layout that dismisses its DialogFragment on the back key during pre-IME dispatch, and
 * logs each key event it receives there.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import kswr.libs.utils.log.Log;

public class CodeDialogRelativeLayout extends RelativeLayout {
    private DialogFragment mDialog;

    public CodeDialogRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(DialogFragment dialog) {
        mDialog = dialog;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.e(null, "dispatchKeyEventPreIme(" + event + ")");
        // Matches any action of the back key, so both the press and the release call
        // dismissAllowingStateLoss; setDialog must have been called first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mDialog.dismissAllowingStateLoss();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}

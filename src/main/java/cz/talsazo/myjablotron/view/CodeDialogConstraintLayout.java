/*
 * Constraint layout for a code dialog that closes its DialogFragment when the back key is
 * released. It checks the key in the pre-IME stage, so it sees the key before any input method
 * handles it.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

public class CodeDialogConstraintLayout extends ConstraintLayout {
    private DialogFragment dialog;

    public CodeDialogConstraintLayout(Context context) {
        super(context);
    }

    public CodeDialogConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeDialogConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before a back key reaches this view, because dispatchKeyEventPreIme uses the
     * dialog directly.
     */
    public void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only ACTION_UP is acted on, so one press dismisses the dialog once; the event is still
        // passed on to the parent class.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.dismissAllowingStateLoss();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}

package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

/**
 * If the activity wants to read key events before the Input Method (i.e. the
 * soft keyboard) sees it, the activity can implement this inside its EditText
 * widget.
 */
public class AutoCompleteTextViewPreIme extends AutoCompleteTextView {

    // ==========================================================================
    // Types
    // ==========================================================================

    /** Callback for listener {@link AutoCompleteTextViewPreIme}. */
    public interface PressedListener {

        /**
         * Fired when users presses "back" key (default physical key).
         * 
         * @param view
         *            Source view.
         */
        void onImeBack(AutoCompleteTextViewPreIme view);

        /**
         * Fired when users presses numpad "enter" key.
         * 
         * @param view
         *            Source view
         * 
         * @see #onImeBack(AutoCompleteTextViewPreIme)
         */
        void onImeEnter(AutoCompleteTextViewPreIme view);
    }

    // ==========================================================================
    // Constructors
    // ==========================================================================

    public AutoCompleteTextViewPreIme(Context context) {
        super(context);
    }

    public AutoCompleteTextViewPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextViewPreIme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Register for physical key presses (back, enter)
     * 
     * @see android.widget.AutoCompleteTextView#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Reacting on ACTION_UP only avoids a second callback for the matching ACTION_DOWN.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) {
                mOnImeBack.onImeBack(this);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            // Enter uses the same listener field as back, so one listener always receives both
            // callbacks.
            if (mOnImeBack != null) {
                mOnImeBack.onImeEnter(this);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * May be null, in which case key presses are passed on without any callback.
     */
    private PressedListener mOnImeBack;

    /**
     * @param aOnPressedListener
     *            callback for back and enter key presses
     */
    public void setPressedListener(PressedListener aOnPressedListener) {
        mOnImeBack = aOnPressedListener;
    }

}

package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
* Standard edit text except that clients can subscribe for back and enter key presses. 
*/
public class BackAwareEditText extends EditText {

    public BackAwareEditText(Context context) {
        super(context);
    }

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAwareEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public interface BackPressedListener {
        void onImeBack(BackAwareEditText ctrl);

        void onImeEnter(BackAwareEditText ctrl);
    }
    /**
     * <p>subscribe for back and enter key presses</p>
     *
     * @see android.widget.EditText#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Reacting on ACTION_UP only gives one callback per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) {
                mOnImeBack.onImeBack(this);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) {
                mOnImeBack.onImeEnter(this);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * May be null, in which case no callback is made.
     */
    private BackPressedListener mOnImeBack;

    /**
     * <p>set callback to get notifications on back and enter key presses</p>
     * @param aOnPressedListener callback
     */
    public void setBackPressedListener(BackPressedListener aOnPressedListener) {
        mOnImeBack = aOnPressedListener;
    }

}

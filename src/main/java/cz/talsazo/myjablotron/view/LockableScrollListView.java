package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose scrolling a row can lock for the length of a gesture (e.g. while it is swiped
 * sideways) by clearing scrollingEnabled.
 */
public class LockableScrollListView extends ListView {

    public boolean scrollingEnabled = true;

    public LockableScrollListView(Context context) {
        super(context);
    }

    public LockableScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked the list doesn't take the gesture from the row that handles it.
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Watches every touch before its children see it and, when a gesture lasts longer than SCROLL_TIME
 * between the first finger down and the last finger up, calls an update callback. The callback set
 * through the setter wins; otherwise the context is used when it implements the interface. Events
 * are always passed on to the children unchanged.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
    private Context mActivity;
    private long lastTouched = 0;

    /**
     * A gesture counts only when it lasts more than this many milliseconds of uptime.
     */
    private static final long SCROLL_TIME = 20L;

    private UpdateMapAfterUserInterection updateMapAfterUserInterection;

    public TouchableWrapper(Context context) {
        super(context);
        this.mActivity = context;
    }

    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
    }

    public TouchableWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Uptime does not jump when the wall clock is changed, so the duration below stays
                // valid.
                lastTouched = SystemClock.uptimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long now = SystemClock.uptimeMillis();
                // For example, down at 1000 and up at 1050 gives 50 > 20 and fires; up at 1015
                // gives 15 and does not; an up with no earlier down compares against 0 and fires.
                if (now - lastTouched > SCROLL_TIME) {
                    // Uses the callback passed to the setter, else the context if it implements
                    // UpdateMapAfterUserInterection.
                    UpdateMapAfterUserInterection callback = updateMapAfterUserInterection;
                    if (callback == null && mActivity instanceof UpdateMapAfterUserInterection) {
                        callback = (UpdateMapAfterUserInterection) mActivity;
                    }
                    if (callback != null) {
                        callback.onUpdateMapAfterUserInterection();
                    }
                }
                break;
        }
        // Runs for every event, so the callback never consumes touches meant for the children.
        return super.dispatchTouchEvent(event);
    }

    public interface UpdateMapAfterUserInterection {
        public void onUpdateMapAfterUserInterection();
    }

    public void setUpdateMapAfterUserInterection(UpdateMapAfterUserInterection updateMapAfterUserInterection) {
        this.updateMapAfterUserInterection = updateMapAfterUserInterection;
    }
}

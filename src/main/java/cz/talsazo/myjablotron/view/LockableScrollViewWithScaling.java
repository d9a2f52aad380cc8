/*
 * Extends the lockable scroll view with pinch detection: each touch event goes to a
 * ScaleGestureDetector before normal dispatch, and the detector's begin, scale and end callbacks
 * are passed on to the listener from setOnScaleListener. Locking scrolling and switching pinch off
 * are independent of each other.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * LockableScrollView that also reports pinch gestures to an OnScaleListener, which resizes the
 * content. Pinching can be switched off with setScalable(false).
 */
public class LockableScrollViewWithScaling extends LockableScrollView {

    public interface OnScaleListener {
        void onScaleBegin(ScaleGestureDetector detector);

        void onScale(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private OnScaleListener onScaleListener;
    private boolean scalable = true;
    private ScaleGestureDetector scaleGestureDetector;

    public LockableScrollViewWithScaling(Context context) {
        super(context);
        init(context);
    }

    public LockableScrollViewWithScaling(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LockableScrollViewWithScaling(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The detector is built once per view; callbacks that arrive while no listener is set are
        // dropped, so a listener may be attached at any time.
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScaleBegin(detector);
                }
                // Returning true keeps the detector tracking this pinch; false would make it
                // ignore the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScale(detector);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScaleEnd(detector);
                }
            }
        });
    }

    public void setOnScaleListener(OnScaleListener listener) {
        onScaleListener = listener;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed before super so it sees every event of the gesture, even when a
        // child or the scroll lock consumes it; the event is then dispatched as usual.
        if (scalable) {
            scaleGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}

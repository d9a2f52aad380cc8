package cz.talsazo.myjablotron.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around the stream's video surface: pinching zooms its content between 1x and 4x, a drag
 * moves the zoomed content within the frame, and a single tap is reported to the listener.
 */
public class ZoomLayout extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    public interface GestureDetectorInterface {
        void onSigleTapConfirmed();
    }

    private GestureDetectorInterface gestureDetectorInterface;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float scale = 1f;
    private float translateX = 0f;
    private float translateY = 0f;

    public ZoomLayout(Context context) {
        super(context);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
                applyTransform();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    translateX -= distanceX;
                    translateY -= distanceY;
                    applyTransform();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureDetectorInterface != null) {
                    gestureDetectorInterface.onSigleTapConfirmed();
                }
                return true;
            }
        });
    }

    public void setGestureDetectorInterface(GestureDetectorInterface gestureDetectorInterface) {
        this.gestureDetectorInterface = gestureDetectorInterface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Scales the children about the frame's centre and keeps them covering the frame.
     */
    private void applyTransform() {
        float maxX = (getWidth() * scale - getWidth()) / 2f;
        float maxY = (getHeight() * scale - getHeight()) / 2f;
        translateX = Math.max(-maxX, Math.min(maxX, translateX));
        translateY = Math.max(-maxY, Math.min(maxY, translateY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translateX);
            child.setTranslationY(translateY);
        }
    }
}

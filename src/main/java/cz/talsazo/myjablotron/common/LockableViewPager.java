/*
 * Stops all touch handling, both swipes and intercepted touches, while swipeAllowed is false, and
 * otherwise defers to the standard ViewPager behaviour.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Allow or deny swipes on ViewPager.
 */
public class LockableViewPager extends ViewPager {

    /**
     * Read on every touch event, so changing it takes effect on the next gesture without any
     * re-layout.
     */
    public boolean swipeAllowed = true;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeAllowed && super.onTouchEvent(event);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeAllowed && super.onInterceptTouchEvent(event);
    }
}

/*
 * A ViewPager whose touch paging can be switched off through the public swipeAllowed flag.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class T207LockableViewPager extends ViewPager {

    public boolean swipeAllowed = true;

    public T207LockableViewPager(Context context) {
        super(context);
    }

    public T207LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When swiping is off, returning false here and in onInterceptTouchEvent stops the pager
        // from consuming or intercepting touches, so they go to its child views.
        if (swipeAllowed) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (swipeAllowed) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }
}

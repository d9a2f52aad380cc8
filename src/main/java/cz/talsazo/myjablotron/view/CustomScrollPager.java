/*
 * Pager whose page-change animation length can be scaled. At construction it uses reflection to
 * replace ViewPager's private mScroller with a ScrollerCustomDuration built on ViewPager's own
 * sInterpolator. setScrollDurationFactor then scales every duration passed to startScroll. If the
 * reflection fails, the exception is dropped, mScroller stays null and setting the factor has no
 * effect.
 */
package cz.talsazo.myjablotron.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomScrollPager extends NoTouchPager {
    public CustomScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }


    /**
     * Field initializers run before the constructor body, so this null does not overwrite the
     * scroller set by postInitViewPager.
     */
    private ScrollerCustomDuration mScroller = null;

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // sInterpolator is static, so it is read with a null target; reusing it keeps the
            // easing curve and changes only the timing.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            mScroller = new ScrollerCustomDuration(getContext(),
                    (Interpolator) interpolator.get(null));
            // From here on, ViewPager's own scrolling goes through this instance.
            scroller.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }

    /**
     * Scroller that multiplies each requested duration by mScrollFactor. The factor starts at 1.0,
     * so it behaves like a plain Scroller until a factor is set.
     */
    public static class ScrollerCustomDuration extends Scroller {

        private double mScrollFactor;

        public ScrollerCustomDuration(Context context) {
            super(context);
            mScrollFactor = 1.0;
        }

        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
            mScrollFactor = 1.0;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public ScrollerCustomDuration(Context context, Interpolator interpolator,
                                      boolean flywheel) {
            super(context, interpolator, flywheel);
            mScrollFactor = 1.0;
        }

        /**
         * Set the factor by which the duration will change
         */
        public void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // The product is truncated to int: with a factor of 2.5 a 250 ms scroll runs 625 ms,
            // and with 0.5 a 201 ms scroll runs 100 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }
}

package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose height follows the current page's measured height, and whose swiping can be switched
 * off.
 */
public class LockableMeasureViewPager extends ViewPager {

    /**
     * When false, touches are neither intercepted nor handled, so pages change only from code.
     */
    public boolean swipeAllowed = true;
    private int[] heights;
    private View mCurrentView;

    public LockableMeasureViewPager(Context context) {
        super(context);
    }

    public LockableMeasureViewPager(Context context, AttributeSet attrs) {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super measures and sizes the pages first; the pager's own height is then replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure the height of every page
        heights = new int[getChildCount()];
        // Each page gets an unspecified height, so it reports its natural height rather than the
        // pager's.
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // init the height array with zeros
            heights[i] = 0;

            if(child == null) {
                continue;
            }
            // first call the measure method to fetch the calculated width/height
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // now set the appropriate height for the given spec
            heights[i] = child.getMeasuredHeight();
        }

        // final step is to know the current page to set correct height for wrap content measure mode
        if(heights.length > 0 && indexOfChild(mCurrentView) >= 0) { // check that the current page is one of the children
            // The pager takes exactly the current page's height, found by its child index: children
            // are not kept in adapter order. With no children, or no current page among them, the
            // size from super is kept.
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heights[indexOfChild(mCurrentView)], MeasureSpec.EXACTLY));
        }
    }

    public void measureCurrentView(View currentView) {
        this.mCurrentView = currentView;
        // Requesting layout re-runs onMeasure, so the height is recomputed for the shown page.
        requestLayout();
    }
}

/*
 * Makes a ViewPager take the height of one chosen page, or of its tallest attached child until a
 * page has been chosen. reMeasureCurrentPage asks the adapter for the page object at a position,
 * keeps that page's view in currentView and requests a layout. onMeasure then measures that view
 * with an unbounded height and gives the pager exactly that height. The height only follows the
 * pages if the caller calls reMeasureCurrentPage, for example when a page is selected.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as high as its current page (as high as its tallest page until a page is selected).
 */
public class WrapContentHeightViewPager extends ViewPager {

    /**
     * The view whose height the pager takes. It is null until reMeasureCurrentPage finds a
     * Fragment with a view, or a View page.
     */
    private View currentView;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the page at position as the one whose height the pager follows, and measures again.
     */
    public void reMeasureCurrentPage(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            adapter.startUpdate(this);
            // The PagerAdapter contract needs instantiateItem to sit between startUpdate and
            // finishUpdate.
            Object page = adapter.instantiateItem(this, position);
            adapter.finishUpdate(this);
            if (page instanceof Fragment) {
                // getView is null while the fragment has no view, and then onMeasure falls back to
                // the tallest child.
                currentView = ((Fragment) page).getView();
            } else if (page instanceof View) {
                currentView = (View) page;
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each child report its full content height instead of being clipped to
        // the pager's bounds.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        // A view that is no longer a child of the pager, such as a removed page, is ignored, and
        // the tallest current child is used instead.
        if (currentView != null && currentView.getParent() == this) {
            currentView.measure(widthMeasureSpec, childHeightSpec);
            height = currentView.getMeasuredHeight();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, childHeightSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // A height of 0, from no children or empty pages, keeps the incoming spec unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

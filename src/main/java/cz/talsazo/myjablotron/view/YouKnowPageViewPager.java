/*
 * Pages through the tips with a FragmentStatePagerAdapter that setup creates, so setup must be
 * called with a FragmentManager before any page appears. The page count comes from
 * YouKnowPageItems, and each page's fragment is built from its position. A page-change listener
 * passes each newly selected position to the indicator. setPageIndicator brings the indicator to
 * the current item at once.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.fragments.YouKnowPageFragment;
import cz.talsazo.myjablotron.model.YouKnowPageItems;

/**
 * Pager of the "did you know" tips, one YouKnowPageFragment per YouKnowPageItems entry, with an
 * optional IconPager following the current page.
 */
public class YouKnowPageViewPager extends ViewPager {

    /**
     * The listener reads this field when an event fires, so the indicator can be set before or
     * after setup.
     */
    private IconPager mPageIndicator;

    public YouKnowPageViewPager(Context context) {
        super(context);
    }

    public YouKnowPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentManager fragmentManager) {
        // With this behaviour only the visible page's fragment is resumed, and the other fragments
        // stay started.
        setAdapter(new FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return YouKnowPageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return YouKnowPageItems.getCount();
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPageIndicator != null) {
                    mPageIndicator.setActivePage(position);
                }
            }
        });
    }

    public void setPageIndicator(IconPager pageIndicator) {
        mPageIndicator = pageIndicator;
        // The listener only reports later page changes, so the indicator is synced here. The
        // argument must not be null.
        mPageIndicator.setActivePage(getCurrentItem());
    }
}

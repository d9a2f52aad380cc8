/*
 * Shows a row of at most nine page-indicator dots, one drawn active, inside a container inflated
 * from a layout. setPagesCount rebuilds every dot, while setActivePage only swaps images between
 * existing dots, so the count must be set before a page is selected.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;

import net.jablonet.mobile.R;

public class IconPager extends RelativeLayout{
    private static final int MAX_PAGES = 9;

    private int mPagesCount;
    private int mCurrentIndex;
    protected LinearLayout container;

    public IconPager(Context context) {
        super(context);
        init();
    }

    public IconPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.icon_pager, this);
        container= v.findViewById(R.id.indicators_container);
    }

    /**
     * Keeps the current index, which falls back to 0 if it does not fit the new count.
     */
    public void setPagesCount(int pagesCount) {
        setPagesCount(pagesCount, mCurrentIndex);
    }

    public void setPagesCount(final int pagesCount, final int index) {
        container.removeAllViews();

        // Counts above nine are clamped, so setPagesCount(12, 10) gives nine dots and, because 10
        // is past the last index 8, page 0 active.
        mPagesCount = (pagesCount > MAX_PAGES) ? (MAX_PAGES) : pagesCount;

        mCurrentIndex = (index >= 0 && index <= mPagesCount-1) ? index : 0;

        int padding = getResources().getDimensionPixelSize(R.dimen.App_PageIndicator_Padding);

        for (int i = 0; i < mPagesCount; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setImageResource((i == mCurrentIndex) ? R.drawable.oem_pager_indicator_active : R.drawable.oem_pager_indicator_inactive);
            iv.setPadding(padding, 0, padding, 0);
            container.addView(iv);
        }
    }

    public void setActivePage(int index) {
        // Indexes at or past the count are ignored. A negative index passes this check, but
        // getChildAt then returns null, so no dot lights up.
        if (index >= mPagesCount) {
            return;
        }

        ImageView iv = (ImageView)container.getChildAt(mCurrentIndex);
        if (iv != null) {
            iv.setImageResource(R.drawable.oem_pager_indicator_inactive);
        }

        mCurrentIndex = index;

        iv = (ImageView)container.getChildAt(mCurrentIndex);
        if (iv != null) {
            iv.setImageResource(R.drawable.oem_pager_indicator_active);
        }
    }

    /**
     * When shown, adds a shadow and a rounded background and fixes the row at 26 dp; when hidden,
     * removes both and lets the row wrap its content.
     */
    public void setBackgroundVisible(boolean visible) {
        if (visible) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_shadow));
            container.setBackground(ContextCompat.getDrawable(getContext(), kswr.libs.utils.R.drawable.circle_element));
            container.getLayoutParams().height = Utils.getPixelsFromDips(26f);
        } else {
            setBackground(null);
            container.setBackground(null);
            container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getPageCount() {
        return mPagesCount;
    }
}

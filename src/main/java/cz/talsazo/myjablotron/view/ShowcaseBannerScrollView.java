/*
 * Shows a horizontally paged banner in which each ShowcaseWizardPage becomes a full-width
 * ImageView inside the llWrapper child, and keeps the index of the shown page in mActiveFeature.
 * setFeatureItems builds the pages and installs a touch listener. On each touch, that listener
 * first checks for a tap, then passes the event to the fling detector. If the detector does not
 * consume a release or cancel, the listener snaps to the nearest page. Taps, flings and snaps all
 * read or write mActiveFeature and report through the optional ClickListener and PageListener, so
 * no paging or tap reporting happens until setFeatureItems has run.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.ShowcaseWizardPage;

import java.util.Calendar;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class ShowcaseBannerScrollView extends BannerScrollView {

    /**
     * Page height is the parent width times this factor; for a 1080 px wide parent, (int) (1080 *
     * 1.33898) gives 1446 px.
     */
    private static float DEFAULT_HEIGHT_SCALE_MULTIPLIER = 1.33898f;

    /**
     * A fling counts only when the finger moved more than 15 px horizontally and the horizontal
     * speed is above 300 px per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 15;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;

    /**
     * A touch is reported as a tap only when it lasts under 500 ms from down to up and the finger
     * moves under 20 px on each axis.
     */
    private final int MAX_CLICK_DURATION = 500;
    private final int MAX_CLICK_DISTANCE = 20;

    private long startTimeClick;
    private float x1, x2, y1, y2, dx, dy;

    public GestureDetector mGestureDetector;
    /**
     * Index of the page now shown; the tap, fling and snap paths all share it, and it starts at
     * the first page.
     */
    public int mActiveFeature = 0;
    private ClickListener cListener;
    private PageListener mListener;
    private List<ShowcaseWizardPage> mItems = null;


    public ShowcaseBannerScrollView(Context context) {
        super(context);
    }

    public ShowcaseBannerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowcaseBannerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setClickListener(ClickListener cListener) {
        this.cListener = cListener;
    }

    public void setPageListener(PageListener pListener) {
        this.mListener = pListener;
    }

    public void setFeatureItems(List<ShowcaseWizardPage> items) {
        setFeatureItems(items, DEFAULT_HEIGHT_SCALE_MULTIPLIER);
    }


    public void setFeatureItems(List<ShowcaseWizardPage> items, float heightScaleMultiplier) {
        // The layout must contain a LinearLayout with id llWrapper; pages are appended to it, so
        // calling this again adds to the pages already there.
        LinearLayout llWrapper = (LinearLayout) findViewById(R.id.llWrapper);

        mItems = items;
        int calculatedWidth = 0;
        int calculatedHeight = 0;
        for(int i=0; i<items.size(); i++) {
            // Width is taken from the parent on the first item; if the parent has not been
            // measured yet it reads 0, is read again for each item, and every page gets a 0 by 0
            // size.
            if (calculatedWidth <= 0) {
                calculatedWidth = ((View) getParent()).getMeasuredWidth();
                calculatedHeight = (int) (calculatedWidth * heightScaleMultiplier);
            }
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            int drawable = getImageResourceFromString(items.get(i).getImage_path());
            if (drawable != -1) {
                iv.setImageResource(drawable);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(calculatedWidth, calculatedHeight);
            iv.setLayoutParams(params);
            // Each page's view id equals its position, from 0 to size minus one.
            iv.setId(i);
            llWrapper.addView(iv);
        }

        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());

        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Time and position of the press are kept for the tap test on release.
                        startTimeClick = Calendar.getInstance().getTimeInMillis();
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long endTimeClick = Calendar.getInstance().getTimeInMillis();
                        x2 = event.getX();
                        y2 = event.getY();
                        dx = Math.abs(x2-x1);
                        dy = Math.abs(y2-y1);

                        // A tap reports the page currently shown, not the spot that was touched.
                        if (endTimeClick - startTimeClick < MAX_CLICK_DURATION && dx < MAX_CLICK_DISTANCE && dy < MAX_CLICK_DISTANCE && cListener != null) {
                            cListener.onImageClicked(mActiveFeature);
                        }
                        break;
                }
                // Release or cancel events that the detector leaves unconsumed snap to the nearest
                // page.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    int featureWidth = v.getMeasuredWidth();
                    // Rounds to the nearest page: with scrollX 1700 and width 1080, (1700 + 540) /
                    // 1080 = 2, so it scrolls to 2160. PageListener is notified even when the page
                    // did not change.
                    mActiveFeature = ((scrollX + (featureWidth / 2)) / featureWidth);
                    int scrollTo = mActiveFeature * featureWidth;
                    smoothScrollTo(scrollTo, 0);
                    if (mListener != null) {
                        mListener.onPageChanged(mActiveFeature);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Turns an image path into a drawable id by cutting it at the first dot, so "banner.png" looks
     * up drawable "banner"; the path must contain a dot. Returns -1 only when TextHelper.isEmpty
     * reports the path empty; getIdentifier itself returns 0 when no drawable has that name.
     */
    private int getImageResourceFromString(String path) {
        if (TextHelper.isEmpty(path)) {
            return -1;
        }
        String resourceName = path.substring(0, path.indexOf("."));
        return getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
    }

    /**
     * Moves exactly one page per fling and uses this view's measured width as the page width.
     */
    class MyGestureDetector extends BannerScrollView.MyGestureDetector {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                //right to left
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    int featureWidth = getMeasuredWidth();
                    // Advances one page but stops at the last index; with 3 items on page 2 it
                    // stays on 2, still scrolls there and notifies.
                    mActiveFeature = (mActiveFeature < (mItems.size() - 1)) ? mActiveFeature + 1 : mItems.size() - 1;
                    smoothScrollTo(mActiveFeature * featureWidth, 0);
                    if (mListener != null) {
                        mListener.onPageChanged(mActiveFeature);
                    }
                    return true;
                //left to right
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    int featureWidth = getMeasuredWidth();
                    // Steps back one page and stops at 0.
                    mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1 : 0;
                    smoothScrollTo(mActiveFeature * featureWidth, 0);
                    if (mListener != null) {
                        mListener.onPageChanged(mActiveFeature);
                    }
                    return true;
                }
            } catch (Exception e) {
                Log.e("Fling", "There was an failure processing the Fling event:" + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Receives the index of the page shown when the tap was detected.
     */
    public interface ClickListener {
        public void onImageClicked(int position);
    }

    /**
     * Receives the page index after every fling or snap, even when it equals the previous one.
     */
    public interface PageListener {
        public void onPageChanged(int page);
    }
}

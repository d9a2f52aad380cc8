package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import kswr.libs.utils.log.Log;

/**
 * Horizontal pager of banner items that snaps to whole pages after a drag or a fling and reports
 * the page index.
 */
public class BannerScrollView extends HorizontalScrollView {
	private GestureDetector mGestureDetector;
	private PageListener mListener;
	/**
	 * Index of the current page. Fling handling keeps it within 0 to mItems.length - 1.
	 */
	private int mActiveFeature = 0;
	private BannerScrollPromoItem[] mItems = null;

	public BannerScrollView(Context context) {
		super(context);
	}

	public BannerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Prepares item instance.
	 * 
	 * @param aParent
	 *            Parent view.
	 * @param aItem
	 *            Scroll item.
	 * @return Ready instance
	 */
	private BannerScrollViewItem createBannerInstance(ViewGroup aParent, BannerScrollPromoItem aItem) {

		return new BannerScrollViewItem(getContext(), aParent, aItem);
	}

	/**
	 * Sets view pager listener.
	 * 
	 * @param aListener
	 *            Listener
	 */
	public void setPageListener(PageListener aListener) {

		mListener = aListener;
	}

	/**
	 * Sets banner items for display.
	 * 
	 * @param aItems
	 *            Array of items.
	 * @param aWidth
	 *            Width of each item.
	 */
	public void setFeatureItems(BannerScrollPromoItem[] aItems, int aWidth) {
		// Row of banner items
		LinearLayout featureLayout = new LinearLayout(getContext());
		featureLayout
				.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		featureLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(featureLayout);

		mItems = aItems;
		BannerScrollViewItem li;
		for (int s = 0; s < mItems.length; s++) {
			li = this.createBannerInstance(featureLayout, aItems[s]);
			featureLayout.addView(li.getView(), aWidth, LayoutParams.MATCH_PARENT);
		}

		// Add GestureDetector to HorizontalScrollView
		mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
		setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Flings are handled first. Other events fall through so a drag scrolls normally
				// until release.
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// snap to the nearest item
					int scrollX = getScrollX();
					int featureWidth = v.getMeasuredWidth();
					// Rounds to the nearest page. With scrollX 700 and width 400, (700 + 200) /
					// 400 = 2, so it scrolls to 800.
					mActiveFeature = ((scrollX + (featureWidth / 2)) / featureWidth);
					int scrollTo = mActiveFeature * featureWidth;
					smoothScrollTo(scrollTo, 0);
					if (mListener != null) {
						mListener.onPageChanged(mActiveFeature);
					}
					return true;
				} else {
					// Returning false lets HorizontalScrollView scroll with the finger during the
					// drag.
					return false;
				}
			}
		});
	}

	/**
	 * Callback interface for changes of page in banner view.
	 */
	public interface PageListener {
		/**
		 * Fired when users slides to another page (item at index)
		 * 
		 * @param aIndex
		 *            Index of item
		 */
		void onPageChanged(int aIndex);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Any exception is logged, and the fling is then reported as not consumed.
			try {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// right to left swipe .. go to next page
					int featureWidth = getMeasuredWidth();
					// Clamped at the last item, so flinging past the end stays on it.
					mActiveFeature = (mActiveFeature < (mItems.length - 1)) ? (mActiveFeature + 1)
							: (mItems.length - 1);
					smoothScrollTo(mActiveFeature * featureWidth, 0);
					if (mListener != null) {
						mListener.onPageChanged(mActiveFeature);
					}
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe - go to previous
					int featureWidth = getMeasuredWidth();
					mActiveFeature = (mActiveFeature > 0) ? (mActiveFeature - 1) : 0;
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
	 * Pixels of travel and pixels per second; both must be exceeded for a fling to change the
	 * page.
	 */
	private static final int SWIPE_MIN_DISTANCE = 15;
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;
}

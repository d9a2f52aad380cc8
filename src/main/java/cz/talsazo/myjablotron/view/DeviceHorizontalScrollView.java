/*
 * HorizontalScrollView that reports every scroll change to one optional listener after the
 * superclass has handled it. The arguments are the new and previous horizontal and vertical scroll
 * offsets; setting another listener replaces the previous one, and null stops the reports.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class DeviceHorizontalScrollView extends HorizontalScrollView {

	public DeviceHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	OnScrollViewListener mScrollViewListener;

	public void setOnScrollViewListener(OnScrollViewListener l) {
		mScrollViewListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollViewListener {

		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}

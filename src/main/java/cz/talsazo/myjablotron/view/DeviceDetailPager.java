/*
 * ViewPager whose swiping can be switched off through the public swipeAllowed flag. onTouchEvent
 * honours the flag on every version. On API levels above GINGERBREAD_MR1, interception always
 * defers to ViewPager, so the flag blocks interception only on older versions, where page index 1
 * never intercepts.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DeviceDetailPager extends ViewPager {

	public DeviceDetailPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean swipeAllowed = true;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			return super.onInterceptTouchEvent(event);
		}

		// On older versions the second page never intercepts touches
		if (getCurrentItem() == 1) {
			return false;
		}

		if(swipeAllowed) {
			return super.onInterceptTouchEvent(event);
		}else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(swipeAllowed) {
			return super.onTouchEvent(event);
		}else {
			return false;
		}
	}
}

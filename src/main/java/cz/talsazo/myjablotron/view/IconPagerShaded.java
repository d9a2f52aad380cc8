/*
 * Page indicator whose dot row stretches to its own height inside the padding, and whose
 * backgrounds are switched on a later pass of the message queue rather than at once.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import net.jablonet.mobile.R;

public class IconPagerShaded extends IconPager {
    public IconPagerShaded(Context context) {
        super(context);
        init();
    }

    public IconPagerShaded(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after IconPager's own setup, inflating the layout again and pointing container at the
     * new copy, so the inherited dot methods fill that one.
     */
    private void init() {
        View v = inflate(getContext(), R.layout.icon_pager, this);
        container = (LinearLayout) v.findViewById(R.id.indicators_container);

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if ((left != oldLeft)
                        || (right != oldRight)
                        || (top != oldTop)
                        || (bottom != oldBottom)) {
                    // With a height of 100 px and top and bottom padding of 10 each, the row
                    // becomes 80 px tall.
                    container.getLayoutParams().height = getHeight() - getPaddingTop() - getPaddingBottom();
                    container.requestLayout();
                }
            }
        });
    }

    @Override
    public void setBackgroundVisible(final boolean visible) {
        // Unlike the parent, this leaves the row height to the layout listener and only swaps
        // backgrounds, posted to run after the current work on this thread's queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_shadow));
                    container.setBackground(ContextCompat.getDrawable(getContext(), kswr.libs.utils.R.drawable.circle_element));
                } else {
                    setBackground(null);
                    container.setBackground(null);
                }
            }
        });
    }
}

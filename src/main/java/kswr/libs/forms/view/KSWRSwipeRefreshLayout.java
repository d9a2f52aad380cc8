/*
 * Swipe-to-refresh container whose progress spinner is tinted with the library's App_Accent2 color
 * resource, applied from both constructors through init.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kswr.libs.views.R;

public class KSWRSwipeRefreshLayout extends SwipeRefreshLayout {

    public KSWRSwipeRefreshLayout(Context context) {
        super(context);

        init();
    }

    public KSWRSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Called last in each constructor; passing a single color means the spinner keeps that one
     * color instead of cycling.
     */
    private void init() {
        setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.App_Accent2));
    }
}

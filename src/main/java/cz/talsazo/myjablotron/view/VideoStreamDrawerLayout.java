/*
 * Opens a drawer whose touches may go to a ViewPager instead of the drawer. While drawerView is
 * open, a gesture that touches the right half of the screen below the close button's top edge is
 * forwarded to viewPager, and touchingPager keeps the rest of that gesture there until it ends.
 * setDrawerView, setViewPager and setCloseButton must be called first; without the first two the
 * layout acts as a plain DrawerLayout.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

public class VideoStreamDrawerLayout extends DrawerLayout {

    private View drawerView;
    private ViewPager viewPager;
    private View closeButton;
    /**
     * True while a gesture started on the pager, so its later moves go there even when they leave
     * the right half.
     */
    private boolean touchingPager;

    public VideoStreamDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public VideoStreamDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoStreamDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both views must be set and the drawer open; otherwise every event goes to the drawer.
        if (drawerView != null && viewPager != null && isDrawerOpen(drawerView)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getDisplay().getMetrics(displayMetrics);

            // manual switching of the touched event between pager and rest
            boolean shouldActOnPager = touchingPager || ev.getX() > (displayMetrics.widthPixels / 2);

            // With a width of 1080 pixels the half is 540, so a touch at x 600 qualifies while x
            // 500 only does mid-gesture.
            if (shouldActOnPager) {
                // load close button location
                int[] closeLocation = new int[2];
                // Needs closeButton set, as it is read without a null check; index 1 is the top
                // edge in screen coordinates, compared with the event's y.
                closeButton.getLocationOnScreen(closeLocation);
                int closeButtonBaseline = closeLocation[1];

                if (ev.getY() > closeButtonBaseline) {
                    // Stays true until ACTION_UP or ACTION_CANCEL so the rest of the gesture follows the pager.
                    touchingPager = ev.getAction() != MotionEvent.ACTION_UP
                            && ev.getAction() != MotionEvent.ACTION_CANCEL;
                    // The pager's result is returned and super is skipped, so the drawer never
                    // sees this event.
                    return viewPager.onTouchEvent(ev);
                } else {
                    // A touch at or above the close button ends pager tracking and goes to the
                    // drawer.
                    touchingPager = false;
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    public void setDrawerView(View drawerView) {
        this.drawerView = drawerView;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setCloseButton(View closeButton) {
        this.closeButton = closeButton;
    }
}

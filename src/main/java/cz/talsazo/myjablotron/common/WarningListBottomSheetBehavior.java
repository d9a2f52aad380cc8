/*
 * Bottom sheet behavior for a warning list that decides, touch by touch, whether the sheet or the
 * list gets a drag. The choice depends on the sheet state, where the touch falls against the
 * header view, and whether the list set through setListView has items and is scrolled to its top.
 * firstY from the gesture's down event is compared with later moves, so the down event must pass
 * through here first.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import net.jablonet.mobile.R;

public class WarningListBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * This array is reused on every event to receive the header's position on screen.
     */
    private int[] headerLocation = new int[2];
    private int firstY;
    private AbsListView listView;

    public WarningListBottomSheetBehavior() {
    }

    public WarningListBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        int currentState = getState();

        if (currentState == BottomSheetBehavior.STATE_HIDDEN) {
            return false;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
            firstY = (int) event.getY();
        }

        View header = child.findViewById(R.id.header_warning_list);
        header.getLocationOnScreen(headerLocation);

        // Screen-relative rawY is compared with the header's screen top, so only touches below the
        // header's top edge on a collapsed sheet with items qualify.
        if (getState() == BottomSheetBehavior.STATE_COLLAPSED && event.getRawY() > headerLocation[1] && hasItems()) {
            try {
                super.onInterceptTouchEvent(parent, child, event);
            } catch (NullPointerException e) {
                // the parent behavior may throw here; ignore the event
                return false;
            }
            // super sees every event so it can track the drag, but the sheet takes the gesture
            // only on a move more than 6 dp from the down point.
            return (event.getActionMasked() == MotionEvent.ACTION_MOVE) && Math.abs(firstY - (int) event.getY()) > Utils.getPixelsFromDips(6);

        } else if (getState() == BottomSheetBehavior.STATE_EXPANDED) {

            // The event y is compared with the header's bottom as measured in the header's parent.
            if ((int) event.getY() < header.getBottom()) {
                //we want touch of header to expand/collapse list
                super.onInterceptTouchEvent(parent, child, event);
                return (event.getActionMasked() == MotionEvent.ACTION_MOVE) && Math.abs(firstY - (int) event.getY()) > Utils.getPixelsFromDips(6);
            } else if (hasItems() && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0 ) {
                //we want scrolling content up and down by every dragging movement
                if(firstY < (int)event.getY()) {
                    // The finger has moved down from its down point while the list is at its top,
                    // so the sheet takes the drag.
                    return true;
                } else {
                    return super.onInterceptTouchEvent(parent, child, event);
                }
            }
        }
        return false;
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    private boolean hasItems() {
        // This is false until setListView has been called with a list whose adapter has at least
        // one item.
        return listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() > 0;
    }
}

package cz.talsazo.myjablotron.common;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.talsazo.myjablotron.mvp.model.GalleryModel;

/**
 * The Sticky Header Helper Class which determines which header should be on top.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration
{
    private StickyHeaderInterface mListener;
    private int mStickyHeaderHeight;

    private boolean isFiltered = false;
    /**
     * Static, so every instance shares it. It is written only while a filtered list draws its
     * fixed header, and read by the tap check. Until that first happens it stays 0, so no tap
     * falls inside it.
     */
    private static int fixedHeaderBottom;

    public HeaderItemDecoration(RecyclerView recyclerView,
                                @NonNull final StickyHeaderInterface listener,
                                boolean isFiltered)
    {
        mListener = listener;
        this.isFiltered = isFiltered;

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
                // Only ACTION_UP is examined. The tap length comes from the gesture's down time,
                // so the DOWN event never needs to be intercepted.
                int action = e.getAction();

                if(action == MotionEvent.ACTION_UP)
                {
                    // a short tap on the fixed filter header
                    long time = e.getEventTime() - e.getDownTime();
                    // Reads the global GalleryModel.filtered flag, not this instance's isFiltered.
                    // Taps of 200 ms or longer, or taps made while not filtered, are left to the
                    // list.
                    if( time < 200 && GalleryModel.filtered)
                    {
                        if(e.getY() < fixedHeaderBottom)
                        {
                            listener.onClick();
                            // Returning true takes over the gesture, so the list rows under the
                            // fixed header don't also receive this tap.
                            return true;
                        }
                        else
                            return false;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, MotionEvent e) { }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        });
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The mode is fixed at construction, so a new decoration is needed when filtering changes.
        if(this.isFiltered) {
            onDrawOverFiltered(c, parent);
        }else {
            onDrawOverNotFiltered(c, parent);
        }
    }


    private void onDrawOverNotFiltered(Canvas c, RecyclerView parent) {
        View topChild = parent.getChildAt(0);
        if (null == topChild) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = getHeaderViewForItem(topChildPosition, parent);
        fixLayoutSize(parent, currentHeader);
        // The header is laid out at 0,0, so its bottom equals its measured height. The row
        // spanning that line decides whether the header is pushed up or drawn in place.
        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint);

        if (null == childInContact) {
            return;
        }

        // Nothing is drawn while the first adapter item is on top, because that row is the list's
        // own visible header.
        if (topChildPosition > 0) {
            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact);
            } else {
                drawHeader(c, currentHeader);
            }
        }
    }



    private void onDrawOverFiltered(Canvas c, RecyclerView parent) {
        int topChildPosition = 0;
        if(parent.getLayoutManager() instanceof GridLayoutManager) {
            // Stays 0 for other layout managers, so nothing is drawn for them.
            // RecyclerView.NO_POSITION (-1) also skips drawing.
            topChildPosition = ((GridLayoutManager)parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        // Both headers appear only once the first fully visible item is past position 1.
        if(topChildPosition > 1 ) {
            int layoutResourceId = mListener.getFixedHeaderLayout();
            // A new header view is inflated and measured on every frame.
            View headerLayout = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            fixLayoutSize(parent, headerLayout);

            fixedHeaderBottom = headerLayout.getBottom();
            View currentHeader = getHeaderViewForItem(topChildPosition, parent);
            fixLayoutSize(parent, currentHeader);
            // The sticky header sits below the fixed one, so its contact line is shifted down. For
            // example, a 48 px fixed header and a 40 px section header give a contact point of 88.
            int contactPoint = currentHeader.getBottom() + fixedHeaderBottom;
            View childInContact = getChildInContact(parent, contactPoint);

            if (null == childInContact) {
                return;
            }

            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact);
            } else {
                drawHeader(c, currentHeader, fixedHeaderBottom);
            }
            // Drawn last so that it covers a section header being pushed up beneath it.
            drawHeader(c, headerLayout, 0);
        }
    }

    /**
     * Get header view at the specific position.
     */
    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        // A header view is inflated, bound and measured for every draw, so the listener methods
        // run once per frame.
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);

        return header;
    }

    /**
     * Draw the header view at the top.
     */
    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void drawHeader(Canvas c, View header, int y) {
        c.save();
        c.translate(0, y);
        header.draw(c);
        c.restore();
    }

    /**
     * Draw the current header view and translate it so that it sits right above the next header.
     */
    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // For example, if the next header's top is at 30 and the current header is 40 tall, the
        // translation is -10, so 10 px of the current header slide off the top.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Returns the first child that spans the given contact point.
     * @return View, or null if no child is in contact
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans are half-open, [top, bottom). A row whose bottom equals the contact point
            // doesn't count, but the next row, starting there, does. Returns null if no row spans
            // the point.
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    /**
     * Properly measures and layouts the top sticky header.
     * @param parent ViewGroup: RecyclerView in this case.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // An unspecified height lets a wrap-content header take its natural height instead of
        // being clipped to the list.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // Laying out at 0,0 is what makes getBottom() equal the measured height for the
        // contact-point maths.
        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }

    /**
     * Implemented by the adapter. Positions passed in and returned are adapter positions.
     */
    public interface StickyHeaderInterface {
        /**
         * This method gets called by {@link HeaderItemDecoration} to fetch the position of the header item in the adapter
         * that is used for (represents) item at specified position.
         * @param itemPosition int. Adapter's position of the item for which to do the search of the position of the header item.
         * @return int. Position of the header item in the adapter.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * This method gets called by {@link HeaderItemDecoration} to get layout resource id for the header item at specified adapter's position.
         * @param headerPosition int. Position of the header item in the adapter.
         * @return int. Layout resource id.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * This method gets called by {@link HeaderItemDecoration} to setup the header View.
         * @param header View. Header to set the data on.
         * @param headerPosition int. Position of the header item in the adapter.
         */
        void bindHeaderData(View header, int headerPosition);

        /**
         * This method gets called by {@link HeaderItemDecoration} to verify whether the item represents a header.
         * @param itemPosition int. Position of the item in the adapter.
         * @return true, if item at the specified adapter's position represents a header.
         */
        boolean isHeader(int itemPosition);

        /**
         * Called on a short tap inside the fixed header area while the gallery is filtered.
         */
        void onClick();

        /**
         * Layout of the fixed header that is drawn above the sticky section header in filtered
         * mode.
         */
        int getFixedHeaderLayout();
    }
}

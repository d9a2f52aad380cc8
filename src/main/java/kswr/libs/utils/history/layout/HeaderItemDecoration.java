/*
 * On each frame, draws the section header of the topmost row over the RecyclerView's rows. The
 * adapter, through StickyHeaderInterface, maps an item to its header position, gives the layout
 * and binds the data. The header view is inflated, bound and measured anew on every onDrawOver
 * call. When the row under the header's lower edge is itself a header, the current header is
 * shifted up to sit just above it; otherwise it is drawn at the top.
 */
package kswr.libs.utils.history.layout;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the section header of the topmost row drawn at the top of the list; the next header
 * pushes it up as it arrives.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter's contract; every header lookup in onDrawOver goes through it.
     */
    private StickyHeaderInterface mListener;

    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Child 0 is the topmost laid-out row; with no children nothing is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A row no longer bound to the adapter has no position, and the listener is never asked
        // about -1.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = getHeaderViewForItem(topChildPosition, parent);
        // The view must be measured and laid out before getBottom() is read; the layout at 0,0
        // makes its bottom equal to the header height.
        fixLayoutSize(parent, currentHeader);
        int contactPoint = currentHeader.getBottom();
        // With a 48px header, contactPoint is 48, so the child with top <= 48 < bottom is the row
        // under the header's lower edge.
        View childInContact = getChildInContact(parent, contactPoint);
        if (childInContact == null) {
            return;
        }

        if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            // For example, with a 48px header and the next header row at top 30, the current
            // header is drawn at -18, so 18px of it are off screen.
            moveHeader(c, currentHeader, childInContact);
        } else {
            drawHeader(c, currentHeader);
        }
    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        // Inflating against parent without attaching gives the view the LayoutParams that
        // fixLayoutSize reads; the view is never added to the list.
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    /**
     * Draws the current header just above the next one, which is pushing it off the top.
     */
    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Rows are tested in child order and the first one whose span holds the contact point
            // wins; a gap at that point gives null, and then nothing is drawn.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    /**
     * Measures the header to the list's width and lays it out at 0,0.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // getChildMeasureSpec subtracts the list's padding and applies the header's own layout
        // width and height, so MATCH_PARENT fills the padded width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Implemented by the adapter. Positions are adapter positions.
     */
    public interface StickyHeaderInterface {

        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }
}

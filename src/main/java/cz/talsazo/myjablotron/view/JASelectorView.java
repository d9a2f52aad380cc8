/*
 * Builds a vertical LinearLayout with a header view at index 0 and, below it, a container of item
 * views that stays hidden until expanded. setItems copies the list and, once setItemViewResId has
 * given a layout, rebuilds every item view through updateItem; setHeaderViewResId inflates the
 * header and fills it through updateHeader. selectedPosition is the shared state: item clicks and
 * setSelectedItem change it, and each refresh shows it in the header. Header touches toggle
 * whether the container is shown.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown selector: a header showing the selected item and, below it, the list of all items
 * that opens and closes with a tap on the header. A tap on an item selects it, closes the list and
 * tells the OnItemSelectedListener. Subclasses give the layouts of the header and of the items and
 * fill them in updateHeader and updateItem.
 */
public abstract class JASelectorView extends LinearLayout implements View.OnTouchListener {

    public interface OnItemSelectedListener {
        void onItemSelected(Object item, int position);
    }

    private int headerViewResId;
    private int itemViewResId;
    private View headerView;
    private LinearLayout itemsContainer;
    /**
     * getItems returns this live list; changing it directly rebuilds no views until the next
     * setItems.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Starts at 0 even when the list is empty, so updateHeader can receive position 0 with no
     * items.
     */
    private int selectedPosition = 0;
    private boolean expanded = false;
    private OnItemSelectedListener onItemSelectedListener;

    public JASelectorView(@NonNull Context context) {
        super(context);
        init();
    }

    public JASelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JASelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        itemsContainer = new LinearLayout(getContext());
        itemsContainer.setOrientation(VERTICAL);
        itemsContainer.setVisibility(GONE);
        // The container is added first; the header is later inserted at index 0 so that it sits
        // above the list.
        addView(itemsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fills the header with the item at position. items may be empty.
     */
    protected abstract void updateHeader(View headerView, int position, List<Object> items);

    protected abstract void updateItem(View itemView, int position, Object item);

    public void setHeaderViewResId(int resId) {
        headerViewResId = resId;
        if (headerView != null) {
            removeView(headerView);
        }
        // Any earlier header is removed first, so calling this again swaps the header instead of
        // stacking a second one.
        headerView = LayoutInflater.from(getContext()).inflate(resId, this, false);
        headerView.setOnTouchListener(this);
        addView(headerView, 0);
        updateHeader(headerView, selectedPosition, items);
    }

    public void setItemViewResId(int resId) {
        itemViewResId = resId;
        // Item views are built only once a layout is set, so items set earlier appear from this
        // call on.
        refreshItems();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setItems(List<?> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // A selection outside the new list falls back to 0, e.g. position 4 with three new items
        // becomes 0; a position still in range is kept even if a different item now sits there.
        if (selectedPosition >= items.size()) {
            selectedPosition = 0;
        }
        refreshItems();
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Shows the item at position in the header. The listener is not told.
     */
    public void setSelectedItem(int position) {
        // An out-of-range position is ignored, but the header is still refreshed.
        if (position >= 0 && position < items.size()) {
            selectedPosition = position;
        }
        refreshHeader();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only shows or hides the list; the listener is not told.
     */
    public void expand() {
        expanded = true;
        itemsContainer.setVisibility(VISIBLE);
    }

    public void collapse() {
        expanded = false;
        itemsContainer.setVisibility(GONE);
    }

    private void refreshHeader() {
        if (headerView != null) {
            updateHeader(headerView, selectedPosition, items);
        }
    }

    private void refreshItems() {
        refreshHeader();
        itemsContainer.removeAllViews();
        if (itemViewResId == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            // Each click listener captures its own position. The item itself is read from the list
            // at click time.
            final int position = i;
            View itemView = inflater.inflate(itemViewResId, itemsContainer, false);
            updateItem(itemView, position, items.get(position));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header is updated and the list closed before the listener runs, so the
                    // listener already sees the new selection and a collapsed view.
                    selectedPosition = position;
                    refreshHeader();
                    collapse();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(items.get(position), position);
                    }
                }
            });
            itemsContainer.addView(itemView);
        }
    }

    /**
     * A tap on the header opens or closes the list.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == headerView) {
            // The list toggles only on ACTION_UP. performClick keeps click handling and
            // accessibility services informed.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
                v.performClick();
            }
            // Every header event is consumed, because a view that declines ACTION_DOWN never
            // receives the ACTION_UP that follows.
            return true;
        }
        return false;
    }
}

/*
 * Keeps a single-choice list of camera subscription rows under a header view. The header must be
 * child 0, and inflate adds one CameraTariffItemView per CameraSubscriptionData after it, so item
 * i sits at child index i + 1. Each row reports taps back through onButtonClick. selectedId holds
 * the zero-based item index, whether a tap or setChecked with a subscription type chose it. After
 * a tap the group calls performClick, so its own click listener can read getSelectedId.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import io.swagger.client.model.CameraSubscriptionType;

import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class CameraRadioButtonsGroup extends LinearLayout implements IRadioButtonGroup {

    private List<CameraSubscriptionData> items;
    /**
     * Layout resource for each row, read from the radioItemLayout attribute. It is -1 when that
     * attribute is absent and 0 when the view is built without attributes.
     */
    private int itemLayout;
    /**
     * Zero-based index into items of the checked row. It keeps its last value when setChecked
     * finds no matching type.
     */
    private int selectedId;

    public static final String TAG = "RadioButtonsGroup";

    public CameraRadioButtonsGroup(Context context) {
        super(context);
    }

    public CameraRadioButtonsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {

            //obtain XML attrs
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.CameraRadioButtonsGroup, 0, 0);

            try {
                itemLayout = a.getResourceId(R.styleable.CameraRadioButtonsGroup_radioItemLayout, -1);
            } catch (Exception e) {
                Log.e(TAG, "RadioButtonsItem: ", e);
            } finally {
                // The TypedArray is recycled in finally, so it is released even when reading the
                // attribute fails.
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onButtonClick(IRadioButtonItem button) {

        // Starts at 1 to skip the header. Each row's view id becomes its item index (child 3 gets
        // id 2), which is what button.getId() below returns.
        for (int i = 1; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IRadioButtonItem) {
                ((IRadioButtonItem) child).setChecked(false);
                child.setId(i - 1);
            }
        }

        button.setChecked(true);
        selectedId = button.getId();

        // Fires the group's own OnClickListener only after selectedId is updated, so listeners see
        // the new choice.
        this.performClick();
    }

    @Override
    public void addHeaderView(View header) {
        // The header must be the first child, because row indexing and inflate's removal both
        // assume it sits at index 0.
        if (getChildCount() > 0) {
            throw new IllegalStateException("parent has already children");
        }
        addView(header);
    }

    public void inflate(List<CameraSubscriptionData> items, Integer inflaterId) {

        this.items = items;

        //remove all but header view
        removeViews(1, getChildCount() - 1);

        for (int i = 0; i < items.size(); i++) {
            this.addView(new CameraTariffItemView(getContext(), itemLayout, items.get(i), this));
        }
    }

    /**
     * index is a child index, not an item index, and -1 from findIndex leaves every row as it is.
     * Child 3 maps to selectedId 2, the same value a tap on that row gives.
     */
    private void setChecked(int index) {
        if (index < 0) return;
        selectedId = index - 1;
        try {
            ((IRadioButtonItem) this.getChildAt(index)).setChecked(true);
        } catch (ClassCastException e) {
            Log.e(TAG, "setChecked: ", e);
        }
    }

    public void uncheckAll() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IRadioButtonItem) {
                ((IRadioButtonItem) child).setChecked(false);
            }
        }
    }

    @Override
    public void setChecked(CameraSubscriptionType type) {
        if (items != null) {
            for (CameraSubscriptionData item : items) {
                // A failure on one child is ignored so the remaining rows still get unchecked.
                try {
                    ((IRadioButtonItem) getChildAt(items.indexOf(item) + 1)).setChecked(false);
                } catch (Exception e) {
                }
            }
        }

        setChecked(findIndex(type));
    }

    private int findIndex(CameraSubscriptionType type) {
        for (CameraSubscriptionData data : items) {
            if (data.getType() != null && data.getType().equals(type)) {
                // Adds 1 to skip the header: a match on items[0] returns child index 1.
                return items.indexOf(data) + 1;
            }
        }
        return -1;
    }

    public int getSelectedId() {
        return selectedId;
    }
}

/*
 * Inflates its row layout into itself, copies android:text from the XML into the title, and
 * registers itself as its own click listener. A click goes to the OnSelectListener with this
 * view's id, so one listener can serve several items and tell them apart by id.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

/**
 * Item of the HRV side menu that opens another screen. The label is the view's android:text.
 */
public class HRVMenuItemArrow extends LinearLayout implements View.OnClickListener {

    public interface OnSelectListener {
        void onSelect(int id);
    }

    private OnSelectListener listener;

    public HRVMenuItemArrow(Context context) {
        super(context);
        init(null);
    }

    public HRVMenuItemArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HRVMenuItemArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.hrv_menu_item_arrow, this);
        if (attrs != null) {
            // The attribute array has one entry, so index 0 is android:text. If the attribute is
            // missing, getText gives null and the title is left empty.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            ((TextView) findViewById(R.id.menu_item_title)).setText(attributes.getText(0));
            // The TypedArray goes back to the pool and must not be read after this.
            attributes.recycle();
        }
        // If a caller later calls setOnClickListener, it replaces this one and onSelect stops
        // being called.
        setOnClickListener(this);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // With no id set, this passes View.NO_ID (-1).
            listener.onSelect(getId());
        }
    }
}

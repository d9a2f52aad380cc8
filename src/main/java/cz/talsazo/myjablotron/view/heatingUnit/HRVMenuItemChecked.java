package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

/**
 * Item of the HRV side menu that shows an on/off state. The label is the view's android:text; the
 * click listener set by the owner changes the state.
 */
public class HRVMenuItemChecked extends LinearLayout {

    private CheckBox checkBox;

    public HRVMenuItemChecked(Context context) {
        super(context);
        init(null);
    }

    public HRVMenuItemChecked(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HRVMenuItemChecked(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.hrv_menu_item_checked, this);
        checkBox = findViewById(R.id.menu_item_check);
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            ((TextView) findViewById(R.id.menu_item_title)).setText(attributes.getText(0));
            attributes.recycle();
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A disabled item ignores clicks and is dimmed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.4f);
    }
}

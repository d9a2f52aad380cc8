/*
 * Row with a title and a checkbox. The title comes from the detailTitle attribute of the
 * CustomDetailPreference styleable or from setTitle. User toggles pass through one shared
 * CompoundButton listener to an optional OnCheckChangeListener. setValue changes the box silently
 * by detaching that listener around setChecked, and callOnCheckChange fires the callback on demand
 * with the current state.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jablonet.mobile.R;

public class CheckboxView extends LinearLayout {
    String title;
    CheckBox checkbox;
    TextView textView;
    /**
     * Last value passed to setValue. isChecked reads the checkbox instead, so the two can differ
     * after the user toggles the box.
     */
    boolean value;
    /**
     * Kept as a field so that setValue can reattach the same instance after a silent update.
     */
    CompoundButton.OnCheckedChangeListener listener;

    public interface OnCheckChangeListener {
        void onCheckedChange(boolean checked);
    }

    private OnCheckChangeListener mOnChangeListener;

    public CheckboxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The title is read before init, so init can apply it to the inflated text view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDetailPreference);
        title = a.getString(R.styleable.CustomDetailPreference_detailTitle);
        a.recycle();

        init();
    }

    public CheckboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDetailPreference);
        title = a.getString(R.styleable.CustomDetailPreference_detailTitle);
        a.recycle();

        init();
    }


    /**
     * Initialization of view
     */
    private void init() {

        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.checkbox_view, this);


        textView = convertView.findViewById(androidx.media.R.id.title);
        listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The null check lets toggles happen before any owner has registered a listener.
                if (mOnChangeListener != null) {
                    mOnChangeListener.onCheckedChange(isChecked);
                }
            }
        };
        checkbox = convertView.findViewById(R.id.check);
        checkbox.setOnCheckedChangeListener(listener);


        if (title != null) {
            this.textView.setText(title);
        }


    }

    /**
     * Sets title of preference
     */
    public void setTitle(String text) {
        this.title = text;
        textView.setText(title);
    }

    /**
     * Sets value of preference without notifying the listener
     */
    public void setValue(boolean aValue) {


        this.value = aValue;
        // Detaching first keeps setChecked from reaching mOnChangeListener; the same listener is
        // restored right after.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(this.value);
        checkbox.setOnCheckedChangeListener(listener);
    }


    public void setOnCheckChangeListener(OnCheckChangeListener l) {
        mOnChangeListener = l;
    }

    public boolean isChecked() {
        return checkbox.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkbox.setEnabled(enabled);
        textView.setEnabled(enabled);
        textView.setTextColor(enabled ? ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Fe) : ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Fe_Disabled));
    }

    /**
     * Reports the checkbox's current state, for example after setValue, which does not notify on
     * its own.
     */
    public void callOnCheckChange() {
        if (mOnChangeListener != null) {
            mOnChangeListener.onCheckedChange(checkbox.isChecked());
        }
    }
}

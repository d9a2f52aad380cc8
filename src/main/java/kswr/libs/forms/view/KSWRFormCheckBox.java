/*
 * Inflates a row holding a title, an optional subtitle and a CheckBox, applies the XML title and
 * subtitle, and reports clicks to an optional listener. A click on the box itself or anywhere else
 * on the row reaches the listener; a row click first toggles the box. The checked state is read
 * and written directly on the inner CheckBox. As a form input it reports no pending change:
 * commitChanges does nothing, isSomethingChanged returns false and getChangedValue returns null.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import kswr.libs.views.R;

/**
 * Widget for allowing users to show checkboxes with title and subtitle.
 */
public class KSWRFormCheckBox extends LinearLayout implements KSWRFormInputView {

    /**
     * Optional; when null, clicks still toggle the box but nobody is notified.
     */
    private KSWRFormCheckBoxListener listener;

    public interface KSWRFormCheckBoxListener {
        void onCheckBoxClick(View view);
    }

    public KSWRFormCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public KSWRFormCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KSWRFormCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the layout is attached to this container, inflate returns the container itself,
        // so the row-wide click listener below is set on the whole widget.
        View view = layoutInflater.inflate(R.layout.kswr_checkbox_layout, this, true);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KSWRFormCheckBox);

            if (attributes.hasValue(R.styleable.KSWRFormCheckBox_checkboxTitle)) {
                String title = attributes.getString(R.styleable.KSWRFormCheckBox_checkboxTitle);
                TextView tw = (TextView) findViewById(R.id.title);
                tw.setText(title);
            }

            if (attributes.hasValue(R.styleable.KSWRFormCheckBox_checkboxSubtitle)) {
                String subtitle = attributes.getString(R.styleable.KSWRFormCheckBox_checkboxSubtitle);
                TextView tw = (TextView) findViewById(R.id.subtitle);
                tw.setText(subtitle);
                // The subtitle view is made visible only here, when the attribute is given.
                tw.setVisibility(VISIBLE);
            }
            attributes.recycle();
        }

        final CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
        // The CheckBox toggles itself; the listener then receives the CheckBox as its view.
        checkbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckBoxClick(v);
                }
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change the state of the CheckBox when the whole view is clicked.
                checkbox.setChecked(!checkbox.isChecked());

                // Here the listener receives the whole row rather than the CheckBox, so code that
                // checks the clicked view must handle both.
                if (listener != null) {
                    listener.onCheckBoxClick(v);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The inner CheckBox follows the container's enabled state.
        super.setEnabled(enabled);
        // Keeps the inner box in step, so a disabled row cannot be toggled directly on the box
        // either.
        findViewById(R.id.checkbox).setEnabled(enabled);
    }

    public boolean isChecked() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        return checkBox.isChecked();
    }

    public void setChecked(boolean value) {
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        // Changing the state in code does not call the listener, which hears only about clicks.
        checkBox.setChecked(value);
    }

    @Override
    public void commitChanges() {}

    @Override
    public boolean isSomethingChanged() {
        // Always false, so a form collecting changes never picks up this checkbox through this
        // interface.
        return false;
    }

    @Override
    public String getChangedValue() {
        return null;
    }

    public void setListener(@Nullable KSWRFormCheckBoxListener listener) {
        this.listener = listener;
    }
}

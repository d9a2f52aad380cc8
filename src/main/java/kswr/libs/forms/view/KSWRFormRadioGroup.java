/*
 * A RadioGroup that tracks whether its checked button has changed from a baseline. The constructor
 * installs an internal listener that records the current checked id and forwards each change to
 * any listener set through setListener. init sets the baseline, isSomethingChanged compares the
 * current id with it, and commitChanges moves the current id into the baseline.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

public class KSWRFormRadioGroup extends RadioGroup implements KSWRFormInputView {

    private Integer initialCheckedId, currentCheckedId;
    private RadioGroup.OnCheckedChangeListener listener;

    public KSWRFormRadioGroup(Context context) {
        // Delegating to the two-argument constructor makes sure the tracking listener is
        // installed.
        this(context, null);
    }

    public KSWRFormRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnCheckedChangeListener later would replace this tracker and stop updates to
        // currentCheckedId. setListener adds a listener without losing tracking.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentCheckedId = checkedId;
                if (listener != null) {
                    listener.onCheckedChanged(group, checkedId);
                }
            }
        });
    }

    public void init(int checkedId) {
        // For example, after init(5) a check of id 7 makes isSomethingChanged true, and
        // commitChanges then makes it false.
        this.initialCheckedId = checkedId;
    }

    public void setListener(RadioGroup.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSomethingChanged() {
        // Until a check change or setSelectedValue, currentCheckedId is null and this returns
        // false.
        return currentCheckedId != null && !currentCheckedId.equals(initialCheckedId);
    }

    public void setSelectedValue(int newValue){
        // This records the id only. No button is checked by it.
        this.currentCheckedId = newValue;
    }

    @Nullable
    @Override
    public Object getChangedValue() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is cast, so any child that is not a KSWRFormRadioButton throws
            // ClassCastException. The button's value is returned, not its view id.
            KSWRFormRadioButton rb = (KSWRFormRadioButton) getChildAt(i);
            if (rb.isChecked()) {
                return rb.getValue();
            }
        }

        //will happen only if there is error in code. logic should always choose
        throw new RuntimeException("unexpected behaviour");
    }

    @Override
    public void commitChanges() {
        initialCheckedId = currentCheckedId;
    }
}

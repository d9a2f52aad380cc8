/*
 * A radio button that carries an integer value read from the initValue attribute.
 * KSWRFormRadioGroup returns that value for its checked child. The button also implements the form
 * input contract through its own selectedValue and initValue fields.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import kswr.libs.views.R;

public class KSWRFormRadioButton extends AppCompatRadioButton implements KSWRFormInputView {
    /**
     * This value is 0 when the attribute is absent or the one-argument constructor is used.
     */
    private int value;
    private String selectedValue;
    private String initValue;

    public KSWRFormRadioButton(Context context) {
        super(context);
    }

    public KSWRFormRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KSWRFormRadioButton);

            if (typedArray.hasValue(R.styleable.KSWRFormRadioButton_initValue)) {
                value = typedArray.getInt(R.styleable.KSWRFormRadioButton_initValue, 0);
            }
            typedArray.recycle();
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean isSomethingChanged() {
        // While selectedValue is null this returns false.
        return selectedValue != null && !selectedValue.equals(initValue);
    }

    @Override
    public void commitChanges() {
        initValue = selectedValue;
    }

    @Nullable
    @Override
    public Object getChangedValue() {
        return null;
    }
}

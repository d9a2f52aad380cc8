/*
 * Adds no behaviour to AppCompatEditText: each of the three standard view constructors passes
 * straight to the superclass, so the field can be inflated from XML or built in code.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code input field of the code dialogs.
 */
public class CodeDialogEditText extends AppCompatEditText {

    public CodeDialogEditText(Context context) {
        super(context);
    }

    public CodeDialogEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeDialogEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

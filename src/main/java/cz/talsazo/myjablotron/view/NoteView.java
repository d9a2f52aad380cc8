/*
 * Builds its children in code: an optional title above a multi-line edit field whose text, focus
 * and key listener are reached through this view's methods. Title and hint come from the
 * CustomDetailPreference attributes when inflated from XML; the code-only constructor has neither.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

/**
 * The note of a logbook record: a title and a multi-line text field edited in place. The back and
 * enter keys of the field are passed to the listener set with setOnPressedListener.
 */
public class NoteView extends LinearLayout {

    private BackAwareEditText mEditText;

    public NoteView(Context context) {
        super(context);
        init(null, null);
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An attribute missing from the XML reads as null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDetailPreference);
        String hint = a.getString(R.styleable.CustomDetailPreference_detailHint);
        String title = a.getString(R.styleable.CustomDetailPreference_detailTitle);
        a.recycle();
        init(title, hint);
    }

    private void init(String title, String hint) {
        setOrientation(VERTICAL);

        // With no title the layout holds only the edit field.
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        mEditText = new BackAwareEditText(getContext());
        // Text that may span several lines, with the keyboard capitalizing the start of each
        // sentence.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mEditText.setHint(hint);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPressedListener(BackAwareEditText.BackPressedListener listener) {
        mEditText.setBackPressedListener(listener);
    }

    public String getText() {
        // The field's content as plain text, without its styling spans.
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void requestFoc() {
        mEditText.requestFocus();
    }

    public EditText getEditText() {
        return mEditText;
    }
}

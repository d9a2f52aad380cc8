/*
 * Wraps a BackAwareEditText in a LinearLayout and funnels three ways of leaving it, the keyboard's
 * action key and the two BackAwareEditText callbacks, into the single OnFocusLost listener. The
 * inner field takes plain text, shows a Next action, and gets its hint from the detailHint
 * attribute of the CustomDetailPreference styleable when built from XML. getText, setText and
 * requestFoc simply forward to the inner field.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

/**
 * A one-line text field edited in place. Leaving it with the keyboard's action key or the back key
 * is reported through OnFocusLost, so the screen can move the focus to its next field.
 */
public class InlineEditText extends LinearLayout {

    private BackAwareEditText mEditText;
    /**
     * May be null; every callback checks it before calling.
     */
    private OnFocusLost mFocusListener;

    /**
     * Called when the user leaves the field from the keyboard.
     */
    public interface OnFocusLost {
        void onLostFocus();
    }

    public InlineEditText(Context context) {
        super(context);
        init(null);
    }

    public InlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reuses the CustomDetailPreference attribute set; a missing detailHint gives null, which
        // leaves the field without a hint.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDetailPreference);
        String hint = a.getString(R.styleable.CustomDetailPreference_detailHint);
        // Recycled once the hint string has been read, as TypedArray requires.
        a.recycle();
        init(hint);
    }

    private void init(String hint) {
        mEditText = new BackAwareEditText(getContext());
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEditText.setHint(hint);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (mFocusListener != null) {
                    mFocusListener.onLostFocus();
                }
                // Returning false lets the field also run its default handling of the action, such
                // as moving focus on Next.
                return false;
            }
        });
        mEditText.setBackPressedListener(new BackAwareEditText.BackPressedListener() {
            @Override
            public void onImeBack(BackAwareEditText ctrl) {
                if (mFocusListener != null) {
                    mFocusListener.onLostFocus();
                }
            }

            @Override
            public void onImeEnter(BackAwareEditText ctrl) {
                if (mFocusListener != null) {
                    mFocusListener.onLostFocus();
                }
            }
        });
    }

    public void setOnFocusLostListener(OnFocusLost focusListener) {
        mFocusListener = focusListener;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Focuses the inner field, because the wrapping layout itself takes no input.
     */
    public void requestFoc() {
        mEditText.requestFocus();
    }

    public EditText getEditText() {
        return mEditText;
    }
}

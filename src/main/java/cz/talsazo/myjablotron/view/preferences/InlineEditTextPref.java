/*
 * Preference that puts a single-line EditText in the list, either a bare EditText built in code or
 * the R.id.prefEdit child of a LinearLayout row. Hint, text, color and secured mode are kept in
 * fields and copied onto whichever EditText was bound last, so setters called before binding still
 * take effect. When a listener is registered before binding, each edit stores the new text in
 * mText and passes it to the listener together with the tag.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.jablonet.mobile.R;

public class InlineEditTextPref extends Preference {

    protected EditText mEditText;
    protected String mHint;
    private boolean mSecured;
    protected int mHeight;
    private int mTextColor = Color.BLACK;

    private Object mTag;
    private OnTextChangedListener mListener;

    protected String mText;

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(Object tag, String text);
    }

    public InlineEditTextPref(Context context) {
        super(context);
    }

    /**
     * Reads hint, secured flag and height from the InlineEditTextPreference styleable; the
     * one-argument constructor leaves the hint null, secured false and height 0.
     */
    public InlineEditTextPref(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InlineEditTextPreference);
        mHint = ta.getString(R.styleable.InlineEditTextPreference_inlineHint);
        mSecured = ta.getBoolean(R.styleable.InlineEditTextPreference_inlineSecured, false);
        mHeight = ta.getDimensionPixelSize(R.styleable.InlineEditTextPreference_inlineHeight, 0);
        ta.recycle();
    }

    /**
     * Binds a new EditText at once, so getEditText and getText work before the preference is ever
     * shown in a list.
     */
    public void init() {
        EditText e = new EditText(getContext());
        e.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        onBindView(e);
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setHint(String hint) {
        mHint = hint;
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // A reused convertView is expected to be an EditText or LinearLayout made for this
        // preference; any other view is passed through without binding a field.
        if (convertView == null) {
            convertView = new EditText(getContext());
            convertView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        }
        onBindView(convertView);
        return convertView;
    }

    @Override
    protected void onBindView(View view) {
        // Views that are neither kind leave mEditText as it was.
        if (view instanceof LinearLayout) {
            bindEditText(view.findViewById(R.id.prefEdit));
        }
        if (view instanceof EditText) {
            bindEditText(view);
        }
    }

    protected EditText bindEditText(View view) {
        mEditText = (EditText) view;

        mEditText.setHint(mHint);
        mEditText.setText(mText);
        mEditText.setTextColor(mTextColor);
        mEditText.setSingleLine(true);
        if (mSecured) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTransformationMethod(new PasswordTransformationMethod());
        }
        mEditText.setBackgroundResource(0);

        // The watcher is added only when a listener exists at bind time, so
        // setOnTextChangedListener must come before binding for edits to be reported.
        if (mListener != null) {
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mText = s.toString();
                    mListener.onTextChanged(mTag, s.toString());
                }
            });
        }

        return mEditText;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        if (mEditText != null)
            mEditText.setTextColor(mTextColor);
    }

    /**
     * Returns the field's current text rather than mText, and needs an EditText to have been
     * bound.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String state) {
        mText = state;
        if (mEditText != null) {
            mEditText.setText(mText);
        }
    }
}

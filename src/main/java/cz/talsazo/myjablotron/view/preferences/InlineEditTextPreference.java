/*
 * Preference row whose only visible part is an inline BackAwareEditText found by
 * kswr.libs.views.R.id.inline_text_field, with the standard title and summary hidden. Text, hint
 * and secured mode live in fields and are pushed onto the field at each bind; edits flow back into
 * mText and out to an optional listener along with a tag. The field's focus state is mirrored into
 * mHasFocus, and tapping the row moves the cursor to the end and focuses the field. The hosting
 * context must be an Activity, since binding reads its intent.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.view.BackAwareEditText;

import kswr.libs.utils.R;
import kswr.libs.utils.log.Log;

public class InlineEditTextPreference extends Preference {

    private BackAwareEditText mEditText;
    protected int mHeight;
    /**
     * Field initializers run after the Preference super constructor, so getContext() already
     * returns the constructor's context here.
     */
    private int mTextColor = ContextCompat.getColor(getContext(), R.color.App_Forms_Input_Fe);

    private int mHintColor = ContextCompat.getColor(getContext(), R.color.App_Forms_Input_Fe_Placeholder);

    private Object mTag;
    private OnTextChangedListener mListener;

    private boolean mHasFocus;

    private String mText;
    private String mHint;
    private boolean mSecured;

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(Object tag, String text);
    }

    public InlineEditTextPreference(Context context) {
        super(context);
    }

    public InlineEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, net.jablonet.mobile.R.styleable.InlineEditTextPreference);
        mHint = ta.getString(net.jablonet.mobile.R.styleable.InlineEditTextPreference_inlineHint);
        mSecured = ta.getBoolean(net.jablonet.mobile.R.styleable.InlineEditTextPreference_inlineSecured, false);
        mHeight = ta.getDimensionPixelSize(net.jablonet.mobile.R.styleable.InlineEditTextPreference_inlineHeight, 0);
        ta.recycle();

        // Needs a prior bind, since getEditText() is null until onBindView runs. Returning true
        // marks the click as handled.
        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                int pos = getEditText().getText().length();
                getEditText().setSelection(pos);
                getEditText().requestFocus();
                return true;
            }
        });
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Stored only; the field shows the new hint after the next bind, and setText and setTextColor
     * behave the same way.
     */
    public void setHint(String hint) {
        mHint = hint;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public boolean hasFocus() {
        return mHasFocus;
    }

    /**
     * Throws if called before the first bind, as mEditText is still null then.
     */
    public void requestFocus() {
        mEditText.requestFocus();
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The preference screen layout is reused with title and summary hidden, leaving the
            // inline text field as the only content.
            convertView = LayoutInflater.from(getContext()).inflate(net.jablonet.mobile.R.layout.ja_preference_screen, null);
            convertView.findViewById(android.R.id.title).setVisibility(View.GONE);
            convertView.findViewById(android.R.id.summary).setVisibility(View.GONE);
        }
        onBindView(convertView);
        return convertView;
    }

    @Override
    protected void onBindView(View view) {
        // super.onBindView is not called, so the Preference's own title, summary and icon are not
        // applied to the row.
        bindEditText(view);
    }

    protected EditText bindEditText(View view) {
        mEditText = (BackAwareEditText) view.findViewById(kswr.libs.views.R.id.inline_text_field);
        // The watcher of an earlier bind is kept in the view's tag; removing it first keeps a
        // recycled view from also reporting edits through a stale watcher.
        if (mEditText.getTag() instanceof TextWatcher) {
            mEditText.removeTextChangedListener((TextWatcher) mEditText.getTag());
        }
        mEditText.setVisibility(View.VISIBLE);

        mEditText.setHint(mHint);


        Intent intent = ((Activity) getContext()).getIntent();
        // For intents whose action contains NAME_AUX, input is capped at 15 characters; setFilters
        // replaces any filters already on the field.
        if (intent != null && intent.getAction() != null && intent.getAction().contains("NAME_AUX")) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(15);
            mEditText.setFilters(filterArray);
        }

        // In secured mode a placeholder is logged in place of the text.
        Log.d("InlineEditTxtPreference", "bindEditText mText: " + (mSecured ? "<hidden>" : mText));

        // Setting the text comes after the old watcher is removed and before the new one is added,
        // so the bind itself does not call the listener.
        mEditText.setText(mText);
        mEditText.setTextColor(mTextColor);
        mEditText.setHintTextColor(mHintColor);
        mEditText.setSingleLine(true);
        // Both branches set input type and transformation, so a recycled view does not keep a
        // previous password mode.
        if (mSecured) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        }
        mEditText.setBackgroundResource(0);

        // Replaces any earlier focus listener; hasFocus() reports the last state seen here.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("CheckFocusBind" + getKey(), "gain focus");
                    mHasFocus = true;
                } else {
                    Log.d("CheckFocusBind" + getKey(), "lose focus");
                    mHasFocus = false;
                }
            }
        });

        // Each bind replaces the previous watcher. The listener is checked at change time, so it may be set
        // after binding.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("InlineEditTXTPreference", "afterTextChanged: " + (mSecured ? "<hidden>" : s.toString()));
                mText = s.toString();
                if (mListener != null)
                    mListener.onTextChanged(mTag, s.toString());
            }
        };
        mEditText.addTextChangedListener(watcher);
        mEditText.setTag(watcher);

        return mEditText;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * Returns the field's live text rather than mText, and needs a prior bind.
     */
    public String getText() {
        Log.d("InlineEditTXTPreference", "mEditText.getText().toString(): " + (mSecured ? "<hidden>" : mEditText.getText().toString()));
        return mEditText.getText().toString();
    }

    public void setText(String state) {
        mText = state;
    }

}

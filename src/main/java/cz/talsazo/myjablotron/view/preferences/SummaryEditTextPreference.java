/*
 * Shows the current text as the summary. It takes over the preference's own change and click
 * listeners: the change listener forwards each change to an optional second listener and always
 * accepts the new value. The click listener puts the caret at the end of the dialog's text.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Text preference whose summary is its text. A second listener set with
 * setSubOnPreferenceChangeListener is told of each change too.
 */
public class SummaryEditTextPreference extends EditTextPreference {

    /**
     * The second listener. Its return value is ignored.
     */
    private OnPreferenceChangeListener mOnChangeListener;

    public SummaryEditTextPreference(Context context) {
        super(context);
        init();
    }

    public SummaryEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Outside code that calls setOnPreferenceChangeListener would replace this forwarding, so
        // callers use setSubOnPreferenceChangeListener instead.
        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (mOnChangeListener != null) {
                    mOnChangeListener.onPreferenceChange(preference, newValue);
                }
                // The change is accepted even if the second listener returns false.
                return true;
            }
        });

        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Puts the caret at the end of the current text.
                if (getEditText().getText() != null) {
                    getEditText().setSelection(getEditText().getText().length());
                }
                getEditText().requestFocus();
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }

    @Override
    public CharSequence getSummary() {
        // With no text saved yet, this is null and the summary is empty.
        return getText();
    }

    public void setSubOnPreferenceChangeListener(OnPreferenceChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }
}

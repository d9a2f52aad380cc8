/*
 * Shows a text preference's stored value in its summary, followed by a unit text, or the resource
 * string sets_device_eye02_limits_value_unlimited when the value is null, empty or starts with
 * '0'. init registers a change listener that refreshes the summary and passes the new value to an
 * optional sub-listener. It also registers a click listener that moves the cursor to the end of
 * the dialog field. getSummary recomputes the display text from getText() each time it is asked.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import net.jablonet.mobile.R;

public class SummaryEditTextPreferenceWithAppendSMS extends EditTextPreference {
    //region Fields

    private OnPreferenceChangeListener mOnChangeListener;
    /**
     * Unit text, empty by default; every string contains the empty string, so getSummary then
     * shows the stored text without a suffix.
     */
    private String appendedText = "";

    //endregion

    //region Creating

    public SummaryEditTextPreferenceWithAppendSMS(Context context) {
        super(context);
        init();
    }

    public SummaryEditTextPreferenceWithAppendSMS(Context context, OnPreferenceChangeListener onChangeListener)
    {
        super(context);
        init();
        // Set after init, so the internal listener stays registered and this one receives
        // forwarded changes.
        mOnChangeListener = onChangeListener;
    }

    public SummaryEditTextPreferenceWithAppendSMS(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The framework calls this listener before it stores the new value, so getText()
                // still holds the previous text; returning true lets the new value be stored,
                // whatever the sub-listener returns.
                setSummary(getText());
                if (mOnChangeListener != null) {
                    mOnChangeListener.onPreferenceChange(preference, newValue);
                }

                return true;
            }
        });

        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Puts the cursor after the last character and focuses the field, so editing
                // continues from the end.
                int pos = getEditText().getText().length();
                getEditText().setSelection(pos);
                getEditText().requestFocus();

                return true;
            }
        });
    }

    //endregion

    //region Interface implementation
    @Override
    public CharSequence getSummary() {

        if (getText() == null) {
            return getContext().getResources().getString(R.string.sets_device_eye02_limits_value_unlimited);
        }
        // With unit "min", "10" shows as "10 min", "10 min" is shown unchanged, and "010" shows
        // the resource string.
        if (getText().contains(appendedText)) {
            // Text starting with '0', or empty text, shows the unlimited string.
            if (!getText().isEmpty() && getText().charAt(0) != '0') {
                return super.getText();
            } else {
                return getContext().getResources().getString(R.string.sets_device_eye02_limits_value_unlimited);
            }
        } else {
            if (getText().isEmpty() || getText().charAt(0) == '0') {
                return getContext().getResources().getString(R.string.sets_device_eye02_limits_value_unlimited);
            } else {
                return super.getText() + " " + appendedText;
            }
        }
    }

    //endregion

    //region Public methods

    public void setSubOnPreferenceChangeListener(OnPreferenceChangeListener onChangeListener)
    {
        mOnChangeListener = onChangeListener;
    }

    public void setAppendedText(String text) {
        appendedText = text;
    }

    //endregion
}

/*
 * Edits a decimal number with one fractional digit in a preference dialog and shows it in the
 * summary, followed by a unit text. Every constructor calls init, which limits the dialog's
 * EditText to digits with a decimal separator and registers a change listener and a click
 * listener. Both listeners clear the activity's current focus and hide the soft keyboard. The
 * change listener parses the typed text into mValue and forwards to an optional sub-listener,
 * getSummary rebuilds the display from the stored text on each call, and setValue writes a number
 * back into both the field and storage. The context must be an Activity, since both listeners cast
 * it.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.app.Activity;
import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cz.talsazo.myjablotron.common.MyDigitsKeyListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kswr.libs.utils.log.Log;

public class SummaryEditTextPreferenceLengthWithAppend extends EditTextPreference {
    //region Fields

    private OnPreferenceChangeListener mOnChangeListener;
    /**
     * Last accepted number, rounded to one decimal; written by the change listener and setValue,
     * read by getValue.
     */
    private double mValue;
    /**
     * Unit shown after the number; while it is empty, every string contains it, so getSummary
     * takes its contains branch.
     */
    private String appendedText = "";

    //endregion

    //region Creating

    public SummaryEditTextPreferenceLengthWithAppend(Context context) {
        super(context);
        init();
    }

    public SummaryEditTextPreferenceLengthWithAppend(Context context, OnPreferenceChangeListener onChangeListener)
    {
        super(context);
        init();
        // Assigned after init, so it becomes the forwarded sub-listener without replacing the
        // internal listener that init registers.
        mOnChangeListener = onChangeListener;
    }

    public SummaryEditTextPreferenceLengthWithAppend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Rounds half-up on the exact binary value of the double, so 2.25 becomes 2.3 but 0.15, stored
     * slightly below 0.15, becomes 0.1; a negative place count throws.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);

        return bd.doubleValue();
    }

    private void init() {

        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        getEditText().setKeyListener(new MyDigitsKeyListener(false, true));

        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                //move focus up of the preference item by EditText

                final View v = ((Activity) getContext()).getWindow().getCurrentFocus();

                if (v != null) {
                    v.getParent().clearChildFocus(v);
                    InputMethodManager inputManager = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(((Activity) getContext()).getWindow().getDecorView().getRootView().getWindowToken(), 0);

                } else {
                    Log.e("ClearFocus", "init v == null");
                }

                // Reads the EditText rather than newValue; a trailing separator gets a zero, so
                // "12," becomes "12,0", the comma then turns into a dot and "12.0" parses to 12.0.
                String p = getEditText().getText().toString();

                if (p.endsWith(",") || p.endsWith(".")) {

                    StringBuilder sb = new StringBuilder(p);
                    sb.append("0");
                    p = sb.toString();
                }

                if (p != null) {
                    try {
                        mValue = Double.parseDouble(p.replace(',', '.'));
                        mValue = round(mValue, 1);

                    } catch (NumberFormatException ex) {
                        // Text that does not parse, such as an empty field, leaves mValue at 0.
                        mValue = 0;
                    }
                } else {
                    mValue = 0;
                }

                setSummary(String.valueOf(mValue));

                if (mOnChangeListener != null) {
                    // The sub-listener's result is ignored; this listener always returns true, so
                    // the framework always stores the new text.
                    mOnChangeListener.onPreferenceChange(preference, newValue);
                }

                return true;
            }
        });

        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final View v = ((Activity) getContext()).getWindow().getCurrentFocus();
                if (v != null) {
                    v.getParent().clearChildFocus(v);
                    InputMethodManager inputManager = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(((Activity) getContext()).getWindow().getDecorView().getRootView().getWindowToken(), 0);

                } else {
                    Log.e("ClearFocus", "init v == null");
                }

                // Puts the cursor after the last character and focuses the field, so typing
                // continues the current value.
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
        String val = null;
        try {

            // Recomputes from the stored text, not mValue: "2,34" becomes 2.34, rounds to 2.3 and
            // is formatted with the default locale's separator; any failure, including null text,
            // leaves val null.
            double doubleVal = round(Double.parseDouble(getText().replace(',', '.')), 1);

            val = String.format("%.1f", doubleVal);

        } catch (Exception ex) {

        }

        if (val != null) {
            // With unit "m", "2.3" shows as "2.3 m", while "0.04" rounds to "0.0", which holds
            // only 0, dots and commas, and shows as "0 m".
            if (val.contains(appendedText)) {
                if (!val.isEmpty() && !val.replaceAll("[0.,]", "").isEmpty()) {
                    return val;
                } else {
                    return "0 " + appendedText;
                }
            } else {
                if (val.isEmpty() || val.replaceAll("[0.,]", "").isEmpty()) {
                    return "0 " + appendedText;
                } else {
                    return val + " " + appendedText;
                }
            }
        } else {

            return "0 " + appendedText;
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // Runs after the superclass has handled the result, removing focus from the dialog field
        // whether the dialog was confirmed or cancelled.
        getEditText().clearFocus();
    }

    //endregion

    //region Public methods

    public void setSubOnPreferenceChangeListener(OnPreferenceChangeListener onChangeListener)
    {
        mOnChangeListener = onChangeListener;
    }

    public double getValue() {

        // mValue already has one decimal, so rounding to two places returns the same number.
        return round(mValue, 2);
    }

    public void setValue(double value) {
        // Rounds to one decimal, then writes the formatted text to the field and to storage, so
        // getSummary and a later dialog both see it; notifyChanged refreshes the row.
        mValue = round(value, 1);

        String val = String.format("%.1f", mValue);
        getEditText().setText(val);
        setText(val);
        setSummary(val);

        notifyChanged();
    }

    public void setAppendedText(String text) {
        appendedText = text;
    }

    //endregion
}

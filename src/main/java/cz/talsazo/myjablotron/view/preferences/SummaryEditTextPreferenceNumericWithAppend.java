/*
 * Edits a number with a configurable count of decimal places in a preference dialog and shows it
 * in the summary, followed by a unit text. init sets up a decimal-capable EditText, a change
 * listener that parses the input into mValue and a click listener that places the cursor.
 * setCountDecimalPlaces sets the precision that parsing, getSummary, getValue and setValue all
 * use. The sub-listener receives the parsed, rounded number rather than the raw text. A zero value
 * is shown as formatted digits rather than replaced by "0". Both listeners cast the context to
 * Activity, so it must be one.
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

public class SummaryEditTextPreferenceNumericWithAppend extends EditTextPreference {
    //region Fields

    private OnPreferenceChangeListener mOnChangeListener;
    /**
     * Last accepted number at mDecimalPlaces precision; written by the change listener and
     * setValue.
     */
    private double mValue;
    private String appendedText = "";
    /**
     * Precision for rounding and formatting; 0 until setCountDecimalPlaces is called, and it must
     * not be negative, because round throws for that.
     */
    private int mDecimalPlaces;

    //endregion

    //region Creating

    public SummaryEditTextPreferenceNumericWithAppend(Context context) {
        super(context);
        init();
    }

    public SummaryEditTextPreferenceNumericWithAppend(Context context, OnPreferenceChangeListener onChangeListener)
    {
        super(context);
        init();
        mOnChangeListener = onChangeListener;
    }

    public SummaryEditTextPreferenceNumericWithAppend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);

        return bd.doubleValue();
    }

    /**
     * Call before the dialog is used; with 0 the key listener is replaced by one built with
     * (false, false), any other count keeps init's (false, true) listener, so calling with 0 and
     * then a positive count keeps the (false, false) one.
     */
    public void setCountDecimalPlaces(int count){
        mDecimalPlaces = count;

        if (mDecimalPlaces == 0) {
            getEditText().setKeyListener(new MyDigitsKeyListener(false, false));
        }
    }
    private void init() {

        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        getEditText().setKeyListener(new MyDigitsKeyListener(false, true));
        // The whole value is selected when the field gains focus, so typing replaces it.
        getEditText().setSelectAllOnFocus(true);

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

                String p = getEditText().getText().toString();

                // A trailing separator is padded with mDecimalPlaces zeros: with 2 places "3,"
                // becomes "3,00", parsed as 3.0; with 0 places nothing is added.
                if (p.endsWith(",") || p.endsWith(".")){
                    StringBuilder sb = new StringBuilder(p);
                    for (int i = 0; i < mDecimalPlaces; i++){
                        sb.append("0");
                    }
                    p = sb.toString();
                }

                if (p != null) {
                    try {
                        mValue = Double.parseDouble(p.replace(',', '.'));
                        // Rounds at the configured precision; an empty field fails to parse, is
                        // logged and leaves 0.
                        mValue = round(mValue,mDecimalPlaces);
                    } catch (NumberFormatException ex) {
                        Log.e("NumberExcep", "");
                        mValue = 0;
                    }
                } else {
                    mValue = 0;
                }

                setSummary(String.valueOf(mValue));

                if (mOnChangeListener != null) {
                    // Passes the rounded number, boxed as a Double, instead of newValue; its
                    // result is ignored, and true is always returned so the text is stored.
                    mOnChangeListener.onPreferenceChange(preference, mValue);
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
        // Logs the key and raw stored text on every summary request.
        Log.e("Summary getText", getKey() + " getText(): " + getText());
        String val = null;

        try {
            // Re-parses the stored text at the configured precision: with 2 places "1.005" gives
            // 1.00, because the double sits just below 1.005 and round works on its exact binary
            // value; format uses the default locale's separator.
            double doubleVal = round(Double.parseDouble(getText().replace(',', '.')), mDecimalPlaces) ;

            val = String.format("%."+mDecimalPlaces+"f", doubleVal);

        } catch (Exception ex) {

        }

        // val is null only when parsing, rounding or formatting failed, for example on null text
        // or a negative place count; a zero such as "0.00" is kept, so with unit "kg" it shows
        // "0.00 kg".
        if (val != null) {
            if (val.contains(appendedText)) {
                if (!val.isEmpty()) {
                    return val;
                } else {
                    return "0 " + appendedText;
                }
            } else {
                if (val.isEmpty()) {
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
        getEditText().clearFocus();
    }

    //endregion

    //region Public methods

    public void setSubOnPreferenceChangeListener(OnPreferenceChangeListener onChangeListener)
    {
        mOnChangeListener = onChangeListener;
    }

    public double getValue() {
        // Returns mValue at the current precision; if the count changed after mValue was set, it
        // is rounded again here.
        return round(mValue, mDecimalPlaces);
    }

    public void setValue(double value) {
        // Formats with exactly mDecimalPlaces digits, so 2.5 with 0 places rounds half-up to 3 and
        // is written as "3".
        mValue = round(value, mDecimalPlaces);

        String val = String.format("%."+mDecimalPlaces+"f", mValue);
        getEditText().setText(val);
        setText(val);
        setSummary(val);

        notifyChanged();
    }

    public void setAppendedText(String text) {
        appendedText = text;
    }

    //endregion

    //region Private methods

    private boolean isZero(double value, double zeroValue) {
        // Inclusive band: isZero(0.004, 0.005) and isZero(-0.005, 0.005) are both true.
        if (value >= -zeroValue && value <= zeroValue)
            return true;
        else
            return false;
    }

    //endregion
}

/*
 * Shows a title and a formatted number in one row; tapping the row opens an AlertDialog with an
 * edit field that is filled with the current value. Ok parses the field text, rounds it to
 * mDecimalPlaces, refreshes the summary and passes the number to the change listener. The number
 * lives in mValue and its formatted text in mValueSummary; mDecimalPlaces drives parsing,
 * rounding, formatting and the key listener alike. setValue rounds and formats with the current
 * places, so setCountDecimalPlaces must come first, and setValue does not notify the listener.
 */
package cz.talsazo.myjablotron.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cz.talsazo.myjablotron.common.MyDigitsKeyListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class SummaryTextNumeric extends LinearLayout {

    /**
     * Holds the number last confirmed or set, already rounded; it is 0 after Ok on unparsable text
     * and -1 after setEmptyValue.
     */
    private double mValue;
    /**
     * Stays 0 until setCountDecimalPlaces runs, so the constructors' call to initEditField picks
     * the whole-number key listener.
     */
    private int mDecimalPlaces;
    TextView mSummaryTitleView;
    TextView mSummaryTextView;
    View mDialogView;
    EditText mDialogEditText;
    String mTitle;
    private OnChangeListener mOnChangeListener;
    Dialog mDialog;
    LinearLayout mLayout;
    /**
     * Holds the formatted text of the value and prefills the dialog field on every click;
     * setEmptyValue leaves it in place.
     */
    private String mValueSummary;
    /**
     * Shown after a single space in the summary, so an empty suffix still leaves a trailing space.
     */
    private String appendedText = "";


    public SummaryTextNumeric(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = a.getString(R.styleable.CustomDetailPreference_detailTitle);
        a.recycle();
        init();
        initEditField();
    }

    public SummaryTextNumeric(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = a.getString(R.styleable.CustomDetailPreference_detailTitle);
        a.recycle();
        init();
        initEditField();
    }

    /**
     * Rounds half up through BigDecimal, for example round(2.567, 2) gives 2.57; a negative place
     * count throws IllegalArgumentException.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // new BigDecimal(double) keeps the exact binary value, so a double stored just below a
        // half step rounds down.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    /**
     * Returns the source unchanged, so text under this transformation is shown as typed instead of
     * masked.
     */
    private class NumericKeyBoardTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }
    }

    /**
     * Inflates a new dialog view on every call, because a view still held by the previous dialog
     * cannot be given to a new one.
     */
    private void initEditField() {
        // We want the EditText to display a numeric only keyboard:
        mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_summary_text, null, false);
        mDialogEditText = mDialogView.findViewById(R.id.dialog_edit_text);
        mDialogEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The second MyDigitsKeyListener argument is true exactly when mDecimalPlaces is nonzero;
        // setCountDecimalPlaces uses the same rule.
        if (mDecimalPlaces == 0) {
            mDialogEditText.setKeyListener(new MyDigitsKeyListener(false, false));
        }else {
            mDialogEditText.setKeyListener(new MyDigitsKeyListener(false, true));
        }
        mDialogEditText.setSelectAllOnFocus(true);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this as root and attach on, inflate returns this view, so the click listener covers
        // the whole row.
        View v = inflater.inflate(R.layout.summary_text, this);
        mLayout = (LinearLayout) v;
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the field so the dialog gets a fresh view and the key listener matches
                // the current decimal places.
                initEditField();

                final String editTextSummary = mValueSummary;
                final String textViewSummary = mSummaryTitleView.getText().toString();

                mDialogEditText.setText(editTextSummary);

                final Dialog alertDialog = new AlertDialog.Builder(getContext())
                        .setView(mDialogView)
                        .setTitle(textViewSummary)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String value = mDialogEditText.getText().toString();

                                // a trailing decimal separator is padded with zeros
                                if (value.endsWith(",") || value.endsWith(".")) {
                                    // For example, "5," with 2 places becomes "5,00" and parses to
                                    // 5.0; with 0 places "5." stays as is, which parseDouble still
                                    // accepts.
                                    StringBuilder builder = new StringBuilder(value);
                                    for (int i = 0; i < mDecimalPlaces; i++) {
                                        builder.append("0");
                                    }
                                    value = builder.toString();
                                }

                                if (value != null) {
                                    try {
                                        // Commas become dots so either separator parses; empty
                                        // text throws and the value becomes 0.
                                        mValue = Double.parseDouble(value.replace(',','.'));
                                        mValue = round(mValue, mDecimalPlaces);
                                    } catch (NumberFormatException e) {
                                        Log.e("NumberExcep", "");
                                        mValue = 0;
                                    }

                                } else {
                                    mValue = 0;
                                }

                                // The summary is built from the raw field text, not the padded
                                // string, so empty text clears the display while mValue is 0.
                                setTextSummary(mDialogEditText.getText().toString());
                                // The only place the listener fires; setValue and setEmptyValue
                                // never call it.
                                if (mOnChangeListener != null)
                                    mOnChangeListener.onChangeListener(mValue);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create();

                alertDialog.show();

                // On any focus change of the field, the dialog window is told to keep the soft
                // keyboard visible.
                mDialogEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                });
            }

        });

        mSummaryTextView = v.findViewById(R.id.summary_text);
        mSummaryTitleView = v.findViewById(R.id.summary_title);
        if (mTitle != null) mSummaryTitleView.setText(mTitle);
    }

    public void setTitle(String title) {
        mTitle = title;
        mSummaryTitleView.setText(mTitle);
    }

    /**
     * An empty string clears only the display. Otherwise the text is reformatted to mDecimalPlaces
     * places: "2.5" with 2 places shows "2.50". Text that does not parse, such as ".", shows mValue.
     */
    private void setTextSummary(String text) {
        if (text.equals("")) {
            mSummaryTextView.setText("");
        } else {
            Double value;
            String valueRound = null;
            try {
                value = Double.parseDouble(text.replace(',', '.'));
                value = round(value, mDecimalPlaces);
                // String.format uses the default locale, so "%.2f" of 2.5 may read "2,50"; the
                // comma replacement above lets such text parse back.
                valueRound = String.format("%." + mDecimalPlaces + "f", value);
            } catch (Exception e) {
                Log.e("NumberExcep", "");
                valueRound = String.format("%." + mDecimalPlaces + "f", mValue);
            }
            mValueSummary = valueRound;
            mSummaryTextView.setText(valueRound + " " + appendedText);
        }
    }

    /**
     * Call this before setValue, since setValue rounds and formats with the places already set.
     */
    public void setCountDecimalPlaces(int decimalPlaces) {
        mDecimalPlaces = decimalPlaces;
        if (mDecimalPlaces == 0) {
            mDialogEditText.setKeyListener(new MyDigitsKeyListener(false, false));
        }else {
            mDialogEditText.setKeyListener(new MyDigitsKeyListener(false, true));
        }
    }

    public double getValue() {
        // Rounds again with the current places, so it returns -1 after setEmptyValue.
        return round(mValue, mDecimalPlaces);
    }

    /**
     * For example, setValue(3.14159) with 2 places stores 3.14 and shows "3.14" plus the suffix.
     */
    public void setValue(double value) {
        mValue = round(value, mDecimalPlaces);
        mValueSummary = String.format("%." + mDecimalPlaces + "f", mValue);
        mDialogEditText.setText(mValueSummary);
        setTextSummary(mValueSummary);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        public void onChangeListener(double value);
    }

    /**
     * Clears only the display; mValueSummary still holds the old text, so the next dialog opens
     * with it.
     */
    public void setEmptyValue() {
        setTextSummary("");
        mValue = -1;
    }

    /**
     * Takes effect at the next summary refresh; the text already shown is not redrawn.
     */
    public void setAppendedText(String appendedText) {
        this.appendedText = appendedText;
    }

    /**
     * Returns the displayed text, suffix included, not the number.
     */
    public String getText() {
        return mSummaryTextView.getText().toString();
    }
}

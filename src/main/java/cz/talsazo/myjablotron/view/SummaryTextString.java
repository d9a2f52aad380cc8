/*
 * Shows a title and a text value in one row; tapping the row opens an AlertDialog with an edit
 * field filled with the current text. Ok copies the field text into mValueSummary and the summary
 * view; Cancel leaves both alone. Unlike the numeric row, no listener is notified and no parsing
 * or rounding happens.
 */
package cz.talsazo.myjablotron.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.jablonet.mobile.R;

public class SummaryTextString extends LinearLayout {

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
     * Prefills the dialog field on each click and is what getValue returns; setEmptyValue does not
     * clear it.
     */
    private String mValueSummary;

    public SummaryTextString(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = a.getString(R.styleable.CustomDetailPreference_detailTitle);
        a.recycle();
        init();
        initEditField();
    }

    public SummaryTextString(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = a.getString(R.styleable.CustomDetailPreference_detailTitle);
        a.recycle();
        init();
        initEditField();
    }

    private void initEditField() {
        // A new view is inflated on each call because the view of the previous dialog still has a
        // parent and cannot join a new dialog.
        mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_summary_text, null, false);
        mDialogEditText = mDialogView.findViewById(R.id.dialog_edit_text);
        mDialogEditText.setSelectAllOnFocus(true);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.summary_text, this);
        mLayout = (LinearLayout) v;
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the field so every dialog gets its own view.
                initEditField();

                final String editTextSummary = mValueSummary;
                final String textViewSummary = mSummaryTitleView.getText().toString();

                // TextView treats a null text as empty, so a row never given a value opens with an
                // empty field.
                mDialogEditText.setText(editTextSummary);

                final Dialog dialog = new AlertDialog.Builder(getContext())
                        .setView(mDialogView)
                        .setTitle(textViewSummary)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mValueSummary = mDialogEditText.getText().toString();
                                // Ok stores the field text as the value, even when it is empty.
                                setTextSummary(mDialogEditText.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create();

                dialog.show();

                // On any focus change of the field, the dialog window is told to keep the soft
                // keyboard visible.
                mDialogEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                });
            }

        });

        mSummaryTextView = v.findViewById(R.id.summary_text);
        mSummaryTitleView = v.findViewById(R.id.summary_title);
        if (mTitle != null)
            mSummaryTitleView.setText(mTitle);
    }

    public void setTitle(String title) {
        mTitle = title;
        mSummaryTitleView.setText(mTitle);
    }

    /**
     * Empty text clears only the display and keeps mValueSummary; any other text becomes both the
     * value and the display.
     */
    private void setTextSummary(String text) {
        if (text.equals("")) {
            mSummaryTextView.setText("");
        } else {
            mValueSummary = text;
            mSummaryTextView.setText(mValueSummary);
        }
    }

    /**
     * Null until setValue is called or the dialog is confirmed.
     */
    public String getValue() {
        return mValueSummary;
    }

    /**
     * The value must not be null, since setTextSummary calls equals on it; setValue("") stores ""
     * and clears the display.
     */
    public void setValue(String value) {
        mValueSummary = value;
        mDialogEditText.setText(mValueSummary);
        setTextSummary(mValueSummary);
    }

    public interface OnChangeListener {
        public void onChangeListener(double value);
    }

    /**
     * getValue and the next dialog still show the previous text after this call.
     */
    public void setEmptyValue() {
        setTextSummary("");
    }

    /**
     * Returns the displayed text, which can differ from getValue after setEmptyValue.
     */
    public String getText() {
        return mSummaryTextView.getText().toString();
    }
}

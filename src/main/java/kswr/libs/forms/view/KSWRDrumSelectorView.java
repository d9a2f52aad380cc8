package kswr.libs.forms.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Locale;

import kswr.libs.utils.log.Log;
import kswr.libs.views.R;

/**
 * This class uses KSWRSelectorView widget and define some extra attributes.
 * In this way KSWRDrumSelectorView is composed by:
 * <p><ul>
 * <li>A title</li>
 * <li>A subtitle</li>
 * <li>A text view where current value is shown</li>
 * <li>A text view where the units are shown</li>
 * <li>and two buttons for cancel the selection or for accept it</li>
 * </ul></p>
 * This component requires from the calling activity or fragment to implement the interface SelectorCallback in order to receive changes
 * when accepting the new value.
 * Also it's necesary to call initializeItemSelectorDialog when used programatically in order to completely initialize the widget.
 */
public class KSWRDrumSelectorView extends LinearLayout implements AdapterView.OnItemClickListener {

    private final String TAG = "KSWRDrumSelectorView";

    private TextView textViewTitle, textViewSubtitle, unitsView;
    private TextView currentValue;
    private float maxValue;
    private float minValue;
    private SelectorCallback selectorCallback;
    private float initValue;
    private boolean allowDecimals;
    private boolean allowDecimalsForSummary;
    private Locale locale;
    private String textOk, textCancel;
    private boolean showRange;

    // Class constructors
    public KSWRDrumSelectorView(Context context) {
        this(context, null);
    }

    public KSWRDrumSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSWRDrumSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Empty button labels unless the attributes or setTextOk/setTextCancel supply them.
        textOk = "";
        textCancel = "";
        initialize(context, attrs);
    }

    /**
     * Method called from the constructors to complete view initialization.
     */
    private void initialize(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this layout, so the findViewById calls in initViews find the inflated
        // children.
        layoutInflater.inflate(R.layout.kswr_selector_view, this, true);
        initViews();
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.KSWRSelectorView);
           if (styledAttributes.hasValue(R.styleable.KSWRSelectorView_selectorTitle)) {
               String title = styledAttributes.getString(R.styleable.KSWRSelectorView_selectorTitle);
               setTitle(title);
           }
           if (styledAttributes.hasValue(R.styleable.KSWRSelectorView_selectorSubtitle)) {
               String subtitle = styledAttributes.getString(R.styleable.KSWRSelectorView_selectorSubtitle);
               setSubtitle(subtitle);
           }

           if (styledAttributes.hasValue(R.styleable.KSWRSelectorView_selectorText)) {
               String valueText = styledAttributes.getString(R.styleable.KSWRSelectorView_selectorText);
               currentValue.setText(valueText);
           }

           if (styledAttributes.hasValue(R.styleable.KSWRSelectorView_selectorUnits)) {
               String units = styledAttributes.getString(R.styleable.KSWRSelectorView_selectorUnits);
               unitsView.setText(units);
           }

            if (styledAttributes.hasValue(R.styleable.KSWRSelectorView_textOk)) {
                textOk = styledAttributes.getString(R.styleable.KSWRSelectorView_textOk);
            }

            if (styledAttributes.hasValue(R.styleable.KSWRSelectorView_textCancel)) {
                textCancel = styledAttributes.getString(R.styleable.KSWRSelectorView_textCancel);
            }
            styledAttributes.recycle();
        }
    }

    /**
     * Method for initializing the widgets within layout.
     */
    private void initViews() {
        textViewTitle = findViewById(R.id.selector_text_title);
        textViewSubtitle = findViewById(R.id.selector_text_subtitle);

        unitsView = findViewById(R.id.selector_view_units);
        currentValue = findViewById(R.id.selector_view_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
    }

    /**
     * Method for checking that we don't exceed the values.
     * Limits the fraction picker so that the combined value stays within minValue and maxValue
     * for the selected integer part.
     */
    private void checkMinMaxValues(NumberPicker pickerCent, int valueSelected) {
        // Reset to the full 0..9 range first, so limits left from an earlier boundary value do not
        // stick.
        pickerCent.setMaxValue(9);
        pickerCent.setMinValue(0);

        // With a negative minimum, picker values are offset by -minValue; adding it back gives the
        // real integer part. Example: min -5, picker 2 gives -3.
        if (minValue < 0) {
            valueSelected += minValue;
        }

        // At the top integer, tenths are capped by maxValue's first decimal: max 12.5 allows 0..5.
        if (valueSelected == (int) maxValue) {
            pickerCent.setMaxValue((int) ((maxValue % 1) * 10));
            pickerCent.setMinValue(0);
        }

        // With a negative minimum, the lowest integer allows only tenth 0. Otherwise min 3.4 at
        // integer 3 allows 4..9.
        if (valueSelected == (int) minValue) {
            if (minValue < 0) {
                pickerCent.setMaxValue(0);
                pickerCent.setMinValue(0);
            } else {
                pickerCent.setMaxValue(9);
                pickerCent.setMinValue((int) ((minValue % 1) * 10));
            }
        }
    }

    /**
     * Method for showing the dialog to select a new value.
     */
    public void openDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.kswr_double_drum_dialog, null);

        alert.setTitle(getTitle());

        if (showRange) {
            // The range is shown with one decimal only when decimals are allowed.
            String format = allowDecimals ? "(%.1f...%.1f)" : "(%.0f...%.0f)";
            alert.setMessage(String.format(locale, format, minValue, maxValue));
        }

        alert.setView(dialogView);
        final NumberPicker integerPicker = dialogView.findViewById(R.id.integer_picker);

        final NumberPicker fractionPicker = dialogView.findViewById(R.id.fraction_picker);

        // A value between -1 and 0 truncates to the integer 0, which then stands for "-0".
        final boolean negativeZero = initValue < 0 && initValue > -1;

        // NumberPicker rejects a negative minimum, so the wheel runs 0..(max - min) and the
        // formatter shifts labels back. Example: min -5, max 10 gives wheel 0..15, and 0 is
        // labelled "-5".
        if (minValue < 0) {
            integerPicker.setMaxValue((int) (maxValue - minValue));
            integerPicker.setMinValue(0);
            integerPicker.setValue((int) ((int) initValue - minValue));
            integerPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return negativeZero && value + minValue == 0 ? "-0" : Integer.toString((int) (value + minValue));
                }
            });

            // Removes every input filter from the picker's private text field, reached by name
            // through reflection.
            Field f = null;
            try {
                f = NumberPicker.class.getDeclaredField("mInputText");
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "openDialog", e);
            }
            if (f != null) {
                f.setAccessible(true);
            }
            EditText inputText = null;
            try {
                if (f != null) {
                    inputText = (EditText) f.get(integerPicker);
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "openDialog", e);
            }
            if (inputText != null) {
                inputText.setFilters(new InputFilter[0]);
            }
        } else {
            integerPicker.setMaxValue((int) maxValue);
            integerPicker.setMinValue((int) minValue);
            integerPicker.setValue((int) initValue);

        }
        // No wrapping, so the integer wheel cannot jump from its top value to its bottom value.
        integerPicker.setWrapSelectorWheel(false);
        integerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int arg1, int newVal) {
                checkMinMaxValues(fractionPicker, newVal);
            }
        });

        if (allowDecimals) {
            fractionPicker.setMaxValue(9);
            fractionPicker.setMinValue(0);

            if (minValue < 0) {
                // % keeps the sign, so -2.3 gives about -3 tenths. abs turns that into 3 to match
                // the negative label.
                fractionPicker.setValue(Math.abs(Math.round((initValue % 1) * 10)));
            } else {
                fractionPicker.setValue(Math.round((initValue % 1) * 10));
            }
            // The tenths wheel may wrap freely from 9 to 0.
            fractionPicker.setWrapSelectorWheel(true);

            fractionPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker arg0, int oldVal, int newVal) {
                }
            });
        } else {
            fractionPicker.setVisibility(View.GONE);
            dialogView.findViewById(R.id.decimalSeparatorView).setVisibility(View.GONE);
        }

        // Narrow the tenths wheel for the starting value before the dialog is shown.
        if (minValue < 0) {
            checkMinMaxValues(fractionPicker, (int) ((int) initValue - minValue));
        } else {
            checkMinMaxValues(fractionPicker, (int) initValue);
        }

        alert.setPositiveButton(getTextOk(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                float result;
                if (minValue < 0) {
                    if (integerPicker.getValue() + minValue >= 0 && !(negativeZero && integerPicker.getValue() + minValue == 0)) {
                        result = integerPicker.getValue() + minValue + (fractionPicker.getValue() / 10f);
                    } else {
                        // For negative integers (and "-0") the tenths count away from zero:
                        // label -3 with tenth 4 gives (-3 - 1) + (1 - 0.4) = -3.4.
                        result = ((integerPicker.getValue() + minValue) - 1) + (1 - (fractionPicker.getValue() / 10f));
                    }
                } else {
                    result = integerPicker.getValue() + (fractionPicker.getValue() / 10f);
                }

                // Also stores the result in initValue, so the next dialog opens on it.
                // selectorCallback must have been set through initializeItemSelectorDialog.
                updateValue(result);
                selectorCallback.selectorOnValueChange(getId(), result);
            }
        });

        alert.setNegativeButton(getTextCancel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.create().show();
    }


    /**
     * Summary decimals follow allowDecimals and the range is not shown.
     */
    public void initializeItemSelectorDialog(float maxValue, float minValue, float currValue,
                                             Locale locale, SelectorCallback callback, boolean allowDecimals) {
        initializeItemSelectorDialog(maxValue, minValue, currValue, locale, callback, allowDecimals, allowDecimals, false);
    }

    /**
     * Method for initialize the selection dialog with data.
     *
     * @param maxValue                max value
     * @param minValue                min value
     * @param currValue               initial value
     * @param locale                  locale used to format the values
     * @param selectorCallback        SelectorCallback
     * @param allowDecimals           allow decimals
     * @param allowDecimalsForSummary allow decimals for summary, if false the summary shows no decimals
     * @param showRange               show range in the dialog
     */
    public void initializeItemSelectorDialog(float maxValue, float minValue, float currValue,
                                             Locale locale, SelectorCallback selectorCallback,
                                             boolean allowDecimals, boolean allowDecimalsForSummary, boolean showRange) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.selectorCallback = selectorCallback;
        this.allowDecimals = allowDecimals;
        this.allowDecimalsForSummary = allowDecimalsForSummary;
        this.locale = locale;
        this.showRange = showRange;

        // Must run after allowDecimalsForSummary and locale are set, since updateValue formats
        // with them.
        updateValue(currValue);

        // Only the dialog's start value is clamped. The summary keeps currValue: min 0, max 10,
        // current 12 shows "12" but opens at 10.
        if (initValue < minValue) {
            initValue = minValue;
        } else if (initValue > maxValue) {
            initValue = maxValue;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Simple getter for view's title.
     *
     * @return current value for the title
     */
    public String getTitle() {
        return textViewTitle.getText().toString();
    }

    /**
     * Setter for KSWRSelectorView's title.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        textViewTitle.setText(title);
        // An empty title hides the view rather than leaving a blank line.
        if (title.isEmpty()) {
            textViewTitle.setVisibility(GONE);
        } else {
            textViewTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Simple getter for view's subtitle.
     *
     * @return current value for the subtitle
     */
    public String getSubtitle() {
        return textViewSubtitle.getText().toString();
    }

    /**
     * Setter for KSWRSelectorView's subtitle.
     *
     * @param subtitle the new subtitle
     */
    public void setSubtitle(String subtitle) {
        textViewSubtitle.setText(subtitle);
        if (subtitle.isEmpty()) {
            textViewSubtitle.setVisibility(GONE);
        } else {
            textViewSubtitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Method for updating the values and the view.
     */
    private void updateValue(float arg) {
        String valueString;
        if (allowDecimalsForSummary) {
            // One decimal or none: 7.46 shows as "7.5" or "7".
            valueString = "%.1f";
        } else {
            valueString = "%.0f";
        }

        currentValue.setText(String.format(locale, valueString, arg));
        initValue = arg;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When disabled, the view cannot be clicked, so the dialog does not open, and it is dimmed
        // to 40%.
        if (enabled) {
            setClickable(true);
            setAlpha(1f);
        } else {
            setClickable(false);
            setAlpha(0.4f);
        }
        super.setEnabled(enabled);
    }

    /**
     * Interface that support callback mechanism.
     */
    public interface SelectorCallback {
        void selectorOnValueChange(int id, float value);
    }

    public String getTextOk() {
        return textOk;
    }

    public void setTextOk(String textOk) {
        this.textOk = textOk;
    }

    public String getTextCancel() {
        return textCancel;
    }

    public void setTextCancel(String textCancel) {
        this.textCancel = textCancel;
    }
}

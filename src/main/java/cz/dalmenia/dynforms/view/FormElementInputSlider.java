/*
 * Shows a numeric form value on a MultiSlider, which only works in integers. Every value is
 * multiplied by 10 to the power mDecimalPlaces (10 for one place) on the way in and divided back
 * on the way out. updateItem(Item) reads min, max, step and value from PropertiesInputSlider, sets
 * up the slider and its labels, then stores the value through setValue, which clamps it. Each
 * thumb move in onValueChanged converts the integer back, moves the current-value label and a
 * floating hint bubble that lives in the surrounding form frame, and stores the value the same
 * way.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInputSlider;

import io.apptik.widget.MultiSlider;

/**
 * Input element, with support slider.
 */
public class FormElementInputSlider extends FormElementInput implements MultiSlider.OnThumbValueChangeListener {

    protected PropertiesInputSlider mPropertiesInputSlider;

    private MultiSlider mSlider;
    private TextView mElementMinValue, mElementMaxValue, mElementCurrentValue, mElementValueHintText;
    private RelativeLayout mElementValueHintContainer;
    /**
     * Unscaled value returned by getValue; only setValue writes it, and always after clamping.
     */
    private double mValue;

    private ScrollView mScroll;
    private FrameLayout mFormFrame;

    // Number of decimal places being used
    private int mDecimalPlaces = 1;

    public FormElementInputSlider(Context context, FrameLayout mFormFrame, ScrollView scroll) {
        super(context);

        this.mFormFrame = mFormFrame;
        this.mScroll = scroll;

        // The hint bubble is looked up in the form frame passed in, not in this element's own
        // layout, so it can sit outside the element's bounds.
        mElementValueHintContainer = (RelativeLayout)this.mFormFrame.findViewById(R.id.sliderValueHintContainer);
        mElementValueHintText = (TextView)this.mFormFrame.findViewById(R.id.sliderValueHintText);
    }

    @Override
    public Object getValue() {
        return (Object)mValue;
    }

    @Override
    public <T extends FormElementInput> T setValue(Object value) {
        if(value == null) {
            return (T) this;
        }

        // Until updateItem has supplied the properties, every call is ignored and mValue keeps its
        // old value.
        if(mPropertiesInputSlider != null) {

            // Bounds are parsed from their strings on each call; with value_min "0" and value_max
            // "10", 12.0 becomes 10.0 and -1.0 becomes 0.0. A value that is not a Double fails the
            // cast.
            if(mPropertiesInputSlider.value_min != null && ((Double)value < Double.parseDouble(mPropertiesInputSlider.value_min))) {
                value = Double.parseDouble(mPropertiesInputSlider.value_min);
            }

            if(mPropertiesInputSlider.value_max != null && ((Double)value > Double.parseDouble(mPropertiesInputSlider.value_max))) {
                value = Double.parseDouble(mPropertiesInputSlider.value_max);
            }

            this.mValue = (Double)value;
        }

        return (T) this;
    }

    @Override
    public boolean isValid(Object value) {
        if(!hasValidItem()) {
            return false;
        }

        // skip validation of elements not to be validated
        if(!validationRequired()) {
            return true;
        }

        if(value == null) {
            return false;
        }

        // Only the type is checked here, not the range.
        return value instanceof Double;
    }

    @Override
    public View getElementValue() {
        return getElementMain();
    }

    /**
     * These getters fall back to an uncached findViewById when the field is still null, for
     * example before initializeViews has run.
     */
    private MultiSlider getElementMain() {
        return mSlider == null ? (MultiSlider)findViewById(R.id.slider) : mSlider;
    }

    private TextView getElementMinValueView() {
        return mElementMinValue == null ? (TextView)findViewById(R.id.sliderMinValue) : mElementMinValue;
    }

    private TextView getElementMaxValueView() {
        return mElementMaxValue == null ? (TextView)findViewById(R.id.sliderMaxValue) : mElementMaxValue;
    }

    private TextView getElementCurrentValue() {
        return mElementCurrentValue == null ? (TextView)findViewById(R.id.currentValue) : mElementCurrentValue;
    }

    /**
     * Initialize all views and variables.
     *
     * @param context
     */
    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.kswrforms_slider,  this, true);
        alertlayout = (LinearLayout)v.findViewById(R.id.alert_layout);
        alertText = (TextView)v.findViewById(R.id.alert_text);
        mElementMinValue = (TextView)v.findViewById(R.id.sliderMinValue);
        mElementMaxValue = (TextView)v.findViewById(R.id.sliderMaxValue);
        mElementCurrentValue = (TextView)v.findViewById(R.id.currentValue);
        mSlider = (MultiSlider)v.findViewById(R.id.slider);
        // Registers this element so that thumb moves reach onValueChanged.
        getElementMain().setOnThumbValueChangeListener(this);

    }

    /**
     * Update Item for this view. Change item to new item.
     *
     * @param item
     * @throws FormElementException
     */
    @Override
    public void updateItem(Item item) throws FormElementException {
        if(!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }

        this.mPropertiesInputSlider = (PropertiesInputSlider)item.properties;
        // Round-trips the value through the scaled integer, which cuts it to one decimal: 2.37
        // becomes 23, then 2.3.
        this.mPropertiesInputSlider.value = this.getDoubleValue(this.getIntValue(this.mPropertiesInputSlider.value));

        // Slider bounds are in scaled units: value_min "0" and value_max "10" give 0 and 100. A
        // missing bound becomes 0.
        getElementMain().setMin(getIntValue(mPropertiesInputSlider.value_min));
        getElementMain().setMax(getIntValue(mPropertiesInputSlider.value_max));

        // The min and max labels show the raw strings, not the scaled numbers.
        getElementMinValueView().setText(mPropertiesInputSlider.value_min);
        getElementMaxValueView().setText(mPropertiesInputSlider.value_max);
        // The step is scaled the same way, so "0.5" gives 5.
        getElementMain().setStep(getIntValue(mPropertiesInputSlider.value_step));
        getElementMain().getThumb(0).setValue(getIntValue(mPropertiesInputSlider.value));
        getElementCurrentValue().setText(String.valueOf(mPropertiesInputSlider.value));

        // Delayed positioning of the current value label over the thumb.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // The label's x is taken from the left edge of the thumb drawable's
                        // bounds. The label is faded in only if it is not already fully opaque.
                        getElementCurrentValue().setX(mSlider.getThumb(0).getThumb().getBounds().left);
                        if (getElementCurrentValue().getAlpha() < 1F) {
                            getElementCurrentValue().animate().alpha(1F);
                        }
                    }
                },
                1000);

        // Stores the cut value, clamped to the min and max bounds.
        setValue(mPropertiesInputSlider.value);

    }

    @Override
    public void updateItem(EventInteractionItem item) {
        // Only visibility, hint, label and the required flag change here. Value, bounds and step
        // keep what updateItem(Item) set.
        if(item == null) {
            return;
        }
        this.setVisible(item.visible);

        if(item.properties == null) {
            return;
        }

        this.setHint(item.properties.hint);
        this.setLabel(item.properties.label);
        this.setIsRequired(item.properties.required);

        this.processValidationAfterDisplayElement();
    }

    /**
     * Inverse of getIntValue: with one decimal place, 37 becomes 3.7.
     */
    private double getDoubleValue(int intVal) {
        return intVal / Math.pow(10, mDecimalPlaces);

    }

    /**
     * A null string maps to 0. Any other string must parse as a double, or parseDouble throws
     * NumberFormatException.
     */
    private int getIntValue(String doubleVal) {
        return (doubleVal != null)
                ? getIntValue(Double.parseDouble(doubleVal))
                : 0;
    }

    private int getIntValue(double doubleVal) {
        // The cast truncates toward zero, so 2.37 gives 23 and -0.25 gives -2.
        return (int)(doubleVal * Math.pow(10, mDecimalPlaces));
    }


    // SLIDER EVENTS

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb,
                               int thumbIndex, int value) {
        // Handle events only while the slider is shown
        if(mSlider.isShown()) {
            // Display current value on the position of the slider
            getElementCurrentValue().setX(thumb.getThumb().getBounds().left);

            // The listener's value comes in scaled units and is converted back, so 37 shows as
            // 3.7.
            getElementCurrentValue().setText(String.valueOf(getDoubleValue(value)));

            // Show the hint bubble above the thumb
            mElementValueHintContainer.setVisibility(View.VISIBLE);
            // Centers the bubble on the thumb, shifted 7 dp to the left.
            mElementValueHintContainer.setX(thumb.getThumb().getBounds().centerX() - Utils.convertDpToPx(context, 7));
            int[] location = new int[2];
            // The bubble's y combines the slider's on-screen top with the ScrollView's current
            // scroll offset.
            mSlider.getLocationOnScreen(location);
            // Fixed offset of 135 dp places the hint above the slider
            mElementValueHintContainer.setY(location[1] + mScroll.getScrollY() - Utils.convertDpToPx(context, 135));
            mElementValueHintText.setText(String.valueOf(getDoubleValue(value)));

            // Goes through setValue, so a dragged value is clamped in the same way as one from
            // updateItem.
            setValue(getDoubleValue(value));


            // Hide the hint after a short delay
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // Each move posts its own hide, and none of them is cancelled by a
                            // later move.
                            mElementValueHintContainer.setVisibility(View.GONE);
                        }
                    },
                    650);
        }
    }

}

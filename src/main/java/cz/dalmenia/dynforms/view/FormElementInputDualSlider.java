/*
 * Shows a two-thumb range slider. The thumbs work on integers scaled by 10^mDecimalPlaces, while
 * the element stores and reports decimal values. updateItem reads the item's bounds, step and two
 * item values, converts them to slider integers and stores the pair through setValue.
 * onValueChanged then keeps mValues and the labels in step as the user drags. A hint bubble is
 * moved over the dragged thumb and hidden again shortly after; it is found in the enclosing form
 * frame, not in this element's own layout. Label positions depend on thumb bounds, so the first
 * ones are set from a delayed post once layout has happened.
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
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInputDualSlider;

import io.apptik.widget.MultiSlider;

/**
 * Registered as its own thumb listener in initializeViews, so thumb moves reach onValueChanged.
 */
public class FormElementInputDualSlider extends FormElementInput implements MultiSlider.OnThumbValueChangeListener {
    protected PropertiesInputDualSlider mPropertiesInputDualSlider;
    private View mMainView;
    private TextView mElementMinValue;
    private TextView mElementMaxValue;
    private TextView mElementCurrentMinValue;
    private TextView mElementCurrentMaxValue;
    private TextView mElementValueHintText;
    private RelativeLayout mElementValueHintContainer;
    private MultiSlider mDualSlider;
    /**
     * Scale between stored decimals and slider integers: with 1, a value of 2.5 becomes thumb
     * position 25.
     */
    private int mDecimalPlaces = 1;
    /**
     * Current lower and upper values in display units: index 0 is the lower thumb and index 1 the
     * upper.
     */
    private double[] mValues;
    /**
     * The form frame holds the hint views shared by the form, and the scroll view's offset is used
     * when placing the hint vertically.
     */
    private FrameLayout mFormFrame;
    private ScrollView mScroll;

    public FormElementInputDualSlider(Context context, FrameLayout mForm, ScrollView scrollView) {
        super(context);
        mFormFrame = mForm;
        mScroll = scrollView;
        // Hint views are looked up in the whole form frame, so the frame must already contain them
        // when this element is built.
        mElementValueHintContainer = (RelativeLayout) mFormFrame.findViewById(R.id.sliderValueHintContainer);
        mElementValueHintText = (TextView) mFormFrame.findViewById(R.id.sliderValueHintText);
        mValues = new double[2];
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.kswrforms_dualslider, this, true);

        alertlayout = (LinearLayout) mMainView.findViewById(R.id.alert_layout);
        alertText = (TextView) mMainView.findViewById(R.id.alert_text);

        mElementMinValue = (TextView) mMainView.findViewById(R.id.dualSliderMinValue);
        mElementMaxValue = (TextView) mMainView.findViewById(R.id.dualSliderMaxValue);
        mElementCurrentMinValue = (TextView) mMainView.findViewById(R.id.currentMinValue);
        mElementCurrentMaxValue = (TextView) mMainView.findViewById(R.id.currentMaxValue);
        mDualSlider = (MultiSlider) mMainView.findViewById(R.id.dualSlider);

        // mDualSlider was assigned just above, so getElementMain returns it without a lookup.
        getElementMain().setOnThumbValueChangeListener(this);
    }

    @Override
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && item.properties instanceof PropertiesInputDualSlider;
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        if (!itemIsValid(item)) throw new FormElementException("Item is not valid for this kind of form element");

        mItem = item;
        mPropertiesInputDualSlider = (PropertiesInputDualSlider) item.properties;

        // Cuts each item value to the slider's resolution and writes it back into the properties,
        // e.g. 2.57 → 25 → 2.5. The (int) cast truncates toward zero, so -2.57 becomes -2.5.
        mPropertiesInputDualSlider.items.get(0).value = getDoubleValue(getIntValue(mPropertiesInputDualSlider.items.get(0).value));
        mPropertiesInputDualSlider.items.get(1).value = getDoubleValue(getIntValue(mPropertiesInputDualSlider.items.get(1).value));

        // Bounds and step are strings parsed and scaled the same way, so a value_step of "0.5"
        // becomes a step of 5 slider units.
        getElementMain().setMin(getIntValue(mPropertiesInputDualSlider.value_min));
        getElementMain().setMax(getIntValue(mPropertiesInputDualSlider.value_max));
        getElementMain().setStep(getIntValue(mPropertiesInputDualSlider.value_step));
        getElementMain().getThumb(0).setValue(getIntValue(mPropertiesInputDualSlider.items.get(0).value));
        getElementMain().getThumb(1).setValue(getIntValue(mPropertiesInputDualSlider.items.get(1).value));

        // Position the current value labels over the thumbs after the slider has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Here the labels line up with each thumb's left edge, while onValueChanged later
                // centres the lower label.
                getElementCurrentMinValue().setX(mDualSlider.getThumb(0).getThumb().getBounds().left);
                getElementCurrentMaxValue().setX(mDualSlider.getThumb(1).getThumb().getBounds().left);
                if(getElementCurrentMinValue().getAlpha() < 1)
                    getElementCurrentMinValue().animate().alpha(1f);
                if(getElementCurrentMaxValue().getAlpha() < 1)
                    getElementCurrentMaxValue().animate().alpha(1f);
            }
        }, 1000);

        // mPropertiesInputDualSlider is already set here, so setValue stores these thumb values
        // kept within value_min and value_max.
        setValue(new double [] {mPropertiesInputDualSlider.items.get(0).value,
                mPropertiesInputDualSlider.items.get(1).value});

        // Current labels show the truncated item values, and the range labels show the min and max
        // strings exactly as given.
        updateCurrentValueViews(mPropertiesInputDualSlider.items.get(0).value, mPropertiesInputDualSlider.items.get(1).value);
        updateValueViews(mPropertiesInputDualSlider.value_min, mPropertiesInputDualSlider.value_max);
    }

    @Override
    public void updateItem(EventInteractionItem event) {
        if (event == null) return;
        setVisible(event.visible);
        // Without properties only visibility changes; otherwise hint, label and required flag are
        // applied before validation is rerun.
        if (event.properties == null) return;
        setHint(event.properties.hint);
        setLabel(event.properties.label);
        setIsRequired(event.properties.required);
        processValidationAfterDisplayElement();
    }

    @Override
    public View getElementValue() {
        return getElementMain();
    }

    /**
     * Falls back to a fresh lookup while the field is unset; unlike getElementMain, the result is
     * not stored.
     */
    private TextView getElementMinValue() {
        if(mElementMinValue == null) {
            return (TextView) findViewById(R.id.dualSliderMinValue);
        }
        return mElementMinValue;
    }

    private TextView getElementMaxValue() {
        if(mElementMaxValue == null) {
            return (TextView) findViewById(R.id.dualSliderMaxValue);
        }
        return mElementMaxValue;
    }

    private TextView getElementCurrentMinValue() {
        if(mElementCurrentMinValue == null) {
            return (TextView) findViewById(R.id.currentMinValue);
        }
        return mElementCurrentMinValue;
    }

    private TextView getElementCurrentMaxValue() {
        if(mElementCurrentMaxValue == null) {
            return (TextView) findViewById(R.id.currentMaxValue);
        }
        return mElementCurrentMaxValue;
    }


    /**
     * Finds the slider lazily and keeps it, so later calls return the same instance.
     */
    public MultiSlider getElementMain() {
        if (mDualSlider == null)
            mDualSlider = (MultiSlider) findViewById(R.id.dualSlider);
        return mDualSlider;
    }

    @Override
    public boolean isValid(Object value) {
        // Checks only the shape: any two-element double array passes, whatever the order or range
        // of its entries.
        if (!hasValidItem()) return false;
        if (!validationRequired()) return true;
        if (value == null) return false;
        if(!(value instanceof double[])) return false;
        if(((double[]) value).length != 2) return false;
        return true;
    }

    /**
     * A null argument skips that label, so onValueChanged can refresh just the thumb that moved.
     */
    private void updateCurrentValueViews(Double min, Double max) {
        if (min != null)
            getElementCurrentMinValue().setText(Double.toString(min));
        if (max != null)
            getElementCurrentMaxValue().setText(Double.toString(max));
    }

    private void updateValueViews(String min, String max) {
        getElementMinValue().setText(min);
        getElementMaxValue().setText(max);
    }

    @Override
    public <T extends FormElementInput> T setValue(Object value) {
        if(value == null) return (T) this;
        double[] valueDouble = ((double[]) value).clone();
        // Whenever properties are loaded, both entries are kept within the configured bounds
        // before being copied; the caller's array is left as it is.
        if (mPropertiesInputDualSlider != null) {
            // Only the lower entry is raised to value_min and only the upper lowered to value_max.
            // With bounds 0 and 10, {-1, 12} is stored as {0, 10}, while {5, 3} stays as it is.
            valueDouble[0] = Math.max(valueDouble[0], Double.parseDouble(mPropertiesInputDualSlider.value_min));
            valueDouble[1] = Math.min(valueDouble[1], Double.parseDouble(mPropertiesInputDualSlider.value_max));
        }
        // Entries are copied into the existing array, and getValue returns that same array, so
        // references taken from it earlier see the new values.
        mValues[0] = valueDouble[0];
        mValues[1] = valueDouble[1];
        return (T) this;
    }

    @Override
    public Object getValue() {
        return mValues;
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int i, int value) {
        // Nothing happens while the slider is not shown, or when the new value equals both stored
        // values, i.e. both thumbs already hold that value.
        if (!mDualSlider.isShown() || getDoubleValue(value) == mValues[0] && getDoubleValue(value) == mValues[1])
            return;
            switch (i) {
                case 0:
                    // The lower label is centred on its thumb, while the upper label starts at its
                    // thumb's left edge.
                    getElementCurrentMinValue().setX(thumb.getThumb().getBounds().centerX() - (getElementCurrentMinValue().getWidth() / 2));
                    // i selects which entry of mValues follows the thumb; any other index changes
                    // no value but still shows the hint.
                    mValues[i] = getDoubleValue(value);
                    updateCurrentValueViews(getDoubleValue(value), null);
                    break;
                case 1:
                    getElementCurrentMaxValue().setX(thumb.getThumb().getBounds().left);
                    mValues[i] = getDoubleValue(value);
                    updateCurrentValueViews(null, getDoubleValue(value));
                    break;
            }

        mElementValueHintContainer.setVisibility(View.VISIBLE);
        int[] dualSliderCoords = new int[2];
        multiSlider.getLocationOnScreen(dualSliderCoords);
        // The hint is placed from the thumb's horizontal centre and from the slider's on-screen
        // top plus the scroll offset, each shifted by a fixed pixel amount.
        mElementValueHintContainer.setX((thumb.getThumb().getBounds().centerX()) - 14);
        mElementValueHintContainer.setY(dualSliderCoords[1] + mScroll.getScrollY() - 240);

        mElementValueHintText.setText(String.valueOf(getDoubleValue(value)));
        // Hide the value hint shortly after the thumb moved
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each move posts its own hide, and later moves do not remove earlier posts.
                mElementValueHintContainer.setVisibility(View.GONE);
            }
        }, 650);
    }

    /**
     * Inverse of getIntValue: with one decimal place, 25 → 2.5.
     */
    private double getDoubleValue(int value) {
        return (double) value / Math.pow(10, mDecimalPlaces);
    }

    private int getIntValue(String value) {
        // Double.parseDouble throws NumberFormatException for text that is not a number and
        // NullPointerException for null.
        return getIntValue(Double.parseDouble(value));
    }

    private int getIntValue(double value) {
        // Truncates rather than rounds; results beyond the int range saturate at Integer.MAX_VALUE
        // or Integer.MIN_VALUE.
        return (int) (value * (Math.pow(10, mDecimalPlaces)));
    }
}

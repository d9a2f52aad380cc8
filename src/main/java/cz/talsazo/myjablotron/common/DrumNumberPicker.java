/*
 * A NumberPicker whose inner text field cannot take focus and has no input filters. It also
 * provides a helper that sets value, bounds and wrapping in one call.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import kswr.libs.utils.log.Log;

public class DrumNumberPicker extends NumberPicker {

    public DrumNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the inner text field from taking focus.
        setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        // clear #mInputText filter
        try {
            // Reads the picker's private text field by reflection. If the field is missing or not
            // accessible, the exception is only logged and the default filters stay in place.
            final Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(this);
            // An empty filter array removes every input filter, so the field no longer restricts
            // what text it shows.
            inputText.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            Log.e("error", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("error", e.getMessage());
        }
    }

    public void set(Integer value, Integer minValue, Integer maxValue, Boolean wrapSelectorWheel) {
        // The value is applied after the new bounds, so it is clamped to those bounds. A null
        // argument leaves that setting untouched.
        if (minValue != null) setMinValue(minValue);
        if (maxValue != null) setMaxValue(maxValue);
        if (value != null) setValue(value);
        if (wrapSelectorWheel != null) setWrapSelectorWheel(wrapSelectorWheel);
    }

    public void setToZero() {
        setValue(0);
    }
}

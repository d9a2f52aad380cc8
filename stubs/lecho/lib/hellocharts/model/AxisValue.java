/*
 * Stand-in for hellocharts' AxisValue (lecho.lib.hellocharts; the app uses a changed copy that can't be
 * had): one tick of an Axis, at a chart value, with its label and grid line. Changed member:
 * setVisibility, taking View.VISIBLE (label and line), View.INVISIBLE (the line only, the label is not
 * drawn) or View.GONE (neither).
 */
package lecho.lib.hellocharts.model;

import android.view.View;

public class AxisValue {

    private float value;
    private String label;
    private int visibility = View.VISIBLE;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue(AxisValue axisValue) {
        value = axisValue.value;
        label = axisValue.label;
        visibility = axisValue.visibility;
    }

    public float getValue() {
        return value;
    }

    /**
     * The text drawn at the tick; without one the value itself is drawn.
     */
    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public int getVisibility() {
        return visibility;
    }

    public AxisValue setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }
}

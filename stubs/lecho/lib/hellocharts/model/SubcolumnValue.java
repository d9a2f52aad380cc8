/*
 * Stand-in for hellocharts' SubcolumnValue (lecho.lib.hellocharts; the app uses a changed copy that can't
 * be had): one value of a Column. Changed member: the constructor takes, besides the colour, the
 * darkenColor; the subcolumn is drawn shaded from its colour at its top edge to darkenColor at its
 * bottom edge (equal colours give a plain bar).
 */
package lecho.lib.hellocharts.model;

public class SubcolumnValue {

    private float value;
    private int color;
    private int darkenColor;

    public SubcolumnValue(float value, int color, int darkenColor) {
        this.value = value;
        this.color = color;
        this.darkenColor = darkenColor;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public int getDarkenColor() {
        return darkenColor;
    }
}

/*
 * Stand-in for hellocharts' PointValue (lecho.lib.hellocharts, its app-changed copy can't be had): one
 * point of a Line, in chart values.
 */
package lecho.lib.hellocharts.model;

public class PointValue {

    private float x;
    private float y;

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

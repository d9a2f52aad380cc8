/*
 * Stand-in for hellocharts' Viewport (lecho.lib.hellocharts, its app-changed copy can't be had): a range
 * of chart values, left..right on x and bottom..top on y (top is the larger value).
 */
package lecho.lib.hellocharts.model;

public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public Viewport(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }

    public float centerX() {
        return (left + right) * 0.5f;
    }

    public float centerY() {
        return (top + bottom) * 0.5f;
    }
}

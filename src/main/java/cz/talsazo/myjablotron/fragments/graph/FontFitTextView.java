package cz.talsazo.myjablotron.fragments.graph;

import android.graphics.Paint;

/**
 * Fits a text into a width: the largest text size (in sp) at which the text is no wider than the
 * width.
 */
public class FontFitTextView {

    private static final float MIN_TEXT_SIZE = 1f;

    /**
     * Returns the largest size from maxTextSize down, in steps of 0.5 sp, at which text drawn at
     * density fits into widthPx pixels; MIN_TEXT_SIZE when none does. For example "20.5 °C" at
     * density 2 into 200 px gives the size whose measured width is at most 200 px.
     */
    public static float getMaxFontToFit(String text, int maxTextSize, float density, int widthPx) {
        if (text == null || text.isEmpty() || widthPx <= 0) {
            return maxTextSize;
        }
        Paint paint = new Paint();
        float size = maxTextSize;
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size * density);
            if (paint.measureText(text) <= widthPx) {
                return size;
            }
            size -= 0.5f;
        }
        return MIN_TEXT_SIZE;
    }
}

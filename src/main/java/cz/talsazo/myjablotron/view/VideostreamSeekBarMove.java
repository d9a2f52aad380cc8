/*
 * Draws text labels over the seek bar's steps: setStringValues stores the labels and redraws, and
 * onDraw puts label i at step i across the bar width, using the bold paint for the step equal to
 * the current progress.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar of the stream's jump control: one step per label (e.g. "-1 d" ... "-1 min"), each label
 * written above its step, the selected one in bold.
 */
public class VideostreamSeekBarMove extends AppCompatSeekBar {

    private String[] stringValues = new String[0];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideostreamSeekBarMove(Context context) {
        super(context);
        init();
    }

    public VideostreamSeekBarMove(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideostreamSeekBarMove(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 12sp in pixels, so the labels follow the user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Copies color, size and centering from the normal paint, so the two differ only in
        // boldness.
        selectedTextPaint.set(textPaint);
        selectedTextPaint.setFakeBoldText(true);
    }

    public void setStringValues(String[] values) {
        // Null is stored as an empty array, which onDraw takes as nothing to draw.
        stringValues = values != null ? values : new String[0];
        invalidate();
    }

    /**
     * The bounds of the bar itself, inside the paddings.
     */
    public Rect getBarBounds() {
        if (getProgressDrawable() != null) {
            return getProgressDrawable().getBounds();
        }
        return new Rect(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (max <= 0 || stringValues.length == 0) {
            return;
        }
        // E.g. a 600px bar with max 6 gives a step of 100, so label 3 is centred 300px right of
        // the left padding.
        float step = (float) getBarBounds().width() / max;
        // The baseline sits in the top padding above the bar; if the padding is too small, it
        // moves down to one text size so the text stays inside the view.
        float y = getPaddingTop() - textPaint.descent();
        if (y < textPaint.getTextSize()) {
            y = textPaint.getTextSize();
        }
        // Labels past max have no step and are skipped.
        for (int i = 0; i < stringValues.length && i <= max; i++) {
            float x = getPaddingLeft() + step * i;
            canvas.drawText(stringValues[i], x, y, i == getProgress() ? selectedTextPaint : textPaint);
        }
    }
}

/*
 * Draws an icon at each step of the seek bar from the drawable ids given to setIntValues, using
 * the active icon for the step equal to the current progress.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

/**
 * Seek bar of the stream's speed control: one step per speed, each step drawn as its icon, the
 * selected step with its active icon.
 */
public class VideostreamSeekBarSpeed extends AppCompatSeekBar {

    private Integer[] values = new Integer[0];
    private Integer[] valuesActive = new Integer[0];

    public VideostreamSeekBarSpeed(Context context) {
        super(context);
    }

    public VideostreamSeekBarSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideostreamSeekBarSpeed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drawable ids of the steps' icons, and of the same icons when their step is selected.
     */
    public void setIntValues(Integer[] values, Integer[] valuesActive) {
        this.values = values != null ? values : new Integer[0];
        // Null arrays become empty; an empty values array makes onDraw draw no icons.
        this.valuesActive = valuesActive != null ? valuesActive : new Integer[0];
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (max <= 0 || values.length == 0) {
            return;
        }
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float step = (float) barWidth / max;
        // Icons are square and as tall as the content height; e.g. a 60px view with 10px top and
        // bottom padding gives 40px icons at top 10. If the paddings leave no room, the full
        // height is used.
        int size = getHeight() - getPaddingTop() - getPaddingBottom();
        if (size <= 0) {
            size = getHeight();
        }
        int top = (getHeight() - size) / 2;
        for (int i = 0; i < values.length && i <= max; i++) {
            // The active icon is used only when valuesActive has an entry for this step; otherwise
            // the normal one is drawn.
            Integer resId = (i == getProgress() && i < valuesActive.length) ? valuesActive[i] : values[i];
            // Null ids and drawables that can't be loaded leave their step blank without stopping
            // the other steps.
            if (resId == null) {
                continue;
            }
            Drawable icon = ContextCompat.getDrawable(getContext(), resId);
            if (icon == null) {
                continue;
            }
            int centerX = (int) (getPaddingLeft() + step * i);
            icon.setBounds(centerX - size / 2, top, centerX + size / 2, top + size);
            icon.draw(canvas);
        }
    }
}

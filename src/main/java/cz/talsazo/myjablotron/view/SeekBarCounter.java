/*
 * Draws a seek bar with a drawable thumb and a ring around it that fills clockwise as setValues is
 * called. startThumbCounter animates that value from 0 to 360 over a given duration. onDraw
 * replaces the base drawing: it lays out an inset track strip, centres a square thumb on the
 * progress position and draws the ring arc, sized from the thumb. The counter changes only the
 * drawing, and touch handling is left to the base SeekBar.
 */
package cz.talsazo.myjablotron.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;

import net.jablonet.mobile.R;

public class SeekBarCounter extends SeekBar {

    private RectF mBounds;
    private Paint mPaint;
    private int mColor;
    /**
     * With the range at 360, a value maps to the same number of degrees.
     */
    private int mRange = 360;
    /**
     * mValue holds the last raw value passed to setValues, before clamping.
     */
    private int mDegrees, mValue = 0;
    private float mCounterStrokeWidth;

    private int viewWidth;
    private int barHeight;
    private Rect barBounds;

    private int thumbX;
    private float progressPosX;

    private Drawable thumbDrawable, progressNormalDrawable, progressDrawable;

    public SeekBarCounter(Context context) {
        super(context);
        init();
    }

    public SeekBarCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(R.color.counter_indicator));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        barBounds = new Rect();
        mBounds = new RectF();

        thumbDrawable = ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb_dark);
        progressNormalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.seekbar_gradient);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        // Keeps the base measurement; barHeight sets the side of the thumb square in onDraw.
        barHeight = getMeasuredHeight();
        setMeasuredDimension(viewWidth, barHeight);
    }


    /**
     * Example: 90 gives 90 degrees, a quarter ring, and anything above 360 draws a full circle.
     */
    public void setValues(int mValue) {
        if (mValue <= mRange) {
            mDegrees = Math.round(mValue * 360.0f / mRange);
        } else {
            mDegrees = 360;
        }
        this.mValue = mValue;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is inset 10 px on the left and 8 px on the right. Example: width 300 with no
        // padding gives left 10 and right 292.
        barBounds.left = getPaddingLeft() + 10;
        barBounds.top = getPaddingTop();
        barBounds.right = barBounds.left + viewWidth - getPaddingRight() - getPaddingLeft() - 18;
        barBounds.bottom = barBounds.top + barHeight;

        progressPosX = ((float) getProgress() / (float) getMax()) * barBounds.width() + barBounds.left;

        int barHalfHeight = (barBounds.bottom - barBounds.top) / 2;
        // The track strip extends 3 dp on either side of the vertical centre, so its height
        // depends on screen density rather than on the view height.
        int seekBarTop = barBounds.top + (barHalfHeight - (int) Utils.convertDpToPx(getContext(), 3));
        int seekBarBottom = barBounds.bottom - (barHalfHeight - (int) Utils.convertDpToPx(getContext(), 3));

        // Reset to the normal gradient on every draw, so that drawable is the one always shown.
        progressDrawable = progressNormalDrawable;

        progressDrawable.setBounds(barBounds.left, seekBarTop, barBounds.right, seekBarBottom);
        progressDrawable.draw(canvas);

        // Square thumb whose side equals barHeight, centred on the progress position.
        thumbX = (int) progressPosX - barHeight / 2;
        thumbDrawable.setBounds(thumbX, barBounds.top, thumbX + barHeight, barBounds.top + barHeight);
        thumbDrawable.draw(canvas);

        // The ring is 11.5% of the thumb's intrinsic width thick; a 48 px thumb gives about 5.5
        // px.
        mCounterStrokeWidth = thumbDrawable.getIntrinsicWidth() * 0.115f;

        mPaint.setStrokeWidth(mCounterStrokeWidth);

        int padding = (int) Utils.convertDpToPx(getContext(), 4);
        // The arc sits 4 dp inside the thumb square and sweeps clockwise from the top.
        mBounds.set((thumbX + padding), (barBounds.top + padding), (thumbX + barHeight - padding), (barBounds.top + barHeight - padding));

        canvas.drawArc(mBounds, -90, mDegrees, false, mPaint);
    }

    /**
     * Each frame passes the animated 0..360 value to setValues, and the extra end listener, which
     * also runs after a cancel, clears the ring.
     */
    public void startThumbCounter(int duration, Animator.AnimatorListener animatorListener) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mRange);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setValues((int) animation.getAnimatedValue());
            }
        });

        valueAnimator.addListener(animatorListener);
        valueAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        setValues(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
        );

        valueAnimator.start();
    }
}

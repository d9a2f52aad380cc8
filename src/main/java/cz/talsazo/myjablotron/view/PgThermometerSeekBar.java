/*
 * Draws a seek bar whose round thumb carries a text label and a ring that fills clockwise, and
 * puts dragging behind a hold-to-unlock gesture. While temporaryLocked is set, pressing near the
 * thumb starts a one-second ValueAnimator that sweeps the ring from 0 to 360 through setValues.
 * Lifting the finger or moving it away cancels the sweep, and only a full sweep clears the lock
 * and reports onStartTrackingTouch. Once unlocked, touches near the thumb go to the base SeekBar
 * as a drag, while taps beside it move progress by one rounded step. onDraw reads the progress,
 * the measured size and the animator-driven mDegrees on every frame, and the listener hears each
 * stage.
 */
package cz.talsazo.myjablotron.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;

import kswr.libs.utils.R;

public class PgThermometerSeekBar extends AppCompatSeekBar {

    private Paint mPaint, mPaintActivation;
    /**
     * With the range fixed at 360, setValues maps a value to the same number of degrees, so the
     * counter's 0..360 animation draws exactly one full ring.
     */
    private int mRange = 360;
    private int mDegrees;

    private int viewWidth;
    private int barHeight;
    private Rect barBounds;

    /**
     * Both positions are recomputed on every draw, and progressPosX is also the centre of the
     * touch hit window, so touch tests use the position from the last frame.
     */
    public int thumbX;
    public float progressPosX;

    private Drawable thumbDrawable, progressDrawable;

    private String seekBarId;
    private String textTemperature = "0";
    private int thumbLabelTextSize;

    /**
     * Set from the thumb bitmap's intrinsic width on each draw; it is zero before the first draw,
     * which leaves the hit window empty until then.
     */
    public float mThumbWidth;

    /**
     * Math.round turns the default 0.5 into 1, so a tap beside the thumb moves progress by one
     * unit; any step below 0.5 rounds to 0 and moves nothing.
     */
    private float step = 0.5f;

    private ValueAnimator valueAnimator;

    /**
     * Starts locked; inside this class only a completed unlock sweep clears it, and reset sets it
     * again.
     */
    public boolean temporaryLocked = true;
    /**
     * Finger movement of more than 10 dp on either axis from the down point aborts the unlock
     * counter.
     */
    final float tolerance = Utils.convertDpToPx(getContext(), 10);

    private ThermometerSeekBarListener thermometerSeekBarListener;

    /**
     * Down position, kept for the movement test while the bar is locked.
     */
    private Point point;

    /**
     * True when the current press started outside the hit window, which makes the gesture a
     * tap-step rather than a drag.
     */
    private boolean makingStep = false;

    public PgThermometerSeekBar(Context context) {
        super(context);
        init();
    }

    public PgThermometerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PgThermometerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.App_Element_Fe_Highlight));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaintActivation = new Paint();
        mPaintActivation.setColor(ContextCompat.getColor(getContext(), R.color.App_Status_Warning));
        mPaintActivation.setAntiAlias(true);
        mPaintActivation.setStyle(Paint.Style.STROKE);

        // Pixel size of the thumb label; makeGradButtonBg reads it, so it must be set before the
        // first bitmap is built below.
        thumbLabelTextSize = 30;

        barBounds = new Rect();

        // The thumb is a generated bitmap rather than a drawable resource, so changing its label
        // means rebuilding it in setText.
        thumbDrawable = new BitmapDrawable(getResources(), makeGradButtonBg(textTemperature));
        progressDrawable = ContextCompat.getDrawable(getContext(), net.jablonet.mobile.R.drawable.seekbar_gradient);

        // Touch handling starts disabled
        setEnabled(false);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        // Reports a height 8 px below what the base class measured, and onDraw uses this reduced
        // height for both the thumb square and the track.
        barHeight = getMeasuredHeight() - 8;
        setMeasuredDimension(viewWidth, barHeight);
    }


    /**
     * Example: 180 gives round(180 * 360 / 360) = 180 degrees, and any value above 360 is clamped
     * to a full circle.
     */
    public void setValues(int mValue) {
        if (mValue <= mRange) {
            mDegrees = Math.round(mValue * 360.0f / mRange);
        } else {
            mDegrees = 360;
        }
        invalidate();
    }

    /**
     * Stops the counter, relocks the bar, clears the ring and notifies the listener; it needs
     * startThumbCounter to have run and a listener to be set.
     */
    public void reset() {
        valueAnimator.cancel();
        temporaryLocked = true;
        setValues(0);
        thermometerSeekBarListener.onCancel();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        barBounds.left = getPaddingLeft();
        barBounds.top = getPaddingTop();
        barBounds.right = barBounds.left + viewWidth - getPaddingRight() - getPaddingLeft();
        barBounds.bottom = barBounds.top + barHeight;

        // Example: progress 50 of max 100 on a bar 200 px wide that starts at x 10 gives x = 110.
        progressPosX = ((float) getProgress() / (float) getMax()) * barBounds.width() + barBounds.left;

        int barHalfHeight = (barBounds.bottom - barBounds.top) / 2;
        // For barHeight 40 (half 20) and top 0, the track strip runs from 16 to 23, a 7 px band
        // around the centre.
        int seekBarTop = barBounds.top + (barHalfHeight - 4);
        int seekBarBottom = barBounds.bottom - (barHalfHeight - 3);

        progressDrawable.setBounds(barBounds.left, seekBarTop, barBounds.right, seekBarBottom);
        progressDrawable.draw(canvas);

        // Centres a square thumb whose side equals barHeight on the progress position.
        thumbX = (int) progressPosX - barHeight / 2;
        thumbDrawable.setBounds(thumbX, barBounds.top, thumbX + barHeight, barBounds.top + barHeight);
        thumbDrawable.draw(canvas);

        mThumbWidth = thumbDrawable.getIntrinsicWidth();

        // The ring sits 12 px inside the thumb edges; each arc starts at -90 degrees, the top, and
        // sweeps clockwise.
        RectF oval = new RectF((thumbX + 12), (barBounds.top + 12), (thumbX + barHeight - 12), (barBounds.top + barHeight - 12));

        // Locked: only the counter arc is drawn, in the warning colour. Unlocked: a full
        // warning-colour ring is drawn first, with the mDegrees arc in the highlight colour on top
        // of it.
        if (temporaryLocked) {
            mPaintActivation.setStrokeWidth(18);
            canvas.drawArc(oval, -90, mDegrees, false, mPaintActivation);
        } else {
            mPaintActivation.setStrokeWidth(18);
            canvas.drawArc(oval, -90, 360, false, mPaintActivation);
            mPaint.setStrokeWidth(18);
            canvas.drawArc(oval, -90, mDegrees, false, mPaint);
        }
    }

    /**
     * Each call builds a new animator and replaces the field, so reset and stopThumbCounter reach
     * only the latest one. The caller's listener is added first, followed by one that zeroes the
     * ring.
     */
    public void startThumbCounter(int duration, Animator.AnimatorListener animatorListener) {
        valueAnimator = ValueAnimator.ofInt(0, mRange);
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
                        // This also runs after a cancel, because ValueAnimator reports the end
                        // after cancelling, so the ring always clears.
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

    /**
     * end() jumps the animation to its final value of 360 before firing the end listeners, so a
     * pending unlock sweep finishes as completed.
     */
    public void stopThumbCounter() {
        if (valueAnimator != null) {
            valueAnimator.end();
        }
    }

    public void setText(String textTemperature) {
        this.textTemperature = textTemperature;

        thumbDrawable = new BitmapDrawable(getResources(), makeGradButtonBg(this.textTemperature));

        invalidate();
    }

    public void setSeekBarId(String seekBarId) {
        this.seekBarId = seekBarId;
    }

    public String getSeekBarId() {
        return seekBarId;
    }

    /**
     * Builds a 160 x 160 px thumb from a shadow disc of radius 80 and an inner disc of radius 63,
     * with the label centred on top.
     */
    private Bitmap makeGradButtonBg(String text) {

        Paint outerPaint = new Paint();
        outerPaint.setDither(true);
        outerPaint.setColor(ContextCompat.getColor(getContext(), R.color.App_Element_Shadow));

        Paint innerPaint = new Paint();
        innerPaint.setDither(true);
        innerPaint.setColor(ContextCompat.getColor(getContext(), R.color.App_Element_Be));

        int radius = 80;
        int inner_radius = 63;

        Bitmap image = Bitmap.createBitmap((radius * 2), (radius * 2), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(image);
        c.drawCircle(radius, radius, radius, outerPaint);
        c.drawCircle(radius, radius, inner_radius, innerPaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.App_Element_Fe));
        textPaint.setTextSize(thumbLabelTextSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // The baseline sits a third of the text size below the centre, 80 + 30 / 3 = 90 px, which
        // roughly centres the glyphs vertically.
        c.drawText(text, image.getWidth() / 2f, (image.getHeight() / 2f) + (thumbLabelTextSize / 3f), textPaint);

        return image;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true while disabled consumes every event, so the base SeekBar never moves the
        // thumb.
        if (!isEnabled()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture during the hold or the
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                point = new Point((int) event.getX(), (int) event.getY());

                if (temporaryLocked) {

                    // The hit window spans two thumb widths on either side of the last drawn
                    // progress position.
                    if (event.getX() > (progressPosX - (mThumbWidth * 2)) && event.getX() < (progressPosX + (mThumbWidth * 2))) {
                        if (valueAnimator != null) {
                            // Drops a counter left over from an earlier press before a new one
                            // starts.
                            valueAnimator.cancel();
                        }

                        thermometerSeekBarListener.onStartUnlocking();

                        startThumbCounter(1000, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) { }

                            @Override
                            public void onAnimationRepeat(Animator animation) { }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                thermometerSeekBarListener.onCancel();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Because this end callback also fires after a cancel, only an
                                // animated value of exactly 360, a completed sweep, unlocks the
                                // bar.
                                int newValue = Integer.valueOf(((ValueAnimator) animation).getAnimatedValue().toString());

                                temporaryLocked = newValue != 360;

                                if (!temporaryLocked) {
                                    callOnStartTrackingTouch();
                                }
                            }
                        });
                    }
                } else {
                    // Stops any running counter and clears the ring before the unlocked press is
                    // handled.
                    valueAnimator.cancel();
                    setValues(0);

                    callOnTouchDownAction(event);

                    // A press outside the hit window marks a tap-step; a press inside it sends the
                    // later moves to the base SeekBar as a drag.
                    if (!(event.getX() > (progressPosX - (mThumbWidth * 2)) && event.getX() < (progressPosX + (mThumbWidth * 2)))) {
                        makingStep = true;
                    } else {
                        makingStep = false;
                    }
                }

                return true;
            case MotionEvent.ACTION_UP:
                if (temporaryLocked) {
                    // Lifting the finger before the one-second sweep completes cancels it, which
                    // reports onCancel and keeps the bar locked.
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                    return true;
                } else {
                    // Releasing near the thumb lets the base SeekBar finish a normal drag.
                    if (event.getX() > (progressPosX - (mThumbWidth * 2)) && event.getX() < (progressPosX + (mThumbWidth * 2))) {
                        return super.onTouchEvent(event);
                    }

                    // The comparison uses the base SeekBar's own thumb bounds, not thumbDrawable.
                    // Example: with step 0.5 and progress 20, a tap left of the thumb sets 19.
                    if (event.getX() < getThumb().getBounds().left) {
                        setProgress(getProgress() - Math.round(step));
                    } else if (event.getX() > getThumb().getBounds().right) {
                        setProgress(getProgress() + Math.round(step));
                    }

                    // After the step, the fall-through below returns true for a tap-step, or
                    // passes this ACTION_UP to the base SeekBar when the press began as a drag.
                    callOnProgressChanged();
                    callonStopTrackingTouch();
                }

                // falls through to the move handling
            case MotionEvent.ACTION_MOVE:
                if (temporaryLocked) {
                    // Moving more than the tolerance from the down point on either axis aborts the
                    // unlock sweep.
                    if ((point != null && Math.abs(point.x - event.getX()) > tolerance) || (Math.abs(point.y - event.getY()) > tolerance)) {
                        if (valueAnimator != null && valueAnimator.isRunning()) {
                            valueAnimator.cancel();
                        }
                    }
                } else {
                    if (!makingStep) {
                        return super.onTouchEvent(event);
                    }
                }

                break;
        }

        return true;
    }

    private void callOnProgressChanged() {
        if (thermometerSeekBarListener != null) {
            thermometerSeekBarListener.onProgressChangedByStep(this, getProgress());
        }
    }

    private void callOnStartTrackingTouch() {
        if (thermometerSeekBarListener != null) {
            thermometerSeekBarListener.onStartTrackingTouch(this);
        }
    }

    private void callOnTouchDownAction(MotionEvent motionEvent) {

        if (thermometerSeekBarListener != null) {
            thermometerSeekBarListener.onTouchDownAction(this, motionEvent);
        }
    }

    private void callonStopTrackingTouch() {
        if (thermometerSeekBarListener != null) {
            thermometerSeekBarListener.onStopTrackingTouch(this);
        }
    }

    public void setStep(float step) {
        this.step = step;
    }

    public void setThermometerSeekBarListener(ThermometerSeekBarListener thermometerSeekBarListener) {
        this.thermometerSeekBarListener = thermometerSeekBarListener;
    }

    /**
     * Callbacks for each stage: unlock start and cancel, touch down, tracking start and stop, and
     * progress changed by a step.
     */
    public interface ThermometerSeekBarListener {
        void onProgressChangedByStep(PgThermometerSeekBar thermometerSeekBar, int progress);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStartUnlocking();

        void onStopTrackingTouch(PgThermometerSeekBar thermometerSeekBar);

        void onTouchDownAction(PgThermometerSeekBar seekBar, MotionEvent motionEvent);

        void onCancel();
    }
}

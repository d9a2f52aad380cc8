/*
 * Draws a seek bar with a floating label above the thumb, for picking a duration from a fixed list
 * of steps. setAttributes must be called before the bar is used: it loads the duration tables for
 * a control, optionally adds a turn-off step at the start and a run-indefinitely step at the end,
 * then sets the maximum and the starting position. Until labelBackground is set, measuring and
 * drawing fall back to the plain SeekBar. Each progress position maps to a duration key, and each
 * duration maps to label text. onDraw and getTimeValue both follow that same path.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.ProgressDurationConverter;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsID;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class SeekBarWithLabel extends SeekBar {

    /**
     * Rectangle for the bar's track, rebuilt on every draw below the label and pointer.
     */
    private Rect barBounds;
    private Rect labelTextRect, labelRunIndefiniteRect;
    private Point labelPos;
    private int labelOffset, barHeight, viewWidth;

    private Bitmap labelBackground;
    private int thumbX;
    /**
     * labelProgramOffOption starts empty and nothing here assigns it, so the text drawn under the
     * left end stays empty.
     */
    private String labelText, labelProgramOffOption = "";
    private String labelRunIndefiniteText = Application.getStringData(R.string.devices_detail_hrv_control_dialog_time_option_indefinite);

    /**
     * programOffOption starts true, so progress is read with a -1 shift until setAttributes
     * replaces it.
     */
    private boolean programOffOption = true, runIndefinite;
    private float progressPosX;
    /**
     * Pixel sizes of the pointer under the label; triangleHeight is also added to the measured
     * height and to the bar's top.
     */
    private int triangleHeight = 10, triangleWidth = 30;
    /**
     * How far, in pixels, the label may reach past either end of the bar before it is clamped.
     */
    private int paddingBar = 20;

    private Drawable programOffDrawable, runIndefiniteDrawable, progressDrawable;
    private Drawable thumbDrawable, progressNormalDrawable;

    private Paint labelProgramOffPaint, labelRunIndefinitePaint;
    private Paint labelTextPaint, labelBackgroundPaint;

    /**
     * Duration keys run 0..n-1 from the converter, with -1 added for the turn-off step and one key
     * after the last for the indefinite step.
     */
    private HashMap<Integer, Integer> mapFromProgressToDuration;
    /**
     * Turns a duration into label text; 0 and 999999 are the turn-off and indefinite durations.
     */
    private HashMap<Integer, String> mapFromDurationToTimestring;


    public SeekBarWithLabel(Context context) {
        super(context);
        init();
    }

    public SeekBarWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarWithLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        barBounds = new Rect();
        labelTextRect = new Rect();
        labelRunIndefiniteRect = new Rect();
        labelPos = new Point();
        labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelProgramOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelRunIndefinitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setThumb(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb_dark_small));
        thumbDrawable = getThumb();
        progressNormalDrawable = getResources().getDrawable(R.drawable.bg_progress_bar_normal);
    }

    public void setAttributes(Drawable labelBackground, boolean programOffOption, boolean runIndefinite, int defaultValue, HeatingUnitHRVDataControlsID controlId) {

        // The label background is kept as a bitmap so onDraw can rescale it to fit the text.
        this.labelBackground = drawableToBitmap(labelBackground);
        getResources().getDrawable(R.drawable.triangle);
        labelOffset = this.labelBackground.getWidth() / 2;
        this.programOffOption = programOffOption;
        this.runIndefinite = runIndefinite;

        mapFromProgressToDuration = ProgressDurationConverter.getProgressToDuration(controlId);
        mapFromDurationToTimestring = ProgressDurationConverter.getDurationToTimestring(controlId);

        // The turn-off step is key -1 with duration 0, so progress 0 lands on it once setProgress
        // and setLabelText add or remove the offset of one.
        if (programOffOption) {
            setDrawableProgramOff();
            mapFromProgressToDuration.put(-1, 0);
            mapFromDurationToTimestring.put(0, getResources().getString(R.string.devices_detail_hrv_control_dialog_time_option_turnoff));
        } else {
            mapFromProgressToDuration.remove(-1);
            mapFromDurationToTimestring.remove(0);
        }

        // The indefinite step takes the next free key after the last one; this assumes the
        // converter's keys run 0..n-1. With keys 0..4 and turn-off on, the map holds 6 entries, so
        // the new key is 5; without turn-off it holds 5, so the key is also 5.
        if (runIndefinite) {
            setDrawableRunIndefinite();
            if (programOffOption) {
                mapFromProgressToDuration.put(mapFromProgressToDuration.size() - 1, 999999);
            } else {
                mapFromProgressToDuration.put(mapFromProgressToDuration.size(), 999999);
            }
            mapFromDurationToTimestring.put(999999, getResources().getString(R.string.devices_detail_hrv_control_dialog_time_option_indefinite));
        }

        // One position per map entry: with 7 entries progress runs 0..6.
        setMax(mapFromProgressToDuration.size() - 1);
        setDefaultValue(defaultValue);
    }

    /**
     * Looks for the first entry whose duration equals defaultValue and moves the thumb to its
     * position. HashMap order decides which entry wins if two share a duration. If none match, the
     * progress is left unchanged.
     */
    private void setDefaultValue(int defaultValue) {
        for (Map.Entry<Integer, Integer> entry : mapFromProgressToDuration.entrySet()) {
            if (entry.getValue() == defaultValue) {
                int key = entry.getKey();
                setProgress(programOffOption ? key + 1 : key);
                break;
            }
        }
    }

    private void setDrawableProgramOff() {
        programOffDrawable = getResources().getDrawable(R.drawable.bg_progress_bar_program_off);
    }

    private void setDrawableRunIndefinite() {
        runIndefiniteDrawable = getResources().getDrawable(R.drawable.bg_progress_bar_run_indefinite);
    }

    /**
     * Turns a progress position into label text through both maps. Progress 0 with turn-off on
     * reads key -1, then duration 0, then the turn-off text. An unmapped result leaves labelText
     * null, which onDraw replaces.
     */
    private void setLabelText(int value) {
        int progress = programOffOption ? value - 1 : value;
        labelText = mapFromDurationToTimestring.get(mapFromProgressToDuration.get(progress));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (labelBackground != null) {
            viewWidth = getMeasuredWidth();
            barHeight = getMeasuredHeight();
            // Adds room above the bar for the label bitmap, the pointer and a 10dp margin. The
            // saved width and height are used by onDraw for the bar's own size.
            setMeasuredDimension(viewWidth, barHeight + labelBackground.getHeight() + (int) Utils.convertDpToPx(getContext(), 10) + triangleHeight);
        }
    }

    /**
     * Reuses a BitmapDrawable's bitmap as it is. Any other drawable is drawn once onto a new ARGB
     * bitmap at its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (labelBackground != null) {

            barBounds.left = getPaddingLeft();
            // Shifts the bar down below the label bitmap and the pointer, plus 3px.
            barBounds.top = labelBackground.getHeight() + getPaddingTop() + triangleHeight + 3;
            barBounds.right = (barBounds.left + viewWidth) - getPaddingRight() - getPaddingLeft();
            barBounds.bottom = (barBounds.top + barHeight) - getPaddingBottom() - getPaddingTop() + 3;

            labelRunIndefinitePaint.setTextSize(20);
            labelRunIndefinitePaint.getTextBounds(labelRunIndefiniteText, 0, labelRunIndefiniteText.length(), labelRunIndefiniteRect);
            labelRunIndefinitePaint.setColor(Color.parseColor("#888888"));

            // Places the thumb along the bar by the share of max. With left 20, width 600, max 6
            // and progress 3, progressPosX is 20 + 0.5 * 600 = 320.
            progressPosX = barBounds.left + getProgress() / ((float) getMax()) * barBounds.width();
            // Width of one step on the bar, used for the turn-off and indefinite end pieces. With
            // width 600 and max 6 it is 600 / 5 = 120.
            int upgradeWidth = (barBounds.right - barBounds.left) / (getMax() - 1);

            int upgradeHeight = (barBounds.bottom - barBounds.top);
            // The end pieces and the track form a band about 4dp tall, centred on the bar's
            // height.
            int upgradeTop = barBounds.top + (upgradeHeight / 2 - (int) Utils.convertDpToPx(getContext(), 2));
            int upgradeBottom = barBounds.bottom - (upgradeHeight / 2 - (int) Utils.convertDpToPx(getContext(), 2));

            int rL = barBounds.left;
            int rR = barBounds.right;

            // If there is a turn-off piece, it fills the first step at the left. The normal track
            // starts 2px after it.
            if (programOffDrawable != null) {
                rL = rL + upgradeWidth + 2;
                programOffDrawable.setBounds(barBounds.left, upgradeTop, barBounds.left + upgradeWidth, upgradeBottom);
                programOffDrawable.draw(canvas);
            }

            // If there is an indefinite piece, it fills the last step at the right. The normal
            // track ends 2px before it.
            if (runIndefiniteDrawable != null) {
                rR = rR - upgradeWidth - 2;
                runIndefiniteDrawable.setBounds(barBounds.right - upgradeWidth, upgradeTop, barBounds.right, upgradeBottom);
                runIndefiniteDrawable.draw(canvas);
            }

            progressDrawable = progressNormalDrawable;
            progressDrawable.setBounds(rL, upgradeTop, rR, upgradeBottom);
            progressDrawable.draw(canvas);

            // The label text is worked out again on every draw, so it follows the thumb while
            // dragging.
            setLabelText(getProgress());
            labelTextPaint.setTextSize(30);
            if (labelText == null) {
                labelText = Application.getStringData(R.string.devices_detail_hrv_control_mode_off);
            }
            labelTextPaint.getTextBounds(labelText, 0, labelText.length(), labelTextRect);

            labelTextPaint.setColor(Color.parseColor("#ffffff"));

            Log.e("labelText", labelText);
            // Resizes the label background to the text width plus 50px and keeps its height.
            // labelOffset is then half the new width, so the label can be centred on the thumb.
            labelBackground = Bitmap.createScaledBitmap(labelBackground, labelTextRect.width() + 50, labelBackground.getHeight(), false);
            labelOffset = labelBackground.getWidth() / 2;

            // Centres the label over the thumb, then clamps it to at most paddingBar past either
            // end. With bar left 20, progressPosX 30 and a label 100 wide, x would be -20, and the
            // clamp makes it 0.
            labelPos.x = ((int) progressPosX) - labelOffset;
            if (labelPos.x < barBounds.left - paddingBar) labelPos.x = barBounds.left - paddingBar;
            if (labelPos.x + labelOffset * 2 > barBounds.right + paddingBar)
                labelPos.x = barBounds.right - labelOffset * 2 + paddingBar;

            labelPos.y = getPaddingTop();

            canvas.drawBitmap(labelBackground, labelPos.x, labelPos.y, labelBackgroundPaint);
            // Centres the text inside the label bitmap both across and down.
            canvas.drawText(labelText, labelPos.x + labelBackground.getWidth() / 2 - labelTextRect.width() / 2, labelPos.y + labelBackground.getHeight() / 2 + labelTextRect.height() / 2, labelTextPaint);

            if (programOffOption) {
                canvas.drawText(labelProgramOffOption, barBounds.left, barBounds.bottom + Utils.convertDpToPx(getContext(), 10), labelProgramOffPaint);
            }

            if (runIndefinite) {
                canvas.drawText(labelRunIndefiniteText, barBounds.right - labelRunIndefiniteRect.width(), barBounds.bottom + Utils.convertDpToPx(getContext(), 10), labelRunIndefinitePaint);
            }

            // Draws the thumb by hand at the same x as the label, with its top on the bar's top.
            thumbX = ((int) progressPosX) - getThumbOffset();
            thumbDrawable.setBounds(thumbX, barBounds.top, thumbX + thumbDrawable.getIntrinsicWidth(), barBounds.top + thumbDrawable.getIntrinsicHeight());
            thumbDrawable.draw(canvas);

            // The pointer hangs from the label's bottom edge, centred on progressPosX.
            drawTriangle(canvas, ((int) progressPosX) - triangleWidth / 2, labelPos.y + labelBackground.getHeight(), triangleWidth, triangleHeight, labelBackgroundPaint);

        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Only the segments from p4 to p5 to p6 enclose area, so the filled shape is a down-pointing
     * triangle centred in the given width. Its base and depth are both triangleHeight. With x 0,
     * width 30 and height 10, it spans x 10..20 and points to (15, y+10). It also changes the
     * colour of the paint passed in.
     */
    private void drawTriangle(Canvas canvas, int xLeftTop, int yLeftTop, int triangleWidth, int triangleHeight, Paint triangleBackgroundPaint) {
        Point p1 = new Point(xLeftTop, yLeftTop);
        Point p2 = new Point(xLeftTop + triangleWidth, yLeftTop);
        Point p3 = new Point(xLeftTop + triangleWidth, yLeftTop);
        Point p4 = new Point(xLeftTop + triangleWidth / 2 + triangleHeight / 2, yLeftTop);
        Point p5 = new Point(xLeftTop + triangleWidth / 2, yLeftTop + triangleHeight);
        Point p6 = new Point(xLeftTop + triangleWidth / 2 - triangleHeight / 2, yLeftTop);
        Point p7 = new Point(xLeftTop, yLeftTop);

        Path path = new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p4.x, p4.y);
        path.lineTo(p5.x, p5.y);
        path.lineTo(p6.x, p6.y);
        path.lineTo(p7.x, p7.y);
        triangleBackgroundPaint.setColor(Color.parseColor("#E20032"));
        canvas.drawPath(path, triangleBackgroundPaint);
    }

    /**
     * Gives the duration for the current position, with the same offset as setLabelText. It
     * returns 0 for the turn-off step and 999999 for the indefinite step.
     */
    public int getTimeValue() {
        int progress = programOffOption ? getProgress() - 1 : getProgress();
        return mapFromProgressToDuration.get(progress);
    }

    public String getMode() {
        return "period";
    }

}

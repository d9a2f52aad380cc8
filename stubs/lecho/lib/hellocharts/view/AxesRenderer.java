/*
 * Stand-in for hellocharts' AxesRenderer (lecho.lib.hellocharts, its app-changed copy can't be had): draws
 * the bottom and left axes of a chart view (grid lines behind the data; labels and separation lines over
 * it) and tells the space the axes take beside the chart area.
 */
package lecho.lib.hellocharts.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Viewport;

public class AxesRenderer {

    /**
     * Ticks of an auto-generated axis.
     */
    private static final int AUTO_TICKS = 5;

    private final AbstractChartView chart;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float padding;

    AxesRenderer(AbstractChartView chart) {
        this.chart = chart;
        padding = chart.dp(4);
        linePaint.setStrokeWidth(chart.dp(1));
    }

    /**
     * Pixels that the bottom axis' labels take under the chart area: 0 without a bottom axis or for
     * an inside one.
     */
    public int getBottomAxisMargin() {
        Axis axis = chart.getChartData().getAxisXBottom();
        if (axis == null || axis.isInside()) {
            return 0;
        }
        setupText(axis);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil(padding + fm.descent - fm.ascent + padding);
    }

    /**
     * Pixels that the left axis' labels take beside the chart area: 0 without a left axis or for an
     * inside one.
     */
    int getLeftAxisMargin() {
        Axis axis = chart.getChartData().getAxisYLeft();
        if (axis == null || axis.isInside()) {
            return 0;
        }
        setupText(axis);
        Viewport v = chart.getCurrentViewport();
        float widest = 0;
        for (AxisValue value : values(axis, v.bottom, v.top)) {
            if (value.getVisibility() == View.VISIBLE) {
                widest = Math.max(widest, textPaint.measureText(label(value)));
            }
        }
        return (int) Math.ceil(padding + widest + padding);
    }

    /**
     * Grid lines, drawn before the data.
     */
    void drawLines(Canvas canvas, RectF content) {
        Viewport v = chart.getCurrentViewport();
        Axis bottom = chart.getChartData().getAxisXBottom();
        if (bottom != null && bottom.hasLines()) {
            linePaint.setColor(bottom.getLineColor());
            for (AxisValue value : values(bottom, v.left, v.right)) {
                float x = chart.toPixelX(value.getValue());
                if (value.getVisibility() != View.GONE && x >= content.left && x <= content.right) {
                    canvas.drawLine(x, content.top, x, content.bottom, linePaint);
                }
            }
        }
        Axis left = chart.getChartData().getAxisYLeft();
        if (left != null && left.hasLines()) {
            linePaint.setColor(left.getLineColor());
            for (AxisValue value : values(left, v.bottom, v.top)) {
                float y = chart.toPixelY(value.getValue());
                if (value.getVisibility() != View.GONE && y >= content.top && y <= content.bottom) {
                    canvas.drawLine(content.left, y, content.right, y, linePaint);
                }
            }
        }
    }

    /**
     * Labels and separation lines, drawn over the data.
     */
    void drawLabels(Canvas canvas, RectF content) {
        Viewport v = chart.getCurrentViewport();
        Axis bottom = chart.getChartData().getAxisXBottom();
        if (bottom != null) {
            setupText(bottom);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = bottom.isInside() ? content.bottom - padding - fm.descent : content.bottom + padding - fm.ascent;
            for (AxisValue value : values(bottom, v.left, v.right)) {
                float x = chart.toPixelX(value.getValue());
                if (value.getVisibility() == View.VISIBLE && x >= content.left && x <= content.right) {
                    canvas.drawText(label(value), x, baseline, textPaint);
                }
            }
            if (bottom.hasSeparationLine()) {
                linePaint.setColor(bottom.getLineColor());
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
            }
        }
        Axis left = chart.getChartData().getAxisYLeft();
        if (left != null) {
            setupText(left);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textPaint.setTextAlign(left.isInside() ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = left.isInside() ? content.left + padding : content.left - padding;
            for (AxisValue value : values(left, v.bottom, v.top)) {
                float y = chart.toPixelY(value.getValue());
                if (value.getVisibility() != View.VISIBLE || y < content.top || y > content.bottom) {
                    continue;
                }
                float baseline;
                if (left.isInside()) {
                    // just above its grid line, or just under it where the top of the chart is too near
                    baseline = y - padding - fm.descent;
                    if (baseline + fm.ascent < content.top) {
                        baseline = y + padding - fm.ascent;
                    }
                } else {
                    baseline = y - (fm.ascent + fm.descent) / 2;
                }
                canvas.drawText(label(value), x, baseline, textPaint);
            }
            if (left.hasSeparationLine()) {
                linePaint.setColor(left.getLineColor());
                canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
            }
        }
    }

    /**
     * The axis' own values, or for an auto-generated axis AUTO_TICKS values spread evenly from..to.
     */
    private List<AxisValue> values(Axis axis, float from, float to) {
        if (!axis.isAutoGenerated()) {
            return axis.getValues();
        }
        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < AUTO_TICKS; i++) {
            values.add(new AxisValue(from + (to - from) * i / (AUTO_TICKS - 1)));
        }
        return values;
    }

    private void setupText(Axis axis) {
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, axis.getTextSize(),
                chart.getResources().getDisplayMetrics()));
    }

    private static String label(AxisValue value) {
        return value.getLabel() != null ? value.getLabel() : format(value.getValue());
    }

    static String format(float value) {
        return new DecimalFormat("0.##").format(value);
    }
}

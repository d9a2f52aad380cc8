/*
 * Stand-in for hellocharts' Line (lecho.lib.hellocharts; the app uses a changed copy that can't be had):
 * a series of points drawn joined in its colour, with optional points, value labels and a filled area
 * down to the chart data's base value. Changed member: setGradientColors, colours that fill the area
 * instead of the plain colour, spread evenly from the top of the chart to its bottom (null: plain fill).
 * Widths and radii are in dp.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Line {

    private List<PointValue> values;
    private int color = Color.DKGRAY;
    private int areaTransparency = 64;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean cubic;
    private boolean filled;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean hasLabels;
    private int[] gradientColors;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    /**
     * A copy with its own copies of the points, so changing them leaves the original line as it was.
     */
    public Line(Line line) {
        values = new ArrayList<>();
        for (PointValue p : line.values) {
            values.add(new PointValue(p.getX(), p.getY()));
        }
        color = line.color;
        areaTransparency = line.areaTransparency;
        strokeWidth = line.strokeWidth;
        pointRadius = line.pointRadius;
        shape = line.shape;
        cubic = line.cubic;
        filled = line.filled;
        hasLines = line.hasLines;
        hasPoints = line.hasPoints;
        hasLabels = line.hasLabels;
        gradientColors = line.gradientColors;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Alpha (0..255) of the filled area.
     */
    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    /**
     * Labels only for the selected point. The chart views here select no points, so such a line shows no
     * labels.
     */
    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        if (hasLabelsOnlyForSelected) {
            hasLabels = false;
        }
        return this;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public Line setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        return this;
    }
}

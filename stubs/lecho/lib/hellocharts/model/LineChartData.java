/*
 * Stand-in for hellocharts' LineChartData (lecho.lib.hellocharts, its app-changed copy can't be had): the
 * lines of a chart, and the base value that filled lines are filled down (or up) to; a base value beyond
 * the viewport fills to the chart's edge.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {

    private List<Line> lines = new ArrayList<>();
    private float baseValue = 0;

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        setLines(lines);
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<Line>() : lines;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
}

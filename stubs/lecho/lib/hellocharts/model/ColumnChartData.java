/*
 * Stand-in for hellocharts' ColumnChartData (lecho.lib.hellocharts; the app uses a changed copy that can't
 * be had): the columns of a chart, drawn up from 0, their subcolumns stacked one on another or side by
 * side. Changed member: setColumnWidth, the width of every bar in pixels (until set, 12 dp).
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData {

    private List<Column> columns;
    private float columnWidth;
    private boolean stacked;

    public ColumnChartData(List<Column> columns) {
        this.columns = columns == null ? new ArrayList<Column>() : columns;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * In pixels; 0 while unset.
     */
    public float getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(float columnWidth) {
        this.columnWidth = columnWidth;
    }

    public boolean isStacked() {
        return stacked;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }
}

/*
 * Stand-in for hellocharts' ComboLineColumnChartData (lecho.lib.hellocharts, its app-changed copy can't be
 * had): columns with lines drawn over them, on the axes of this object (the axes of the two parts are not
 * drawn). Setting a part to null empties it.
 */
package lecho.lib.hellocharts.model;

public class ComboLineColumnChartData extends AbstractChartData {

    private LineChartData lineChartData = new LineChartData();
    private ColumnChartData columnChartData = new ColumnChartData(null);

    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public void setLineChartData(LineChartData lineChartData) {
        this.lineChartData = lineChartData == null ? new LineChartData() : lineChartData;
    }

    public ColumnChartData getColumnChartData() {
        return columnChartData;
    }

    public void setColumnChartData(ColumnChartData columnChartData) {
        this.columnChartData = columnChartData == null ? new ColumnChartData(null) : columnChartData;
    }
}

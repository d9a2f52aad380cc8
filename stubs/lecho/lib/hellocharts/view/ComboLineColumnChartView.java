/*
 * Stand-in for hellocharts' ComboLineColumnChartView (lecho.lib.hellocharts, its app-changed copy can't be
 * had): a chart view of columns with lines over them (see AbstractChartView).
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;

public class ComboLineColumnChartView extends AbstractChartView {

    private ComboLineColumnChartData data = new ComboLineColumnChartData();

    public ComboLineColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComboLineColumnChartData getComboLineColumnChartData() {
        return data;
    }

    public void setComboLineColumnChartData(ComboLineColumnChartData data) {
        this.data = data == null ? new ComboLineColumnChartData() : data;
        onDataChanged();
    }

    @Override
    AbstractChartData getChartData() {
        return data;
    }

    @Override
    LineChartData getLines() {
        return data.getLineChartData();
    }

    @Override
    ColumnChartData getColumns() {
        return data.getColumnChartData();
    }
}

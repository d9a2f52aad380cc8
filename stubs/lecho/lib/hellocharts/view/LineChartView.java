/*
 * Stand-in for hellocharts' LineChartView (lecho.lib.hellocharts, its app-changed copy can't be had): a
 * chart view of lines (see AbstractChartView).
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;

public class LineChartView extends AbstractChartView {

    private LineChartData data = new LineChartData();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineChartData(LineChartData data) {
        // Null gives empty data in this stub, where hellocharts puts in its generated dummy data
        // instead.
        this.data = data == null ? new LineChartData() : data;
        onDataChanged();
    }

    @Override
    AbstractChartData getChartData() {
        return data;
    }

    @Override
    LineChartData getLines() {
        return data;
    }

    @Override
    ColumnChartData getColumns() {
        return null;
    }
}

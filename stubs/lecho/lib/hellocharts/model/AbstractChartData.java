/*
 * Stand-in for hellocharts' AbstractChartData (lecho.lib.hellocharts, its app-changed copy can't be had):
 * the axes a chart's data is drawn with; an axis left null is not drawn.
 */
package lecho.lib.hellocharts.model;

public abstract class AbstractChartData {

    private Axis axisXBottom;
    private Axis axisYLeft;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }
}

/*
 * Stand-in for hellocharts' Column (lecho.lib.hellocharts; the app uses a changed copy that can't be had):
 * the subcolumn values drawn as one bar. Changed members: time (also set by setTime), the x value (epoch
 * ms on the app's charts) the bar is centred on; Tag, a number the chart leaves alone, for the caller to
 * tell its kinds of column apart (the app: 1 main, 2 comparison).
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class Column {

    public long time;
    public int Tag;

    private List<SubcolumnValue> values;

    public Column(List<SubcolumnValue> values) {
        this.values = values;
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

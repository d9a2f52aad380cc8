/*
 * Shows a title over a list of value rows, each with a value, a unit and an optional flag. The
 * layout is inflated into the view itself, and the title comes from the summaryTitle attribute.
 * Callers then add rows one at a time; every row goes into values_layout in the order it was
 * added.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

public class SummaryDetailItem extends LinearLayout {

    private String titleText;

    private TextView titleView;

    private LinearLayout valuesLayout;

    public SummaryDetailItem(Context context) {
        super(context);
        init(null);
    }

    public SummaryDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SummaryDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.summary_detail_item, this);

        valuesLayout = (LinearLayout) findViewById(R.id.values_layout);
        titleView = (TextView) findViewById(R.id.title);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SummaryDetailItem);
            // Without the attribute the title is set to null.
            titleText = ta.getString(R.styleable.SummaryDetailItem_summaryTitle);

            ta.recycle();
        }

        // Without attributes titleText is still null, so the title view is set to null as well.
        titleView.setText(titleText);
    }

    public void addValue(String value, String unit) {
        addValue(value, unit, null);
    }

    /**
     * Inflates a new row without attaching it to a parent, fills it, then appends it. The flag
     * view is hidden (GONE) unless a flag is given, so it takes no space.
     */
    public void addValue(String value, String unit, String flag) {
        View valueLayout = LayoutInflater.from(getContext()).inflate(R.layout.summary_detail_text_value, null, false);
        TextView flagView = (TextView) valueLayout.findViewById(R.id.flag);

        if (flag != null) {
            flagView.setText(flag);
            flagView.setVisibility(VISIBLE);
        } else {
            flagView.setVisibility(GONE);
        }

        TextView valueView = (TextView) valueLayout.findViewById(R.id.value);
        TextView valueUnit = (TextView) valueLayout.findViewById(R.id.value_unit);

        valueView.setText(value);
        valueUnit.setText(unit);
        valuesLayout.addView(valueLayout);
    }

    /**
     * Switches the rows to horizontal and adds three of them: the first value, a ":" row without a
     * unit, and the second value. Both values get the same unit.
     */
    public void addRatioValue(String one, String two, String unit) {
        valuesLayout.setOrientation(HORIZONTAL);
        addValue(one, unit);
        addValue(":", null);
        addValue(two, unit);
    }
}

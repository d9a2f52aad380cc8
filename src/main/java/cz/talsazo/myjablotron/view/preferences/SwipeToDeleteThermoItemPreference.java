/*
 * Reuses the swipe-to-delete row for a value-and-time entry: getView inflates or reuses a
 * different layout, and onBindView fills the value and time text before applying the parent's
 * swipe setup and delete click.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.jablonet.mobile.R;

public class SwipeToDeleteThermoItemPreference extends SwipeToDeletePreference {

    private String value;
    private String time;

    public SwipeToDeleteThermoItemPreference(Context context) {
        super(context);
    }

    /**
     * Sets only value and time, so the inherited title and summary stay null.
     */
    public SwipeToDeleteThermoItemPreference(String value, String time, String key, Context context) {
        super(context);
        this.value = value;
        this.time = time;
        this.setKey(key);
        this.key = key;
        this.context = context;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        final View view;

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.thermo_notif_item, parent, false);
        } else {
            view = convertView;
        }
        onBindView(view);

        return view;
    }

    /**
     * Replaces the parent's binding entirely, so the title and summary views are never looked up
     * and setEnabled reaches only the swipe layout for this row.
     */
    @Override
    protected void onBindView(View view) {
        TextView valueTxt = (TextView) view.findViewById(R.id.value);
        valueTxt.setText(value);

        TextView timeTxt = (TextView) view.findViewById(androidx.media.R.id.time);
        timeTxt.setText(time);

        setupSwipeLayout(view);

        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        delete.setOnClickListener(mDeleteListener);
    }
}

/*
 * List adapter that shows boiler events as rows with a time and a message, plus a date header on
 * the first row of each calendar day. getView inflates or reuses a row through ViewHolder and
 * fills its text from the event. It then asks isNewDay whether this row's date differs from the
 * previous row's. Times come from ISO 8601 strings parsed by TextHelper. Each row is compared only
 * with the row before it, so the list must be sorted by time to get one header per day.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.swagger.clientBoiler.model.Event;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.jablonet.mobile.R;

public class BoilerWarningListAdapter extends ArrayAdapter<Event> {

    /**
     * getCount and getItem read this reference instead of the ArrayAdapter's own storage.
     */
    private List<Event> items;

    public BoilerWarningListAdapter(@NonNull Context context, int resource, @NonNull List<Event> objects) {
        super(context, resource, objects);
        this.items = objects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Nullable
    @Override
    public Event getItem(int position) {
        return items.get(position);
    }

    /**
     * Example: a previous row on 3 March and this row on 4 March gives true, while both on 3 March
     * gives false. If only the previous row's time fails to parse, the result is true; if this
     * row's time fails, it is false.
     */
    private boolean isNewDay(int position){
        if(position < 1) {
            return true;
        }
        Calendar day0 = TextHelper.getISO8601Calendar(getItem(position).getTime());
        Calendar day1 = TextHelper.getISO8601Calendar(getItem(position - 1).getTime());
        if (day0 == null || day1 == null) {
            return day0 != null;
        }
        // The year and day of the year are compared with the previous row. List order therefore
        // decides where headers appear.
        return day0.get(Calendar.YEAR) != day1.get(Calendar.YEAR)
                || day0.get(Calendar.DAY_OF_YEAR) != day1.get(Calendar.DAY_OF_YEAR);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        // Inflated against the parent but not attached to it, and the ViewHolder is kept in the
        // tag so reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hu_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Event wm = getItem(position);
        if (wm != null) {
            holder.message.setText(wm.getText());

            Calendar calendar = TextHelper.getISO8601Calendar(wm.getTime());
            if(calendar != null) {
                String time = TextHelper.getNewTimeString(calendar.getTimeInMillis());
                holder.time.setText(time);
            }
            if(isNewDay(position)){
                holder.dateLayout.setVisibility(View.VISIBLE);
                Calendar day = TextHelper.getISO8601Calendar(wm.getTime());
                if(day != null){
                    String dayAbbr = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                    holder.dayAbbr.setText(dayAbbr);
                    holder.dayNumber.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                    String month = day.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                    holder.month.setText(month);
                }
            } else {
                // INVISIBLE rather than GONE keeps the header's space, so rows with and without a
                // date stay aligned.
                holder.dateLayout.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's view lookups; it is created once per inflated row and reused through the view
     * tag.
     */
    class ViewHolder {
        LinearLayout dateLayout;
        TextView dayAbbr;
        TextView dayNumber;
        TextView month;
        TextView time;
        TextView message;
        ViewHolder(View view) {
            dateLayout = view.findViewById(R.id.date_layout);
            dayAbbr = view.findViewById(R.id.day_abbr);
            dayNumber = view.findViewById(R.id.day_number);
            month = view.findViewById(R.id.month);
            time = view.findViewById(R.id.time);
            message = view.findViewById(R.id.message);
        }
    }
}

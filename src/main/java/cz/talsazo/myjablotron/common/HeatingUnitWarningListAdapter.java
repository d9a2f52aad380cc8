/*
 * Backs a ListView of heating-unit alert messages held in a RealmList, one row per message showing
 * its text and time. getView inflates or recycles a row and binds it through a ViewHolder cached
 * in the view's tag. It then asks isNewDay whether the row starts a new calendar day; if so, the
 * date block (weekday, day of month, month) is shown. Message times are read in seconds and scaled
 * to milliseconds wherever they are used.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem;

import io.realm.RealmList;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class HeatingUnitWarningListAdapter extends ArrayAdapter<HeatingUnitMessagesAlertItem>
{
    /**
     * The same list that is passed to the superclass, kept with its Realm type; getCount and
     * getItem read from it directly instead of from ArrayAdapter's own storage.
     */
    RealmList<HeatingUnitMessagesAlertItem> items;

    /**
     * Constructor
     *
     * @param context context
     * @param resource item layout resource id
     * @param objects the messages, expected to be a RealmList
     */
    public HeatingUnitWarningListAdapter( Context context, int resource, List<HeatingUnitMessagesAlertItem> objects )
    {
        super( context, resource, objects );
        // The cast throws ClassCastException unless the caller passes a RealmList.
        items = (RealmList<HeatingUnitMessagesAlertItem>) objects;
    }

    @Override
    public int getCount()
    {
        // Reading the size of a RealmList whose Realm is closed, or whose owner was deleted,
        // throws IllegalStateException; returning 0 then makes the list render as empty instead of
        // crashing.
        try {
            return items != null ? items.size() : 0;
        }catch (IllegalStateException e){
            Log.e("ERROR", "Realm instance has been closed or this object or its parent has been deleted.");
            return 0;
        }

    }

    @Nullable
    @Override
    public HeatingUnitMessagesAlertItem getItem( int index )
    {
        return items.get( index );
    }

    /**
     * Compares the calendar day (year and day of year) with the previous row. Position 0 always
     * starts a new day.
     */
    boolean isNewDay(int position) {
        if(position < 1) {
            return true;
        }

        boolean newDay = true;
        Calendar cal = Calendar.getInstance();
        // Times are stored in seconds; the 1000L literal makes the multiplication long, so large
        // second values cannot overflow int on the way to milliseconds.
        cal.setTimeInMillis(getItem(position).realmGet$time() * 1000L);

        // Packs year and day of year into one comparable number: 3 Feb 2024 is day 34, giving 2024
        // * 1000 + 34 = 2024034. Day of year never exceeds 366, so two different days never
        // produce the same value.
        int dayA = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);

        cal.setTimeInMillis(getItem(position - 1).realmGet$time() * 1000L);

        int dayB = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);

        if(dayA == dayB) {
            newDay = false;
        }
        return newDay;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder v;
        // A fresh row is inflated only when no recycled view is offered; otherwise the holder
        // stored by setTag is reused, so every field must be overwritten on each call.
        if( null == convertView )
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_hu_message, parent, false );
            v = new ViewHolder(convertView);
            convertView.setTag( v );
        }
        else
        {
            v = (ViewHolder) convertView.getTag();
        }

        final HeatingUnitMessagesAlertItem item = getItem( position );

        v.message.setText(item.realmGet$text());

        Calendar cal;

        // Setting time

        DateFormat.getTimeFormat(getContext());

        v.time.setText(TextHelper.getTimeString(item.realmGet$time() * 1000L));

        // Setting date

        if(isNewDay(position)) {
            // Both branches set the visibility because a recycled row may still carry the previous
            // row's state.
            v.dateLayout.setVisibility(View.VISIBLE);
            cal = Calendar.getInstance();

            cal.setTimeInMillis(item.realmGet$time() * 1000L);

            v.dayAbbr.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            v.dayNumber.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            v.month.setText(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));

        } else {
            // INVISIBLE rather than GONE keeps the date block's space, so rows without a date keep
            // the same layout as rows that show one.
            v.dateLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder
    {
        LinearLayout dateLayout;
        TextView dayAbbr;
        TextView dayNumber;
        TextView month;
        TextView time;

        TextView message;

        ViewHolder(View item) {
            dateLayout = (LinearLayout) item.findViewById(R.id.date_layout);
            dayAbbr = (TextView) item.findViewById(R.id.day_abbr);
            dayNumber = (TextView) item.findViewById(R.id.day_number);
            month = (TextView) item.findViewById(R.id.month);
            time = (TextView) item.findViewById(androidx.media.R.id.time);
            message = (TextView) item.findViewById(kswr.libs.utils.R.id.message);
        }
    }
}

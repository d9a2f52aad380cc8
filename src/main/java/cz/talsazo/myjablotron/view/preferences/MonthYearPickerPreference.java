/*
 * Preference row holding a button that shows a month and year and opens a date dialog with its day
 * field hidden. Month and year are the state; mTime is a millisecond timestamp kept in step with
 * them and rendered into the button text in UTC. setTime(long) fills month and year from a
 * timestamp, a choice in the dialog fills month and year and rebuilds mTime, and getTime builds a
 * fresh value from month and year. Both constructors need an AttributeSet, so the preference is
 * made from XML.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class MonthYearPickerPreference extends Preference {

    private static final int DATE_DIALOG_ID = 0;

    private Button datePickerButton;

    private int mYear;
    private int mMonth;
    private long mTime;


    public MonthYearPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthYearPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Updates the date shown on the picker button
     */
    private void updateDisplayDate() {
        if (datePickerButton != null) {
            // "LLLL" gives the stand-alone month name, read in UTC like mMonth and mYear. The next
            // line makes the first character upper case and the rest lower case.
            SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String forString = format.format(new Date(mTime));
            forString = forString.substring(0, 1).toUpperCase() + forString.substring(1).toLowerCase();
            // notifyChanged makes the list rebind the row, and a rebind calls this method again;
            // notifying only on a real text change stops that from repeating.
            boolean changed = !forString.contentEquals(datePickerButton.getText());
            datePickerButton.setText(forString);
            if (changed) {
                notifyChanged();
            }
            Log.e("DatePicker", "display: " + forString);
        }

        Log.e("DatePicker", "updateDisplayDate");
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {

        // The button is looked up only when a new view is inflated; a recycled view is assumed to
        // be the one whose button is already held.
        if (convertView == null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_monthyearpicker, parent, false);
            datePickerButton = v.findViewById(R.id.dialog_month_year_picker);
            onBindView(v);
            return v;

        } else {
            onBindView(convertView);
            return convertView;
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        Log.e("DatePicker", "onBindView");
        // The dialog opens when the button gains focus rather than on click; clearing focus after
        // each bind and each date choice lets the next focus open it again.
        datePickerButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The dialog starts on day 1 of the stored month; month numbers are
                    // zero-based, as in Calendar.
                    DatePickerDialog d = new DatePickerDialog(getContext(), mDateSetListener,
                            mYear, mMonth, 1) {

                        @Override
                        protected void onCreate(Bundle savedInstanceState) {
                            super.onCreate(savedInstanceState);
                            // Hide the day
                            int day_id = getContext().getResources().getIdentifier("android:id/day",
                                    null, null);
                            // getIdentifier returns 0 when the platform has no such id, and
                            // findViewById gives null when the dialog layout lacks it; in either
                            // case the day stays visible.
                            if (day_id != 0) {
                                View day = findViewById(day_id);
                                if (day != null) {
                                    day.setVisibility(View.GONE);
                                }
                            }
                        }

                    };
                    d.show();
                }
            }

        });

        updateDisplayDate();
        datePickerButton.clearFocus();
    }


    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            setTime();
            updateDisplayDate();
            datePickerButton.clearFocus();
        }
    };


    /**
     * Returns seconds since the epoch, whereas setTime(long) takes milliseconds. Only the month
     * and year are set; today's day is cut to the month's length, and the other fields keep the
     * current UTC values.
     */
    public long getTime() {
        // Example: on the 31st with February 2023 chosen, the day first becomes 1, then month and
        // year are set, and min(31, 28) gives the 28th. Moving to day 1 first stops a 31st from
        // rolling into March when the month is set.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, mMonth);
        cal.set(Calendar.YEAR, mYear);
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));


        return cal.getTimeInMillis() / 1000L;
    }

    public void setTime(long startTime) {
        mTime = startTime;
        updateTimeAndDate();
    }

    /**
     * Builds day 1 of the chosen month in UTC; hour, minute, second and millisecond keep the
     * current UTC time of day.
     */
    private void setTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, mMonth);
        cal.set(Calendar.YEAR, mYear);

        mTime = cal.getTimeInMillis();
    }

    /**
     * Month and year are read in UTC, matching the UTC display format.
     */
    private void updateTimeAndDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mTime);
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        java.text.DateFormat df = DateFormat.getTimeFormat(getContext());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        mMonth = cal.get(Calendar.MONTH);
        mYear = cal.get(Calendar.YEAR);
        updateDisplayDate();
    }
}

/*
 * Holds a selected month and year and shows them on a button; a tap opens a DatePickerDialog
 * preset to them, and a picked date updates the fields and the label. setDefaultTime selects the
 * current UTC month, and getTime turns the selection into epoch seconds in UTC.
 */
package cz.talsazo.myjablotron.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.jablonet.mobile.R;

/**
 * A button showing a month and year; tapping it opens a DatePickerDialog with the day field
 * hidden. The view counterpart of MonthYearPickerPreference.
 */
public class MonthYearPicker extends LinearLayout {

    private Button datePickerButton;

    /**
     * Calendar-style values, so mMonth runs from 0 to 11; both stay 0 until setDefaultTime or a
     * pick sets them.
     */
    private int mYear;
    private int mMonth;

    public MonthYearPicker(Context context) {
        super(context);
        init();
    }

    public MonthYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_monthyearpicker, this, true);
        datePickerButton = v.findViewById(R.id.dialog_month_year_picker);
        datePickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day passed is always 1, since only the month and year of a pick are kept.
                DatePickerDialog d = new DatePickerDialog(getContext(), mDateSetListener,
                        mYear, mMonth, 1) {

                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // The platform picker's day field is looked up by its resource name; where
                        // that id or view doesn't exist, the dialog is left as it is, with the day
                        // showing.
                        int day_id = getContext().getResources().getIdentifier("android:id/day",
                                null, null);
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
        });
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // The picked day is ignored.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            updateDisplayDate();
        }
    };

    /**
     * Selects the current month.
     */
    public void setDefaultTime() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        mMonth = cal.get(Calendar.MONTH);
        mYear = cal.get(Calendar.YEAR);
        updateDisplayDate();
    }

    /**
     * Seconds since the epoch. Only the month and year are set; the other fields keep the current
     * UTC values, with the day limited to the length of the selected month.
     */
    public long getTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 before changing the month avoids rollover: on the 31st, switching
        // straight to February would spill into March.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, mMonth);
        cal.set(Calendar.YEAR, mYear);
        // E.g. on the 31st with February 2023 selected, the month's maximum is 28, so day 28 is
        // used.
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));

        return cal.getTimeInMillis() / 1000L;
    }

    private void updateDisplayDate() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, mMonth);
        cal.set(Calendar.YEAR, mYear);
        // LLLL gives the standalone month name in the device language.
        SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String forString = format.format(new Date(cal.getTimeInMillis()));
        // E.g. "january 2024" becomes "January 2024"; every letter after the first is lowercased.
        forString = forString.substring(0, 1).toUpperCase() + forString.substring(1).toLowerCase();
        datePickerButton.setText(forString);
    }
}

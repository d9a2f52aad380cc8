/*
 * Compound view with a date button and a time button that each open a platform picker dialog and
 * together edit one instant read in UTC. setTime(long) takes milliseconds, stores them in mTime
 * and splits them into the year, month, day, hour and minute fields that the buttons display. A
 * dialog callback overwrites some of those fields, rebuilds mTime from them, then reports the old
 * and new values to the optional OnDateTimeChanged handler, both in seconds. An optional minimum
 * set through setMinDate limits the date dialog and clamps the value returned by getTime.
 */
package cz.talsazo.myjablotron.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import cz.talsazo.myjablotron.common.TextHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class DateTimePicker extends LinearLayout {

    /**
     * Last accepted instant in epoch milliseconds; it stays 0 until setTime(long) is called or a
     * dialog result is accepted.
     */
    private long mTime;
    /**
     * Calendar components of mTime in UTC; mMonth is zero-based as in Calendar and DatePicker, and
     * the hour runs 0 to 23.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mMinute;
    private int mHour;

    private Button timePickerButton;
    private Button datePickerButton;

    /**
     * Set only by setMinDate and never cleared, so once a minimum is given it applies to the date
     * dialog and to both time computations.
     */
    private boolean minDateRequired;
    private long minDateInMillis;

    public void setOnDateTimeChanged(OnDateTimeChanged handler) {
        myHandler = handler;
    }

    /**
     * Values arrive in seconds as produced by getTime; without a handler the change is dropped.
     */
    protected void dateTimeChanged(long oldDT, long newDT){
        if (myHandler != null) {
            myHandler.onDateTimeChanged(oldDT, newDT);
        }
    }

    OnDateTimeChanged myHandler;
    /**
     * Value of getTime captured when a dialog opens, in seconds, so the handler receives the value
     * from before the edit.
     */
    private long oldDate;

    public interface OnDateTimeChanged{
        void onDateTimeChanged(long oldDT, long newDT);
    }

    /**
     * Both constructors call init, so the buttons and their listeners exist right after
     * construction; with mTime still 0, the date button first shows the UTC date for epoch 0.
     */
    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
    // The fields are replaced first because setTime() builds mTime from them, and the button text
    // is refreshed from the rebuilt mTime before the handler is told.
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        setTime();
        updateDisplayDate();
        datePickerButton.clearFocus();
        dateTimeChanged(oldDate, getTime());
    }
};

    /**
     * Formats in the locale's short date style but in UTC, matching how the fields are split, so
     * the shown day does not shift with the device time zone.
     */
    private void updateDisplayDate() {
	    if (datePickerButton != null) {
		    DateFormat dateFormat =
				    DateFormat.getDateInstance(DateFormat.SHORT);
		    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		    datePickerButton.setText(dateFormat.format(new Date(mTime)));
	    }
    }

    private void updateDisplayTime() {
	    if (timePickerButton != null) {
		    Calendar cal = new GregorianCalendar();
		    cal.setTimeInMillis(mTime);
		    Log.e("updateDisplayTime", "timestamp: " + mTime);
		    DateFormat dateFormat =
				    DateFormat.getTimeInstance(DateFormat.SHORT);
		    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		    String timeString = TextHelper.getTimeString(cal.getTime());
		    timePickerButton.setText(timeString);
	    }
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout
		        .dialog_datetimepicker, this);
        timePickerButton = (Button) v.findViewById(R.id.dialog_time_picker);
        datePickerButton = (Button) v.findViewById(R.id.dialog_date_picker);

        timePickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Captured before the dialog opens; the dialog starts from the current hour and
                // minute and follows the device's 12 or 24 hour setting.
                oldDate = getTime();
                new TimePickerDialog(getContext(), mTimeSetListener, mHour, mMinute,
		                android.text.format.DateFormat.is24HourFormat(getContext())).show();
            }
        });

        datePickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), mDateSetListener, mYear, mMonth, mDay) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // Here oldDate is taken when the dialog is created, not in the click
                        // handler as for the time button.
                        oldDate = getTime();
                        // If the picker rejects the minimum, it is retried one hour earlier,
                        // 3,600,000 ms before minDateInMillis.
                        if (minDateRequired) {
                            try {
                                getDatePicker().setMinDate(minDateInMillis);
                            } catch (IllegalArgumentException e) {
                                getDatePicker().setMinDate(minDateInMillis -
                                                                   DateUtils.HOUR_IN_MILLIS);
                            }
                        }
                        // Shows only the spinner fields, without the calendar grid.
                        getDatePicker().setCalendarViewShown(false);
                    }
                }.show();
            }
        });
        // Fills both buttons once at creation from the current mTime.
        updateDisplayDate();
        updateDisplayTime();
    }

    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
		    new TimePickerDialog.OnTimeSetListener() {
			    // Same order as the date callback: fields, then mTime, then button text, then the
			    // handler with the value captured on click.
			    public void onTimeSet(TimePicker view, int hourOfDay, int
					    minute) {
				    mHour = hourOfDay;
				    mMinute = minute;
				    setTime();
				    updateDisplayTime();
				    timePickerButton.clearFocus();
				    dateTimeChanged(oldDate, getTime());

			    }
		    };

    /**
     * Takes epoch milliseconds and only stores it, so it takes effect the next time the date
     * dialog opens or a value is computed.
     */
    public void setMinDate(long minDate) {
        minDateRequired = true;
        minDateInMillis = minDate;
    }


    /**
     * Rebuilds the instant from the component fields in UTC with seconds zeroed and returns epoch
     * seconds, not milliseconds. If a minimum is set and the instant lies before it, the minimum
     * in seconds is returned; for example minDateInMillis 1,700,000,000,500 gives 1,700,000,000,
     * since integer division drops the remainder.
     */
    public long getTime() {
        Calendar date = Calendar.getInstance();
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.set(Calendar.DAY_OF_MONTH, mDay);
        date.set(Calendar.MONTH, mMonth);
        date.set(Calendar.YEAR, mYear);
        date.set(Calendar.MINUTE, mMinute);
        date.set(Calendar.HOUR_OF_DAY, mHour);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        if (minDateRequired) {
            if (date.getTimeInMillis() < minDateInMillis) {
                return minDateInMillis / 1000;
            }
        }
        return date.getTimeInMillis() / 1000;
    }

    /**
     * Takes epoch milliseconds, unlike getTime, which returns seconds; it splits the value into
     * fields and redraws both buttons without notifying the handler.
     */
    public void setTime(long time) {
        mTime = time;
        updateTimeAndDate();
    }

    /**
     * Builds mTime from the component fields in UTC; seconds and milliseconds are not set, so they
     * come from the current clock. A result earlier than the minimum leaves mTime unchanged while
     * the fields keep the newly picked values, so getTime then returns the clamped minimum.
     */
    private void setTime(){
        Calendar date = Calendar.getInstance();
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.set(Calendar.DAY_OF_MONTH, mDay);
        date.set(Calendar.MONTH, mMonth);
        date.set(Calendar.YEAR, mYear);
        date.set(Calendar.MINUTE, mMinute);
        date.set(Calendar.HOUR_OF_DAY, mHour);
        if (minDateRequired) {
            if (date.getTimeInMillis() < minDateInMillis) {
                return;
            }
        }
        mTime = date.getTimeInMillis();
    }

    /**
     * The zone is set after the millisecond value, so the fields are read in UTC for the same
     * instant; for example 90,000,000 ms gives month 0, day 2, hour 1, minute 0.
     */
    private void updateTimeAndDate(){
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(mTime);
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);
        updateDisplayTime();
        updateDisplayDate();
    }
}

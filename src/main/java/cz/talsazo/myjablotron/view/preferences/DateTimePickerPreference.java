/*
 * A preference row with a date button and a time button that edit one instant kept in UTC.
 * setTime(long) takes milliseconds, splits them into year, month, day, hour and minute fields and
 * refreshes both buttons. A pick in either dialog changes those fields, rebuilds mTime with
 * setTime() and refreshes the matching button. getTime recomputes the instant from the fields in
 * seconds. The buttons are found in onBindView, and the display helpers skip work while they are
 * null, so values set before binding appear once the row is bound.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cz.talsazo.myjablotron.common.TextHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class DateTimePickerPreference extends Preference {

    /**
     * Dialogs id
     */
    private static final int DATE_DIALOG_ID = 0;
    private Button timePickerButton;
    private Button datePickerButton;

    /**
     * Time and Date variables
     */
    private long mTime;
    private long mDate;
    /**
     * Calendar fields in UTC; mMonth is zero-based, as in Calendar and DatePickerDialog, so it
     * passes between them unchanged.
     */
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;
    private int mDay;

    private DatePickerDialog mDateDialog;
    private TimePickerDialog mTimeDialog;

    /**
     * Calendars
     */
    private GregorianCalendar mCalendar;

    /**
     * Listener for date dialog.
     * Stores the picked date and updates the date button.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // setTime() must run before the button update, because the button shows mTime rather
            // than the fields.
            setTime();
            updateDisplayDate();
            datePickerButton.clearFocus();
        }
    };

    /**
     * Listener for time dialog.
     * Stores the picked time and updates the time button.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;
            setTime();
            updateDisplayTime();
            timePickerButton.clearFocus();
        }
    };

    public DateTimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTimePickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Updates the date shown on the date button
     */
    private void updateDisplayDate() {
        if (datePickerButton != null) {
            // Short locale date format in UTC, so the button shows the same day the UTC fields
            // hold.
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Formatted in UTC, like the time button.
            datePickerButton.setText(df.format(new Date(mTime)));
        }
    }

    /**
     * Updates the time shown on the time button
     */
    private void updateDisplayTime() {

        if (timePickerButton != null) {
            // The calendar's zone does not matter here; only its instant is used.
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(mTime);

            Log.e("updateDisplayTime", "timestamp: " + mTime);

            DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            String strTime = dateFormat.format(cal.getTime());

            // In 12-hour locales TextHelper formats the text; otherwise the UTC short time is
            // shown.
            if (!android.text.format.DateFormat.is24HourFormat(getContext())) {
                CharSequence time = TextHelper.formatTimeCharsequence(TextHelper.getTimeString(cal.getTimeInMillis()), false);
                timePickerButton.setText(time);
            }
            else {
                timePickerButton.setText(strTime);
            }
        }

    }


    @Override
    public View getView(View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {

            v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_datetimepicker, parent, false);
        }

        onBindView(v);

        return v;
    }

    @Override
    protected void onBindView(View v) {

        super.onBindView(v);
        timePickerButton = (Button) v.findViewById(R.id.dialog_time_picker);
        datePickerButton = (Button) v.findViewById(R.id.dialog_date_picker);

        timePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialogs open on the current fields; the true flag always gives the time dialog a
                // 24-hour view.
                new TimePickerDialog(getContext(), mTimeSetListener, mHour, mMinute, true).show();
            }
        });

        datePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), mDateSetListener, mYear, mMonth, mDay).show();
            }
        });


        // Refreshes both buttons so a value set through setTime before this bind is shown.
        updateDisplayDate();
        updateDisplayTime();
    }

    /**
     * Returns the picked date and time in UTC, in seconds
     */
    public long getTime() {
        // Returns seconds, while setTime(long) takes milliseconds, so multiply by 1000 when
        // passing the result back. SECOND and MILLISECOND are cleared, so the result is the
        // picked minute exactly.
        Calendar c = Calendar.getInstance();

        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        c.set(Calendar.DAY_OF_MONTH, mDay);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.YEAR, mYear);

        c.set(Calendar.MINUTE, mMinute);
        c.set(Calendar.HOUR_OF_DAY, mHour);

        // Worked: 9:30 on the epoch's first day is 34200000 ms and returns 34200.
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Takes milliseconds, unlike the seconds getTime returns.
     */
    public void setTime(long timestamp) {
        mTime = timestamp;
        updateTimeAndDate();
    }


    private void setTime() {
        Calendar c = Calendar.getInstance();

        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        c.set(Calendar.DAY_OF_MONTH, mDay);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.YEAR, mYear);

        c.set(Calendar.MINUTE, mMinute);
        c.set(Calendar.HOUR_OF_DAY, mHour);

        // Seconds and milliseconds are zeroed, so a dialog pick always lands on a whole minute.
        mTime = c.getTimeInMillis();
    }

    private void updateTimeAndDate() {
        mCalendar = new GregorianCalendar();
        mCalendar.setTimeInMillis(mTime);
        // The zone is set after the instant; Calendar recomputes its fields on the next get, so
        // they read in UTC, e.g. mTime 0 gives hour 0, minute 0 and month 0.
        mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinute = mCalendar.get(Calendar.MINUTE);


        updateDisplayTime();
        updateDisplayDate();
    }

}

/*
 * Shows a DatePickerDialog preset from an epoch time in milliseconds and reports the picked day to
 * an OnDialogEndListener as epoch milliseconds. The day is read and written in UTC, at
 * 00:00:00.000, or at 23:59:59.000 when endDay is true.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnDialogEndListener mListener;

    public static DatePickerFragment newInstance(long epoch) {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putLong("time", epoch);
        datePickerFragment.setArguments(args);

        return datePickerFragment;
    }

    public static DatePickerFragment newInstance(long epoch, boolean endDay) {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putLong("time", epoch);
        args.putBoolean("endDay", endDay);
        datePickerFragment.setArguments(args);

        return datePickerFragment;
    }

    public void setOnDialogEndListener(OnDialogEndListener l) {
        mListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long epoch;
        // Saved state is checked first under the same time key as the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("time"))
            epoch = savedInstanceState.getLong("time");
        else
            epoch = getArguments().getLong("time");

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(epoch);
        // Moving the calendar to UTC after setting the millis makes the fields below give the UTC
        // date. For example, epoch 0 gives year 1970, month 0 and day 1. Both Calendar and
        // DatePickerDialog count months from 0.
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);


        return new DatePickerDialog(
                getActivity(),
                this,
                year,
                month,
                day
        );
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The one-argument newInstance stores no endDay, so getBoolean returns false and the
        // result is the start of the day.
        boolean endDay = getArguments().getBoolean("endDay");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, endDay ? 23 : 0);
        cal.set(Calendar.MINUTE, endDay ? 59 : 0);
        cal.set(Calendar.SECOND, endDay ? 59 : 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The zone is switched to UTC after the fields are set and before getTimeInMillis. As a
        // result, the picked day and hour are converted to millis as UTC wall time, matching how
        // onCreateDialog read them.
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Nothing is reported when no listener is set or when the picker view is not shown.
        if(mListener != null && view.isShown()) {
            mListener.onDialogEnd(cal.getTimeInMillis());
        }

    }
}

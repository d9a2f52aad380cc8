/*
 * Lets the user pick a date and time for a timestamp and hands the chosen value back when the
 * dialog closes. The starting millisecond value comes from the fragment arguments or, after
 * recreation, from saved state. It is loaded into one GregorianCalendar whose fields are read in
 * UTC. The date and time picker callbacks write into that calendar and refresh the dialog title,
 * onSaveInstanceState persists it, and onDismiss passes its milliseconds to the registered
 * OnDialogEndListener.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.common.TextHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import net.jablonet.mobile.R;

public class Athos2TimeDialog extends DialogFragment implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    /**
     * Single holder of the edited instant; it is created in onCreateDialog, so the picker
     * callbacks, setTitle and onDismiss rely on that having run first.
     */
    private GregorianCalendar mCalendar;

    private OnDialogEndListener mListener;

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    /**
     * The value is stored under "time", the same key onSaveInstanceState writes, so onCreateDialog
     * reads both sources the same way.
     */
    public static Athos2TimeDialog newInstance(long timestamp) {
        Athos2TimeDialog dialog = new Athos2TimeDialog();

        Bundle bundle = new Bundle();
        bundle.putLong("time", timestamp);
        dialog.setArguments(bundle);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only closes the dialog; the value is reported from onDismiss, which also runs
                // when the dialog is cancelled.
                dismiss();
            }
        });

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.athos2_time_dialog, null);

        long timestamp;
        // A saved value takes precedence over the argument, so edits survive recreation.
        if(savedInstanceState != null && savedInstanceState.containsKey("time")) {
            timestamp = savedInstanceState.getLong("time");
        } else {
            timestamp = getArguments().getLong("time");
        }

        mCalendar = new GregorianCalendar();
        mCalendar.setTimeInMillis(timestamp);
        // Setting the zone after the instant keeps the milliseconds and makes the fields below
        // read in UTC; for timestamp 0 the pickers show 1 January 1970, 00:00 whatever the device
        // zone is.
        mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        mDatePicker = view.findViewById(R.id.datePicker);
        mTimePicker = view.findViewById(R.id.timePicker);

        // Calendar months and DatePicker months are both zero-based, so the month passes through
        // unchanged.
        mDatePicker.init(year, month, day, this);

        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        // The listener is attached only after the initial hour and minute are set, so those calls
        // do not reach onTimeChanged, whose setTitle needs getDialog(), which is not yet available
        // while onCreateDialog runs.
        mTimePicker.setOnTimeChangedListener(this);

        builder.setTitle(TextHelper.formatDayAndTime(mCalendar.getTimeInMillis(), 0));
        builder.setView(view);

        return builder.create();
    }

    public void setTitle() {
        // Requires the dialog to exist; it is reached only from the picker callbacks after
        // creation.
        getDialog().setTitle(TextHelper.formatDayAndTime(mCalendar.getTimeInMillis(), 0));
    }

    public void setOnDialogEndListener(OnDialogEndListener listener) {
        mListener = listener;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because state can be saved before onCreateDialog has created the calendar.
        if(mCalendar != null) {
            outState.putLong("time", mCalendar.getTimeInMillis());
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, monthOfYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setTitle();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(mListener != null) {
            // Reports the calendar in milliseconds, including any picker edits, however the dialog
            // was closed.
            mListener.onDialogEnd(mCalendar.getTimeInMillis());
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        setTitle();
    }
}

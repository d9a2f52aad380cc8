package cz.talsazo.myjablotron.view.preferences;

import android.app.TimePickerDialog;
import android.content.Context;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Preference holding a time of day, in milliseconds from midnight, shown as its summary. A click
 * opens a time picker; the picked time goes to the change listener as a long.
 */
public class TimePickerPreference extends Preference {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private long time;

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long time) {
        this.time = time;
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        return String.format(Locale.getDefault(), "%02d:%02d", time / HOUR, (time % HOUR) / MINUTE);
    }

    @Override
    protected void onClick() {
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                long newTime = hourOfDay * HOUR + minute * MINUTE;
                if (callChangeListener(newTime)) {
                    setTime(newTime);
                }
            }
        }, (int) (time / HOUR), (int) ((time % HOUR) / MINUTE), DateFormat.is24HourFormat(getContext())).show();
    }
}

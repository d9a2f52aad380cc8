/*
 * Shows a list of eight fixed durations and reports the chosen one, in seconds, to an
 * OnDialogEndListener. Tapping a row converts its position to seconds through a switch and calls
 * the listener, while the OK and cancel buttons close the dialog without reporting anything.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import net.jablonet.mobile.R;

public class AthosTimePicker extends DialogFragment {

    private OnDialogEndListener mListener;

    public void setListener(OnDialogEndListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each label is built from a localized format string and the count it shows; the labels
        // must stay in the same order as the switch cases below, since only the row position is
        // reported.
        final String TIME1 = String.format(Locale.getDefault(), getString(R.string.app_time_period_seconds_2), 2);
        final String TIME2 = String.format(Locale.getDefault(), getString(R.string.app_time_period_seconds_5), 5);
        final String TIME3 = String.format(Locale.getDefault(), getString(R.string.app_time_period_seconds_plural), 30);
        final String TIME4 = String.format(Locale.getDefault(), getString(R.string.app_time_period_minutes_2), 2);
        final String TIME5 = String.format(Locale.getDefault(), getString(R.string.app_time_period_minutes_5), 5);
        final String TIME6 = String.format(Locale.getDefault(), getString(R.string.app_time_period_minutes_plural), 10);
        final String TIME7 = String.format(Locale.getDefault(), getString(R.string.app_time_period_minutes_plural), 30);
        final String TIME8 = String.format(Locale.getDefault(), getString(R.string.app_time_period_minutes_plural), 60);

        // Rows use a custom layout whose text view carries the platform text1 id.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_athos_time_picker, android.R.id.text1,
                new String[]{TIME1, TIME2, TIME3, TIME4, TIME5, TIME6, TIME7, TIME8});

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null listener on OK just closes the dialog, so no value is sent.
        builder.setTitle(R.string.devices_detail_history_filter_by_type_dialog_title)
                .setPositiveButton(android.R.string.ok, null)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    // With setAdapter, tapping a row also closes the dialog. Position maps to
                    // seconds: row 3, the two-minute label, gives 2 * 60 = 120, and row 7, sixty
                    // minutes, gives 3600.
                    public void onClick(DialogInterface dialog, int which) {
                        long time = 0;
                        switch (which) {
                            case 0:
                                time = 2;
                                break;
                            case 1:
                                time = 5;
                                break;
                            case 2:
                                time = 30;
                                break;
                            case 3:
                                time = 120;
                                break;
                            case 4:
                                time = 300;
                                break;
                            case 5:
                                time = 600;
                                break;
                            case 6:
                                time = 1800;
                                break;
                            case 7:
                                time = 3600;
                                break;
                            // Positions outside 0 to 7 leave time at 0; the adapter has exactly
                            // eight rows, so list taps stay in range.
                            default:
                                break;
                        }

                        // Without a listener the choice is dropped.
                        if(mListener != null) {
                            mListener.onDialogEnd(time);
                        }
                    }
                })
                .setNegativeButton(R.string.devices_detail_history_date_cancel, null);

        return builder.create();
    }
}

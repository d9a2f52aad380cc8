package cz.talsazo.myjablotron.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * Keeps a text view showing the time left until a program ends, updated every minute while the
 * owning fragment is added.
 */
public class ProgramTimeUtils {

    private static final long UPDATE_PERIOD = 60 * 1000;

    private final Fragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateTask;

    public ProgramTimeUtils(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * programTimeEnds is in epoch seconds. The text shows "h:mm" left, or the minutes left under an
     * hour; when the time is reached the view is hidden and the updates stop. Any earlier update
     * is replaced.
     */
    public void autoTimeUpdate(final TextView textView, final long programTimeEnds) {
        cancelAutoTimeUpdate();
        updateTask = new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                long secondsLeft = programTimeEnds - Utils.getCurrentTime() / 1000;
                if (secondsLeft <= 0) {
                    textView.setVisibility(View.GONE);
                    return;
                }
                // rounded up, so the last minute shows as 1 and not 0
                long minutesLeft = (secondsLeft + 59) / 60;
                if (minutesLeft < 60) {
                    textView.setText(TextHelper.getMinutesShortString((int) minutesLeft));
                } else {
                    textView.setText(String.format(Locale.getDefault(), "%d:%02d", minutesLeft / 60, minutesLeft % 60));
                }
                handler.postDelayed(this, UPDATE_PERIOD);
            }
        };
        updateTask.run();
    }

    public void cancelAutoTimeUpdate() {
        if (updateTask != null) {
            handler.removeCallbacks(updateTask);
            updateTask = null;
        }
    }
}

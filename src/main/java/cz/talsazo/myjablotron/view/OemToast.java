/*
 * Shows a banner-style message at the top of an Activity's window by adding an inflated layout
 * straight to the root of the window's decor view. Error uses the layout's own background, while
 * info and warning recolour it. Each show call inflates a fresh view and hands it to setupView,
 * which after 200 ms fills the text, moves it below the status bar and calls showDialog.
 * showDialog removes any earlier banner tagged "ErrorDialog", fades the new one in, and starts a
 * one-shot timer that fades and removes it after maxTime milliseconds. The context passed in must
 * be an Activity, since it is cast to one.
 */
package cz.talsazo.myjablotron.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jablonet.mobile.R;

public class OemToast {

    public enum DurationEnum {
        DURATION_SHORT,
        DURATION_LONG
    }

    /**
     * Default lifetime for showError and showInfo: 2147483647 ms, about 24.8 days, so those
     * banners stay until tapped, replaced or detached.
     */
    private final static int MAX_DURATION = Integer.MAX_VALUE;
    /**
     * Timer of the most recently shown banner, shared by all banners and cleared when that banner
     * is detached.
     */
    private static CountDownTimer countDownTimer;

    public static void showError(final Context context, String text) {
        showError(context, text, MAX_DURATION);
    }

    public static void showError(final Context context, String text, int maxTime) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.oem_toast, null);

        setupView(view, context, text, maxTime);
    }

    public static void showInfo(final Context context, String text) {
        showInfo(context, text, MAX_DURATION);
    }

    public static void showInfo(final Context context, String text, int maxTime) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.oem_toast, null);
        View layout = view.findViewById(kswr.libs.views.R.id.layout);
        layout.setBackgroundColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Status_Info));

        setupView(view, context, text, maxTime);
    }

    public static void showWarning(final Context context, String text, DurationEnum duration) {
        // DURATION_LONG maps to 3500 ms and DURATION_SHORT to 2000 ms.
        showWarning(context, text, duration == DurationEnum.DURATION_LONG ? 3500 : 2000);
    }

    public static void showWarning(final Context context, String text, int maxTime) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.oem_toast, null);
        View layout = view.findViewById(kswr.libs.views.R.id.layout);
        layout.setBackgroundColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Status_Warning));

        setupView(view, context, text, maxTime);
    }

    /**
     * Setup is deferred by 200 ms through a Handler bound to the calling thread's Looper, so the
     * caller must be on a thread with a Looper, normally the main thread.
     */
    private static void setupView(final View view, final Context context, final String text, final int maxTime) {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after a 200 ms delay
                view.setTag("ErrorDialog");

                LinearLayout linearLayout = view.findViewById(kswr.libs.views.R.id.layout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top of the visible display frame is where the status bar ends, so this
                // margin places the banner just below it.
                layoutParams.topMargin = getStatusbarHeight((Activity) context);
                linearLayout.setLayoutParams(layoutParams);

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes only while a timer is recorded; the field becomes null once the
                        // banner owning it has been detached.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            close(view, (Activity) context);
                        }
                    }
                });

                TextView message = view
                        .findViewById(kswr.libs.utils.R.id.message);
                message.setText(text);

                showDialog((Activity) context, view, maxTime);
            }
        }, 200);
    }


    /**
     * Removes every banner tagged ErrorDialog at once, without animation. Their timers are
     * cancelled by the detach listeners added in showDialog.
     */
    public static void hideAll(Activity activity) {
        ViewGroup vg = (ViewGroup) ((ViewGroup) activity.getWindow()
                .getDecorView()).getRootView();
        // Iterates from the last child down so that removing one does not shift the indexes still
        // to be visited.
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child.getTag() != null && child.getTag().toString().equals("ErrorDialog")) {
                vg.removeView(child);
            }
        }
    }
    @SuppressWarnings("ConstantConditions")
    private static void showDialog(final Activity activity, final View view, int maxTime) {
        // Starts transparent so the 250 ms fade-in below begins from invisible.
        view.setAlpha(0);

        ViewGroup vg = (ViewGroup) ((ViewGroup) activity.getWindow()
                .getDecorView()).getRootView();
        // Clears any earlier banner first, so only the newest tagged banner stays on screen.
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child.getTag() != null && child.getTag().toString().equals("ErrorDialog")) {
                vg.removeView(child);
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vg.addView(view, layoutParams);
        view.animate().alpha(1).setDuration(250).start();

        // The interval equals the total time, so onTick does no work and onFinish fires once after
        // maxTime ms. For example, showWarning with DURATION_SHORT closes the banner after 2000
        // ms.
        final CountDownTimer timer = new CountDownTimer(maxTime, maxTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                close(view, activity);
            }
        }.start();
        countDownTimer = timer;
        // Cancels this timer whenever the banner leaves the window, whether by close, hideAll or
        // replacement. The shared field is cleared only if it still points to this timer, so a
        // newer banner's timer is kept.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
                if (countDownTimer == timer) {
                    countDownTimer = null;
                }
            }
        });
    }

    /**
     * Fades out over 200 ms, then removes the view from the decor root after the same 200 ms, once
     * the fade has run.
     */
    private static void close(View view, Activity activity) {
        view.animate().alpha(0).setDuration(200).start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup vg = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).getRootView();
                vg.removeView(view);
            }
        }, 200);
    }

    /**
     * Takes the top edge of the window's visible display frame as the height covered by the status
     * bar.
     */
    private static int getStatusbarHeight(Activity activity) {
        Rect rectgle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.top;
    }
}

/*
 * Shows a floating button over other apps that can be dragged vertically and shares the log when
 * tapped. onCreate adds the button only when both build flags are set, placing it near the right
 * edge at a remembered vertical offset. The touch listener moves the shared layout params as the
 * finger drags, saves the offset on release and calls Logger.INSTANCE.Share on a confirmed single
 * tap. onDestroy removes the view only if it was added.
 */
package cz.ixvovo.logger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cz.talsazo.myjablotron.common.StoreHelper;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

public class LoggerService extends Service {
    /**
     * Preference key for the button's saved vertical offset in pixels.
     */
    private static final String LAST_Y = "lastY";

    private ImageView logger;
	private WindowManager windowManager;

	@Override
	public void onCreate() {
		super.onCreate();
        if (shouldDisplayProvideFeedbackButton()) {
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

            // Zero counts as unset: 1920 px of screen height gives a default of 1267, and a saved
            // offset of exactly 0 is replaced the same way.
            if (StoreHelper.INSTANCE.getInt(LAST_Y) == 0) {
                StoreHelper.INSTANCE.saveInt(LAST_Y, (int) (displaymetrics.heightPixels * 0.66));
            }

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            logger = new ImageView(this);
            logger.setImageResource(R.drawable.ic_logger);

            // A phone-type overlay that takes no focus, so key input stays with the app beneath
            // it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Top-left gravity makes x and y offsets from the top-left corner; with a 1080 px
            // width at density 3, 32 dp is 96 px, so x is 984.
            params.x = (int) (displaymetrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    32, getResources().getDisplayMetrics()));
            params.y = StoreHelper.INSTANCE.getInt(LAST_Y);

            logger.setOnTouchListener(new LoggerGestureListener(this, params) {

                @Override
                public void onUpdate(WindowManager.LayoutParams params) {
                    windowManager.updateViewLayout(logger, params);
                }

                @Override
                public void onTap() {
                    fileSendFile();
                }
            });
            windowManager.addView(logger, params);
        }
	}

    private boolean shouldDisplayProvideFeedbackButton() {
        return BuildConfig.LOG_PROVIDE_FEEDBACK_BUTTON_VISIBLE && BuildConfig.LOG_HTTP_TRAFFIC;
    }

	private void fileSendFile() {
        Logger.INSTANCE.Share();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// logger is null when the build flags kept the button hidden, so there is nothing to
		// remove.
		if (logger != null) {
			windowManager.removeView(logger);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Combines a gesture detector for taps with manual drag handling, changing the service's
	 * layout params in place.
	 */
	private abstract class LoggerGestureListener implements View.OnTouchListener {
		private final GestureDetector gestureDetector;
		private long eventTime;
		private WindowManager.LayoutParams params;

		public LoggerGestureListener(Context context, WindowManager.LayoutParams params) {
			gestureDetector = new GestureDetector(context, new GestureListener());
			this.params = params;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every event is fed to the detector first so it can later confirm a single tap.
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
			int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				eventTime = event.getEventTime();
				break;
			case MotionEvent.ACTION_UP:
                StoreHelper.INSTANCE.saveInt(LAST_Y, params.y);

				break;

			case MotionEvent.ACTION_MOVE:
				// Moves within 100 ms of the touch-down are ignored so a tap's jitter does not
				// shift the button; with a down at 1000 ms, a move at 1080 ms is skipped and one
				// at 1120 ms is applied.
				if (eventTime + 100 > event.getEventTime()) {
					return true;
				}
				// Only y changes, set to the raw screen Y minus the view height, so the button
				// sits just above the finger.
				params.y = (int) (event.getRawY() - logger.getHeight());
				onUpdate(params);
				break;
			}
			// Returning true keeps the rest of the gesture coming to this listener.
			return true;
		}

		public abstract void onUpdate(final WindowManager.LayoutParams params);

		public abstract void onTap();

		private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Runs once the detector has ruled out a double tap.
				onTap();
				return true;
			}
		}

	}
}

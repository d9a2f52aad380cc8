package cz.talsazo.myjablotron.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Counts the started activities of the app, so the app knows whether it is in the foreground.
 * Registered by Application.
 */
public class JALifecycleHandler implements android.app.Application.ActivityLifecycleCallbacks {

    private static int started;

    /**
     * True while at least one activity of the app is started (between onStart and onStop).
     */
    public static boolean isApplicationVisible() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Entry activity that decides where a launch goes. A launch carrying a push-notification service
 * id is forwarded straight to MainActivity. Any other launch records the splash screen and, once
 * resumed, hands off to JAAuthorization after a short delay. One cached Handler and Runnable
 * perform the hand-off. The paused flag, set in onPause and cleared in onPostResume, decides
 * whether the Runnable acts or only marks authorization as pending.
 */
package cz.talsazo.myjablotron.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.LocalizationHelper;
import cz.talsazo.myjablotron.common.PushHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.model.FAScreen;

import kswr.libs.utils.log.Log;

/**
 * Help class for loading when application starts
 */
public class Launcher extends AppCompatActivity {

    public static final String TAG = "Launcher";
    public static final String WIDGET_ID = "WIDGET_ID";

    private Handler handler;
    private Runnable runnable;
    private boolean paused;
    private boolean pendingAuthorization;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service id can arrive under either of two extra keys. The KEY_PUSH_NOTIF_SERVICE_ID
        // value takes precedence when both are present.
        String serviceId = getIntent().getStringExtra("KEY_PUSH_NOTIF_SERVICE_ID");

        if(serviceId != null || getIntent().hasExtra("service_id")) {
            Log.d(TAG, "service id found and app is running");
            Intent intent = new Intent(Launcher.this, MainActivity.class);

            if ( serviceId != null) {
                intent.putExtra("FORWARD_SERVICE_ID", serviceId);
            } else {
                intent.putExtra("FORWARD_SERVICE_ID", getIntent().getStringExtra("service_id"));
            }
            startActivity(intent);
            finish();
        } else {
            FirebaseAnalyticsHelper.sendScreenName(FAScreen.SplashScreen, this);
            int appVersion = StoreHelper.INSTANCE.getInt("appVersion", -1);
            // The -1 default marks a first run, so the version is stored only when no value has
            // been saved yet.
            if (appVersion == -1) {
                StoreHelper.INSTANCE.saveInt("appVersion", PushHelper.getAppVersion(Application.getContext()));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocalizationHelper.createLanguageAwareContext(base));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        paused = false;
        // The pending flag is cleared here, and the hand-off is scheduled again on every resume,
        // whether or not it was pending.
        if (pendingAuthorization) {
            pendingAuthorization = false;
            startAuthorization();
        } else {
            startAuthorization();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void startAuthorization() {
        // The 100 ms delay lets the paused flag reflect any onPause that happens right after
        // resuming.
        getHandler().postDelayed(getRunnable(), 100);
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    private Runnable getRunnable() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // If the activity paused before the delay ran out, nothing starts; the next
                    // onPostResume schedules the hand-off again.
                    if (!paused) {
                        String serviceId = getIntent().getStringExtra("KEY_PUSH_NOTIF_SERVICE_ID");
                        int widgetId = getIntent().getIntExtra(WIDGET_ID, -1);
                        // WIDGET_ID defaults to -1, so only an intent that carries a widget id of
                        // 0 or more opens widget configuration.
                        if (widgetId > -1) {
                            JAAuthorization.startWidgetConfig(widgetId);
                        } else {
                            JAAuthorization.startAuthorization(true, serviceId);
                        }
                        // The launcher closes itself right after the hand-off, so it does not stay
                        // on the back stack.
                        finish();
                    } else {
                        pendingAuthorization = true;
                    }
                }
            };
        }
        return runnable;
    }
}

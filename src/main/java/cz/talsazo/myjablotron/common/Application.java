/*
 * Process-wide application object that sets up networking, crash logging, analytics, the local
 * Realm database and notification channels at startup. It also keeps static state used across the
 * app. The constructor stores itself in a static field, so static helpers such as getContext and
 * getStringData work from anywhere once the process has created it. Activity lifecycle calls
 * update a running-activity counter and a weak reference to the current activity, which
 * cameFromBackground, isRunning and getCurrentActivity read. Realm is opened asynchronously, so
 * getRealm may return null early in startup.
 */
package cz.talsazo.myjablotron.common;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.talsazo.myjablotron.auth.JAErrorStatusHandler;
import cz.talsazo.myjablotron.model.PermissionDefaults;
import cz.talsazo.myjablotron.network.service.RootThread;
import cz.ixvovo.logger.Logger;
import cz.ixvovo.logger.LoggerACRASender;
import cz.dalmenia.core.comm.api.Request;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class Application extends MultiDexApplication {

    private static final String TAG = "Application";
    /**
     * Held statically with no default; getPermissionDefaults returns null until
     * setPermissionDefaults is called.
     */
    private static PermissionDefaults permissionDefaults;
    /**
     * volatile because a main-thread post writes it while getRealm may be called from any thread.
     */
    private volatile Realm defaultInstance;
    public static FirebaseAnalytics analytics;


// ===========================================================================
// constructors

    public Application() {
        // Set before onCreate runs, so getApplication is non-null for any code that runs after the
        // process creates this object.
        application = this;
    }

// ===========================================================================
// static

    private static Application application;

    public static Context getContext(){
        return getApplication().getApplicationContext();
    }

    public static PermissionDefaults getPermissionDefaults() {
        return permissionDefaults;
    }

    public static void setPermissionDefaults(PermissionDefaults permissionDefaults) {
        Application.permissionDefaults = permissionDefaults;
    }

    /**
     * Raised by activityStarted and lowered by activityStopped; zero means no activity is between
     * start and stop.
     */
    private static int runningActivityCount = 0;
    /**
     * A weak reference, so holding the last started activity does not keep it from being garbage
     * collected.
     */
    private static WeakReference<Activity> currentActivity = null;
    private static boolean running = false;

    public static Application getApplication(){
        return application;
    }

    public static boolean cameFromBackground() {
        return runningActivityCount == 0;
    }

    public static void activityStarted(Activity activity) {
        runningActivityCount++;
        running = true;
        // Each start replaces the reference, so the current activity is the one started most
        // recently.
        currentActivity = new WeakReference<>(activity);
    }

    public static void activityStopped() {
        runningActivityCount--;
    }

    /**
     * Clears running and the current activity only when no activity is started; a destroy while
     * another activity is still started changes nothing.
     */
    public static void activityDestroyed() {
        if(runningActivityCount == 0) {
            running = false;
            currentActivity = null;
        }
    }

    public static Activity getCurrentActivity() {
        // Returns null both before any activity has started and after the referenced activity has
        // been collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isDebuggable() {
        // Reads the debuggable flag from the installed application info, not from the build flags
        // used below.
        return (0 != (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static boolean isLocalDebug() {
        return BuildConfig.LOCAL;
    }

    public static boolean isDeveloperDebug() {
        return false;
    }

    public static boolean isValidation() {
        return BuildConfig.VALIDATION;
    }

    public static boolean isCrashLoggerEnabled() {
        // Crash reporting is off only for local builds.
        return !isLocalDebug();
    }

    /**
     * Prefers the current activity's resources and falls back to the application context when no
     * activity is known.
     */
    public static String getStringData(int rId) {
        if (getCurrentActivity() != null) {
            return getCurrentActivity().getString(rId);
        } else {
            return getApplication().getString(rId);
        }
    }

    public static int getDpInt(float dp) {
        // Converts density-independent pixels to pixels with the current display metrics and
        // truncates toward zero; for example, 10 dp at density 2.5 gives 25.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getApplication().getResources().getDisplayMetrics());
    }

    public static float getDp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getApplication().getResources().getDisplayMetrics());
    }

    public static ContentResolver getResolver() {
        return getApplication().getContentResolver();
    }

// ===========================================================================
// public

    @Override
    public void onCreate() {
        // setCommunication runs before super.onCreate, so the request client has its base URL,
        // headers and error handler before the rest of startup.
        registerActivityLifecycleCallbacks(new JALifecycleHandler());
        setCommunication();
        super.onCreate();
        startLogger();
        RootThread.clearFailedInternetCounter();
        analytics = FirebaseAnalytics.getInstance(Application.getContext());

        // Realm is prepared off the main thread, and the instance is then opened on the main thread.
        // getRealm() returns null until this finishes, and stays null if opening fails.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initRealmDB();
            }
        });

        // channels are recreated only once per install
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!StoreHelper.INSTANCE.getBoolean("notification_error_RESOLVED")) {
                // All existing channels are deleted first, because creating a channel with an id
                // that already exists does not change its sound or importance.
                deleteAllNotificationChannels();
                createNotificationChannels();
                StoreHelper.INSTANCE.saveBoolean("notification_error_RESOLVED", true);
            }
        }
        Utils.clearChecksums();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        String channelId1 = "none";
        String name1 = getString(R.string.app_notification_push_sound_type_none);
        String channelId2 = "system";
        String name2 = getString(R.string.app_notification_push_sound_type_system);
        String channelId3 = "alarm_long_update";
        String name3 = getString(R.string.app_notification_push_sound_type_alarm_long);
        String channelId4 = "alarm_short_update";
        String name4 = getString(R.string.app_notification_push_sound_type_alarm_short);
        String channelId5 = "alarm_short2_update";
        String name5 = getString(R.string.app_notification_push_sound_type_alarm_short2);
        String channelId6 = "armed_update";
        String name6 = getString(R.string.app_notification_push_sound_type_armed);
        String channelId7 = "disarmed_update";
        String name7 = getString(R.string.app_notification_push_sound_type_disarmed);
        String channelId8 = "failure_update";
        String name8 = getString(R.string.app_notification_push_sound_type_failure);
        String channelId9 = "info_update";
        String name9 = getString(R.string.app_notification_push_sound_type_info);
        String channelId10 = "pg_update";
        String name10 = getString(R.string.app_notification_push_sound_type_pg);
        String channelId11 = "image_downloading_update";
        String name11 = getString(R.string.app_android_push_channel_media_download);
        // Each channel id is stored in StoreHelper under a sound key; for example, alarm_long maps
        // to alarm_long_update, while none and system are stored under their own id. Nothing is
        // created or stored when the system service is unavailable.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            createNotificationChannel(channelId1, name1, null, NotificationManager.IMPORTANCE_LOW);
            StoreHelper.INSTANCE.saveString(channelId1, channelId1);
            String basePath = ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator + File.separator + File.separator + getPackageName();
            // The system channel uses the device's default notification sound instead of a bundled
            // raw file.
            Uri path2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            createNotificationChannel(channelId2, name2, path2, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString(channelId2, channelId2);
            Uri path3 = Uri.parse(basePath + "/raw/alarm_long");
            createNotificationChannel(channelId3, name3, path3, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("alarm_long", channelId3);
            Uri path4 = Uri.parse(basePath + "/raw/alarm_short");
            createNotificationChannel(channelId4, name4, path4, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("alarm_short", channelId4);
            Uri path5 = Uri.parse(basePath + "/raw/alarm_short2");
            createNotificationChannel(channelId5, name5, path5, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("alarm_short2", channelId5);
            Uri path6 = Uri.parse(basePath + "/raw/armed");
            createNotificationChannel(channelId6, name6, path6, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("armed", channelId6);
            Uri path7 = Uri.parse(basePath + "/raw/disarmed");
            createNotificationChannel(channelId7, name7, path7, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("disarmed", channelId7);
            Uri path8 = Uri.parse(basePath + "/raw/failure");
            createNotificationChannel(channelId8, name8, path8, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("failure", channelId8);
            Uri path9 = Uri.parse(basePath + "/raw/info");
            createNotificationChannel(channelId9, name9, path9, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("info", channelId9);
            Uri path10 = Uri.parse(basePath + "/raw/pg");
            createNotificationChannel(channelId10, name10, path10, NotificationManager.IMPORTANCE_HIGH);
            StoreHelper.INSTANCE.saveString("pg", channelId10);
            // The media download channel is silent and low importance, like the none channel.
            createNotificationChannel(channelId11, name11, null, NotificationManager.IMPORTANCE_LOW);
            StoreHelper.INSTANCE.saveString("image_downloading", channelId11);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void deleteAllNotificationChannels() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            List<NotificationChannel> allChannels = notificationManager.getNotificationChannels();
            // The null check sits in the loop condition, so a null list deletes nothing.
            for (int i = 0; allChannels != null && i < allChannels.size(); i++) {
                notificationManager.deleteNotificationChannel(allChannels.get(i).getId());
            }
        }
    }

    public void startLogger() {
        // ACRA is initialised only when crash logging is enabled, and its report senders are added
        // only when the stored help-improve preference is true.
        if (isCrashLoggerEnabled()) {
            ACRA.init(this);

            if(StoreHelper.INSTANCE.getBoolean(getString(R.string.helpImproveKey))) {
                ACRA.getErrorReporter().addReportSender(new HockeySender());
                ACRA.getErrorReporter().addReportSender(new LoggerACRASender());
            } else {
                ACRA.getErrorReporter().removeReportSender(new HockeySender());
                ACRA.getErrorReporter().removeReportSender(new LoggerACRASender());
            }
        }
        // Logger init and deleteOld run on every start, whatever the crash logging setting.
        Logger.INSTANCE.init(this);
        Logger.INSTANCE.deleteOld(this);
    }

    public void enableLogger() {
        // Writes ACRA's acra.enable preference; commit writes synchronously and blocks until the
        // preference file is saved.
        SharedPreferences prefs = ACRA.getACRASharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("acra.enable", true);
        editor.commit();
    }

    public void disableLogger() {
        SharedPreferences prefs = ACRA.getACRASharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("acra.enable", false);
        editor.commit();
    }

    private void initRealmDB() {
        // Runs on an AsyncTask worker thread; Realm.init has to come before the configuration
        // builder is used.
        Realm.init(this);

        final String REALM_FILE_NAME = "heatingunit.realm";
        int REALM_FILE_VERSION = 1;

        // deleteRealmIfMigrationNeeded discards the file instead of migrating when the schema or
        // its version changes.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name(REALM_FILE_NAME)
                .schemaVersion(REALM_FILE_VERSION)
                .deleteRealmIfMigrationNeeded()
                .build();

        // delete realm db
        String realmFilePath = realmConfiguration.getPath();
        // The database file is deleted on every startup before it is opened, so data kept in Realm
        // does not survive an app restart. The logged flag is false when no file existed.
        File realmFile = new File(realmFilePath);
        boolean deleted = realmFile.delete();
        Log.d(TAG, realmFilePath + " deleted: " + deleted);

        // Create realm directory if it does not yet exist
        realmFile.getParentFile().mkdirs();

        // Set realm configuration and open database
        Realm.setDefaultConfiguration(realmConfiguration);
        // The instance is opened on, and confined to, the main thread. If opening fails, the error
        // is logged and defaultInstance stays null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Realm instances are thread-confined, so code that needs the database on
                    // another thread must open its own instance rather than use getRealm.
                    defaultInstance = Realm.getDefaultInstance();
                } catch (RealmFileException | IllegalStateException ex) {
                    Log.e(TAG, ex.toString());
                }
            }
        });
    }

    /**
     * Creates MyPersonalAppFolder/log under the files directory, clears the logcat buffer and
     * starts a logcat process that writes to a timestamped file. exec does not wait, so that
     * process keeps running after this returns.
     */
    private void writeLogcatToFile(Context context) {
        File cw = new File(context.getFilesDir().toString() + "/MyPersonalAppFolder");
        File cw2 = new File(cw + "/log");
        File logcatFile = new File(cw2, "logcat" + System.currentTimeMillis() + ".txt");
        if (!cw.exists()) cw.mkdir();
        if (!cw2.exists()) cw2.mkdir();
        try {
            Runtime.getRuntime().exec("logcat -c");
            Runtime.getRuntime().exec("logcat -f " + logcatFile);
        } catch (IOException e) {
            Log.e(TAG, "writeLogcatToFile: ", e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, CharSequence name, Uri soundUri, int importance) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);

        // A null URI makes the channel silent through setSound(null, null); otherwise the sound
        // plays with notification sonification attributes.
        if (soundUri !=null){
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            notificationChannel.setSound(soundUri, attributes);
        } else {
            notificationChannel.setSound(null, null);
        }
        // This is reached only from createNotificationChannels, after it has found the
        // notification manager non-null.
        notificationManager.createNotificationChannel(notificationChannel);
        Log.d(TAG, "creating notification channel: " + channelId);
    }

    public void setCommunication() {
        String url = "";
        // A stored CUSTOM_URL is used only in local or validation builds and only when it is not
        // blank. Otherwise the base URL is the scheme chosen by API_USE_HTTPS followed by
        // api.vendor.example/api/1.6/.
        String debugUrl = StoreHelper.INSTANCE.getString("CUSTOM_URL");
        boolean debug = isLocalDebug() || isDeveloperDebug() || isValidation();
        if (debugUrl.trim().isEmpty() || !debug) {
            url += BuildConfig.API_USE_HTTPS ? "https://" : "http://";
            url += "api.vendor.example";
            url += "/api/1.6/";
        } else {
            url = debugUrl;
        }

        Request.INSTANCE.setBaseUrl(url);
        Request.INSTANCE.init(Application.getContext());
        Request.INSTANCE.setHeaders(getHeaders());
        Request.INSTANCE.setErrorStatusListener(new JAErrorStatusHandler());
    }

    private HashMap<String, String> getHeaders() {
        HashMap<String, String> headersJson = new HashMap<>();
        // The User-Agent and X-CLIENT-VERSION both embed the same build type and version string.
        String buildType = "PUB".toUpperCase();
        headersJson.put("User-Agent", "examplevendor 2.0.0.667_" + buildType + "/Android");
        headersJson.put("x-vendor-id", "dvExampleVendor");
        headersJson.put("X-CLIENT-VERSION", "OEMJ-" + buildType + "-ANDROID-2.0.0.667");
        // The device label is manufacturer|model|release with null parts left empty, for example
        // Maker|Model|14, or ||14 when the first two are null.
        String device = "";
        device += Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        device += "|" + (Build.MODEL == null ? "" : Build.MODEL);
        device += "|" + (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "");
        headersJson.put("X-CLIENT-DEVICE", device);
        headersJson.put("Authorization", BuildConfig.API_HEADER_AUTH);
        // ADD Accept-Language
        if (!headersJson.containsKey("Accept-Language")) {
            // The map is new, so this always adds the language returned by
            // Utils.getAcceptLanguage.
            headersJson.put("Accept-Language", Utils.getAcceptLanguage());
        }
        //EDIT Accept-Encoding
        headersJson.put("accept-encoding", "*");
        return headersJson;
    }

    public Realm getRealm() {
        return defaultInstance;
    }
}

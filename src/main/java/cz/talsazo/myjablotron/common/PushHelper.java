/*
 * Reads the stored push registration token and the registration result through StoreHelper, and
 * reads the app's version code from the package manager; it also holds preference key names and
 * retry limits for other classes.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Random;

/**
 *
 * This class gives access to the stored push registration identifier and
 * information whether the push registration was accepted.
 *
 * This class uses the singleton pattern.
 */


public enum PushHelper {

    INSTANCE;

    private static final String TAG = "PushHelper";

    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_OLD_REG_ID = "registration_old_id";
    public static final String PROPERTY_SEND_REGISTRATION_COUNT = "send_registration_count";
    public static final String PROPERTY_APP_VERSION = "appVersion";

    public static final int JACLOUND_REGISTER_MAX_ATTEMPTS = 5;
    public static final int JACLOUND_REGISTER_WAIT_BETWEEN_ATTEMPTS = 2500;

    private static final Random random = new Random();

    // sender id of the push service project
    private static final String SENDER_ID = "YOUR_PUSH_SENDER_ID";

    /**
     * A NameNotFoundException is rethrown as an unchecked RuntimeException, so callers need no try
     * block, but the failure still ends the call.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Yields StoreHelper's default string when nothing has been saved under PROPERTY_REG_ID.
     */
    public static String getPushToken() {
        return  StoreHelper.INSTANCE.getString(PROPERTY_REG_ID);
    }

    /**
     * Reads the registration result flag, which comes back false when it was never stored.
     */
    public boolean isPushAvailable() {
        return StoreHelper.INSTANCE.getBoolean(Constants.SP_REGISTRATION_RESULT);
    }

}

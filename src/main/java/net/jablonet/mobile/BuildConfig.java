package net.jablonet.mobile;

/**
 * The build's constants, written by hand (Gradle, which generates this class on an Android build, is not used).
 * Every feature the code offers is on; VALIDATION lets the app's custom API URL setting (CUSTOM_URL) take effect.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "net.jablonet.mobile";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 667;
    public static final String VERSION_NAME = "2.0.0.667";

    public static final String API_HEADER_AUTH = "";
    public static final boolean API_USE_HTTPS = true;
    public static final boolean AUTH_CREDENTIALS_FILLED_AT_LOGON = false;
    public static final boolean LOCAL = false;
    public static final boolean VALIDATION = true;
    public static final boolean LOG_ALLOW_USER_DISABLE = true;
    public static final boolean LOG_HTTP_TRAFFIC = true;
    public static final boolean LOG_PROVIDE_FEEDBACK_BUTTON_VISIBLE = true;

    public static final boolean FEATURE_CAMERAS = true;
    public static final boolean FEATURE_CONTRACTS = true;
    public static final boolean FEATURE_ELECTROMETER = true;
    public static final boolean FEATURE_HELP_US_IMPROVE = true;
    public static final boolean FEATURE_HQ_PHOTO = true;
    public static final boolean FEATURE_MY_ACCOUNT = true;
    public static final boolean FEATURE_NEWSLETTER = true;
    public static final boolean FEATURE_NEW_GALLERY = true;
    public static final boolean FEATURE_NEW_HISTORY = true;
    public static final boolean FEATURE_OEM_REGISTRATION = true;
    public static final boolean FEATURE_PERIFERIES_TYPE = true;
    public static final boolean FEATURE_TECHNICIAN_ACCESS = true;
    public static final boolean FEATURE_THERMOSTATS_AND_THERMOMETERS = true;
    public static final boolean FEATURE_TOUCH_ID_CONTROL = true;
    public static final boolean FEATURE_TOUCH_ID_SIGN_IN = true;
    public static final boolean FEATURE_WHATS_NEW = true;
    public static final boolean FEATURE_YOU_KNOW_ABOUT = true;
}

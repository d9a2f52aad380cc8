/*
 * Decides how a stored account of one account type gets logged in. start() checks, in order,
 * whether an account exists, whether a fingerprint scan is both available and required, and
 * whether access data is remembered, then reports the outcome through AuthorizationCallbacks. This
 * object is the FingerprintAuthCallbacks of a lazily created FingerprintAuth; it forwards scan
 * events to an optional second listener and calls login() after a successful scan. The remember
 * flag lives in the account data, with a SharedPreferences entry per user name as fallback. Static
 * helpers repeat the account reads and writes without an instance.
 */
package cz.dalmenia.libs.authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import kswr.libs.utils.log.Log;

public class Authorization implements FingerprintAuthCallbacks {
    private static String TAG = "Authorization";

    /**
     * SharedPreferences file that holds the fallback remember flags, one boolean per user name.
     */
    private static final String SHARED_PREFS = "Authorization";
    /**
     * The full key is this prefix plus the user name, e.g. user "user1" gives the key
     * AUTH_AUTO_user1.
     */
    private static final String AUTH_AUTO_PREFIX = "AUTH_AUTO_";

    private Context context;
    /**
     * Created by the first startFingerprintAuth and set back to null by stopFingerprintAuth, so
     * the next start builds a fresh instance.
     */
    private FingerprintAuth fingerprintAuth;
    /**
     * Built lazily by getUserAccountManager; instance methods read it through that getter, never
     * through the field directly.
     */
    private UserAccountManager userAccountManager;
    private AuthorizationCallbacks authorizationCallbacks;
    /**
     * Optional extra listener that receives the scan events arriving here; it may stay null.
     */
    private FingerprintAuthCallbacks fingerAuthCallbacks;

    /**
     * Set by pauseFingerprintAuth and cleared by startFingerprintAuth; onAuthCancelled hands it on
     * so the caller can tell a pause from another cancellation.
     */
    private boolean fingerprintAuthPaused;

    private String accountType;

    public Authorization (Context context, AuthorizationCallbacks authorizationCallbacks, String accountType) {
        this.context = context;
        this.authorizationCallbacks = authorizationCallbacks;
        this.accountType = accountType;
    }

    /**
     * Each static helper builds its own UserAccountManager for the given account type, so it can
     * run without an Authorization instance; createAccount's result is returned unchanged.
     */
    protected static boolean createUserAccount(String userName, String password, Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        return userAccountManager.createAccount(userName, password);
    }

    protected static String getUserName(Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        // getUserAccount is called twice; this null check guards the second call.
        if (userAccountManager.getUserAccount() == null)
            return null;
        return userAccountManager.getUserAccount().getName();
    }

    protected static String getUserPassword(Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        if (userAccountManager.getUserAccount() == null)
            return null;
        return userAccountManager.getUserAccount().getPassword();
    }

    protected static String getLoginType(Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        if (userAccountManager.getUserAccount() == null)
            return null;
        return userAccountManager.getUserAccount().getUserAccountData().getLoginType();
    }

    protected static void setLoginType(String loginType, Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        // Precondition: an account must exist, because getUserAccount's result is dereferenced
        // without a check.
        userAccountManager.getUserAccount().getUserAccountData().setLoginType(loginType);
    }

    /**
     * Gives true only when the flag resolves to TRUE; a missing account gives false.
     */
    protected static boolean isRememberAccessData(Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        UserAccount userAccount = userAccountManager.getUserAccount();
        if (userAccount == null)
            return false;


        Boolean res = userAccountManager.getUserAccount().getUserAccountData().isRememberAccessData();
        // A null from the account data falls back to the per-user preference entry; if that key is
        // absent too, res stays null.
        if (res == null) {
            // Restore from sharedprefs
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            // Check if it contains remember data for specified username
            if (preferences.contains(AUTH_AUTO_PREFIX + userAccountManager.getUserAccount().getName()))
                res = preferences.getBoolean(AUTH_AUTO_PREFIX + userAccountManager.getUserAccount().getName(), false);
        }

        // Null (no value anywhere) and false both give false.
        if (res == null || !res)
            return false;
        else
            return true;
    }

    /**
     * With an account, the flag goes to both the account data and the preference entry. Without
     * one, the listener is asked for a user name, and only the preference entry is written, so the
     * flag can be stored before the account exists.
     */
    protected static void setRememberAccessData(final boolean rememberAccessData, Context context, String accountType, UserNameNeededListener callbacks){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        UserAccount userAccount = userAccountManager.getUserAccount();
        final SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        if (userAccount != null) {
            userAccount.getUserAccountData().setRememberAccessData(rememberAccessData);
            /* !!! The record in the preferences may not match the record in the shared settings above */
            preferences.edit().putBoolean(AUTH_AUTO_PREFIX + userAccountManager.getUserAccount().getName(), rememberAccessData).apply();
        } else {
            /*
                The username in the account manager may not be assigned yet,
                so it is necessary to get the user name from the outside
             */
            callbacks.onUserNameNeeded(new UserNameCallback(){
                @Override
                public void setUserName(String userName) {
                    // A null name from the listener stores nothing.
                    if (userName == null)
                        return;
                    preferences.edit().putBoolean(AUTH_AUTO_PREFIX + userName, rememberAccessData).apply();
                }
            });
        }
    }

    /**
     * A missing account, null or false all give false; unlike the remember flag, no preference
     * fallback is read.
     */
    protected static boolean isFingerprintCheckRequired(Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        UserAccount userAccount = userAccountManager.getUserAccount();
        if (userAccount == null)
            return false;

        Boolean res = userAccountManager.getUserAccount().getUserAccountData().isFingerprintCheckRequired();
        if (res==null || !res)
            return false;
        else
            return true;
    }

    /**
     * The function for setting the requirement to log in using a fingerprint
     * @param fingerprintCheckRequired true if fingerprint authentication is enabled and you wish to use it
     */
    protected static void setFingerprintCheckRequired(boolean fingerprintCheckRequired, Context context, String accountType){
        // Precondition: an account must exist, as the result of getUserAccount is dereferenced
        // directly.
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        userAccountManager.getUserAccount().getUserAccountData().setFingerprintCheckRequired(fingerprintCheckRequired);
    }

    protected static String getCustomUserData(String key, Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        if (userAccountManager.getUserAccount() == null)
            return null;
        // The value is read through the manager by key, not through the account data object.
        return userAccountManager.getCustomUserData(key);
    }

    protected static void setCustomUserData(String key, String value, Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        userAccountManager.setCustomUserData(key, value);
    }

    protected static boolean isAnyAccountPresent(Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        return userAccountManager.isAnyAccountPresent();
    }

    protected static void deleteAllAccounts(Context context, String accountType){
        UserAccountManager userAccountManager = new UserAccountManager(context, accountType);
        userAccountManager.deleteAllAccounts();
    }

    /**
     * All three must hold: API 23 (M) or later, detected hardware, and at least one enrolled
     * fingerprint.
     */
    public static boolean isFingerprintCheckAvailable(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        if (isFingerprintHardwareDetected(context)  && isFingerPrintEnabled(context))
            return true;
        else
            return false;
    }

    public static boolean isFingerprintHardwareDetected(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getSystemService can return null where the service is missing; that case falls
            // through to the log line and false.
            FingerprintManager mFingerPrintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (mFingerPrintManager != null)
                return mFingerPrintManager.isHardwareDetected();
        }
        Log.d(TAG, "Fingerprint support not available");
        return false;
    }

    public static boolean isFingerPrintEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager mFingerPrintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (mFingerPrintManager != null)
                return mFingerPrintManager.hasEnrolledFingerprints();
        }
        // Same fallback as the hardware check, but without the log line.
        return false;
    }

    /**
     * Outcomes: no account gives onNoAccountsFound; an available and required scan starts
     * fingerprint auth, whose result arrives later through the callback methods below; otherwise a
     * remembered login goes on or is dropped, and with no remembered login the stored accounts are
     * deleted.
     */
    public void start(){
        if (!getUserAccountManager().isAnyAccountPresent()){
            authorizationCallbacks.onNoAccountsFound();
            return;
        }

        // If fingerprint must be checked now
        if (isFingerprintCheckAvailable(context) && isFingerprintCheckRequired() != null && isFingerprintCheckRequired()){
            startFingerprintAuth();
            return;
        }

        // We will log in automatically, or we delete all login data
        if (isRememberAccessData()!=null && isRememberAccessData()){
            // if the user has indicated his desire to automatically log in and if he did not want to use fingerprint, or fingerprint verification is not available
            // We go on with login
            if (isFingerprintCheckAvailable(context) || isFingerprintCheckRequired() == null || !isFingerprintCheckRequired())
                login();
            else {
                // In all other cases, we have no access to automatic login - we delete the user data
                deleteAllUserAccounts();
                authorizationCallbacks.onNoAccountsFound();
            }

        } else {
            // Without a remembered login the stored accounts are removed, so the next start()
            // reports no accounts straight away.
            deleteAllUserAccounts();
            authorizationCallbacks.onNoAccountsFound();
        }
    }


    // FingerprintAuthCallbacks
    @Override
    public void onAuthStarted() {
        // Goes only to the main callbacks, not to fingerAuthCallbacks.
        authorizationCallbacks.onFingerprintAuthStarted();
    }

    @Override
    public void onAuthCancelled() {
        /* Due to the fact that this Authorization class is joined as a callback in FingerprintAuth, we reach this point even when the Authorization object is ended with its work. */
        if ( fingerAuthCallbacks != null )
            fingerAuthCallbacks.onAuthCancelled();

        // The flag is true from pauseFingerprintAuth until the next startFingerprintAuth, and
        // false for a plain stop.
        authorizationCallbacks.onAuthorizationInterrupted(fingerprintAuthPaused);
    }

    @Override
    public void onAuthSucceeded() {
        if ( fingerAuthCallbacks != null )
            fingerAuthCallbacks.onAuthSucceeded();

        authorizationCallbacks.onFingerprintAuthSucceeded();
        // A successful scan leads straight to login(); if the account is gone by then, login
        // reports onNoAccountsFound instead.
        login();
    }

    @Override
    public void onAuthHelp(String text) {
        if ( fingerAuthCallbacks != null )
            fingerAuthCallbacks.onAuthHelp(text);
    }

    @Override
    public void onAuthFailed() {
        // A single unmatched finger is not final, and the sensor keeps listening, so the main
        // callbacks are not told.
        if ( fingerAuthCallbacks != null )
            fingerAuthCallbacks.onAuthFailed();

    }

    @Override
    public void onAuthError(String text) {
        // With an extra listener set, the error goes only to it. Without one, the flow is reported
        // as interrupted and not paused.
        if ( fingerAuthCallbacks != null )
            fingerAuthCallbacks.onAuthError(text);
        else
            authorizationCallbacks.onAuthorizationInterrupted(false);
    }

    @Override
    public void onInitError(FingerAuthInitError initError) {
        // Missing hardware or no enrolled fingerprints turn the requirement off and wipe stored
        // accounts; any other init failure only interrupts.
        switch(initError){
            case NO_HW_DETECTED:
            case NO_ENROLLED_FINGERPRINTS:
                // Unassign fingerprint authentication and drop the stored accounts
                setFingerprintCheckRequired(false);
                deleteAllUserAccounts();
                authorizationCallbacks.onNoAccountsFound();
                break;

            case INIT_ERROR:
                authorizationCallbacks.onAuthorizationInterrupted(false);
                break;
        }

    }


    public String getUserName(){
        if (getUserAccountManager().getUserAccount() == null)
            return null;
        // Reads the account's name field directly, where the static version calls getName().
        return getUserAccountManager().getUserAccount().name;
    }

    public String getUserPassword(){
        if (getUserAccountManager().getUserAccount() == null)
            return null;
        return getUserAccountManager().getUserAccount().password;
    }

    public String getLoginType(){
        UserAccount userAccount = getUserAccountManager().getUserAccount();
        if (getUserAccountManager().getUserAccount() == null)
            return null;

        return userAccount.getUserAccountData().getLoginType();
    }

    public void setLoginType(String loginType){
        getUserAccountManager().getUserAccount().getUserAccountData().setLoginType(loginType);
    }


    public void saveAccessData(String username, String password){
        // Stores the credentials through the manager; createAccount's boolean result is dropped.
        getUserAccountManager().createAccount(username, password);
    }

    /**
     * Does nothing when there is no account.
     */
    public void setAccessToken(String accessToken){
        UserAccount userAccount = getUserAccountManager().getUserAccount();
        if (userAccount != null) {
            userAccount.getUserAccountData().setAccessToken(accessToken);
        }
    }
    /**
     * Boxed so that null can mean no account; start() relies on this.
     */
    public Boolean isFingerprintCheckRequired(){
        UserAccount userAccount = getUserAccountManager().getUserAccount();
        if (userAccount != null)
            return userAccount.getUserAccountData().isFingerprintCheckRequired();
        else
            return null;
    }
    public void setFingerprintCheckRequired(boolean fingerprintCheckRequired){
        getUserAccountManager().getUserAccount().getUserAccountData().setFingerprintCheckRequired(fingerprintCheckRequired);

    }

    /**
     * Returns null when there is no account, or when neither the account data nor the preferences
     * hold a value; callers must check for null before unboxing, as start() does.
     */
    public Boolean isRememberAccessData(){
        UserAccount userAccount = getUserAccountManager().getUserAccount();
        Boolean res = null;
        if (userAccount != null) {
            res = userAccount.getUserAccountData().isRememberAccessData();
        }

        if (res == null && userAccount != null){

            // Restore from sharedprefs
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            // Check if it contains remember data for specified username
            if (preferences.contains(AUTH_AUTO_PREFIX + getUserAccountManager().getUserAccount().getName()))
                res = preferences.getBoolean(AUTH_AUTO_PREFIX + getUserAccountManager().getUserAccount().getName(), false);
        }

        return res;
    }
    /**
     * Same two-place write as the static setRememberAccessData, but the user name is requested
     * through authorizationCallbacks.userNameNeeded.
     */
    public void setRememberAccessData(final boolean rememberAccessData){
        UserAccount userAccount = getUserAccountManager().getUserAccount();
        final SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        if (userAccount != null) {
            userAccount.getUserAccountData().setRememberAccessData(rememberAccessData);
            /* !!! The record in the preferences may not match the record in the shared settings above */
            preferences.edit().putBoolean(AUTH_AUTO_PREFIX + getUserAccountManager().getUserAccount().getName(), rememberAccessData).apply();
        } else {
            /*
                The username in the account manager may not be assigned yet,
                so it is necessary to get the user name from the outside
             */
            authorizationCallbacks.userNameNeeded(new UserNameCallback(){
                @Override
                public void setUserName(String userName) {
                    if (userName == null)
                        return;
                    preferences.edit().putBoolean(AUTH_AUTO_PREFIX + userName, rememberAccessData).apply();
                }
            });
        }
    }


    /**
     * Replaces any earlier listener; null turns forwarding off, and onAuthError then reports an
     * interruption instead.
     */
    public void setFingerAuthCallbacks(FingerprintAuthCallbacks fingerprintAuthCallbacks) {
        this.fingerAuthCallbacks = fingerprintAuthCallbacks;
    }

    public void pauseFingerprintAuth(){
        // Set before stopping, so the onAuthCancelled that FingerprintAuth.cancel fires already
        // sees true.
        fingerprintAuthPaused = true;
        stopFingerprintAuth();
    }

    /**
     * The function for stopping the waiting for a scan
     */
    public void stopFingerprintAuth(){
        // Clearing the reference means the next start creates a new FingerprintAuth, which
        // generates the key and cipher again.
        if (fingerprintAuth != null) {
            fingerprintAuth.cancel();
            fingerprintAuth = null;
        }
    }

    /**
     * Function for turning on the waiting for a scan
     */
    public void startFingerprintAuth(){
        fingerprintAuthPaused = false;

        // An existing instance is restarted with its cipher and registered listeners kept.
        if ( fingerprintAuth == null ){
            // The constructor runs init at once, so any onInitError reaches this object before
            // start() is called.
            fingerprintAuth = new FingerprintAuth(context, this);
        }

        fingerprintAuth.start();
    }

    public void deleteAllUserAccounts(){
        getUserAccountManager().deleteAllAccounts();
    }

    /**
     * Created once per Authorization and reused after that.
     */
    private UserAccountManager getUserAccountManager(){
        if (userAccountManager == null)
            userAccountManager = new UserAccountManager(context, accountType);

        return userAccountManager;
    }

    /**
     * Does not contact any server itself; it hands the stored name, password, access token and
     * login type to onRemoteLoginRequired.
     */
    protected void login(){
        UserAccount userAccount = getUserAccountManager().getUserAccount();
        if (userAccount == null){
            authorizationCallbacks.onNoAccountsFound();
            return;
        }

        authorizationCallbacks.onRemoteLoginRequired(userAccount.name, userAccount.password, userAccount.userAccountData.accessToken, userAccount.getUserAccountData().getLoginType());
    }

}

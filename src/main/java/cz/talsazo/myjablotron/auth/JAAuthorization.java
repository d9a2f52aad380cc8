/*
 * Static helper over the Authorization base class, tied to the account type in
 * JAAuthenticator.ACCOUNT_TYPE. It reads and writes the user name, password, login type,
 * remember-data and fingerprint flags, and arbitrary per-account strings. It also drives login:
 * startAuthorization either opens AuthorizationActivity when the app is visible, or enqueues work
 * on JAAuthorizationWidgetService with a ResultReceiver. The static status field is shared across
 * all calls. It tracks login and logout, and logOut sets it, clears local data and then restarts
 * authorization. Stored codes are kept as custom data under their own id, and a ';'-joined index
 * of those ids lets them be deleted together.
 */
package cz.talsazo.myjablotron.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import cz.talsazo.myjablotron.activity.AuthorizationActivity;
import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.JALifecycleHandler;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.dalmenia.core.comm.Login;
import cz.dalmenia.libs.authorization.Authorization;
import cz.dalmenia.libs.authorization.AuthorizationCallbacks;
import cz.dalmenia.libs.authorization.UserNameCallback;
import cz.dalmenia.libs.authorization.UserNameNeededListener;

import kswr.libs.utils.log.Log;

public class JAAuthorization extends Authorization {

    public static final String KEY_FORWARD_SERVICE_ID = "FORWARD_SERVICE_ID";
    /**
     * The previous user name lives in StoreHelper, not in account data, so getAccountName can fall
     * back to it when no account name is available.
     */
    static final String KEY_PREVIOUS_USER_NAME = "PREVIOUS_USER_NAME";
    public static final String KEY_PUSH_NOTIF_SERVICE_ID = "KEY_PUSH_NOTIF_SERVICE_ID";
    public static final String KEY_CLIENT_ID = "CLIENT_ID";
    private static final String TAG = "JAAuthorization";

    /**
     * This key holds the index of stored code ids as one string joined with ';', for example
     * "a;b;c".
     */
    private static final String KEY_CODE_IDS = "CODE_IDS";
    /**
     * Because this is true, createCodeId ignores the serial, and all segments with the same
     * modboid share one code id.
     */
    private static final boolean SAME_CODE_FOR_ALL_DEVICE_SEGMENTS = true;

    /**
     * Both fingerprint keys store the text of a boolean, "true" or "false", in the account's
     * custom data.
     */
    private static final String KEY_FINGERPRINT_CONTROL_CHECK_REQUIRED = "FINGERPRINT_CONTROL_CHECK_REQUIRED";
    private static final String KEY_FINGERPRINT_CONTROL_LAST_OPTION = "FINGERPRINT_CONTROL_LAST_OPTION";

    /**
     * This field is shared by all static calls and is null until startAuthorization or logOut
     * first sets it.
     */
    protected static JAAuthorizationStatus status;

    JAAuthorization(Context context, AuthorizationCallbacks authorizationCallbacks) {
        super(context, authorizationCallbacks, getAccountType());
    }

    public static String getAccountName() {
        // If the base class finds no account name, the previous user name is used. The result can
        // still be null when neither exists.
        String accountName = Authorization.getUserName(getContext(), getAccountType());
        if (accountName == null) {
            accountName = StoreHelper.INSTANCE.getString(KEY_PREVIOUS_USER_NAME);
        }
        return accountName;
    }

    public static String getAccountPass() {
        return Authorization.getUserPassword(getContext(), getAccountType());
    }

    public static String getAccountLoginType() {
        return Authorization.getLoginType(getContext(), getAccountType());
    }

    public static void setAccountLoginType(String loginType) {
        Authorization.setLoginType(loginType, getContext(), getAccountType());
    }

    public static boolean rememberUserAccessData() {
        return Authorization.isRememberAccessData(getContext(), getAccountType());
    }

    public static void setRememberUserAccessData(boolean rememberUserAccessData) {
        // If the base class asks for a user name while changing this flag, the listener answers
        // with the previous user name from StoreHelper.
        Authorization.setRememberAccessData(rememberUserAccessData, getContext(), getAccountType(), new UserNameNeededListener() {
            @Override
            public void onUserNameNeeded(UserNameCallback userNameCallback) {
               userNameCallback.setUserName(StoreHelper.INSTANCE.getString(KEY_PREVIOUS_USER_NAME));
            }
        });
    }

    public static boolean isFingerprintLoginCheckRequired() {
        return Authorization.isFingerprintCheckRequired(getContext(), getAccountType());
    }

    public static void setFingerprintLoginCheckRequired(boolean requireIdentityCheckForFingerprintLogin) {
        Authorization.setFingerprintCheckRequired(requireIdentityCheckForFingerprintLogin, getContext(), getAccountType());
    }

    public static boolean isFingerprintControlCheckRequired() {
        // Boolean.valueOf returns false for null or any text other than "true" (case-insensitive).
        // So a missing value means no check is required.
        return Boolean.valueOf(Authorization.getCustomUserData(KEY_FINGERPRINT_CONTROL_CHECK_REQUIRED, getContext(), getAccountType()));
    }

    public static void setFingerprintControlCheckRequired(boolean requireFingerprint) {
        Authorization.setCustomUserData(KEY_FINGERPRINT_CONTROL_CHECK_REQUIRED, String.valueOf(requireFingerprint), getContext(), getAccountType());
    }

    public static boolean getFingerprintControlLastOption() {
        String fingerprintControlLastOption = Authorization.getCustomUserData(KEY_FINGERPRINT_CONTROL_LAST_OPTION, getContext(), getAccountType());
        // Unlike the control-check flag, a missing value here defaults to true.
        if (fingerprintControlLastOption == null) {
            return true;
        }
        return Boolean.valueOf(fingerprintControlLastOption);
    }

    public static void setFingerprintControlLastOption(boolean useOption) {
        Authorization.setCustomUserData(KEY_FINGERPRINT_CONTROL_LAST_OPTION, String.valueOf(useOption), getContext(), getAccountType());
    }

    public static boolean isAnyAccountPresent() {
        return Authorization.isAnyAccountPresent(getContext(), getAccountType());
    }

    public static void deleteAllAccounts() {
        Authorization.deleteAllAccounts(getContext(), getAccountType());
    }

    public static boolean createAccount(String accountName, String accessToken) {
        return Authorization.createUserAccount(accountName, accessToken, getContext(), getAccountType());
    }

    public static void showLoginScreen(boolean startDashboard) {
        showLoginScreen(startDashboard, null);
    }

    public static void showLoginScreen(boolean startDashboard, String loginScreenMessage) {
        Context context = getContext();
        // The context may be the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity. After that, a current JAActivity is finished so it does not stay under the
        // login screen.
        Intent intent = new Intent(context, AuthorizationActivity.class);
        intent.putExtra("showLoginScreen", true);
        intent.putExtra("startDashboard", startDashboard);
        intent.putExtra("loginScreenMessage", loginScreenMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (context instanceof JAActivity) {
            ((JAActivity) context).finish();
        }
    }

    public static void startAuthorization() {
        startAuthorization(false, null);
    }

    public static void startAuthorization(ResultReceiver receiver) {
        startAuthorization(false, null, receiver);
    }

    public static void startAuthorization(boolean startDashboard, String pushNotificationServiceId) {
        // A widget id of -1 means no widget is involved.
        startAuthorization(startDashboard, pushNotificationServiceId, -1);
    }

    public static void startAuthorization(boolean startDashboard, String pushNotificationServiceId, ResultReceiver resultReceiverForBackgroundLogin) {
        startAuthorization(startDashboard, pushNotificationServiceId, -1, resultReceiverForBackgroundLogin);
    }

    public static void startAuthorization(boolean startDashboard, String pushNotificationServiceId, int widgetId) {
        startAuthorization(startDashboard, pushNotificationServiceId, widgetId, null);
    }

    public static void startAuthorization(boolean startDashboard, String pushNotificationServiceId, int widgetId, final ResultReceiver resultReceiverForBackgroundLogin) {
        if (JALifecycleHandler.isApplicationVisible()) {
            // While a login is already running, only the widget id is handed to the current
            // AuthorizationActivity. The dashboard flag, push service id and receiver from this
            // call are not passed on, and if the current activity is some other screen, nothing
            // happens.
            if (status == JAAuthorizationStatus.LOGGING_IN && Application.getCurrentActivity() != null) {
                Activity activity = Application.getCurrentActivity();
                if (activity instanceof AuthorizationActivity) {
                    ((AuthorizationActivity) activity).setWidgetId(widgetId);
                }
            } else {
                // Status is set before the activity starts, so a repeated call while the activity
                // is opening takes the branch above instead of launching a second one.
                status = JAAuthorizationStatus.LOGGING_IN;
                Intent intent = new Intent(getContext(), AuthorizationActivity.class);
                intent.putExtra("startDashboard", startDashboard);
                intent.putExtra("WIDGET_ID", widgetId);
                intent.putExtra(JAAuthorization.KEY_PUSH_NOTIF_SERVICE_ID, pushNotificationServiceId);
                intent.putExtra("resultReceiver", resultReceiverForBackgroundLogin);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TOP brings an AuthorizationActivity that already exists in the task to the
                // top instead of adding another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            }
        } else {
            // App is in the background: authorize through the widget service
            startWidgetAuthorization(resultReceiverForBackgroundLogin != null ? resultReceiverForBackgroundLogin : new ResultReceiver(null) {
                // The default receiver only logs result codes 1 (logged in) and 0 (login required)
                // and ignores any other code. With a null Handler, onReceiveResult runs on the
                // thread that sends the result.
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    switch (resultCode) {
                        case 1:
                            Log.d(TAG, "app in background - logged");
                            break;
                        case 0:
                            Log.d(TAG, "app in background - login required");
                            break;
                    }
                }
            });
        }
    }

    public static void startWidgetAuthorization(ResultReceiver resultReceiver) {
        // This uses the application context, so it works when no activity exists. The receiver
        // travels in the "receiver" extra.
        Intent intent = new Intent(Application.getContext(), JAAuthorizationWidgetService.class);
        intent.putExtra("receiver", resultReceiver);
        JAAuthorizationWidgetService.enqueueWork(Application.getContext(), intent);
    }

    public static void startWidgetConfig(int appWidgetId) {
        // Widget configuration reuses the normal login flow with the widget id set and no
        // dashboard.
        startAuthorization(false, null, appWidgetId);
    }

    public static void logOut() {
        // Status becomes LOGGING_OUT before anything else, and synchronisation stops before the
        // session is dropped.
        status = JAAuthorizationStatus.LOGGING_OUT;
        SynchronisationService.stop(Application.getContext());

        Login login = new Login();
        // The listener only records analytics. The local cleanup below does not depend on the
        // logout result.
        login.doLogout(new Login.LogoutResultListener() {
            @Override
            public void onLogoutResult(Login.LogoutResultEnum result) {
                switch (result) {
                    case SUCCESS:
                        FirebaseAnalyticsHelper.sendAction(FAAction.SignOutSuccess);
                        break;
                    case ERROR:
                        FirebaseAnalyticsHelper.sendAction(FAAction.SignOutError);
                        break;
                    default:
                        break;
                }
            }
        });

        // Local cleanup removes the accounts, the database, the logbook preferences and the
        // checksums. The previous user name in StoreHelper is not removed here.
        deleteAllAccounts();
        Utils.clearDatabase(false);
        StoreHelper.INSTANCE.deleteAllLogbookPreference();
        Utils.clearChecksums();

        // Status is set to LOGGED_OUT first. If the app is visible, startAuthorization then
        // switches it to LOGGING_IN and opens the login screen with the dashboard to follow.
        status = JAAuthorizationStatus.LOGGED_OUT;
        startAuthorization(true, null);
    }

    public static boolean isCodeStored(String id) {
        // A code counts as stored when a non-null value exists under its own id, whether or not
        // the id is in the index.
        return Authorization.getCustomUserData(id, getContext(), getAccountType()) != null;
    }

    public static String getCode(String id) {
        return Authorization.getCustomUserData(id, getContext(), getAccountType());
    }

    public static void saveCode(String id, String code) {
        // An unchanged value returns early. A new id is added to the index before its value is
        // written. An existing id with a different value is overwritten, and the index is left as
        // it is.
        if (isCodeStored(id)) {
            if (getCode(id).equals(code)) {
                Log.d(TAG, "Same code already exists");
                return;
            }
        } else {
            saveCodeId(id);
        }
        setCustomUserData(id, code, getContext(), getAccountType());
    }

    public static void deleteCode(String deleteId) {
        String codeIds = getCustomUserData(KEY_CODE_IDS, getContext(), getAccountType());
        if (codeIds == null) {
            return;
        }

        // For example, the index "a;b;c" with deleteId "b" becomes "a;c". A single-id index that
        // equals deleteId is cleared to null, and one that differs stays unchanged. In every case
        // the value stored under deleteId is then cleared.
        if (codeIds.contains(";")) {
            String[] ids = codeIds.split(";");
            String idsWithoutRemovedCode = "";
            for (String id : ids) {
                if (!id.equals(deleteId)) {
                    if (idsWithoutRemovedCode.isEmpty()) {
                        idsWithoutRemovedCode += id;
                    } else {
                        idsWithoutRemovedCode += ";" + id;
                    }
                }
            }
            codeIds = idsWithoutRemovedCode;
        } else if (codeIds.equals(deleteId)) {
            codeIds = null;
        }
        setCustomUserData(KEY_CODE_IDS, codeIds, getContext(), getAccountType());
        setCustomUserData(deleteId, null, getContext(), getAccountType());
    }

    public static void deleteAllCodes() {
        String codeIds = getCustomUserData(KEY_CODE_IDS, getContext(), getAccountType());
        if (codeIds == null) {
            return;
        }

        if (codeIds.contains(";")) {
            // For example, the index "a;b" clears the values under "a" and "b", and then the index
            // itself is removed.
            String[] ids = codeIds.split(";");
            for (String id : ids) {
                setCustomUserData(id, null, getContext(), getAccountType());
            }
        } else {
            setCustomUserData(codeIds, null, getContext(), getAccountType());
        }
        setCustomUserData(KEY_CODE_IDS, null, getContext(), getAccountType());
    }

    /**
     * Prepares code id.
     *
     * @param modboidCode Segment modboid.
     * @param serialCode  Segment serial data.
     * @param isCard      If serial data is a card number.
     * @return Generated code id
     */
    public static String createCodeId(String modboidCode, String serialCode, boolean isCard) {
        // For example, modboid "M1", serial "S9" and isCard true give "card_M1". The serial is
        // dropped because SAME_CODE_FOR_ALL_DEVICE_SEGMENTS is true.
        String codeId = modboidCode;
        if (!SAME_CODE_FOR_ALL_DEVICE_SEGMENTS) {
            codeId += serialCode;
        }

        if (isCard) {
            codeId = "card_" + codeId;
        }

        return codeId;
    }

    public static JAAuthorizationStatus getStatus() {
        return status;
    }

    private static void saveCodeId(String id) {
        // The check looks at the value stored under the id, not at the index. An id whose value
        // already exists is never appended, which prevents duplicates in the index.
        if (isCodeStored(id)) {
            Log.w(TAG, "Code is already stored");
            return;
        }
        String codeIds = getCustomUserData(KEY_CODE_IDS, getContext(), getAccountType());

        String newCodeIds;
        if (codeIds != null) {
            // For example, the index "a" plus id "b" becomes "a;b". With no index yet, the id
            // alone starts it.
            newCodeIds = codeIds + ";" + id;
        } else {
            newCodeIds = id;
        }
        setCustomUserData(KEY_CODE_IDS, newCodeIds, getContext(), getAccountType());
    }

    private static String getAccountType() {
        return JAAuthenticator.ACCOUNT_TYPE;
    }

    private static Context getContext() {
        // The current activity is preferred, so intents started from it join its task. The
        // application context is the fallback when no activity is current.
        Activity currentActivity = Application.getCurrentActivity();
        if (currentActivity != null) {
            return currentActivity;
        } else {
            return Application.getContext();
        }
    }

    /**
     * These instance accessors read and write the same StoreHelper entry that getAccountName and
     * setRememberUserAccessData fall back to.
     */
    String getPreviousUserName() {
        return StoreHelper.INSTANCE.getString(KEY_PREVIOUS_USER_NAME);
    }

    void setPreviousUserName(String previousUserName) {
        StoreHelper.INSTANCE.saveString(KEY_PREVIOUS_USER_NAME, previousUserName);
    }
}

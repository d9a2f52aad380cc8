/*
 * Runs the app's sign-in flow, from the first check of stored accounts to leaving the login
 * activity. startAuthorization hands control to a lazily built JAAuthorization, which calls back
 * here through the AuthorizationCallbacks methods; a manual login or a required remote login both
 * go through remoteLogin to the inner Communication class, whose Login answer arrives in
 * onLoginResult. A good result is parsed into StoreHelper, may pause for terms or fingerprint
 * settings, and then reaches checkout and continueToApp. continueToApp either opens the dashboard,
 * opens widget configuration or reports back through the ResultReceiver. The dashboard and widget
 * routes first fetch the service list and keep the target in requestListIntent, which the two
 * Volley handlers read.
 */
package cz.talsazo.myjablotron.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import cz.talsazo.myjablotron.activity.MainActivity;
import cz.talsazo.myjablotron.common.ApiUtils;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.CryptoHelper;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.LocalizationHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.DevicesFragment;
import cz.talsazo.myjablotron.fragments.LoginScreenFragment;
import cz.talsazo.myjablotron.fragments.LoginTermsFragment;
import cz.talsazo.myjablotron.fragments.dialogs.FingerprintDialog;
import cz.talsazo.myjablotron.model.AuthorizationActivityInterface;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.LoginType;
import cz.talsazo.myjablotron.model.Term;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.widgets.SegmentWidgetProvider;
import cz.dalmenia.core.comm.Login;
import cz.dalmenia.core.comm.api.Request;
import cz.dalmenia.libs.authorization.Authorization;
import cz.dalmenia.libs.authorization.AuthorizationCallbacks;
import cz.dalmenia.libs.authorization.UserNameCallback;

import io.swagger.client.model.ServiceListResponse;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the authorization callback target and the login result listener, so every step of
 * the flow reports back into this one object and its shared fields.
 */
public class JAAuthorizationController implements
        AuthorizationCallbacks,
        Login.LoginResultListener {

    public static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * Tag for the logger.
     */
    private final String TAG = "JAAuthCtrl";

    /**
     * Stored by checkout as the user's choice when no remember-access choice has been saved yet.
     */
    private final boolean DEFAULT_VAL_REMEMBER_ACCESS_DATA = true;

    private final int DEFAULT_VAL_MIN_PASSWORD_LENGTH = 1;

    /**
     * Screen facade used for all UI work: indicators, messages, fragments, starting and finishing
     * activities.
     */
    private AuthorizationActivityInterface authorizationActivityInterface;
    private JAAuthorization authorization;
    private Communication communication;
    /**
     * Set by login and read through getLoginMode, so each return to the login screen reopens it in
     * the mode it was last used in.
     */
    private LoginScreenFragment.LoginMode loginMode;
    /**
     * May be null; continueToApp sends it result code 0 only when no dashboard or widget route is
     * taken.
     */
    private ResultReceiver resultReceiver;
    /**
     * Target of the pending service list request: null means widget configuration, otherwise the
     * dashboard intent to start.
     */
    private Intent requestListIntent;
    private FingerprintDialog fingerprintDialog;

    /**
     * Picks which success action checkout reports to analytics; onRemoteLoginRequired sets it to
     * true, and a manual login must clear it through setUsingSavedAccessData.
     */
    private boolean usingSavedAccessData = true;
    private boolean oldPushTokenSent;

    public JAAuthorizationController(AuthorizationActivityInterface authorizationActivityFacade,
                                     ResultReceiver resultReceiver) {
        this.authorizationActivityInterface = authorizationActivityFacade;
        this.resultReceiver = resultReceiver;
    }

    /**
     * Starts authorization.
     */
    public void startAuthorization() {

        // The indicator is shown and background synchronisation stopped before deciding whether to
        // start now or on resume, so both paths begin in the same state.
        authorizationActivityInterface.showLoadingIndicator();

        SynchronisationService.stop(authorizationActivityInterface.getContext());

        if (authorizationActivityInterface.isPaused()) {
            // While paused, starting is handed to the interface for its resume; otherwise
            // JAAuthorization starts now and answers through this class's callback methods.
            authorizationActivityInterface.startAuthOnResume();
        } else {
            getAuthorization().start();
        }
    }

    /**
     * Gets user credentials from login screen fragment, validates them and eventually starts
     * remoteLogin procedure.
     *
     * @param name     The name.
     * @param password The password.
     */
    public void login(String name, String password, LoginScreenFragment.LoginMode loginMode) {
        // Stored before validation, so even a rejected entry keeps the login screen in this mode.
        this.loginMode = loginMode;

        // Validation stops at the first failure, so only one error message and focus change is
        // shown at a time.
        if (!validateName(name)) {
            return;
        }

        if (!validatePassword(password)) {
            return;
        }

        // A null token and null type make remoteLogin store no token and use the Talsazo path
        // without saving a type.
        remoteLogin(name, password, null, null);
    }

    @Override
    public void onNoAccountsFound() {
        // No stored account means nothing to log in with, so the user gets the login form in the
        // current mode.
        authorizationActivityInterface.hideLoadingIndicator();
        authorizationActivityInterface.showLoginScreen(getLoginMode());
    }

    @Override
    public void onRemoteLoginRequired(final String userName,
                                      final String password,
                                      final String accessToken,
                                      String loginType) {
        // This is reached with stored credentials, so checkout reports a sign-in with saved
        // credentials. A null login type is treated as Talsazo.
        usingSavedAccessData = true;

        LoginType loginTypeEnum = LoginType.Talsazo;
        if (loginType != null) {
            loginTypeEnum = LoginType.fromString(loginType);
        }

        remoteLogin(userName, password, accessToken, loginTypeEnum);
    }

    @Override
    public void onFingerprintAuthStarted() {
        // The getter reuses one dialog instance, so the close listener and fingerprint callbacks
        // always end up on the dialog that is shown.
        FingerprintDialog fragment = getFingerprintDialog();

        fragment.setOnCloseBtnClickListener(new FingerprintDialog.OnCloseBtnClickListener() {
            public void onClose() {
                // stop fingerprint auth operations
                getAuthorization().stopFingerprintAuth();

                // close dialog
                getFingerprintDialog().dismissAllowingStateLoss();

                // show login screen
                authorizationActivityInterface.showLoginScreen(getLoginMode());
            }
        });

        // Callbacks are bound before the isAdded check, so a repeated start rebinds them to the
        // dialog already on screen without showing it twice.
        getAuthorization().setFingerAuthCallbacks(fragment);

        if (fragment.isAdded()) {
            return;
        }

        authorizationActivityInterface.showFingerprintDialog(fragment);
    }

    @Override
    public void onFingerprintAuthSucceeded() {
        // Reads the field, not the getter, so no dialog is created just to be dismissed.
        FingerprintDialog dialog = fingerprintDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAuthorizationInterrupted(boolean keyPermanentlyInvalidated) {
        // A permanently invalidated key leaves the UI unchanged here; every other interruption
        // closes the dialog, drops the indicator and returns to the login screen.
        if (keyPermanentlyInvalidated) {
            return;
        }

        FingerprintDialog dialog = fingerprintDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }

        authorizationActivityInterface.hideLoadingIndicator();

        // show login screen
        authorizationActivityInterface.showLoginScreen(getLoginMode());
    }

    @Override
    public void userNameNeeded(UserNameCallback userNameCallback) {
        // Answers synchronously with the name kept in StoreHelper under PREVIOUS_USER_NAME.
        userNameCallback.setUserName(StoreHelper.INSTANCE.getString("PREVIOUS_USER_NAME"));
    }

    @Override
    public void onLoginResult(Login.LoginResultEnum loginResult, JSONObject response) {

        // optString returns an empty string for a missing key, so errorMessage is empty both for a
        // null response and for a response without error_message.
        String errorMessage = "";

        if (response != null) {
            errorMessage = response.optString("error_message");
        }

        switch (loginResult) {
            case LOGGED:
                // A response that cannot be parsed is treated as an unknown error, and neither
                // push registration nor checkout runs.
                if (!parseLoginResponse(response)) {
                    authorizationActivityInterface.hideLoadingIndicator();
                    authorizationActivityInterface.showLoginScreen(getLoginMode());
                    authorizationActivityInterface.showUnknownErrorMessage();
                    return;
                }

                // Push registration runs on every good login and finishes in the background, so
                // the flow goes on without waiting for it.
                serverPushRegistration();

                // Example: fingerprint hardware usable and isFingerprintCheckRequired null (no
                // choice saved) shows fingerprint settings and skips checkout here; a saved true
                // or false goes straight to checkout.
                if (BuildConfig.FEATURE_TOUCH_ID_SIGN_IN) {
                    boolean fingerprintCheckAvailable = Authorization.isFingerprintCheckAvailable(authorizationActivityInterface.getContext());
                    boolean isFingerprintSettingsSaved = ( getAuthorization().isFingerprintCheckRequired() != null );

                    if (fingerprintCheckAvailable && ! isFingerprintSettingsSaved) {
                        authorizationActivityInterface.hideLoadingIndicator();
                        authorizationActivityInterface.showFingerprintSettings();
                        break;
                    }
                }

                checkout();
                break;


            case TERMS:
                // The parse result is ignored here, so the terms screen appears even if some
                // response fields could not be read.
                parseLoginResponse(response);
                showTermsFragment(getTerms(response));

                break;


            case FAILED:
                // A rejected sign-in removes all stored accounts; the ERROR case below keeps them.
                getAuthorization().deleteAllUserAccounts();

                authorizationActivityInterface.hideLoadingIndicator();
                authorizationActivityInterface.showLoginScreen(getLoginMode());

                // A server message is preferred; a generic sign-in failure text is the fallback.
                if (!errorMessage.isEmpty()) {
                    authorizationActivityInterface.showErrorMessage(errorMessage);
                } else {
                    authorizationActivityInterface.showSignInFailedMessage();
                }

                FirebaseAnalyticsHelper.sendAction(FAAction.SignInError);

                break;


            case ERROR:
                authorizationActivityInterface.hideLoadingIndicator();
                authorizationActivityInterface.showLoginScreen(getLoginMode());

                // Same message rule as FAILED, but the fallback tells the user the service is
                // unavailable.
                if (!errorMessage.isEmpty()) {
                    authorizationActivityInterface.showErrorMessage(errorMessage);
                } else {
                    authorizationActivityInterface.showServiceUnavailableErrorMessage();
                }

                FirebaseAnalyticsHelper.sendAction(FAAction.SignInError);

                break;


            // Unknown results delete stored accounts like FAILED but show no message to the user.
            case UNKNOWN:
                authorizationActivityInterface.hideLoadingIndicator();

                getAuthorization().deleteAllUserAccounts();

                authorizationActivityInterface.showLoginScreen(getLoginMode());

                FirebaseAnalyticsHelper.sendAction(FAAction.SignInError);
                break;

            default:
                break;
        }
    }

    // region PUSH MESSAGES

    protected void serverPushRegistration() {
        // Only a success listener is attached, so if the instance ID cannot be fetched no token is
        // registered and nothing is reported.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                // Both the instance ID and its token are sent to the API registration helper.
                ApiUtils.registerPushTokenOnApi(instanceIdResult.getId(), token);
            }
        });
    }

    // endregion



    /**
     * Sets whether the access data should be remembered.
     *
     * @param shouldSave boolean
     */
    public void setRememberAccessData(boolean shouldSave) {
        // Stored in JAAuthorization; checkout reads it back to decide whether accounts are kept
        // after sign-in.
        getAuthorization().setRememberAccessData(shouldSave);
    }

    /**
     * Use this setter with caution.
     * Some applications need "locked" fingerprint login when set to "true"
     * <p>
     * While some application can have this option as adjustable boolean var in app settings...
     *
     * @param required boolean
     */
    public void setFingerprintLoginCheckRequired(boolean required) {
        // The saved value also acts as the marker that fingerprint settings were already chosen,
        // which onLoginResult and the terms OK path check against null.
        getAuthorization().setFingerprintCheckRequired(required);
    }

    /**
     * Use this setter with caution.
     *
     * @param value boolean
     */
    public void setFingerprintControlCheckRequired(boolean value) {
        // Static setter, so the value applies to JAAuthorization as a whole rather than to this
        // controller's instance.
        JAAuthorization.setFingerprintControlCheckRequired(value);
    }

    public void setUsingSavedAccessData(boolean useSavedAccess) {
        usingSavedAccessData = useSavedAccess;
    }

    public void pauseFingerprintAuth() {
        // Delegates to JAAuthorization; resumeFingerprintAuth is the counterpart.
        getAuthorization().pauseFingerprintAuth();
    }

    public void resumeFingerprintAuth() {
        // When fingerprint checking has become unavailable, scanning is stopped and handled as a
        // non-permanent interruption, which ends on the login screen.
        boolean available = Authorization.isFingerprintCheckAvailable(authorizationActivityInterface.getContext());
        if (available) {
            getAuthorization().startFingerprintAuth();
        } else {
            getAuthorization().stopFingerprintAuth();
            onAuthorizationInterrupted(false);
        }
    }

    /**
     * Validates name.
     *
     * @param name name
     * @return true if valid, false if not
     */
    private boolean validateName(String name) {
        // Example: "a@b" contains '@' but trims to 3 characters, so it gets the name-required
        // message; "ab@cd" passes this check and is then tested by Utils.validateUserName.
        if ((name == null) || (!name.contains("@")) || (name.trim().length() < 5)) {
            authorizationActivityInterface.showNameRequiredErrorMessage();
            authorizationActivityInterface.focusName();

            return false;
        }

        if (Utils.validateUserName(name) == false) {
            authorizationActivityInterface.showNameNotValidErrorMessage();
            authorizationActivityInterface.focusName();

            return false;
        }

        return true;
    }

    /**
     * Validates password.
     *
     * @param password password
     * @return true if valid, false if not
     */
    private boolean validatePassword(String password) {
        // Only null or empty passwords are rejected, so a password of spaces passes.
        if ((password == null) || (password.isEmpty())) {
            authorizationActivityInterface.showPasswordRequiredErrorMessage();
            authorizationActivityInterface.focusPassword();

            return false;
        }

        return true;
    }

    /**
     * Saves user credentials, shows progress overlay and calls function for remote login (detects methode by login Type).
     *
     * @param userName    username
     * @param password    password
     * @param accessToken access token
     * @param loginType   login type
     */
    private void remoteLogin(String userName, String password, final String accessToken, LoginType loginType) {

        // clear database if some of the users changed
        String previousName = getAuthorization().getPreviousUserName();
        if ((!previousName.isEmpty()) && (!previousName.equals(userName))) {
            Utils.clearDatabase(true);
            getAuthorization().deleteAllUserAccounts();
            authorizationActivityInterface.setStartDashboard(true);
        }

        // Saved before the server answers, so the next login compares against this name even if
        // this attempt fails.
        getAuthorization().setPreviousUserName(userName);

        // Old messages are hidden before the new attempt so only the result of this attempt is
        // shown.
        authorizationActivityInterface.hideMessages();
        authorizationActivityInterface.showLoadingIndicator();

        if (userName != null) {
            // Credentials are saved before the result is known; FAILED or UNKNOWN later deletes
            // them again.
            getAuthorization().saveAccessData(userName, password);
        }

        // Only the stored-account path passes a token; a manual login keeps whatever token
        // JAAuthorization already holds.
        if (accessToken != null) {
            getAuthorization().setAccessToken(accessToken);
        }

        // A given type is persisted with the account; a null type is only replaced locally and
        // never stored.
        if (loginType != null) {
            getAuthorization().setLoginType(loginType.toString());
        } else {
            loginType = LoginType.Talsazo;
        }

        // Only the Talsazo type reaches the server. A null type falls back to Talsazo without
        // being stored. Any other type only logs, so the loading indicator shown above stays
        // visible.
        if (loginType.equals(LoginType.Talsazo)) {
            getCommunication().login(userName, password);
        } else {
            Log.e(TAG, "Unknown login type");
            ToastLocalDebug.showShort("Unknown login type");
        }
    }

    /**
     * Each key is read only when isNull is false, which is also the case for a missing key, so
     * absent fields leave earlier stored values in place. A JSONException, such as a field of the
     * wrong type, stops parsing midway; values saved up to then stay, and false is returned.
     */
    private boolean parseLoginResponse(JSONObject response) {
        try {

            if (!response.isNull("session_id")) {
                // The server session id becomes the access token held by JAAuthorization for later
                // requests.
                getAuthorization().setAccessToken(response.getString("session_id"));
            }

            if (!response.isNull("wizard_viewed")) {
                StoreHelper.INSTANCE.saveBoolean("WIZARD_VIEWED", response.getBoolean("wizard_viewed"));
            }

            if (!response.isNull("myaccount_visible")) {
                StoreHelper.INSTANCE.saveBoolean("MY_ACCOUNT_VISIBLE", response.getBoolean("myaccount_visible"));
            }

            if (!response.isNull("wizard_data")) {
                StoreHelper.INSTANCE.saveString("WIZARD_DATA", response.getString("wizard_data"));
            }

            // Server timing settings are copied into StoreHelper; note that
            // service_update_interval is stored under CONTROL_UPDATE_INTERVAL.
            if (!response.isNull("application_configuration")) {
                JSONObject jsonObject = response.getJSONObject("application_configuration");

                if (!jsonObject.isNull("request_timeout_interval")) {
                    StoreHelper.INSTANCE.saveInt("TIMEOUT_INTERVAL", jsonObject.getInt("request_timeout_interval"));
                }

                if (!jsonObject.isNull("bypass_timer_interval")) {
                    StoreHelper.INSTANCE.saveInt("BYPASS_TIMER_INTERVAL", jsonObject.getInt("bypass_timer_interval"));
                }

                if (!jsonObject.isNull("service_update_interval")) {
                    StoreHelper.INSTANCE.saveInt("CONTROL_UPDATE_INTERVAL", jsonObject.getInt("service_update_interval"));
                }

                if (!jsonObject.isNull("widget_update_interval")) {
                    StoreHelper.INSTANCE.saveInt("WIDGETS_UPDATE_INTERVAL", jsonObject.getInt("widget_update_interval"));
                }

                if (!jsonObject.isNull("other_update_interval")) {
                    StoreHelper.INSTANCE.saveInt("OTHER_UPDATE_INTERVAL", jsonObject.getInt("other_update_interval"));
                }
                if (!jsonObject.isNull("logbook_refresh_interval")) {
                    StoreHelper.INSTANCE.saveInt("logbook_refresh_interval", jsonObject.getInt("logbook_refresh_interval"));
                }
            }

            // FORWARD_SERVICE_ID is always rewritten here. An ID supplied by the interface wins;
            // otherwise default_service.serviceId, then forward_service_id, then 0. Zero means no
            // forwarding, since startDashboard forwards only when the value is above 0.
            if (authorizationActivityInterface.getPushNotifServiceId() == null) {
                if (!response.isNull("default_service")) {
                    JSONObject defaultServiceJOBJ = response.getJSONObject("default_service");

                    if (!defaultServiceJOBJ.isNull("serviceId")) {
                        StoreHelper.INSTANCE.saveInt("FORWARD_SERVICE_ID",
                                defaultServiceJOBJ.getInt("serviceId"));
                    } else {
                        StoreHelper.INSTANCE.saveInt("FORWARD_SERVICE_ID", 0);
                    }

                } else if (!response.isNull("forward_service_id")) {
                    StoreHelper.INSTANCE.saveInt("FORWARD_SERVICE_ID", response.getInt("forward_service_id"));
                } else {
                    StoreHelper.INSTANCE.saveInt("FORWARD_SERVICE_ID", 0);
                }
            } else {
                // The interface supplies the ID as a string, so it is parsed to int before being
                // stored.
                int forwardId = Integer.parseInt(authorizationActivityInterface.getPushNotifServiceId());
                StoreHelper.INSTANCE.saveInt("FORWARD_SERVICE_ID", forwardId);
            }

            return true;
        } catch (JSONException e) {
            Log.e(TAG, "parseLoginResponse: ", e);
        }

        return false;
    }


    /**
     * Public entry point that finishes a successful sign-in: logger check, remember-access
     * handling, analytics and a new CLIENT_ID, then continueToApp.
     */
    public void checkout() {
        String username = getAuthorization().getUserName();
        checkAcraLoggerSettings(username);

        // The Boolean may be null when no choice exists; then the default true is saved. An
        // explicit false deletes the accounts just used, so the credentials do not outlive this
        // session.
        if (getAuthorization().isRememberAccessData() == null) {
            setRememberAccessData(DEFAULT_VAL_REMEMBER_ACCESS_DATA);
        } else if (!getAuthorization().isRememberAccessData()) {
            getAuthorization().deleteAllUserAccounts();
        }

        if (usingSavedAccessData) {
            FirebaseAnalyticsHelper.sendAction(FAAction.SignInUsingSavedCredentialsSuccess);
        } else {
            FirebaseAnalyticsHelper.sendAction(FAAction.SignInSuccess);
        }

        // CLIENT_ID is overwritten with the current time in milliseconds on every checkout.
        StoreHelper.INSTANCE.saveLong("CLIENT_ID", System.currentTimeMillis());

        continueToApp();
    }

    private void showTermsFragment(ArrayList<Term> terms) {
        // A ResultReceiver with a null handler runs onReceiveResult on the thread that calls send.
        LoginTermsFragment fragment = LoginTermsFragment.newInstance(terms, new ResultReceiver(null) {
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                    // Declining the terms logs out; result codes other than canceled and OK are
                    // ignored.
                    case Activity.RESULT_CANCELED:
                        JAAuthorization.logOut();
                        break;

                    case Activity.RESULT_OK:
                        // Accepting the terms goes through the same fingerprint-settings check as
                        // a LOGGED result before checkout.
                        if (BuildConfig.FEATURE_TOUCH_ID_SIGN_IN) {
                            boolean fingerprintCheckAvailable = Authorization.isFingerprintCheckAvailable(authorizationActivityInterface.getContext());
                            boolean isFingerprintSettingsSaved = ( getAuthorization().isFingerprintCheckRequired() != null );

                            if (fingerprintCheckAvailable && ! isFingerprintSettingsSaved) {
                                authorizationActivityInterface.hideLoadingIndicator();
                                authorizationActivityInterface.showFingerprintSettings();
                                break;
                            }
                        }

                        checkout();
                        break;
                }
            }
        });
        authorizationActivityInterface.showTermsFragment(fragment);
    }

    /**
     * A missing or malformed service_terms_accepted array is logged and gives an empty list; an
     * element that fails to read is skipped while the others are kept.
     */
    private ArrayList<Term> getTerms(JSONObject response) {

        JSONArray jsonArray = null;
        try {
            jsonArray = response.getJSONArray("service_terms_accepted");
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        ArrayList<Term> terms = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Term term = new Term(
                            (((JSONObject) jsonArray.get(i)).get("type")).toString(),
                            (((JSONObject) jsonArray.get(i)).get("url")).toString()
                    );
                    terms.add(term);
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        }

        return terms;
    }

    private LoginScreenFragment.LoginMode getLoginMode() {
        // Falls back to DEFAULT when no login call has set a mode yet, and keeps that value for
        // later calls.
        if (loginMode == null) {
            loginMode = LoginScreenFragment.LoginMode.DEFAULT;
        }

        return loginMode;
    }

    /**
     * Check if Logger setting was changed.
     *
     * @param username String
     */
    private void checkAcraLoggerSettings(String username) {

        // Nothing happens unless the crash logger is enabled in the application and the user has
        // turned on the help-improve setting.
        if (!Application.isCrashLoggerEnabled()) {
            return;
        }

        if (username == null) {
            Log.d(TAG, "username == null, logger disabled");
        } else {
            if (StoreHelper.INSTANCE.getBoolean(Application.getStringData(R.string.helpImproveKey))) {
                String oldHash = StoreHelper.INSTANCE.getString("SHA1_HASH");  // old SHA1 hash

                // Example: stored hash from user A and new login as user B gives different hashes,
                // so the new hash is saved and the logger is re-enabled and restarted; the same
                // user again changes nothing.
                String newHash = CryptoHelper.getSHA1(username); // Counts a SHA1 hash for the new user
                if (!oldHash.equals(newHash)) {
                    StoreHelper.INSTANCE.saveString("SHA1_HASH", newHash);
                    StoreHelper.INSTANCE.saveBoolean(Application.getStringData(R.string.helpImproveKey), true);
                    Application.getApplication().enableLogger();
                    Application.getApplication().startLogger();
                }
            }
        }
    }

    /**
     * Fires up resultReceiver with some resultCode.
     */
    private void continueToApp() {
        // Both are static, so clearing the error-handler block and marking LOGGED_IN affects the
        // whole app before any screen is opened.
        JAErrorStatusHandler.disabled = false;

        JAAuthorization.status = JAAuthorizationStatus.LOGGED_IN;

        // Order of checks: the dashboard flag first, then a widget ID of 0 or more, and only
        // otherwise the ResultReceiver and finishing the activity.
        if (authorizationActivityInterface.startDashboard()) {
            startDashboard();
        } else {
            if (authorizationActivityInterface.getWidgetId() > -1) {
                startWidgetConfig();
            } else {
                if (resultReceiver != null) {
                    resultReceiver.send(0, null);
                }
                authorizationActivityInterface.hideLoadingIndicator();
                authorizationActivityInterface.finishActivity();
            }
        }
    }

    /**
     * Starts the MainActivity.
     */
    private void startDashboard() {
        Intent dashboardIntent = new Intent(authorizationActivityInterface.getContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, replacing the
        // login activity's stack.
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int forwardId = StoreHelper.INSTANCE.getInt("FORWARD_SERVICE_ID");
        int widgetId = authorizationActivityInterface.getWidgetId();

        // Example: FORWARD_SERVICE_ID 0 and widget ID -1 is a normal login; FORWARD_SERVICE_ID 12
        // or widget ID 3 fetches the service list first and then forwards.
        if ((forwardId > 0) || (widgetId > -1)) {
            // forward to a service or a widget
            DevicesFragment.firstApiRequest = false;
            dashboardIntent.putExtra("FORWARD_SERVICE_ID", String.valueOf(forwardId));
            dashboardIntent.putExtra("WIDGET_ID", authorizationActivityInterface.getWidgetId());

            // MainActivity is started only from the Volley handlers, once the service list is
            // stored or the request has failed.
            requestServiceList(dashboardIntent);
        } else {
            // normal login
            DevicesFragment.firstApiRequest = true;
            authorizationActivityInterface.runActivity(dashboardIntent);
            authorizationActivityInterface.finishActivity();
        }
    }

    /**
     * Calls runWidgetConfiguration.
     */
    private void startWidgetConfig() {
        // A null intent makes both handlers open widget configuration instead of an activity.
        requestServiceList(null);
    }


    private void requestServiceList(Intent dashboardIntent) {
        // Kept in a field because the Volley handlers run later; a second request before the
        // answer arrives replaces the target.
        this.requestListIntent = dashboardIntent;

        ApiUtils.serviceListGet(responseHandler, errorHandler);
    }

    /**
     * On success the service list is stored in DeviceMeta without the second flag set; -1 from the
     * insert is only logged, and the flow goes on either way.
     */
    private final Response.Listener responseHandler = new Response.Listener<ServiceListResponse>() {

        @Override
        public void onResponse(ServiceListResponse response) {
            authorizationActivityInterface.hideLoadingIndicator();

            if (response != null) {
                int result = DeviceMeta.insertServiceList(response.getData(), false);
                if (result == -1) {
                    Log.e(TAG, "onResponse, error when inserting");
                }
            }

            // Both handlers choose the same destination, so a failed insert or request still
            // leaves the login activity.
            if (requestListIntent == null) {
                SegmentWidgetProvider.runWidgetConfiguration(authorizationActivityInterface.getContext(),
                        authorizationActivityInterface.getWidgetId());
            } else {
                authorizationActivityInterface.runActivity(requestListIntent);
            }

            authorizationActivityInterface.finishActivity();
        }
    };

    /**
     * On a failed request nothing is stored, but the same destination is opened and the activity
     * finished, so the user is never left on the loading screen.
     */
    private final Response.ErrorListener errorHandler = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            authorizationActivityInterface.hideLoadingIndicator();

            Utils.logError(getClass().getSimpleName(), "getServiceList error");
            Log.e(TAG, "requestServiceList: VolleyError", error);

            if (requestListIntent == null) {
                SegmentWidgetProvider.runWidgetConfiguration(authorizationActivityInterface.getContext(),
                        authorizationActivityInterface.getWidgetId());
            } else {
                authorizationActivityInterface.runActivity(requestListIntent);
            }

            authorizationActivityInterface.finishActivity();
        }
    };

    /**
     * Created on first use with this controller as its callbacks, so the interface must already
     * give a valid context then.
     */
    private JAAuthorization getAuthorization() {
        if (authorization == null) {
            authorization = new JAAuthorization(authorizationActivityInterface.getContext(), this);
        }

        return authorization;
    }

    /**
     * Public and lazy; the Communication reports login results back to this controller as its
     * listener.
     */
    public Communication getCommunication() {
        if (communication == null) {
            communication = new JAAuthorizationController.Communication(this);
        }

        return communication;
    }

    private FingerprintDialog getFingerprintDialog() {
        if (fingerprintDialog == null) {
            // Built only once, in LOGIN mode; later calls return the same dialog, shown or not.
            fingerprintDialog = FingerprintDialog.newInstance(FingerprintDialog.FingerprintDialogType.LOGIN);
        }

        return fingerprintDialog;
    }



    /************************** START OF COMMUNICATION CLASS ******************************************/

    public class Communication {

        /**
         * Sends login requests and reads request timing; results go straight to the listener given
         * at construction.
         */
        private final String TAG = "Communication";

        /**
         * Request.INSTANCE is shared, so the timestamps and timeout read below reflect any request
         * the app made, not only logins.
         */
        private Request request = Request.INSTANCE;
        private Login login = new Login();
        private Login.LoginResultListener listener;

        Communication(Login.LoginResultListener listener) {
            this.listener = listener;
        }

        /**
         * Login method
         *
         * @param name     name
         * @param password password
         */
        void login(String name, String password) {
            // The request base is rebuilt on every login, so the current language and country are
            // sent each time.
            login.setRequestBase(prepareLoginRequest());
            // The language goes both into the request base and as its own argument to doLogin.
            login.doLogin(name, password, LocalizationHelper.getLanguage(), listener);
        }

        long getLastRequestTimeStamp() {
            return request.getLastRequestTimeStamp();
        }

        long getPassedTimeFromLastRequest() {
            // Example: last request at 1000 ms and current time 4000 ms gives 3000 ms since the
            // last request.
            return System.currentTimeMillis() - request.getLastRequestTimeStamp();
        }

        int getTimeoutInterval() {
            return request.getTimeoutInt();
        }

        void isLoggedIn(Login.LoginResultListener listener) {
            login.isLoggedIn(listener);
        }

        /**
         * Builds a query fragment in which each parameter starts with '&': version, selected_lang
         * and selected_country, each value passed through Utils.encode.
         */
        private String prepareLoginRequest() {

            String authString = "";

            // The version value is a fixed string in the code, not read from the build.
            String versionParam = "&version=" + Utils.encode("2.0.0.667");
            authString += versionParam;

            String selectedLangParam = "&selected_lang=" + Utils.encode(LocalizationHelper.getLanguage());
            authString += selectedLangParam;

            String selectedCountryParam = "&selected_country=" + Utils.encode(LocalizationHelper.getCountry());
            authString += selectedCountryParam;

            return authString;
        }
    }


    /************************** END OF COMMUNICATION CLASS ***********************************/
}

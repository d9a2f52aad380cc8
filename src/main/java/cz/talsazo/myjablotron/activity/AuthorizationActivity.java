/*
 * Runs the sign-in flow. It reads launch options from the intent, then on every start either opens
 * the login form directly or hands off to a lazily created authorization controller. The
 * controller calls back through the interface methods here to swap fragments, show loading
 * indicators, error toasts and fingerprint dialogs, and start other activities. Clicks from the
 * login and fingerprint-settings fragments go to that same controller. Fingerprint verification is
 * paused in onStop while its dialog is attached and resumed in onResume. Alongside this, the
 * activity asks Play services to install a security provider, and after a resolvable failure it
 * retries once the error dialog returns a result.
 */
package cz.talsazo.myjablotron.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.auth.JAAuthorizationController;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.FingerprintSettingsFragment;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.fragments.LoginResetPasswordFragment;
import cz.talsazo.myjablotron.fragments.LoginScreenFragment;
import cz.talsazo.myjablotron.fragments.LoginTermsFragment;
import cz.talsazo.myjablotron.fragments.SplashScreenFragment;
import cz.talsazo.myjablotron.fragments.dialogs.FingerprintDialog;
import cz.talsazo.myjablotron.model.AuthorizationActivityInterface;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.view.OemToast;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Activity pro prihlaseni. Nasledna vyuziva funkci controller.
 * <p>
 * Obsahuje nektere podstatne komponenty pro administraci dialogu k prihlaseni (@see
 * JAAuthorizationController).
 */
public class AuthorizationActivity extends JAActivity implements AuthorizationActivityInterface,
        LoginScreenFragment.LoginScreenFragmentListener, FingerprintSettingsFragment.FingerprintSettingsResultListener, ProviderInstaller.ProviderInstallListener {
    public static final String TAG = "AuthorizationActivity";
    public static final String AUTHTOKEN_TYPE = "authtokenType";
    public static final String CONFIRM_CREDENTIALS = "confirmCredentials";
    public static final String USERNAME = "username";
    /**
     * Intent extra keys read in onCreate; when SHOW_LOGIN_SCREEN is true, the controller is
     * skipped and the login form opens at once.
     */
    public static final String SHOW_LOGIN_SCREEN = "showLoginScreen";
    public static final String LOGIN_SCREEN_MESSAGE = "loginScreenMessage";
    public static final String START_DASHBOARD = "startDashboard";
    public static final String WIDGET_ID = "WIDGET_ID";
    /**
     * Passed to the Play services error dialog so that onActivityResult can recognise its result
     * and schedule a provider install retry.
     */
    private static final int ERROR_DIALOG_UPDATE_GOOGLE_SERVICES_REQUEST_CODE = 1;

    /**
     * Set by onActivityResult and consumed, then cleared, in onPostResume.
     */
    private boolean retryProviderInstall;
    /**
     * -1 when the launching intent carries no widget id; the controller can read or replace it
     * through getWidgetId and setWidgetId.
     */
    private int widgetId;
    private boolean showLoginScreen;
    private boolean startDashboard;
    /**
     * Deferred restart request set through startAuthOnResume(); cleared when onResume acts on it.
     */
    private boolean startAuthOnResume;
    /**
     * Set in onStop when fingerprint verification was paused; onResume clears it and resumes
     * verification.
     */
    private boolean startFingerprintAuthOnResume;
    /**
     * Never assigned directly; getController creates it on first use.
     */
    private JAAuthorizationController controller;
    private String loginScreenMessage;
    private String pushNotifServiceId;
    /**
     * Last dialog handed over by the controller; onStop checks whether it is still added before
     * pausing verification.
     */
    private FingerprintDialog fingerprintDialog;
    /**
     * Handed to the controller when it is created, so it has to be read from the intent before the
     * first getController call.
     */
    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Works asynchronously; the outcome arrives in onProviderInstalled or
        // onProviderInstallFailed on this activity.
        ProviderInstaller.installIfNeededAsync(this, this);

        setContentView(R.layout.activity_login);

        // Read only once; showLoginScreen(mode) later sets it to true, so each following onStart
        // opens the login form instead of restarting the controller.
        showLoginScreen = getIntent().getBooleanExtra(SHOW_LOGIN_SCREEN, false);
        startDashboard = getIntent().getBooleanExtra(START_DASHBOARD, false);
        loginScreenMessage = getIntent().getStringExtra(LOGIN_SCREEN_MESSAGE);
        widgetId = getIntent().getIntExtra(WIDGET_ID, -1);
        pushNotifServiceId = getIntent().getStringExtra("KEY_PUSH_NOTIF_SERVICE_ID");
        // onCreate runs before onStart, so this value is in place when startAuthorizationProcess
        // first builds the controller.
        resultReceiver = getIntent().getParcelableExtra("resultReceiver");
    }

    @Override
    protected void onStart() {
        // disable authorization check
        disableAuthorizationCheck();

        // The authorization check is disabled before this call, so it is already in effect while
        // the base onStart runs.
        super.onStart();

        // Runs on every start, including a return from the background, so the flow restarts each
        // time the activity becomes visible.
        startAuthorizationProcess();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code counts, so a retry follows whether or not the user fixed Play services.
        if (requestCode == ERROR_DIALOG_UPDATE_GOOGLE_SERVICES_REQUEST_CODE) {
            retryProviderInstall = true;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (retryProviderInstall) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        // Cleared in every case, so one error-dialog result triggers at most one extra install
        // attempt.
        retryProviderInstall = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // pokud byl fingerprint pauznut v onStop, je nutne ho v onResume resumeovat
        if (startFingerprintAuthOnResume) {
            startFingerprintAuthOnResume = false;
            getController().resumeFingerprintAuth();
        } else if (startAuthOnResume) {
            startAuthOnResume = false;
            startAuthorizationProcess();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // pokud je zobrazen fingerprint dialog, overeni se pozastavi a obnovi se v onResume
        if (fingerprintDialog != null && fingerprintDialog.isAdded()) {
            getController().pauseFingerprintAuth();
            startFingerprintAuthOnResume = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaviour depends on the active fragment; for any other fragment, or for none, the
        // press does nothing.
        if (getActiveFragment() != null) {
            final Fragment activeFragment = getActiveFragment();
            if (activeFragment instanceof LoginScreenFragment) {
                // Closes this activity together with the activities below it in the same task.
                finishAffinity();
            } else if (activeFragment instanceof LoginResetPasswordFragment) {
                super.onBackPressed();
            } else if (activeFragment instanceof LoginTermsFragment) {
                // restart autorizace
                JAAuthorization.logOut();
            }
        }
    }

    @Override
    public void showLoadingIndicator() {
        // Before any fragment is shown, the splash fragment serves as the loading indicator;
        // otherwise the active fragment is expected to be a JAFragment.
        if (getActiveFragment() == null) {
            showFullScreenLoadingIndicator();
        } else {
            ((JAFragment)getActiveFragment()).showLoadingIndicator();
        }
    }

    @Override
    public void hideLoadingIndicator() {
        // Does nothing when no fragment is active.
        if (getActiveFragment() != null) {
            ((JAFragment)getActiveFragment()).hideLoadingIndicator();
        }
    }

    @Override
    public void focusName() {
        if (getActiveFragment() instanceof LoginScreenFragment) {
            ((LoginScreenFragment) getActiveFragment()).focusName();
        } else {
            Log.e(TAG, "Can't focus name filed - wrong fragment");
        }
    }

    @Override
    public void focusPassword() {
        if (getActiveFragment() instanceof LoginScreenFragment) {
            ((LoginScreenFragment) getActiveFragment()).focusPassword();
        } else {
            Log.e(TAG, "Can't focus password filed - wrong fragment");
        }
    }

    @Override
    public void showLoginScreen(final LoginScreenFragment.LoginMode mode) {
        // Remembered so that a later onStart goes straight back to the login form.
        showLoginScreen = true;

        // pokud aktivni fragment je login screen, tak pouze doreseit mode
        if (getActiveFragment() != null && getActiveFragment() instanceof LoginScreenFragment) {
            ((LoginScreenFragment) getActiveFragment()).setLoginMode(mode);
        } else { // jinak otevrit novy login screen
            LoginScreenFragment loginScreenFragment;
            loginScreenFragment = LoginScreenFragment.newInstance(mode);
            // The activity listens for the new fragment's clicks (login, reset password,
            // registration, debug settings).
            loginScreenFragment.addLoginScreenListener(this);
            replaceFragment(loginScreenFragment, getMainContainer(), "LoginScreenFragment");

            // The message from the intent appears only when a new login fragment is created, not
            // when only the mode changes.
            if (loginScreenMessage != null) {
                showErrorMessage(loginScreenMessage);
            }
        }
    }

    @Override
    public void showFingerprintDialog(final FingerprintDialog fingerprintDialog) {
        // Kept so that onStop can tell whether the dialog is still attached.
        this.fingerprintDialog = fingerprintDialog;
        fingerprintDialog.show(getSupportFragmentManager(), "FingerprintDialog");
    }

    @Override
    public void showFingerprintSettings() {
        final FingerprintSettingsFragment fingerprintSettingsFrag = new FingerprintSettingsFragment();
        fingerprintSettingsFrag.setFingerprintSettingsResultListener(this);
        // Added on top with a slide rather than replacing; the user's choice comes back through
        // onActivateClick or onSkipClick.
        addFragmentWithSlide(fingerprintSettingsFrag, getMainContainer(), "FingerprintSettingsFragment");
    }

    @Override
    public void showTermsFragment(@Nullable final LoginTermsFragment loginTerms) {
        addFragmentWithSlide(loginTerms, getMainContainer(), "LoginTermsFragment");
    }

    @Override
    public void hideMessages() {
        OemToast.hideAll(this);
    }

    @Override
    public void showNameRequiredErrorMessage() {
        showErrorMessage(getString(R.string.logon_msg_signin_error));
    }

    @Override
    public void showPasswordRequiredErrorMessage() {
        showErrorMessage(getString(R.string.form_validation_field_required));
    }

    @Override
    public void showNameNotValidErrorMessage() {
        showErrorMessage(getString(R.string.form_validation_regex_email));
    }

    @Override
    public void showPasswordNotValidErrorMessage() {
        showErrorMessage(getString(R.string.auth_account_create_password_error_password_weak));
    }

    @Override
    public void showSignInFailedMessage() {
        showErrorMessage(getString(R.string.auth_signin_error_general));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showServiceUnavailableErrorMessage() {
        // The two literal arguments fill placeholders in the resource string; the lint warning
        // about its format is suppressed.
        showErrorMessage(String.format(getString(R.string.app_message_connection_unavailable),
                "Secure Home\u200b", "Example Power"));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showCommunicationErrorMessage() {
        showErrorMessage(String.format(getString(R.string.app_message_error_general),
                "Example Power"));
    }

    @Override
    public void showUnknownErrorMessage() {
        showErrorMessage(getString(R.string.app_message_caption_error));
    }

    @Override
    public void showErrorMessage(final String errorMessage) {
        // Uses a styled toast while a fragment is shown, and a plain toast otherwise, for example
        // during the first controller call.
        if (getActiveFragment() != null) {
            showJAErrorToast(errorMessage);
        } else {
            showToast(errorMessage);
        }
    }

    @Override
    public void runActivity(Intent intent) {
        // Lets the controller launch activities without holding an activity reference of its own.
        startActivity(intent);
    }

    @Override
    public void runActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void runService(Intent serviceIntent) {

    }

    @Override
    public void pauseService(Intent serviceIntent) {

    }

    @Override
    public void onLoginBtnClick(String name, String pass, LoginScreenFragment.LoginMode loginMode) {
        // The credentials were typed in, so the saved-data flag is cleared before logging in.
        getController().setUsingSavedAccessData(false);
        getController().login(name, pass, loginMode);
    }

    @Override
    public boolean startDashboard() {
        return startDashboard;
    }

    @Override
    public void setStartDashboard(boolean startDashboard) {
        this.startDashboard = startDashboard;
    }

    @Override
    public int getWidgetId() {
        return widgetId;
    }

    @Override
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public String getPushNotifServiceId() {
        return pushNotifServiceId;
    }

    @Override
    public void startAuthOnResume() {
        startAuthOnResume = true;
    }

    @Override
    public SharedPreferences getPreferences() {
        // A private preferences file named "Authorization", shared with whatever the controller
        // stores through this interface.
        return getSharedPreferences("Authorization", MODE_PRIVATE);
    }

    @Override
    public void onResetPasswordClick(final boolean isPublic) {
        // Records an analytics screen event before switching to the reset form.
        FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogonPasswordRecoveryStepEmail, this);

        // hide message when jumping to next fragment
        OemToast.hideAll(this);

        // Replaces the login form; pressing back on the reset form then goes through
        // super.onBackPressed.
        replaceFragmentWithSlide(LoginResetPasswordFragment.newInstance(), getMainContainer(),
                "LoginResetPasswordFragment");
    }

    @Override
    public void onDebugSettingsClick() {
        Intent intentAppSettings = new Intent(this, GlobalSettingsActivity.class);
        // The action name is built from the package name, for example
        // "<package>.action.CUSTOM_WEBSERVICE".
        intentAppSettings.setAction(getPackageName() + ".action.CUSTOM_WEBSERVICE");
        startActivity(intentAppSettings);
    }

    @Override
    public void onRegistrationClick() {
        startActivity(new Intent(this, DeviceRegistrationActivity.class));
    }

    @Override
    public void onActivateClick() {
        // activate fingerprint and remember access data
        getController().setFingerprintLoginCheckRequired(true);
        // Both fingerprint checks are turned on and access data is remembered before checkout
        // continues the flow.
        getController().setFingerprintControlCheckRequired(true);
        getController().setRememberAccessData(true);

        getController().checkout();
    }

    @Override
    public void onSkipClick() {
        // don't activate fingerprint during auth-flow
        getController().setFingerprintLoginCheckRequired(false);
        // Leaves the remember-access-data setting unchanged; only the fingerprint checks are
        // turned off.
        getController().setFingerprintControlCheckRequired(false);

        getController().checkout();
    }

    @Override
    public void showFullScreenLoadingIndicator() {
        showSplashScreen();
    }

    void startAuthorizationProcess() {
        // True when the intent asked for it or after the controller has shown the login form once.
        if (showLoginScreen) {
            showLoginScreen(LoginScreenFragment.LoginMode.DEFAULT);
        } else {
            getController().startAuthorization();
        }
    }

    private JAAuthorizationController getController() {
        // Creates a single controller per activity instance, bound to this activity and to the
        // receiver from the intent.
        if (controller == null) {
            controller = new JAAuthorizationController(this, resultReceiver);
        }
        return controller;
    }

    private void showSplashScreen() {
        replaceFragment(new SplashScreenFragment(), R.id.activity_login_root_container, "SplashScreenFragment");
    }

    private int getMainContainer() {
        return R.id.activity_login_root_container;
    }

    @Override
    public void onProviderInstalled() {

    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Resolvable errors get the Play services dialog; any other error only shows a long toast,
        // and sign-in goes on.
        if (googleApiAvailability.isUserResolvableError(errorCode)) {
            showGooglePlayNotAvailableDialog(errorCode, googleApiAvailability);
        } else {
            onGooglePlayServicesNotAvailable();
        }
    }

    private void showGooglePlayNotAvailableDialog(final int errorCode, final GoogleApiAvailability googleApiAvailability) {
        // Cancelling the dialog, for example with back, reopens it, so it closes only when the
        // user acts on it, and that result then reaches onActivityResult.
        googleApiAvailability.showErrorDialogFragment(this, errorCode, ERROR_DIALOG_UPDATE_GOOGLE_SERVICES_REQUEST_CODE, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showGooglePlayNotAvailableDialog(errorCode, googleApiAvailability);
            }
        });
    }

    private void onGooglePlayServicesNotAvailable() {
        Utils.showToast(R.string.android_google_play_services_update_failure, Toast.LENGTH_LONG);
    }

}

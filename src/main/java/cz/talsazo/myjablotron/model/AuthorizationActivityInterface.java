/*
 * Declares what a sign-in screen offers to the code that drives it: loading indicators, field
 * focus, error messages, login, fingerprint and terms screens, starting activities and services,
 * and reading its context, preferences and pause state. The interface holds no state; the
 * dashboard flag and the widget id are each read and written through a method pair, so where they
 * are kept is up to the implementation.
 */
package cz.talsazo.myjablotron.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cz.talsazo.myjablotron.fragments.LoginScreenFragment;
import cz.talsazo.myjablotron.fragments.LoginTermsFragment;
import cz.talsazo.myjablotron.fragments.dialogs.FingerprintDialog;

/**
 * The sign-in screen as JAAuthorizationController drives it.
 */
public interface AuthorizationActivityInterface {

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showFullScreenLoadingIndicator();

    void focusName();

    void focusPassword();

    void showLoginScreen(LoginScreenFragment.LoginMode mode);

    void showFingerprintDialog(FingerprintDialog fingerprintDialog);

    void showFingerprintSettings();

    void showTermsFragment(LoginTermsFragment loginTerms);

    void hideMessages();

    void showNameRequiredErrorMessage();

    void showPasswordRequiredErrorMessage();

    void showNameNotValidErrorMessage();

    void showPasswordNotValidErrorMessage();

    void showSignInFailedMessage();

    void showServiceUnavailableErrorMessage();

    void showCommunicationErrorMessage();

    void showUnknownErrorMessage();

    /**
     * Takes free text, unlike the fixed-message methods above, for errors that have no message of
     * their own.
     */
    void showErrorMessage(String errorMessage);

    void runActivity(Intent intent);

    /**
     * By Android convention, requestCode comes back with the result, so the caller can tell which
     * request the result answers.
     */
    void runActivityForResult(Intent intent, int requestCode);

    void finishActivity();

    Context getContext();

    void runService(Intent serviceIntent);

    void pauseService(Intent serviceIntent);

    boolean startDashboard();

    void setStartDashboard(boolean startDashboard);

    int getWidgetId();

    void setWidgetId(int widgetId);

    String getPushNotifServiceId();

    void startAuthOnResume();

    SharedPreferences getPreferences();

    boolean isPaused();
}

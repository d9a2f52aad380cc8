/*
 * Signs in with the saved account from the background for widgets and reports the outcome through
 * a ResultReceiver. onHandleWork turns down the job early when there is no account or a
 * fingerprint check is needed. Otherwise it starts a JAAuthorization whose callbacks either report
 * 0 or, when a remote login is required, call login. On LOGGED, login stores the session id as the
 * access token and sets the shared static JAAuthorization.status to LOGGED_IN. Each reported
 * outcome goes through send, which posts the code to the main thread.
 */
package cz.talsazo.myjablotron.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import cz.talsazo.myjablotron.common.LocalizationHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.core.comm.Login;
import cz.dalmenia.libs.authorization.AuthorizationCallbacks;
import cz.dalmenia.libs.authorization.UserNameCallback;

import kswr.libs.utils.log.Log;

import org.json.JSONObject;

/**
 * Signs in with the saved account while the app is in the background (widgets). The ResultReceiver
 * of the "receiver" extra gets 1 when signed in, 0 when the user must sign in in the app.
 */
public class JAAuthorizationWidgetService extends JobIntentService {

    private static final String TAG = "JAAuthorizationWidgetService";
    /**
     * JobIntentService needs one fixed job id per service class, so all work for this service is
     * enqueued under this id.
     */
    private static final int JOB_ID = 1101;

    /**
     * Kept in a field, not a local, because the login listener runs later and needs it to store
     * the access token.
     */
    private JAAuthorization authorization;

    /**
     * The intent should carry a ResultReceiver under "receiver"; without one the work still runs
     * but its result is dropped.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, JAAuthorizationWidgetService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // May be null; send checks for that, so a missing receiver is never dereferenced.
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");

        // A fingerprint check needs the user, so it can't be done in the background.
        if (!JAAuthorization.isAnyAccountPresent() || JAAuthorization.isFingerprintLoginCheckRequired()) {
            send(receiver, 0);
            return;
        }

        // The field is assigned before start() is called, so the callbacks can already use it.
        authorization = new JAAuthorization(getApplicationContext(), new AuthorizationCallbacks() {
            @Override
            public void onNoAccountsFound() {
                send(receiver, 0);
            }

            @Override
            public void onRemoteLoginRequired(String userName, String password, String accessToken, String loginType) {
                // Only the stored user name and password are used; the accessToken and loginType
                // passed in are ignored here.
                login(userName, password, receiver);
            }

            // Left empty because a required fingerprint check has already ended the job above.
            @Override
            public void onFingerprintAuthStarted() {
            }

            @Override
            public void onFingerprintAuthSucceeded() {
            }

            @Override
            public void onAuthorizationInterrupted(boolean paused) {
                send(receiver, 0);
            }

            @Override
            public void userNameNeeded(UserNameCallback userNameCallback) {
                // No user is present, so the name comes from the saved account.
                userNameCallback.setUserName(JAAuthorization.getAccountName());
            }
        });
        authorization.start();
    }

    private void login(String userName, String password, final ResultReceiver receiver) {
        Login login = new Login();
        // Adds the app version, language and country to the login request, each passed through
        // Utils.encode before it is appended as a "&key=value" pair.
        login.setRequestBase("&version=" + Utils.encode("2.0.0.667")
                + "&selected_lang=" + Utils.encode(LocalizationHelper.getLanguage())
                + "&selected_country=" + Utils.encode(LocalizationHelper.getCountry()));
        login.doLogin(userName, password, LocalizationHelper.getLanguage(), new Login.LoginResultListener() {
            @Override
            public void onLoginResult(Login.LoginResultEnum result, JSONObject response) {
                Log.d(TAG, "background login: " + result);
                if (result == Login.LoginResultEnum.LOGGED) {
                    // The session id is stored only when it is present and not JSON null; a LOGGED
                    // result without one still counts as signed in.
                    if (response != null && !response.isNull("session_id")) {
                        authorization.setAccessToken(response.optString("session_id"));
                    }
                    // Sets the app-wide static status, so other code reads the sign-in as done.
                    JAAuthorization.status = JAAuthorizationStatus.LOGGED_IN;
                    send(receiver, 1);
                } else {
                    send(receiver, 0);
                }
            }
        });
    }

    /**
     * Answers on the main thread, where the widgets' receivers (made without a Handler) make
     * Handlers of their own.
     */
    private static void send(final ResultReceiver receiver, final int result) {
        if (receiver != null) {
            // Posted even when the caller is already on the main thread, so the receiver is always
            // answered asynchronously.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    receiver.send(result, null);
                }
            });
        }
    }
}

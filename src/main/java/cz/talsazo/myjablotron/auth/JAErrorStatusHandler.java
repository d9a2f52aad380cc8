package cz.talsazo.myjablotron.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import cz.dalmenia.core.comm.api.ErrorStatusListener;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reacts to the "error_status" of the legacy API responses. A lost session ("not_logged_in")
 * while signed in starts the authorization again, as after a timeout. The login screen sets
 * disabled, so its own failed logins start nothing; a successful login clears it.
 */
public class JAErrorStatusHandler implements ErrorStatusListener {

    private static final String TAG = "JAErrorStatusHandler";

    static final String STATUS_NOT_LOGGED_IN = "not_logged_in";

    public static boolean disabled;

    @Override
    public void onErrorStatus(final String status, String type, String message, Object data) {
        Log.d(TAG, "error_status: " + status + ", type: " + type + ", message: " + message);
        if (disabled || !STATUS_NOT_LOGGED_IN.equals(status)) {
            return;
        }
        // Responses are parsed on the network thread; the authorization starts an activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!disabled && JAAuthorization.getStatus() == JAAuthorizationStatus.LOGGED_IN) {
                    JAAuthorization.startAuthorization();
                }
            }
        });
    }

    /**
     * For a response the caller could not use: sends 0 when its error_status is one this handler
     * reacts to (the app already handles it), else 1, for which the caller shows a general error.
     */
    public static void handleErrorStatus(String responseJson, ResultReceiver receiver) {
        int result = 1;
        try {
            JSONObject response = new JSONObject(responseJson);
            if (STATUS_NOT_LOGGED_IN.equals(response.optString("error_status"))) {
                result = 0;
            }
        } catch (JSONException e) {
            Log.e(TAG, "handleErrorStatus", e);
        }
        if (receiver != null) {
            receiver.send(result, null);
        }
    }
}

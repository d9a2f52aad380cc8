/*
 * Wraps the login, login-check and logout calls to the server. Each public method hands an
 * endpoint name and a form-style parameter string to the shared Request singleton, then turns the
 * JSON reply or the network error into an enum for a caller-supplied listener. Login and
 * login-check replies share one status parser, which tells failed, logged-in and terms-pending
 * states apart. The only instance state is requestBase, which must be set before doLogin for it to
 * reach the login parameters. A null listener means the result is dropped.
 */
package cz.dalmenia.core.comm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.dalmenia.core.comm.api.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {

    private static final String TAG = "Core.Comm.Login";

    /**
     * The methods here produce FAILED, LOGGED, TERMS and ERROR. ERROR means the request itself
     * failed, while FAILED covers both a false status and an unreadable reply.
     */
    public enum LoginResultEnum {
        FAILED,         // neprihlasil se
        LOGGED,         // prihlasen
        TERMS,          // nepotvrzene podminky
        ERROR,          // chyba
        UNKNOWN
    }
    public enum LogoutResultEnum {
        SUCCESS,        // uspesne odhlasen
        ERROR           // chyba
    }
    public interface LoginResultListener {
        void onLoginResult(LoginResultEnum result, JSONObject object);
    }
    public interface LogoutResultListener {
        void onLogoutResult(LogoutResultEnum result);
    }

    /**
     * Appended verbatim after the password parameter in doLogin, so a non-empty value must start
     * with its own & separator. It stays empty until setRequestBase is called.
     */
    private String requestBase = "";

    /**
     * Percent-encodes in UTF-8 form encoding, so "a b&c" becomes "a+b%26c". On failure, including
     * a null input, the error is logged and the input is returned as is, so null yields null.
     */
    public static String encode(String toEncode) {
        String encoded = toEncode;
        try {
            encoded = URLEncoder.encode(toEncode, "utf-8");
        } catch (UnsupportedEncodingException | NullPointerException e) {
            Log.e(TAG, "encode", e);
        }

        return encoded;
    }

    /**
     * Returns the first constant whose toString matches ignoring case; for example, "logged" gives
     * LOGGED for LoginResultEnum. No match or a null search gives null.
     */
    public static <T extends Enum<?>> T searchEnum(Class<T> enumeration, String search) {
        for (T each : enumeration.getEnumConstants()) {
            if (each.toString().equalsIgnoreCase(search))
                return each;
        }
        return null;
    }

    public long lastRequestTime() {
        return Request.INSTANCE.getLastRequestTimeStamp();
    }

    public void isLoggedIn(LoginResultListener resultListener) {
        Log.d(TAG, "Check isLoggedIn started...");
        // No parameters are sent. The listener gets a null object on both paths, so callers see
        // only the status.
        Request.INSTANCE.makeRequest(
                "islogged.json",
                "",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        LoginResultEnum isLogged;

                        try {
                            isLogged = parseLoginResponseStatus(response);
                        } catch (JSONException exception) {
                            Log.e(TAG, "onResponse: ", exception);
                            // A reply without a usable boolean status counts as not logged in
                            // rather than as an error.
                            isLogged = LoginResultEnum.FAILED;
                        }

                        Log.d(TAG, "islogged response success: " + isLogged.toString());

                        if (resultListener != null)
                            resultListener.onLoginResult(isLogged, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (resultListener != null)
                            resultListener.onLoginResult(LoginResultEnum.ERROR, null);
                    }
                }
        );
    }

    public void doLogout(LogoutResultListener listener) {
        Log.d(TAG, "Logout started...");
        // Any successful reply counts as SUCCESS without its body being read; only a Volley error
        // gives ERROR.
        Request.INSTANCE.makeRequest(
                "logout.json",
                "",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (listener != null)
                            listener.onLogoutResult(LogoutResultEnum.SUCCESS);

                        Log.d(TAG, "Logout success");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null)
                            listener.onLogoutResult(LogoutResultEnum.ERROR);

                        Log.d(TAG, "Logout error");
                    }
                }
        );
    }

    public void doLogin(String username, String password, String deviceID, final LoginResultListener resultListener) {

        Log.d(TAG, "Login started...");

        String username_encoded = encode(username);
        String password_encoded = encode(password);

        // For example, user "a b" and password "p&1" give login=a+b&password=p%261, followed by
        // requestBase.
        String params = setBasicLoginParams(
                    "login=" + username_encoded + "&password=" + password_encoded
        );

        Request.INSTANCE.makeRequest(
                "login.json",
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        LoginResultEnum loginStatus;

                        try {
                            loginStatus = parseLoginResponseStatus(response);
                        } catch (JSONException exception) {
                            Log.e(TAG, "onResponse: ", exception);
                            loginStatus = LoginResultEnum.FAILED;
                        }


                        // Unlike isLoggedIn, the raw reply reaches the listener for FAILED and
                        // TERMS too, so callers can read further fields from it.
                        if (resultListener != null)
                            resultListener.onLoginResult(loginStatus, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null)
                            Log.e(TAG, String.valueOf(error));
                        if (resultListener != null)
                            resultListener.onLoginResult(LoginResultEnum.ERROR, null);
                    }
                }
        );
    }

    /**
     * A missing or non-boolean status throws JSONException for the caller to map. With status
     * true, a service_terms_accepted value whose text starts with [ gives TERMS, even an empty
     * array; [2] gives TERMS, while true or a missing key gives LOGGED.
     */
    private LoginResultEnum parseLoginResponseStatus(JSONObject response) throws JSONException {
        if (!response.getBoolean("status")) {
            return LoginResultEnum.FAILED;
        }
        // jestlize prihlasen, musim jeste overit, zda byly potvrzeny podminky
        // pokud ne tak vracim response s termsem
        else if (response.has("service_terms_accepted")) {
            Object terms = response.get("service_terms_accepted");
            if (terms.toString().startsWith("[")) {
                return LoginResultEnum.TERMS;
            }
        }

        return LoginResultEnum.LOGGED;
    }

    public void setRequestBase(String requestBase) {
        this.requestBase = requestBase;
    }

    private String setBasicLoginParams(String mandatoryParams) {

        // An empty suffix is only logged; the mandatory parameters are still returned and the
        // request still goes out.
        if (requestBase.isEmpty()) {
            Log.e(TAG, "setBasicLoginParams -> requestBody is empty");
        }

        return mandatoryParams + requestBase;
    }

}

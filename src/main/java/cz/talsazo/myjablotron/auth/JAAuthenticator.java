/*
 * Connects the app to Android's AccountManager as an account authenticator. Most requests are not
 * answered with data. They return a Bundle whose KEY_INTENT entry holds an Intent for
 * AuthorizationActivity, and the caller launches that screen. The Intent carries the
 * AccountAuthenticatorResponse, so the activity can report the outcome later. Boolean extras on
 * the Intent tell the activity which mode to use: adding an account, confirming credentials or
 * updating them. Requests that need no screen, such as feature checks and removal, are answered at
 * once.
 */
package cz.talsazo.myjablotron.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cz.talsazo.myjablotron.activity.AuthorizationActivity;
import cz.talsazo.myjablotron.common.Application;

import net.jablonet.mobile.R;

public class JAAuthenticator extends AbstractAccountAuthenticator {

    /**
     * getAuthToken and getAuthTokenLabel accept only this exact token type string.
     */
    public static final String AUTHTOKEN_TYPE = "net.jablonet.mobile";
    /**
     * Because this is static final, it is read from a string resource once, when the class
     * initialises. JAAuthorization uses it for every account lookup it makes.
     */
    public static final String ACCOUNT_TYPE = Application.getStringData(R.string.authenticator);
    private final Context mContext;

    public JAAuthenticator(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures,
                             Bundle options) {
        // No account is created here. The returned intent opens the login screen with the
        // dashboard to follow, and the activity finishes the request through the response it
        // carries.
        final Intent intent = new Intent(mContext, AuthorizationActivity.class);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra("showLoginScreen", true);
        intent.putExtra("startDashboard", true);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        // A supplied password is never accepted
        if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
            options.getString(AccountManager.KEY_PASSWORD);
            // The answer is a plain false result with no intent, so no screen is shown.
            final Bundle result = new Bundle();
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }
        // Launch an activity for the user to confirm the credentials
        final Intent intent = new Intent(mContext, AuthorizationActivity.class);
        // Confirmation mode passes the account name as "username" and sets confirmCredentials to
        // true.
        intent.putExtra("username", account.name);
        intent.putExtra("confirmCredentials", true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing properties is not supported, so any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // Only the app's own token type is supported; otherwise the login activity is launched
        if (!authTokenType.equals(AUTHTOKEN_TYPE)) {
            // A different token type gets a Bundle that holds only an error message, with no
            // intent and no token. For example, a request for "other.type" ends here.
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        // Even a matching type returns no token directly. AuthorizationActivity must sign in and
        // deliver the result through the response.
        final Intent intent = new Intent(mContext, AuthorizationActivity.class);
        intent.putExtra("username", account.name);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if (authTokenType.equals(AUTHTOKEN_TYPE)) {
            // The label is the app name from the utility library's resources. Any other type gets
            // null.
            return mContext.getString(kswr.libs.utils.R.string.app_name);
        } else {
            return null;
        }
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // No features are supported, so always return false
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // Return the intent launching AuthorizationActivity so the user can enter new credentials
        final Intent intent = new Intent(mContext, AuthorizationActivity.class);
        // The token type is passed on unchecked here. confirmCredentials is set to false
        // explicitly, so the activity can tell this path from confirmCredentials.
        intent.putExtra("username", account.name);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra("confirmCredentials", false);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) {
        // Removal is always allowed, so AccountManager can remove the account without a screen.
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        return result;
    }
}

package cz.dalmenia.libs.authorization;

/**
 * Told by {@link Authorization} how an authorization goes on.
 */
public interface AuthorizationCallbacks {

    /**
     * No usable saved account: the user must sign in.
     */
    void onNoAccountsFound();

    /**
     * The saved account may sign in: the app logs in remotely with these data.
     */
    void onRemoteLoginRequired(String userName, String password, String accessToken, String loginType);

    void onFingerprintAuthStarted();

    void onFingerprintAuthSucceeded();

    /**
     * The fingerprint check ended without success; paused is true when it was stopped by
     * pauseFingerprintAuth.
     */
    void onAuthorizationInterrupted(boolean paused);

    /**
     * No account is saved yet, so the user name must come from the app.
     */
    void userNameNeeded(UserNameCallback userNameCallback);
}

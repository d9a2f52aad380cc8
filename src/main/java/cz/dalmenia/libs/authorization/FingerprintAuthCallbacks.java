package cz.dalmenia.libs.authorization;

/**
 * Told by {@link FingerprintAuth} how a fingerprint scan goes on.
 */
public interface FingerprintAuthCallbacks {

    void onAuthStarted();

    void onAuthCancelled();

    void onAuthSucceeded();

    void onAuthHelp(String text);

    void onAuthFailed();

    void onAuthError(String text);

    void onInitError(FingerAuthInitError initError);
}

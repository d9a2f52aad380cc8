package cz.dalmenia.libs.authorization;

/**
 * Told of every change of a {@link UserAccountData} value, so it can be stored; returns the value
 * to keep.
 */
interface UserAccountSettingsCallbacks {

    boolean onRememberAccessDataChanged(boolean newValue);

    boolean onFingerprintCheckRequiredChanged(boolean newValue);

    String onLoginTypeChanged(String newValue);

    String onAccessTokenChanged(String newValue);
}

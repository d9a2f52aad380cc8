/*
 * Keeps each account's settings as string user data in the AccountManager, under the fixed keys
 * below. getSettings reads all four into a new UserAccountData and attaches the given callbacks.
 * saveSettings writes them back through the single-value setters. Every setter does nothing, and
 * getUserData returns null, when the account is null, so callers with no saved account need no
 * check of their own. Booleans are stored as their text form and parsed back on read.
 */
package cz.dalmenia.libs.authorization;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * Class responsible for getting and saving stored account's settings stored in {@link android.accounts.AccountManager}.
 */

class UserAccountSettingsManager{

    /**
     * Keys under which each setting is stored as account user data; changing one makes values
     * already saved under the old key unreadable.
     */
    private static final String KEY_REMEMBER_ACCESS_DATA = "REMEMBER_ACCESS_DATA";
    private static final String KEY_FINGERPRINT_CHECK_REQUIRED = "FINGERPRINT_CHECK_REQUIRED";
    private static final String KEY_LOGIN_TYPE = "LOGIN_TYPE";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";

    /**
     * Get user account data.
     */
    static UserAccountData getSettings(Account account, AccountManager accountManager, UserAccountSettingsCallbacks callbacks) {
        UserAccountData data = new UserAccountData();

        String rememberAccessData = accountManager.getUserData(account, KEY_REMEMBER_ACCESS_DATA);
        // A missing value leaves the field at the UserAccountData default. Boolean.valueOf yields
        // true only for "true" in any letter case, so any other stored text reads as false.
        if (rememberAccessData != null) {
            data.rememberAccessData = Boolean.valueOf(rememberAccessData);
        }

        String fingerprintCheckRequired = accountManager.getUserData(account, KEY_FINGERPRINT_CHECK_REQUIRED);
        if (fingerprintCheckRequired != null) {
            data.fingerprintCheckRequired = Boolean.valueOf(fingerprintCheckRequired);
        }

        // Login type and token are copied as stored, so they stay null when never set.
        data.loginType = accountManager.getUserData(account, KEY_LOGIN_TYPE);
        data.accessToken = accountManager.getUserData(account, KEY_ACCESS_TOKEN);

        data.callbacks = callbacks;

        return data;
    }

    /**
     * Saves account settings to {@link AccountManager}.
     */
    static void saveSettings(UserAccountData data, Account account, AccountManager accountManager) {
        // Writes all four values, including nulls for login type or token. With a null account,
        // nothing is written.
        setRememberAccessData(data.rememberAccessData, account, accountManager);
        setFingerprintCheckRequired(data.fingerprintCheckRequired, account, accountManager);
        setLoginType(data.loginType, account, accountManager);
        setAccessToken(data.accessToken, account, accountManager);
    }

    static void setRememberAccessData(boolean rememberAccessData, Account account, AccountManager accountManager) {
        if (account != null) {
            // Stored as "true" or "false", the exact text getSettings parses back.
            accountManager.setUserData(account, KEY_REMEMBER_ACCESS_DATA, String.valueOf(rememberAccessData));
        }
    }

    static void setFingerprintCheckRequired(boolean fingerprintCheckRequired, Account account, AccountManager accountManager) {
        if (account != null) {
            accountManager.setUserData(account, KEY_FINGERPRINT_CHECK_REQUIRED, String.valueOf(fingerprintCheckRequired));
        }
    }

    static void setLoginType(String newValue, Account account, AccountManager accountManager) {
        if (account != null) {
            accountManager.setUserData(account, KEY_LOGIN_TYPE, newValue);
        }
    }

    static void setAccessToken(String newValue, Account account, AccountManager accountManager) {
        if (account != null) {
            accountManager.setUserData(account, KEY_ACCESS_TOKEN, newValue);
        }
    }

    static String getUserData(String key, Account account, AccountManager accountManager) {
        // A null account gives the same result as a key that was never set.
        if (account == null) {
            return null;
        }
        return accountManager.getUserData(account, key);
    }

    static void setUserData(String key, String value, Account account, AccountManager accountManager) {
        if (account != null) {
            accountManager.setUserData(account, key, value);
        }
    }
}

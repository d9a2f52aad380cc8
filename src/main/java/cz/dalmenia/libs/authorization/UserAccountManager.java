package cz.dalmenia.libs.authorization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kswr.libs.utils.log.Log;

/**
 * Class manipulating with account data.
 */
class UserAccountManager implements UserAccountSettingsCallbacks {

    private final String TAG = "UserAccountManager";

    private AccountManager manager;
    private String accountType;
    /**
     * Cached lazily by getCurrentAccount, set by createAccount and cleared by deleteAccount.
     */
    private Account currentAccount;

    /**
     * @param accountType accountType used to save current account
     */
    UserAccountManager(Context appContext, String accountType) {
        manager = AccountManager.get(appContext);
        this.accountType = accountType;
    }

    /**
     * Each callback writes the new value to the current account and returns it unchanged. With no
     * saved account, nothing is stored.
     */
    @Override
    public boolean onRememberAccessDataChanged(boolean newValue) {
        UserAccountSettingsManager.setRememberAccessData(newValue, getCurrentAccount(), manager);
        return newValue;
    }

    @Override
    public boolean onFingerprintCheckRequiredChanged(boolean newValue) {
        UserAccountSettingsManager.setFingerprintCheckRequired(newValue, getCurrentAccount(), manager);
        return newValue;
    }

    @Override
    public String onLoginTypeChanged(String newValue) {
        UserAccountSettingsManager.setLoginType(newValue, getCurrentAccount(), manager);
        return newValue;
    }

    @Override
    public String onAccessTokenChanged(String newValue) {
        UserAccountSettingsManager.setAccessToken(newValue, getCurrentAccount(), manager);
        return newValue;
    }


    /**
     * Get user data specific per application.
     * @param key key of user data
     * @return found user data or null if the key is not found
     */
    String getCustomUserData(String key) {
        return UserAccountSettingsManager.getUserData(key, getCurrentAccount(), manager);
    }

    /**
     * Set custom user data per application.
     * @param key key of custom user data
     * @param value user data value
     */
    void setCustomUserData(String key, String value) {
        UserAccountSettingsManager.setUserData(key, value, getCurrentAccount(), manager);
    }

    /**
     * Checks whether any account with user defined account type is present.
     * @return true - any present; false - no account present
     */
    boolean isAnyAccountPresent() {
        return manager.getAccountsByType(accountType).length > 0;
    }

    /**
     * Gets actual saved account stored in account manager.
     * @return user account or null when there is no saved account.
     */
    UserAccount getUserAccount() {
        Account account = getCurrentAccount();

        if (account == null) {
            return null;
        }

        return createUserAccount(account);
    }

    /**
     * Create new account and save it to account manager.
     * @param name account name
     * @param password password
     * @return true (account was successfully created), false (account with same name is already present or saving failed)
     */
    @SuppressWarnings("WeakerAccess")
    boolean createAccount(String name, String password) {
        // Names are compared with equals, so matching is exact and case-sensitive, and only
        // accounts of this type count.
        if (isMatchingAccountSaved(name)) {
            return false;
        }

        Account account = new Account(name, accountType);

        // On success the new account becomes current, even if older accounts of the same type
        // exist.
        if (manager.addAccountExplicitly(account, password, null)) {
            currentAccount = account;
            return true;
        } else {
            Log.e(TAG, "Saving account failed");
            return false;
        }
    }

    /**
     * Delete all saved accounts.
     */
    @SuppressWarnings("deprecation")
    void deleteAllAccounts() {
        // Iterates the array fetched once, so removals during the loop do not affect it.
        for (Account account : manager.getAccountsByType(accountType)) {
            deleteAccount(account);
        }
    }

    private boolean isMatchingAccountSaved(String name) {
        for (Account account : manager.getAccountsByType(accountType)) {
            if (account.name.equals(name)) {
                Log.d(TAG, "Same account already saved");
                return true;
            }
        }

        return false;
    }

    private UserAccount createUserAccount(Account account) {
        UserAccount userAccount = new UserAccount();
        userAccount.name = account.name;
        userAccount.password = manager.getPassword(account);
        userAccount.userAccountData = UserAccountSettingsManager.getSettings(account, manager, this);
        return userAccount;
    }

    @SuppressWarnings("deprecation")
    private void deleteAccount(Account account) {
        // API 22 and later remove synchronously. Older versions remove asynchronously through a
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!manager.removeAccountExplicitly(account)) {
                Log.e(TAG, "Deleting account failed");
            }
        } else {
            manager.removeAccount(account, new AccountManagerCallback<Boolean>() {
                @Override
                public void run(AccountManagerFuture<Boolean> future) {
                    boolean isSuccessful = false;
                    try {
                        // Waits at most 2 seconds. A timeout or any listed exception leaves
                        // isSuccessful false and is only logged.
                        isSuccessful = future.getResult(2, TimeUnit.SECONDS);
                    } catch (OperationCanceledException e) {
                        Log.e(TAG, "", e);
                    } catch (IOException e) {
                        Log.e(TAG, "", e);
                    } catch (AuthenticatorException e) {
                        Log.e(TAG, "", e);
                    }
                    if (!isSuccessful) {
                        Log.e(TAG, "Deleting account failed");
                    }
                }
            }, new Handler());
        }
        // Cleared right away even when asynchronous removal is still pending or failed. The next
        // getCurrentAccount queries the manager again.
        currentAccount = null;
    }

    /**
     * Picks the first account of this type and keeps it. Returns null when none exist, which makes
     * every getter return null and every setter do nothing.
     */
    private Account getCurrentAccount() {
        if (currentAccount == null) {
            Account account[] = manager.getAccountsByType(accountType);
            if (account.length == 0) {
                Log.e(TAG, "No accounts found");
                return null;
            } else {
                currentAccount = account[0];
            }
        }

        return currentAccount;
    }
}

package cz.dalmenia.libs.authorization;

/**
 * Asked for the user name when no account is saved yet.
 */
public interface UserNameNeededListener {

    void onUserNameNeeded(UserNameCallback userNameCallback);
}

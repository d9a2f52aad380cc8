package cz.dalmenia.libs.authorization;

/**
 * Takes the user name that the app gives when no account is saved yet.
 */
public interface UserNameCallback {

    void setUserName(String userName);
}

package cz.dalmenia.libs.authorization;

/**
 * A saved account: its name, password and settings.
 */
class UserAccount {

    String name;
    String password;
    UserAccountData userAccountData;

    String getName() {
        return name;
    }

    String getPassword() {
        return password;
    }

    UserAccountData getUserAccountData() {
        return userAccountData;
    }
}

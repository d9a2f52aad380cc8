package cz.dalmenia.libs.authorization;

/**
 * Settings of a saved account. A value never stored is null. Each setter hands the new value to
 * the callbacks, which store it with the account, and keeps what they return.
 */
class UserAccountData {

    Boolean rememberAccessData;
    Boolean fingerprintCheckRequired;
    String loginType;
    String accessToken;

    UserAccountSettingsCallbacks callbacks;

    Boolean isRememberAccessData() {
        return rememberAccessData;
    }

    void setRememberAccessData(boolean rememberAccessData) {
        this.rememberAccessData = callbacks != null ? callbacks.onRememberAccessDataChanged(rememberAccessData) : rememberAccessData;
    }

    Boolean isFingerprintCheckRequired() {
        return fingerprintCheckRequired;
    }

    void setFingerprintCheckRequired(boolean fingerprintCheckRequired) {
        this.fingerprintCheckRequired = callbacks != null ? callbacks.onFingerprintCheckRequiredChanged(fingerprintCheckRequired) : fingerprintCheckRequired;
    }

    String getLoginType() {
        return loginType;
    }

    void setLoginType(String loginType) {
        this.loginType = callbacks != null ? callbacks.onLoginTypeChanged(loginType) : loginType;
    }

    void setAccessToken(String accessToken) {
        this.accessToken = callbacks != null ? callbacks.onAccessTokenChanged(accessToken) : accessToken;
    }
}

package cz.talsazo.myjablotron.auth;

/**
 * Where the app's sign-in stands; kept in JAAuthorization.status.
 */
public enum JAAuthorizationStatus {
    LOGGING_IN,
    LOGGED_IN,
    LOGGING_OUT,
    LOGGED_OUT
}

package cz.talsazo.myjablotron.mvp.model;

/**
 * Status of one heating unit room as the server writes it ("ok", "failure").
 */
public enum HURoomStatus {
    OK,
    FAILURE
}

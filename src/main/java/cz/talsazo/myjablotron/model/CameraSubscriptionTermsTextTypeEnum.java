package cz.talsazo.myjablotron.model;

/**
 * Type of a text of the camera subscription terms (terms-text-list[].type); the names are the
 * server's values.
 */
public enum CameraSubscriptionTermsTextTypeEnum {
    BEFORE_PAYMENT,
    PAYMENT_SUCCESS,
    PAYMENT_FAIL,
    FOOTER,
    TERMS_OF_USE_AGREE
}

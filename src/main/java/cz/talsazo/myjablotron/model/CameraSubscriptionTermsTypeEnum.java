package cz.talsazo.myjablotron.model;

/**
 * Which terms a camera subscription plan comes with (terms-type of the plan and of the terms);
 * the names are the server's values.
 */
public enum CameraSubscriptionTermsTypeEnum {
    FREE,
    PAID
}

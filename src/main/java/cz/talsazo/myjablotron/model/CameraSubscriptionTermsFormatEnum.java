package cz.talsazo.myjablotron.model;

/**
 * Format of the document behind a terms link (general-terms-format, camera-terms-format); the
 * names are the server's values.
 */
public enum CameraSubscriptionTermsFormatEnum {
    HTML,
    PDF,
    TEXT
}

package cz.dalmenia.libs.authorization;

/**
 * Why a fingerprint scan could not be started.
 */
public enum FingerAuthInitError {
    NO_HW_DETECTED,
    NO_ENROLLED_FINGERPRINTS,
    INIT_ERROR
}

package cz.talsazo.myjablotron.common;

/**
 * Host that performs one step of back navigation on request.
 */
public interface PerformBackCallback {

    void performBack();
}

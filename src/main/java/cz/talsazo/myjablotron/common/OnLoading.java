package cz.talsazo.myjablotron.common;

/**
 * Host that shows a blocking wait indicator while a request runs.
 */
public interface OnLoading {

    void showWait();

    void dismissWait();
}

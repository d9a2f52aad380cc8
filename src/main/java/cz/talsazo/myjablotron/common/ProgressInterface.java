package cz.talsazo.myjablotron.common;

/**
 * A view that shows and hides its own progress indicator.
 */
public interface ProgressInterface {

    void showProgress();

    void hideProgress();
}

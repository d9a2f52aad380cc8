package cz.talsazo.myjablotron.view;

/**
 * The app's button component (OemButton).
 */
public interface OemButtonInterface {
}

package cz.talsazo.myjablotron.common;

/**
 * Host of a notice screen, told when its close (continue) button is pressed.
 */
public interface OnCloseButtonClickListener {

    void onCloseClick();
}

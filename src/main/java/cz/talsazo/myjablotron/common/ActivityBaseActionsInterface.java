package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.model.Device;

/**
 * Host activity actions that its fragments may call: show or hide the blocking progress dialog,
 * and the device the screen is about.
 */
public interface ActivityBaseActionsInterface {

    void showProgress();

    void hideProgress();

    Device getDevice();
}

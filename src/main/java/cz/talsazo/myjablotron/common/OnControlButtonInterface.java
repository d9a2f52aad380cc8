package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.model.DeviceMessageControl;

/**
 * Host of a device notice, told which of the notice's control buttons was pressed.
 */
public interface OnControlButtonInterface {

    void onControlButtonClick(DeviceMessageControl control);
}

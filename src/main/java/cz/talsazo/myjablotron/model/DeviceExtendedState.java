package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One extended state of a device in the device list (service list "extendedStates"): its type
 * and value.
 */
public class DeviceExtendedState implements Serializable {

    public Device.ExtendedStateType type;
    public String value;
}

package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Notice the server sends for a device (its "deviceMessage"): headline, text, type and the
 * buttons the user can answer it with. Read from the devices row by Gson.
 */
public class DeviceMessage implements Serializable {

    public String headline;

    public String text;

    public DeviceMessageType type;

    public ArrayList<DeviceMessageControl> controls;
}

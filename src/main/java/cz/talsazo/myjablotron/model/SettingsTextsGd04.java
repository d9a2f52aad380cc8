package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * Report texts of a GD04K communicator, as stored in the device row
 * (DeviceMeta.makeSettingsTextsGd04 / makeJSonFromSettingsTextsObject).
 */
public class SettingsTextsGd04 implements Serializable {

    public String erased;
    public String error;
    public String lineOk;
    public String ok;
    public String powerFail;
    public String powerOn;
    public String powerRestored;
    public String status;
    public String programOk;
    public String programError;
}

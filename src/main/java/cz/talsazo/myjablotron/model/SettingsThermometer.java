package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * Alarm limits of a GD-02 thermometer, as stored by SettingsThermometerMeta.
 */
public class SettingsThermometer implements Serializable {

    public String id;

    public float hysteresis;

    public float minValue;

    public float maxValue;
}

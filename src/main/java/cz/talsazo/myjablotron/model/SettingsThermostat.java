package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * Settings of a GD-02 thermostat, as stored by SettingsThermostatMeta: hysteresis and the
 * economic and comfortable temperatures.
 */
public class SettingsThermostat implements Serializable {

    public String id;

    public float hysteresis;

    public float economicValue;

    public float comfortableValue;
}

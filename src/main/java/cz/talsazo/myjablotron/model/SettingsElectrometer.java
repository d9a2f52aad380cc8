package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings of one electricity meter of a device, as stored by SettingsElectrometerMeta. lowPrice
 * and lowDefault are -1 when the meter has no low tariff.
 */
public class SettingsElectrometer implements Serializable {

    public int serviceId;

    public String segmentId;

    public int pulseCount;

    public String unit;

    public ArrayList<String> availableUnits;

    public String currency;

    public double lowPrice;

    public double lowDefault;

    public double highPrice;

    public double highDefault;
}

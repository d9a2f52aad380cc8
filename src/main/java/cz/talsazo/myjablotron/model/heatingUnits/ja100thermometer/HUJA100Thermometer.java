package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import java.util.List;

/**
 * The thermometers of a JA100 built from the stored ThermometerDevice by
 * HeatingUnitJA100ThermometersFactory.
 */
public class HUJA100Thermometer {
    public String id;
    public String checksum;
    public List<HUJA100ThermometerThermometers> thermometers;

    public HUJA100Thermometer() {
    }
}

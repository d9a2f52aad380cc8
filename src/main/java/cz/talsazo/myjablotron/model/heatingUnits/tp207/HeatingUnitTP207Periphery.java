package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesBase;

/**
 * A periphery (humidity or temperature sensor) of a TP207 unit, with its type parsed.
 */
public class HeatingUnitTP207Periphery {

    public String id;

    public String title;

    public HeatingUnitTP207PeripheryType type;

    public boolean removable;

    public long time_updated;

    /**
     * The reading of the sensor; null when the periphery has none.
     */
    private HeatingUnitPeripheryExtendedPropertiesBase properties;

    public HeatingUnitTP207Periphery() {

    }

    public HeatingUnitPeripheryExtendedPropertiesBase getProperties() {
        return properties;
    }

    public void setProperties(HeatingUnitPeripheryExtendedPropertiesBase properties) {
        this.properties = properties;
    }
}

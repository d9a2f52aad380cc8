package cz.talsazo.myjablotron.model.heatingUnits;

/**
 * Properties of a temperature sensor: the common ones and where the sensor is placed.
 */
public class HeatingUnitPeripheryExtendedPropertiesSensorTemperature extends HeatingUnitPeripheryExtendedPropertiesBase {
    public HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced placed;

    public HeatingUnitPeripheryExtendedPropertiesSensorTemperature(HeatingUnitPeripheryExtendedProperties extendedProperties) {
        super(extendedProperties);
        placed = extendedProperties.getPlaced();
    }
}

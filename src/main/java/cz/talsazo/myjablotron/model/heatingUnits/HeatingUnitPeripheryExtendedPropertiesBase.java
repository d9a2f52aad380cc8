/*
 * Copies value, section and units out of a HeatingUnitPeripheryExtendedProperties into a plain
 * object that is not a Realm model, reading them through its accessors; placed and settings are
 * not copied.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

public class HeatingUnitPeripheryExtendedPropertiesBase {

    public Float value;
    public String units;
    public String section;

    /**
     * A null argument throws NullPointerException on the first accessor call.
     */
    public HeatingUnitPeripheryExtendedPropertiesBase (HeatingUnitPeripheryExtendedProperties extendedProperties) {
        value = extendedProperties.realmGet$value();
        section = extendedProperties.realmGet$section();
        units = extendedProperties.realmGet$units();
    }

}

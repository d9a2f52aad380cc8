/*
 * Realm-stored air-handling schema: readings at four air points (ambient, fresh, indoor, waste),
 * incoming and outgoing fan power, and the unit labels for those values. The getters return the
 * nested objects directly.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsSchema extends RealmObject {

    public HeatingUnitDetailsSchemaAir ambient;
    /**
     * The two fan power entries have no getters and are read through the public fields.
     */
    public HeatingUnitDetailsSchemaFanPower fan_power_in;
    public HeatingUnitDetailsSchemaFanPower fan_power_out;
    public HeatingUnitDetailsSchemaAir fresh;
    public HeatingUnitDetailsSchemaAir indoor;
    public HeatingUnitDetailsSchemaUnits units;
    public HeatingUnitDetailsSchemaAir waste;

    public HeatingUnitDetailsSchemaAir realmGet$ambient() {
        return ambient;
    }

    public HeatingUnitDetailsSchemaAir realmGet$fresh() {
        return fresh;
    }

    public HeatingUnitDetailsSchemaAir realmGet$indoor() {
        return indoor;
    }

    public HeatingUnitDetailsSchemaUnits realmGet$units() {
        return units;
    }

    public HeatingUnitDetailsSchemaAir realmGet$waste() {
        return waste;
    }
}

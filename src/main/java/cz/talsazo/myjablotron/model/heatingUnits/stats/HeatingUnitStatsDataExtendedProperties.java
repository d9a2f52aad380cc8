/*
 * Descriptive properties of the device behind a statistics series, persisted by Realm. Type and
 * placement are kept as raw strings.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryType;

import io.realm.RealmObject;

public class HeatingUnitStatsDataExtendedProperties extends RealmObject {
    public String id;
    public String section;
    public String title;
    public float value;
    public String units;
    public String using;

    /**
     * Kept as text for storage. The getters below convert these to enums on each call through each
     * enum's fromString.
     */
    private String type;
    private String placed;


    public HeatingUnitPeripheryType getType() {
        return HeatingUnitPeripheryType.fromString(type);
    }

    public HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced getPlaced() {
        return HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.fromString(placed);
    }
}

/*
 * A Realm model for a periphery's extended properties: a reading with its units and section, a
 * placement string, and a link to its bounds. The placement stays private and is exposed only as
 * an enum through getPlaced. getPlaced reads through realmGet$placed, so it still works on a
 * managed proxy whose Java field is not populated.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitPeripheryExtendedProperties extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxyInterface {
    /**
     * A boxed Float, so a missing reading is stored as null instead of 0, unlike the primitive
     * bounds in the settings object.
     */
    public Float value;
    public String units;
    public String section;
    /**
     * Private, so callers go through getPlaced and get the parsed enum rather than the raw string.
     */
    private String placed;
    public HeatingUnitPeripheryExtendedPropertiesSettings settings;

    public HeatingUnitPeripheryExtendedProperties() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced getPlaced() {
        // Reads through the accessor, not the field. A string that searchEnum does not match comes
        // back as DEFAULT.
        return HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.fromString(realmGet$placed());
    }

    @Override
    public String realmGet$placed() {
        return placed;
    }

    @Override
    public String realmGet$section() {
        return section;
    }

    @Override
    public HeatingUnitPeripheryExtendedPropertiesSettings realmGet$settings() {
        return settings;
    }

    @Override
    public String realmGet$units() {
        return units;
    }

    @Override
    public Float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$placed(String placed) {
        this.placed = placed;
    }

    @Override
    public void realmSet$section(String section) {
        this.section = section;
    }

    @Override
    public void realmSet$settings(HeatingUnitPeripheryExtendedPropertiesSettings settings) {
        this.settings = settings;
    }

    @Override
    public void realmSet$units(String units) {
        this.units = units;
    }

    @Override
    public void realmSet$value(Float value) {
        this.value = value;
    }
}

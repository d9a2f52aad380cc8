/*
 * A Realm model holding eight numeric bounds for a periphery: four integer ppm values and four
 * float values, each split into a min, a max, a range min and a range max. They are primitives, so
 * an unset bound reads as 0 rather than null. Each field has a realmGet$/realmSet$ pair, which a
 * managed proxy overrides so that it reads and writes the database.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitPeripheryExtendedPropertiesSettings extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxyInterface {
    /**
     * Integer ppm bounds. Nothing here checks that a min is below its max or that min and max lie
     * inside the range pair.
     */
    public int ppm_min;
    public int ppm_max;
    public int ppm_range_min;
    public int ppm_range_max;
    /**
     * The float counterparts of the ppm bounds; they are not checked against each other either.
     */
    public float value_min;
    public float value_max;
    public float value_range_min;
    public float value_range_max;

    /**
     * The check is true only for a Realm proxy subclass, which receives its object context here
     * before any accessor runs.
     */
    public HeatingUnitPeripheryExtendedPropertiesSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$ppm_max() {
        return ppm_max;
    }

    @Override
    public int realmGet$ppm_min() {
        return ppm_min;
    }

    @Override
    public int realmGet$ppm_range_max() {
        return ppm_range_max;
    }

    @Override
    public int realmGet$ppm_range_min() {
        return ppm_range_min;
    }

    @Override
    public float realmGet$value_max() {
        return value_max;
    }

    @Override
    public float realmGet$value_min() {
        return value_min;
    }

    @Override
    public float realmGet$value_range_max() {
        return value_range_max;
    }

    @Override
    public float realmGet$value_range_min() {
        return value_range_min;
    }

    @Override
    public void realmSet$ppm_max(int ppm_max) {
        this.ppm_max = ppm_max;
    }

    @Override
    public void realmSet$ppm_min(int ppm_min) {
        this.ppm_min = ppm_min;
    }

    @Override
    public void realmSet$ppm_range_max(int ppm_range_max) {
        this.ppm_range_max = ppm_range_max;
    }

    @Override
    public void realmSet$ppm_range_min(int ppm_range_min) {
        this.ppm_range_min = ppm_range_min;
    }

    @Override
    public void realmSet$value_max(float value_max) {
        this.value_max = value_max;
    }

    @Override
    public void realmSet$value_min(float value_min) {
        this.value_min = value_min;
    }

    @Override
    public void realmSet$value_range_max(float value_range_max) {
        this.value_range_max = value_range_max;
    }

    @Override
    public void realmSet$value_range_min(float value_range_min) {
        this.value_range_min = value_range_min;
    }
}

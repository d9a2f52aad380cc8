/*
 * Persisted pair of fan power limits, linked from the parent settings object's auto field, with
 * Realm proxy accessors over two floats.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSettingsExtendedPropertiesHRVAuto extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxyInterface {
    /**
     * Both limits start at 0, so an unmanaged instance reads 0 until set. The class keeps no
     * ordering between min and max; each value is stored exactly as given.
     */
    public float fan_power_max = 0;
    public float fan_power_min = 0;

    /**
     * Injects the Realm object context only when this instance is a managed proxy.
     */
    public HeatingUnitSettingsExtendedPropertiesHRVAuto() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public float realmGet$fan_power_max() {
        return fan_power_max;
    }

    @Override
    public float realmGet$fan_power_min() {
        return fan_power_min;
    }

    @Override
    public void realmSet$fan_power_max(float fan_power_max) {
        this.fan_power_max = fan_power_max;
    }

    @Override
    public void realmSet$fan_power_min(float fan_power_min) {
        this.fan_power_min = fan_power_min;
    }

}

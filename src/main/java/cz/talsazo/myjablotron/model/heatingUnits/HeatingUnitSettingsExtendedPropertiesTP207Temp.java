/*
 * Persisted temperature setting with integer bounds and a float value. It is reused for
 * hysteresis, temp_max, temp_min and both warning thresholds.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSettingsExtendedPropertiesTP207Temp extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxyInterface {
    /**
     * The bounds are ints while value is a float, so a range of 5 to 30 can hold a value such as
     * 21.5. Nothing here keeps the value inside the range; all three fields start at 0.
     */
    public int range_max = 0;
    public int range_min = 0;
    public float value = 0;

    /**
     * Injects the Realm object context only when this instance is a managed proxy.
     */
    public HeatingUnitSettingsExtendedPropertiesTP207Temp() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$range_max() {
        return range_max;
    }

    @Override
    public int realmGet$range_min() {
        return range_min;
    }

    @Override
    public float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$range_max(int range_max) {
        this.range_max = range_max;
    }

    @Override
    public void realmSet$range_min(int range_min) {
        this.range_min = range_min;
    }

    @Override
    public void realmSet$value(float value) {
        this.value = value;
    }

}

/*
 * Persisted pair of warning thresholds, linked from the parent settings object's warnings field.
 * Each threshold is a nested temperature object with its own range and value.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSettingsExtendedPropertiesTP207Warnings extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxyInterface {
    /**
     * Neither link is initialized here, so both are null until set. Reading temp_above.value on a
     * fresh unmanaged instance needs a null check first.
     */
    public HeatingUnitSettingsExtendedPropertiesTP207Temp temp_above;
    public HeatingUnitSettingsExtendedPropertiesTP207Temp temp_below;

    /**
     * Injects the Realm object context only when this instance is a managed proxy.
     */
    public HeatingUnitSettingsExtendedPropertiesTP207Warnings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_above() {
        return temp_above;
    }

    @Override
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_below() {
        return temp_below;
    }

    @Override
    public void realmSet$temp_above(HeatingUnitSettingsExtendedPropertiesTP207Temp temp_above) {
        this.temp_above = temp_above;
    }

    @Override
    public void realmSet$temp_below(HeatingUnitSettingsExtendedPropertiesTP207Temp temp_below) {
        this.temp_below = temp_below;
    }
}

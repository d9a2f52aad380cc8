/*
 * Persisted set of three program temperatures (comfort, economy and extracomfort), linked from the
 * parent settings object's programs field. Each float has a Realm proxy getter and setter.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSettingsExtendedPropertiesPrograms extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxyInterface {
    /**
     * All three temperatures start at 0, so an unmanaged instance reads 0 until set. No ordering
     * such as economy below comfort is enforced; each value is stored exactly as given.
     */
    public float temp_comfort = 0;
    public float temp_economy = 0;
    public float temp_extracomfort = 0;

    /**
     * Injects the Realm object context only when this instance is a managed proxy.
     */
    public HeatingUnitSettingsExtendedPropertiesPrograms() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public float realmGet$temp_comfort() {
        return temp_comfort;
    }

    @Override
    public float realmGet$temp_economy() {
        return temp_economy;
    }

    @Override
    public float realmGet$temp_extracomfort() {
        return temp_extracomfort;
    }

    @Override
    public void realmSet$temp_comfort(float temp_comfort) {
        this.temp_comfort = temp_comfort;
    }

    @Override
    public void realmSet$temp_economy(float temp_economy) {
        this.temp_economy = temp_economy;
    }

    @Override
    public void realmSet$temp_extracomfort(float temp_extracomfort) {
        this.temp_extracomfort = temp_extracomfort;
    }

}

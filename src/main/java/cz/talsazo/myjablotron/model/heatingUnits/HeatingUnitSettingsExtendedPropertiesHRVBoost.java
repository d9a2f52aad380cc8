/*
 * Persisted pair of boost durations, linked from the parent settings object's boost field, with
 * Realm proxy accessors over two ints.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSettingsExtendedPropertiesHRVBoost extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxyInterface {
    /**
     * Both durations start at 0, so an unmanaged instance reads 0 until set. No relation between
     * the long and short durations is enforced; each value is stored as given.
     */
    public int duration_long = 0;
    public int duration_short = 0;

    /**
     * Injects the Realm object context only when this instance is a managed proxy.
     */
    public HeatingUnitSettingsExtendedPropertiesHRVBoost() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$duration_long() {
        return duration_long;
    }

    @Override
    public int realmGet$duration_short() {
        return duration_short;
    }

    @Override
    public void realmSet$duration_long(int duration_long) {
        this.duration_long = duration_long;
    }

    @Override
    public void realmSet$duration_short(int duration_short) {
        this.duration_short = duration_short;
    }
}

/*
 * Boxes one long as a Realm object so that long values can be held as list elements, in the same
 * way RealmInt holds ints.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmLong extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxyInterface {

    public RealmLong() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the proxy context before the setter runs; on a plain instance the value is stored
     * straight into val.
     */
    public RealmLong(long val) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$val(val);
    }

    private long val;

    /**
     * Goes through realmGet$val instead of reading val directly. For example, new RealmLong(1L <<
     * 40).value() returns 1099511627776, a value too large for RealmInt.
     */
    public long value() {
        return realmGet$val();
    }

    @Override
    public long realmGet$val() {
        return val;
    }

    @Override
    public void realmSet$val(long val) {
        this.val = val;
    }
}

/*
 * Wraps a single float in a Realm object so that float values can be kept as elements of a
 * RealmList.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmFloat extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxyInterface {

    /**
     * No-argument constructor; it injects the object context only when running as a
     * RealmObjectProxy and leaves val at 0.0f.
     */
    public RealmFloat() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the proxy context first, then assigns the value through realmSet$val; on a plain
     * instance the value lands directly in val.
     */
    public RealmFloat(float val) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$val(val);
    }

    private float val;

    @Override
    public float realmGet$val() {
        return val;
    }

    @Override
    public void realmSet$val(float val) {
        this.val = val;
    }
}

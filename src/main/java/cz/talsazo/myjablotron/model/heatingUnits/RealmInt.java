/*
 * Boxes one int as a Realm object. HeatingUnitSummary keeps its airflow and fan ratio series as
 * lists of these.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmInt extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxyInterface {

    public RealmInt() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the proxy context first, then assigns val through realmSet$val, as the other wrapper
     * classes do.
     */
    public RealmInt(int val) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$val(val);
    }

    private int val;

    /**
     * Reads through realmGet$val rather than the field, so whichever accessor the instance
     * provides answers; for example, new RealmInt(5).value() returns 5.
     */
    public int value() {
        return realmGet$val();
    }

    @Override
    public int realmGet$val() {
        return val;
    }

    @Override
    public void realmSet$val(int val) {
        this.val = val;
    }
}

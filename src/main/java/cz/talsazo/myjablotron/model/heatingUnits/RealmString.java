/*
 * Boxes one String as a Realm object so that text can be kept as an element of a RealmList.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmString extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxyInterface {

    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Stores the given text, null included, after injecting the proxy context when the instance is
     * a proxy.
     */
    public RealmString(String val) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$val(val);
    }

    private String val;

    /**
     * Returns val through realmGet$val; an instance made with the no-argument constructor returns
     * null until a value is set.
     */
    public String get() {
        return realmGet$val();
    }

    @Override
    public String realmGet$val() {
        return val;
    }

    @Override
    public void realmSet$val(String val) {
        this.val = val;
    }
}

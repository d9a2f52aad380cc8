/*
 * A Realm-persisted code-and-text pair belonging to a device message. Its constructor attaches
 * managed proxies to their Realm context, and the interface accessors read and write the public
 * fields.
 */
package cz.talsazo.myjablotron.model;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Model for device message item
 */

public class DeviceMessageItem extends RealmObject implements Serializable,
        cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxyInterface {

    /**
     *deviceCode code
     */
    public String code;

    public String text;

    /**
     * Injects the Realm context only for proxy instances; unmanaged objects built with new skip
     * it.
     */
    public DeviceMessageItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

}

/*
 * Realm-persisted record of one heating unit, holding two identifier strings, a status flag, a
 * checksum string and a link to a HeatingUnitDevice. The realmGet$/realmSet$ pairs satisfy the
 * proxy interface: on a plain instance they read and write these fields, and Realm's proxy
 * subclass overrides them for managed objects.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnit extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxyInterface {

    public String client_id;
    public String server_id;

    /**
     * Primitive, so it reads false rather than null until it is set.
     */
    public boolean status;
    public String checksum;

    public HeatingUnitDevice device;

    /**
     * The check is true only when Realm builds its proxy subclass, which then needs its object
     * context. A plain new HeatingUnit() skips it and stays unmanaged.
     */
    public HeatingUnit() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$checksum() {
        return checksum;
    }

    @Override
    public String realmGet$client_id() {
        return client_id;
    }

    @Override
    public HeatingUnitDevice realmGet$device() {
        return device;
    }

    @Override
    public String realmGet$server_id() {
        return server_id;
    }

    @Override
    public boolean realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$checksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public void realmSet$client_id(String client_id) {
        this.client_id = client_id;
    }

    @Override
    public void realmSet$device(HeatingUnitDevice device) {
        this.device = device;
    }

    @Override
    public void realmSet$server_id(String server_id) {
        this.server_id = server_id;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }
}

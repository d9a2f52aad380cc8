/*
 * Describes one thermometer unit as a Realm object: client and server identifiers, a checksum, a
 * status flag and a linked ThermometerDevice. Each field is reached through the
 * realmGet$/realmSet$ pair of the proxy interface, which here read or write the field directly.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ThermometerUnit extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxyInterface
{

    /**
     * Kept as an opaque string; nothing in this class computes or checks it.
     */
    public String checksum;

    /**
     * Stored exactly as given; this class does not relate it to server_id.
     */
    public String client_id;

    /**
     * Link to a separate ThermometerDevice object; it is null until assigned.
     */
    public ThermometerDevice device;

    public String server_id;

    /**
     * Primitive boolean, so it defaults to false and cannot represent an unreported state the way
     * a boxed Boolean could.
     */
    public boolean status;

    /**
     * Sets no fields, so the strings and device start as null and status starts as false.
     */
    public ThermometerUnit() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$checksum() {
        return checksum;
    }

    @Override
    public void realmSet$checksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public String realmGet$client_id() {
        return client_id;
    }

    @Override
    public void realmSet$client_id(String client_id) {
        this.client_id = client_id;
    }

    @Override
    public ThermometerDevice realmGet$device() {
        return device;
    }

    @Override
    public void realmSet$device(ThermometerDevice device) {
        this.device = device;
    }

    @Override
    public String realmGet$server_id() {
        return server_id;
    }

    @Override
    public void realmSet$server_id(String server_id) {
        this.server_id = server_id;
    }

    @Override
    public boolean realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }
}

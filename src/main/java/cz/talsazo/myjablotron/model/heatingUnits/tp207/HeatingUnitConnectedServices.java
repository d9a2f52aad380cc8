/*
 * Realm-persisted record of one service linked to a TP207 heating unit. It holds an id, a type
 * string, a status string and a nested extended-properties object. The two strings are stored as
 * they are and become enums only when read by getType and getStatus. Both getters go through the
 * realmGet$ accessors rather than the fields, so a managed proxy's own accessors are used.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitConnectedServices extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxyInterface {

    public String id;
    /**
     * Raw type string; getType resolves it to HeatingUnitConnectedServicesType.
     */
    private String type;

    public HeatingUnitConnectedServicesExtendedProperties extended_properties;

    /**
     * Raw status string; getStatus resolves it and falls back to DISABLED when nothing matches.
     */
    private String status;

    /**
     * Runs for plain instances and for Realm proxy subclasses alike; only a proxy passes the
     * instanceof check.
     */
    public HeatingUnitConnectedServices() {
        // managed proxies need their realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Always yields ALARM, the only constant and also the fallback, so this never returns null.
     */
    public HeatingUnitConnectedServicesType getType() {
        return HeatingUnitConnectedServicesType.fromString(realmGet$type());
    }

    /**
     * Never returns null: an unknown status reads as DISABLED.
     */
    public HeatingUnitConnectedServicesStatus getStatus() {
        return HeatingUnitConnectedServicesStatus.fromString(realmGet$status());
    }

    /**
     * Accessor pairs required by the proxy interface; on an unmanaged instance they read and write
     * the fields directly.
     */
    @Override
    public HeatingUnitConnectedServicesExtendedProperties realmGet$extended_properties() {
        return extended_properties;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$extended_properties(HeatingUnitConnectedServicesExtendedProperties extended_properties) {
        this.extended_properties = extended_properties;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}

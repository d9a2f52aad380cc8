/*
 * A Realm model for one peripheral of a heating unit. It holds identity and display fields plus a
 * link to a nested extended-properties object that carries the reading and its bounds. On a
 * managed object the realmGet$/realmSet$ accessors go to the database rather than the public
 * fields, so callers should use the accessors.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitPeriphery extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxyInterface {
    public long time_updated;
    public String id;
    /**
     * Stored as the raw string; HeatingUnitPeripheryType.fromString converts it and maps any
     * unmatched value to SENSOR_CO2.
     */
    public String type;
    public String title;
    public boolean removable;
    /**
     * This is a link to another Realm object. It is null on a fresh unmanaged instance until
     * realmSet$extended_properties runs, so readers must check it before using it.
     */
    public HeatingUnitPeripheryExtendedProperties extended_properties;

    /**
     * The instanceof test is true only for a Realm proxy subclass, which must get its object
     * context before its accessors are used.
     */
    public HeatingUnitPeriphery() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public HeatingUnitPeripheryExtendedProperties realmGet$extended_properties() {
        return extended_properties;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$removable() {
        return removable;
    }

    @Override
    public long realmGet$time_updated() {
        return time_updated;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$extended_properties(HeatingUnitPeripheryExtendedProperties extended_properties) {
        this.extended_properties = extended_properties;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$removable(boolean removable) {
        this.removable = removable;
    }

    @Override
    public void realmSet$time_updated(long time_updated) {
        this.time_updated = time_updated;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}

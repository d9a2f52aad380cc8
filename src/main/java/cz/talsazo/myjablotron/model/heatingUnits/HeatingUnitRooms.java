/*
 * A Realm model for one room of a heating unit. It holds identity and ordering fields, a raw
 * status string, an update time and a link to a HeatingUnitData object. Its realmGet$/realmSet$
 * pairs are the proxy-interface accessors, which a managed instance sends to the database.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitRooms extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxyInterface {
    public long time_updated;
    public String id;
    public String title;
    /**
     * Kept as an unparsed string; no enum conversion is done in this class.
     */
    public String status;
    public int index;
    /**
     * A link to another Realm object. It is null on a fresh unmanaged room until realmSet$data
     * runs.
     */
    public HeatingUnitData data;

    /**
     * A proxy subclass gets its object context injected here; a plain instance skips this.
     */
    public HeatingUnitRooms() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public HeatingUnitData realmGet$data() {
        return data;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$status() {
        return status;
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
    public void realmSet$data(HeatingUnitData data) {
        this.data = data;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$time_updated(long time_updated) {
        this.time_updated = time_updated;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}

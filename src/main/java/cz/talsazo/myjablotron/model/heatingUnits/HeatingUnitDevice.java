/*
 * Realm-persisted record of one heating unit, keyed by id, holding its title, parent, timestamps
 * and nested settings, rooms, peripheries, circuits, messages and links. Type and status are
 * stored as raw strings and become enums only when read, so callers set strings and get enums
 * back. The type also decides which of the two permission fields getPermissions and setPermissions
 * touch, and which connection wrapper getConnection builds, so the type must be set before those
 * calls. Room lookups scan the rooms list by id.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVConnection;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Connection;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class HeatingUnitDevice extends RealmObject {

    @PrimaryKey
    public String id;

    public String title;

    /**
     * Raw type string; getType maps it through HeatingUnitType.fromString on every call, and the
     * result drives the permission and connection switches.
     */
    private String type;

    public String parent_type;

    public String parent_id;

    public String checksum;

    public long time_updated;

    public long time_offset;

    @Ignore
    public Object status_extension;

    public HeatingUnitSettings settings;

    /**
     * Stored connection record; callers get a type-specific wrapper from getConnection instead of
     * this object.
     */
    private HeatingUnitConnection connection;

    public RealmList<HeatingUnitConnectedServices> connected_services;

    // Only one of these is used, depending on the unit type
    private HeatingUnitPermissionsTP207 permissionsTP207;
    private HeatingUnitPermissionsHRV permissionsHRV;

    public HeatingUnitLocation location;

    /**
     * Raw status string, converted by getStatus through HeatingUnitStatus.fromString on each read.
     */
    private String status;

    public RealmList<HeatingUnitRooms> rooms;

    public RealmList<HeatingUnitPeriphery> peripheries;

    public HeatingUnitData data;

    public HeatingUnitSummary summary;

    public HeatingUnitMessages messages;

    public HeatingUnitLinks links;

    public HeatingUnitDetails details;

    public RealmList<HeatingUnitCircuits> circuits;

    public HeatingUnitContacts contacts;

    public String getId() {
        return id;
    }

    public HeatingUnitType getType() {
        return HeatingUnitType.fromString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public HeatingUnitStatus getStatus() {
        return HeatingUnitStatus.fromString(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * tcu and ac116 units read the TP207 permissions, futura and futura2 the HRV ones; any other
     * type gives null.
     */
    public IHeatingUnitPermissionsBase getPermissions() {
        switch (getType()) {
            case tcu:
            case ac116:
                return permissionsTP207;
            case futura:
            case futura2:
                return permissionsHRV;
            default:
                return null;
        }
    }
    /**
     * Casts to the class that matches the current type, so a permissions object of the other kind
     * throws ClassCastException; for any other type nothing is stored.
     */
    public void setPermissions(IHeatingUnitPermissionsBase permissions) {
        switch (getType()) {
            case tcu:
            case ac116:
                this.permissionsTP207 = (HeatingUnitPermissionsTP207) permissions;
                break;
            case futura:
            case futura2:
                this.permissionsHRV = (HeatingUnitPermissionsHRV) permissions;
                break;
        }
    }

    /**
     * Builds a fresh wrapper on each call that carries only the SDC value of the stored
     * connection: tcu gets a TP207 wrapper, futura and futura2 an HRV one, other types null.
     */
    public HeatingUnitSpecificConnection getConnection() {
        if (connection == null)
            return null;

        switch (getType()) {
            case tcu:
                HeatingUnitTP207Connection tp207Connection = new HeatingUnitTP207Connection();
                tp207Connection.sdc = connection.getSDC();
                return tp207Connection;
            case futura:
            case futura2:
                HeatingUnitHRVConnection hrvConnection = new HeatingUnitHRVConnection();
                hrvConnection.sdc = connection.getSDC();
                return hrvConnection;
            default:
                return null;
        }
    }

    public void setConnection(HeatingUnitConnection connection) {
        this.connection = connection;
    }

    /**
     * Linear scan by id that returns the first match, or null when none matches; each room's id
     * must be non-null, since equals is called on it.
     */
    public HeatingUnitRooms getRoomByID(String id) {
        for (HeatingUnitRooms roomDetails : rooms) {
            if (roomDetails.id.equals(id))
                return roomDetails;
        }
        return null;
    }

    /**
     * Same scan as getRoomByID but returns the index, or -1 when absent; for rooms with ids [a, b]
     * and id b it returns 1.
     */
    public int getRoomPositionByID(String id) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).id.equals(id))
                return i;
        }
        return -1;
    }

    public HeatingUnitContacts realmGet$contacts() {
        return contacts;
    }

    public HeatingUnitDetails realmGet$details() {
        return details;
    }

    public String realmGet$id() {
        return id;
    }

    public HeatingUnitLinks realmGet$links() {
        return links;
    }

    public HeatingUnitMessages realmGet$messages() {
        return messages;
    }

    public RealmList<HeatingUnitRooms> realmGet$rooms() {
        return rooms;
    }

    public HeatingUnitSettings realmGet$settings() {
        return settings;
    }

    public HeatingUnitSummary realmGet$summary() {
        return summary;
    }

    public long realmGet$time_offset() {
        return time_offset;
    }

    public String realmGet$title() {
        return title;
    }
}

/*
 * Accessor pairs for one room of a heating unit: String id, title and status, an int index, a long
 * time_updated, and a link to a HeatingUnitData object.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitRooms (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxyInterface {
    public HeatingUnitData realmGet$data();
    public void realmSet$data(HeatingUnitData value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$index();
    public void realmSet$index(int value);
    /**
     * status is a String here, unlike the primitive boolean status on the heating unit itself.
     */
    public String realmGet$status();
    public void realmSet$status(String value);
    public long realmGet$time_updated();
    public void realmSet$time_updated(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
}

/*
 * Declares the accessors for a heating-unit schedule: server_id, client_id, service_type, status
 * and checksum strings, an int service_id, and a RealmList of HeatingUnitScheduleList entries
 * named schedule.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList;

public interface cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxyInterface {
    public String realmGet$server_id();
    public void realmSet$server_id(String value);
    public String realmGet$client_id();
    public void realmSet$client_id(String value);
    public int realmGet$service_id();
    public void realmSet$service_id(int value);
    public String realmGet$service_type();
    public void realmSet$service_type(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$checksum();
    public void realmSet$checksum(String value);
    /**
     * schedule nests the list type whose accessors are declared in the HeatingUnitScheduleList
     * interface.
     */
    public RealmList<HeatingUnitScheduleList> realmGet$schedule();
    public void realmSet$schedule(RealmList<HeatingUnitScheduleList> value);
}

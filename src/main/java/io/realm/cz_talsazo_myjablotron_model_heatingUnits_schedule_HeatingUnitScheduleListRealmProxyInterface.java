/*
 * Declares the accessors for a room's schedule list: a RealmList of HeatingUnitScheduleListData
 * entries, room_id, a RealmList of RealmString programs, restrict_count with its
 * restrict_count_interval, and defaultProgram.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.RealmString;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData;

public interface cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxyInterface {
    public RealmList<HeatingUnitScheduleListData> realmGet$data();
    public void realmSet$data(RealmList<HeatingUnitScheduleListData> value);
    public String realmGet$room_id();
    public void realmSet$room_id(String value);
    public RealmList<RealmString> realmGet$programs();
    public void realmSet$programs(RealmList<RealmString> value);
    /**
     * restrict_count is a primitive int, while restrict_count_interval is a String.
     */
    public int realmGet$restrict_count();
    public void realmSet$restrict_count(int value);
    public String realmGet$defaultProgram();
    public void realmSet$defaultProgram(String value);
    public String realmGet$restrict_count_interval();
    public void realmSet$restrict_count_interval(String value);
}

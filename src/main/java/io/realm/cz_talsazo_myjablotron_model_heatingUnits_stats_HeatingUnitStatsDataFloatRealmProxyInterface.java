/*
 * Declares the accessors for two RealmLists: values holding RealmFloat and timestamps holding
 * RealmLong.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.RealmFloat;
import cz.talsazo.myjablotron.model.heatingUnits.RealmLong;

public interface cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxyInterface {
    /**
     * Unlike the enum stats type, timestamps here use RealmLong and values use RealmFloat.
     */
    public RealmList<RealmFloat> realmGet$values();
    public void realmSet$values(RealmList<RealmFloat> value);
    public RealmList<RealmLong> realmGet$timestamps();
    public void realmSet$timestamps(RealmList<RealmLong> value);
}

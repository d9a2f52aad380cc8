/*
 * Declares the accessors for two RealmLists: timestamps holding RealmInt and values holding
 * RealmString.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.RealmInt;
import cz.talsazo.myjablotron.model.heatingUnits.RealmString;

public interface cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxyInterface {
    /**
     * Both lists hold wrapper model types, so their elements are objects and not primitives.
     */
    public RealmList<RealmInt> realmGet$timestamps();
    public void realmSet$timestamps(RealmList<RealmInt> value);
    public RealmList<RealmString> realmGet$values();
    public void realmSet$values(RealmList<RealmString> value);
}

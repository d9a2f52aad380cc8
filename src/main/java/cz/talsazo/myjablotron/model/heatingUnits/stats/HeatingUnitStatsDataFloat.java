/*
 * Realm-stored numeric series that pairs long timestamps with float values. getData returns it
 * through HeatingUnitStatsDataBase.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import cz.talsazo.myjablotron.model.heatingUnits.RealmFloat;
import cz.talsazo.myjablotron.model.heatingUnits.RealmLong;

import io.realm.RealmList;
import io.realm.RealmObject;

public class HeatingUnitStatsDataFloat extends RealmObject implements HeatingUnitStatsDataBase {
    public RealmList<RealmLong> timestamps;
    public RealmList<RealmFloat> values;
}

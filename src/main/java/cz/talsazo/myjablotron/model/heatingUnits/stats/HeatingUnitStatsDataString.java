/*
 * Realm-stored text series that pairs long timestamps with string values. getData returns it for
 * the schedule and periphery sources.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import cz.talsazo.myjablotron.model.heatingUnits.RealmLong;
import cz.talsazo.myjablotron.model.heatingUnits.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;

public class HeatingUnitStatsDataString extends RealmObject implements HeatingUnitStatsDataBase {
    public RealmList<RealmLong> timestamps;
    public RealmList<RealmString> values;

    /**
     * Plain accessors that return the public fields as they stand.
     */
    public RealmList<RealmLong> realmGet$timestamps() {
        return timestamps;
    }

    public RealmList<RealmString> realmGet$values() {
        return values;
    }
}

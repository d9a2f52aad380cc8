/*
 * Realm-stored series that pairs a list of integer timestamps with a list of string values.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import cz.talsazo.myjablotron.model.heatingUnits.RealmInt;
import cz.talsazo.myjablotron.model.heatingUnits.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;

public class HeatingUnitStatsDataEnum extends RealmObject {
    public RealmList<RealmInt> timestamps;
    public RealmList<RealmString> values;

}

/*
 * Realm-stored statistics response for a heating unit: a status, the query filter, a list of
 * per-device series and a checksum.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import io.realm.RealmList;
import io.realm.RealmObject;

public class HeatingUnitStats extends RealmObject {
    public String client_id;
    public String server_id;

    public String status;
    public HeatingUnitStatsFilter filter;
    public RealmList<HeatingUnitStatsData> data;

    public String checksum;
}

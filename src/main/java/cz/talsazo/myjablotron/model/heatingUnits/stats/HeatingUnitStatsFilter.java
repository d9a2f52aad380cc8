/*
 * Query window of a statistics request: from and to bounds, a count, and a granularity stored as
 * text and converted on read.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import io.realm.RealmObject;

public class HeatingUnitStatsFilter extends RealmObject {
    public long from;
    public long to;
    public int count;
    private String granularity;


    public HeatingUnitStatsFilterGranularity getGranularity() {
        return HeatingUnitStatsFilterGranularity.fromString(granularity);
    }
}

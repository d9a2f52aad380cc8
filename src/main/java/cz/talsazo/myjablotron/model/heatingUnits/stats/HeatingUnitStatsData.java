/*
 * Holds one statistics series for a device. Both a float series and a string series are stored,
 * and the stored source text decides which one getData hands back.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import io.realm.RealmObject;

public class HeatingUnitStatsData extends RealmObject {
    public HeatingUnitStatsDataExtendedProperties extended_properties;
    public String device_type;
    public String reference_id;
    public String device_id;

    public HeatingUnitStatsDataFloat data_float;
    public HeatingUnitStatsDataString data_string;

    private String source;


    /**
     * Parses the stored text again on every call, so changing source through setSource changes
     * what getData returns.
     */
    public HeatingUnitStatsDataSource getSource() {
        return HeatingUnitStatsDataSource.fromString(source);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Both series classes implement HeatingUnitStatsDataBase, so callers get one type whichever
     * field is chosen. If EnumUtils finds no match for the source, it resolves to PERIPHERIES,
     * which selects data_string.
     */
    public HeatingUnitStatsDataBase getData() {
        switch (getSource()) {
            case SCHEDULE:
            case PERIPHERIES:
            case PERIPHERIES_AGGREGATED:
                return data_string;
            default:
                return data_float;
        }
    }
}

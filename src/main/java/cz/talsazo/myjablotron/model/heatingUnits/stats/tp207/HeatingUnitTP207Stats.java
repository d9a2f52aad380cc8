package cz.talsazo.myjablotron.model.heatingUnits.stats.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataBase;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of a TP207 room built from the stored HeatingUnitStats, one entry per series.
 */
public class HeatingUnitTP207Stats {

    public List<Data> data = new ArrayList<>();

    public HeatingUnitTP207Stats() {
    }

    /**
     * One series: its source and its values (HeatingUnitStatsDataString for the schedule).
     */
    public static class Data {
        public String device_id;
        public String reference_id;
        public HeatingUnitStatsDataSource source;
        public HeatingUnitStatsDataBase data;
    }
}

package cz.talsazo.myjablotron.model.heatingUnits.stats.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataBase;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataSource;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The HRV sensor series of a stats answer; each series is found by its reference_id.
 */
public class HeatingUnitHRVStats {
    public HeatingUnitStatsFilter filter;
    public List<Data> data = new ArrayList<>();

    public static class Data {
        public String device_id;
        public String reference_id;
        public HeatingUnitStatsDataSource source;
        public HeatingUnitStatsDataBase data;
    }
}

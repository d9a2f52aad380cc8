package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData;
import cz.talsazo.myjablotron.model.heatingUnits.stats.hrv.HeatingUnitHRVStats;

import org.json.JSONObject;

/**
 * Reads the answer of getDeviceStats.json for an HRV into the stored HeatingUnitStats and builds
 * the HRV view of it.
 */
public class HeatingUnitHRVStatsFactory {

    /**
     * The answer has the same form for every heating unit, see
     * HeatingUnitTP207StatsFactory.parseStatsJSON. Returns null when it can't be read.
     */
    public static HeatingUnitStats parseJSON(JSONObject response) {
        return HeatingUnitTP207StatsFactory.parseStatsJSON(response);
    }

    public static HeatingUnitHRVStats getHeatingUnitHRVStats(HeatingUnitStats heatingUnitStats) {
        HeatingUnitHRVStats result = new HeatingUnitHRVStats();
        if (heatingUnitStats == null) {
            return result;
        }
        result.filter = heatingUnitStats.filter;
        if (heatingUnitStats.data != null) {
            for (HeatingUnitStatsData statsData : heatingUnitStats.data) {
                HeatingUnitHRVStats.Data item = new HeatingUnitHRVStats.Data();
                item.device_id = statsData.device_id;
                item.reference_id = statsData.reference_id;
                item.source = statsData.getSource();
                item.data = statsData.getData();
                result.data.add(item);
            }
        }
        return result;
    }
}

/*
 * Reads the stats answer in two passes and converts the stored result into the TP207 view. Gson
 * first binds the top level into HeatingUnitStats. Then, for each series, the raw inner data
 * object is read again from the JSONObject and bound to the string or float type chosen by that
 * series' source, since the value type depends on the source. getHeatingUnitTP207Stats copies each
 * series into a flat item and takes the values through getData().
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import com.google.gson.Gson;

import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString;
import cz.talsazo.myjablotron.model.heatingUnits.stats.tp207.HeatingUnitTP207Stats;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the answer of getDeviceStats.json for a TP207 into the stored HeatingUnitStats and builds
 * the TP207 view of it.
 */
public class HeatingUnitTP207StatsFactory {

    private static final String TAG = "HeatingUnitTP207StatsFactory";

    /**
     * Parses {"status", "checksum", "filter":{...}, "data":[{"device_id", "device_type",
     * "reference_id", "source", "extended_properties":{...}, "data":{"timestamps":[...],
     * "values":[...]}}]}. The values of each series go to data_string or data_float, the one
     * HeatingUnitStatsData.getData() gives for its source. Returns null when the answer can't be read.
     */
    public static HeatingUnitStats parseStatsJSON(JSONObject response) {
        if (response == null) {
            return null;
        }
        try {
            // The Gson from HeatingUnitHRVFactory is used for both passes, so its adapters apply
            // to the inner values too.
            Gson gson = HeatingUnitHRVFactory.createGson();
            HeatingUnitStats stats = gson.fromJson(response.toString(), HeatingUnitStats.class);
            if (stats == null) {
                return null;
            }

            JSONArray items = response.optJSONArray("data");
            if (stats.data != null && items != null) {
                // The bound list and the raw array are paired by position, and the loop stops at
                // the shorter one; for example, 3 bound series and 2 raw items fill only the first
                // two.
                for (int i = 0; i < stats.data.size() && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    JSONObject values = item != null ? item.optJSONObject("data") : null;
                    // An item that is not an object, or that has no inner data object, leaves that
                    // series without values instead of failing.
                    if (values == null) {
                        continue;
                    }
                    HeatingUnitStatsData statsData = stats.data.get(i);
                    switch (statsData.getSource()) {
                        case SCHEDULE:
                        case PERIPHERIES:
                        case PERIPHERIES_AGGREGATED:
                            // SCHEDULE and both periphery sources get text values; every other
                            // source falls to default and gets float values.
                            statsData.data_string = gson.fromJson(values.toString(), HeatingUnitStatsDataString.class);
                            break;
                        default:
                            statsData.data_float = gson.fromJson(values.toString(), HeatingUnitStatsDataFloat.class);
                            break;
                    }
                }
            }
            return stats;
        } catch (Exception e) {
            Log.e(TAG, "parseStatsJSON", e);
            return null;
        }
    }

    public static HeatingUnitTP207Stats getHeatingUnitTP207Stats(HeatingUnitStats heatingUnitStats) {
        HeatingUnitTP207Stats result = new HeatingUnitTP207Stats();
        // Null stats or a null series list give an empty view, never null.
        if (heatingUnitStats == null || heatingUnitStats.data == null) {
            return result;
        }
        for (HeatingUnitStatsData statsData : heatingUnitStats.data) {
            HeatingUnitTP207Stats.Data item = new HeatingUnitTP207Stats.Data();
            item.device_id = statsData.device_id;
            item.reference_id = statsData.reference_id;
            item.source = statsData.getSource();
            // getData() picks data_string or data_float by source, the same choice parseStatsJSON
            // used when filling them.
            item.data = statsData.getData();
            result.data.add(item);
        }
        return result;
    }
}

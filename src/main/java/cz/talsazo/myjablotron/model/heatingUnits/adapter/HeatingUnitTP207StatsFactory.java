package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import cz.talsazo.myjablotron.model.heatingUnits.RealmFloat;
import cz.talsazo.myjablotron.model.heatingUnits.RealmLong;
import cz.talsazo.myjablotron.model.heatingUnits.RealmString;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString;
import cz.talsazo.myjablotron.model.heatingUnits.stats.tp207.HeatingUnitTP207Stats;

import java.io.IOException;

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
            Gson gson = createGson();
            HeatingUnitStats stats = gson.fromJson(response.toString(), HeatingUnitStats.class);
            if (stats == null) {
                return null;
            }

            JSONArray items = response.optJSONArray("data");
            if (stats.data != null && items != null) {
                for (int i = 0; i < stats.data.size() && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    JSONObject values = item != null ? item.optJSONObject("data") : null;
                    if (values == null) {
                        continue;
                    }
                    HeatingUnitStatsData statsData = stats.data.get(i);
                    switch (statsData.getSource()) {
                        case SCHEDULE:
                        case PERIPHERIES:
                        case PERIPHERIES_AGGREGATED:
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
        if (heatingUnitStats == null || heatingUnitStats.data == null) {
            return result;
        }
        for (HeatingUnitStatsData statsData : heatingUnitStats.data) {
            HeatingUnitTP207Stats.Data item = new HeatingUnitTP207Stats.Data();
            item.device_id = statsData.device_id;
            item.reference_id = statsData.reference_id;
            item.source = statsData.getSource();
            item.data = statsData.getData();
            result.data.add(item);
        }
        return result;
    }

    /**
     * Gson that reads the values of RealmString, RealmLong and RealmFloat lists from plain JSON
     * values.
     */
    private static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(RealmString.class, new TypeAdapter<RealmString>() {
                    @Override
                    public void write(JsonWriter out, RealmString value) throws IOException {
                        out.value(value == null ? null : value.get());
                    }

                    @Override
                    public RealmString read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            return new RealmString(null);
                        }
                        return new RealmString(in.nextString());
                    }
                })
                .registerTypeAdapter(RealmLong.class, new TypeAdapter<RealmLong>() {
                    @Override
                    public void write(JsonWriter out, RealmLong value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                        } else {
                            out.value(value.value());
                        }
                    }

                    @Override
                    public RealmLong read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            return new RealmLong(0);
                        }
                        return new RealmLong(in.nextLong());
                    }
                })
                .registerTypeAdapter(RealmFloat.class, new TypeAdapter<RealmFloat>() {
                    @Override
                    public void write(JsonWriter out, RealmFloat value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                        } else {
                            out.value(value.realmGet$val());
                        }
                    }

                    @Override
                    public RealmFloat read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            return new RealmFloat(0f);
                        }
                        return new RealmFloat((float) in.nextDouble());
                    }
                })
                .create();
    }
}

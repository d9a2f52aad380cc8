/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the history of the readings that the
 * graphs draw, per service and segment (a thermometer or meter, a heating unit's room or sensor, a boiler's
 * graph): data/readings.json, "readings": {service id: {segment id: {step, values}}}, the values oldest
 * first, one each step seconds, the last one at the hour the server started (a meter's values are its
 * counters [high, low]). The reading the segment has now follows them.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Readings {

    /** The readings, oldest first: [time in seconds, values...]. */
    private final List<double[]> points = new ArrayList<>();

    /** The stored readings of a segment (none when it has no history) followed by present, now. */
    Readings(CloudState state, String serviceId, String segmentId, double... present) {
        JsonObject services = state.data.getAsJsonObject("readings");
        JsonObject segments = services == null ? null : services.getAsJsonObject(String.valueOf(serviceId));
        JsonObject stored = segments == null ? null : segments.getAsJsonObject(String.valueOf(segmentId));
        if (stored != null) {
            JsonArray values = stored.getAsJsonArray("values");
            long step = stored.get("step").getAsLong();
            long last = state.started - state.started % 3600;
            for (int i = 0; i < values.size(); i++) {
                JsonArray value = values.get(i).isJsonArray() ? values.get(i).getAsJsonArray() : new JsonArray();
                if (!values.get(i).isJsonArray()) {
                    value.add(values.get(i));
                }
                double[] point = new double[value.size() + 1];
                point[0] = last - (values.size() - 1 - i) * step;
                for (int v = 0; v < value.size(); v++) {
                    point[v + 1] = value.get(v).getAsDouble();
                }
                points.add(point);
            }
        }
        double[] now = new double[present.length + 1];
        now[0] = CloudState.now();
        System.arraycopy(present, 0, now, 1, present.length);
        points.add(now);
    }

    /** The values at a time, in proportion between the readings around it; null before the first one and after now. */
    double[] at(long time) {
        double[] last = points.get(points.size() - 1);
        if (time < points.get(0)[0] || time > last[0]) {
            return null;
        }
        for (int i = 1; i < points.size(); i++) {
            double[] before = points.get(i - 1);
            double[] after = points.get(i);
            if (time <= after[0]) {
                double part = after[0] == before[0] ? 1 : (time - before[0]) / (after[0] - before[0]);
                double[] values = new double[after.length - 1];
                for (int v = 0; v < values.length; v++) {
                    values[v] = before[v + 1] + (after[v + 1] - before[v + 1]) * part;
                }
                return values;
            }
        }
        return java.util.Arrays.copyOfRange(last, 1, last.length);
    }

    /** The value at a time as the graphs give it (to a hundredth), or JSON null when there is none. */
    JsonElement value(long time) {
        double[] values = at(time);
        return values == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Math.round(values[0] * 100) / 100.0);
    }
}

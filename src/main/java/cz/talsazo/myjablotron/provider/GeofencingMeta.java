package cz.talsazo.myjablotron.provider;

import cz.talsazo.myjablotron.model.Geofencing;
import cz.talsazo.myjablotron.model.SerializableLatLng;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the geofence of an ATHOS2 unit as the service information (and the devices table's
 * geofencing column) keep it: an array whose first item is {"area_type", "active",
 * "points": [[latA, lonA], [latB, lonB]], "inside", "time"}; inside and time are optional, time is
 * in seconds.
 */
public enum GeofencingMeta {

    INSTANCE;

    private static final String TAG = "GeofencingMeta";

    /**
     * Null for null or empty text, an empty array, or text that does not parse.
     */
    public Geofencing make(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() == 0) {
                return null;
            }
            JSONObject item = array.getJSONObject(0);

            Geofencing geofencing = new Geofencing();
            geofencing.active = item.optBoolean("active");
            geofencing.areaType = Geofencing.AreaType.valueOf(item.getString("area_type"));

            JSONArray points = item.optJSONArray("points");
            if (points != null && points.length() == 2) {
                geofencing.pointA = new SerializableLatLng(points.getJSONArray(0).getDouble(0), points.getJSONArray(0).getDouble(1));
                geofencing.pointB = new SerializableLatLng(points.getJSONArray(1).getDouble(0), points.getJSONArray(1).getDouble(1));
            }

            if (item.has("inside") && !item.isNull("inside")) {
                geofencing.isInside = item.getBoolean("inside");
            }
            geofencing.time = item.optLong("time") * 1000;
            return geofencing;
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, "make", e);
            return null;
        }
    }
}

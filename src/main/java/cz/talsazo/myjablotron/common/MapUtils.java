/*
 * Stateless helpers for the Google Maps Android API. They measure distances, convert between
 * screen pixels and coordinates, pick a zoom level for a radius, cycle the map type and derive new
 * coordinates. Three distance models sit side by side: the nested DistanceCalculator on a sphere,
 * android.location.Location.distanceTo, and an ellipsoidal destination solver.
 * makeDoubleLinesFromLine uses the spherical one to turn a width in meters into degree offsets.
 * Apart from the map itself, the only state written is the chosen map type, stored through
 * StoreHelper after each toggle.
 */
package cz.talsazo.myjablotron.common;

import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

public class MapUtils {
    private static final int MAX_POINTS = 500;
    private static final double EARTH_RADIUS = 6378100.0;
    private static int[] colors = new int[]{
            Color.argb(180, 216, 18, 18),
            Color.argb(180, 230, 66, 24),
            Color.argb(180, 243, 115, 31),
            Color.argb(180, 244, 149, 35),
            Color.argb(180, 245, 183, 40),
            Color.argb(180, 246, 201, 38),
            Color.argb(180, 246, 220, 39),
            Color.argb(180, 188, 214, 46),
            Color.argb(180, 149, 205, 66),
            Color.argb(180, 149, 205, 66)
    };

    private MapUtils() {}

    /**
     * Advances the map type in the cycle normal, satellite, hybrid, terrain and back to normal.
     * Any other type, such as none, is left as it is but is still stored under "mapLayerType", so
     * the saved value always matches the map.
     */
    public static void toggleMapLayers(GoogleMap mMap) {
        switch (mMap.getMapType()) {
            case GoogleMap.MAP_TYPE_NORMAL:
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
        }
        StoreHelper.INSTANCE.saveInt("mapLayerType", mMap.getMapType());
    }

    /**
     * Copies the list into an array and delegates to the array overload, so a list of fewer than
     * two points also yields null.
     */
    public static LatLng[][] makeDoubleLinesFromLine(List<LatLng> points, double width) {
        return makeDoubleLinesFromLine(points.toArray(new LatLng[points.size()]), width);
    }

    /**
     * Builds two polylines on opposite sides of the path and returns them as [side1, side2]; fewer
     * than two points returns null. Each segment's direction (dLat, dLon) becomes an offset of
     * (-dLon, +dLat) for side 1 and the mirror for side 2. That offset is scaled by width over the
     * segment's haversine length. Each side gets one start point, one or two points per interior
     * vertex, and one end point.
     */
    public static LatLng[][] makeDoubleLinesFromLine(LatLng[] points, double width) {
        if (points.length < 2) {
            return null;
        }

        LatLng[][] polys = new LatLng[2][];
        List<LatLng> poly1 = new ArrayList<>();
        List<LatLng> poly2 = new ArrayList<>();

        LatLng next1 = points[0];
        LatLng next2 = points[1];
        double dY = (next2.latitude - next1.latitude);
        double dX = (next2.longitude - next1.longitude);
        // ratio expresses width in meters as a fraction of this segment's length, and the 0.65 and
        // 1.6 factors weight the latitude and longitude components differently. Two identical
        // consecutive points give a distance of 0 and an infinite ratio.
        double ratio = (width / DistanceCalculator.CalculationByDistance(next1, next2));
        double ratioX = 0.65 * ratio;
        double ratioY = 1.6 * ratio;
        double offsetX = dX * ratioX;
        double offsetY = dY * ratioY;
        // The first segment's offsets put the start of both sides beside points[0]. last1/last2
        // hold the offset end of that segment, which is emitted only after the following corner
        // has been resolved.
        poly1.add(new LatLng(next1.latitude - offsetX, next1.longitude + offsetY));
        poly2.add(new LatLng(next1.latitude + offsetX, next1.longitude - offsetY));
        LatLng last1 = new LatLng(next2.latitude - offsetX, next2.longitude + offsetY);
        LatLng last2 = new LatLng(next2.latitude + offsetX, next2.longitude - offsetY);

        // Each pass handles vertex points[i], where segment i-1→i meets segment i→i+1; next2
        // equals points[i] on entry.
        for (int i = 1; i < points.length - 1; i++) {
            LatLng point = points[i + 1];
            dY = (point.latitude - next2.latitude);
            dX = (point.longitude - next2.longitude);
            ratio = (width / DistanceCalculator.CalculationByDistance(next2, point));
            ratioX = 0.65 * ratio;
            ratioY = 1.6 * ratio;
            offsetX = dX * ratioX;
            offsetY = dY * ratioY;
            next1 = new LatLng(next2.latitude - offsetX, next2.longitude + offsetY);
            LatLng nextOpposite = new LatLng(next2.latitude + offsetX, next2.longitude - offsetY);

            // middle1 is the midpoint between the end of the previous offset segment and the start
            // of the next one on side 1. cosAng is width² divided by the square of its haversine
            // distance from the vertex, or 100 when that distance is 1 m or less.
            LatLng middle1 = new LatLng((last1.latitude + next1.latitude) / 2, (last1.longitude + next1.longitude) / 2);
            double cos = DistanceCalculator.CalculationByDistance(middle1, points[i]);
            double cosAng = cos > 1 ? width * width / (cos * cos) : 100;

            // A gentle turn gets one mitred point per side, pushed out from the vertex along the
            // midpoint direction by the factor cosAng. For example, width 10 m with the midpoint 8
            // m away gives cosAng 100/64 = 1.5625, so the side-1 point lands about 12.5 m out and
            // side 2 gets the mirror image. At cosAng 6 or more the point would lie w²/d away, at
            // least about 2.4 widths, so both segment ends are added instead.
            if (cosAng < 6) {
                double x1 = points[i].latitude - (points[i].latitude - middle1.latitude) * cosAng;
                double y1 = points[i].longitude - (points[i].longitude - middle1.longitude) * cosAng;
                poly1.add(new LatLng(x1, y1));
                x1 = points[i].latitude + (points[i].latitude - middle1.latitude) * cosAng;
                y1 = points[i].longitude + (points[i].longitude - middle1.longitude) * cosAng;
                poly2.add(new LatLng(x1, y1));
            } else {
                poly1.add(last1);
                poly1.add(next1);
                poly2.add(last2);
                poly2.add(nextOpposite);
            }
            // last1/last2 become the offset end of the current segment at points[i+1], reusing
            // this segment's offsets. next2 advances so that the next pass treats points[i+1] as
            // its vertex.
            last1 = new LatLng(points[i + 1].latitude - offsetX, points[i + 1].longitude + offsetY);
            last2 = new LatLng(points[i + 1].latitude + offsetX, points[i + 1].longitude - offsetY);
            next2 = point;
        }
        // The last segment's offset ends close both sides.
        poly1.add(last1);
        poly2.add(last2);

        polys[0] = new LatLng[poly1.size()];
        polys[1] = new LatLng[poly2.size()];
        poly1.toArray(polys[0]);
        poly2.toArray(polys[1]);
        return polys;
    }

    /**
     * Great-circle distance in meters by the haversine formula on a sphere of radius 6,371,000 m.
     * Identical points give 0, and the result never exceeds half the circumference, about 20,015
     * km.
     */
    public static class DistanceCalculator {
        private static final double Radius = 6371000;

        public static double CalculationByDistance(LatLng StartP, LatLng EndP) {
            double lat1 = StartP.latitude;
            double lat2 = EndP.latitude;
            double lon1 = StartP.longitude;
            double lon2 = EndP.longitude;
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                    Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                            Math.sin(dLon / 2) * Math.sin(dLon / 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

            return Radius * c;

        }
    }

    /**
     * Returns the point radius meters due east of center. With angle fixed at 0 the latitude term
     * vanishes, and the longitude step is radius/6,378,100 radians divided by cos(latitude). For
     * example, 1000 m at latitude 60° moves the longitude by about 0.01797°.
     */
    public static LatLng getCirclePointLagLag(LatLng center, double radius)
    {
        Log.e("radius", "getCirclePointlagLag: " + radius);
        double angle = 0;
        double latitude = center.latitude * Math.PI / 180;
        double longitude = center.longitude * Math.PI / 180;
        double dRadius = radius / EARTH_RADIUS;

        double destLat = latitude + dRadius * Math.sin(angle);
        double destLng = longitude + dRadius * Math.cos(angle) / Math.cos(latitude);

        return new LatLng(destLat * 180 / Math.PI, destLng * 180 / Math.PI);
    }

    /**
     * Get distance of two LatLng as Radius of circle.
     *
     * @param ll1 center point for radius of a circle
     * @param ll2 LatLng on list of points
     * @return distance in meters
     */
    public static int getRadiusFromLatLng(LatLng ll1, LatLng ll2) {

        // distanceTo returns meters as a float, and the int cast truncates, so 12.9 m comes back
        // as 12.
        Location locationA = new Location("startLocation");
        locationA.setLatitude(ll1.latitude);
        locationA.setLongitude(ll1.longitude);
        Location locationB = new Location("endLocation");
        locationB.setLatitude(ll2.latitude);
        locationB.setLongitude(ll2.longitude);
        locationA.distanceTo(locationB);
        locationA.distanceTo(locationB);
        return (int) locationA.distanceTo(locationB);
    }

    /**
     * Get distance of two LatLng as Radius of circle.
     *
     * @param ll1 center point for radius of a circle
     * @param ll2 LatLng on list of points
     * @return distance in meters
     */
    public static int getLenghtFromLatLng(LatLng ll1, LatLng ll2) {

        // Same computation as getRadiusFromLatLng, so both return equal values for the same pair.
        Location locationA = new Location("startLocation");
        locationA.setLatitude(ll1.latitude);
        locationA.setLongitude(ll1.longitude);
        Location locationB = new Location("endLocation");
        locationB.setLatitude(ll2.latitude);
        locationB.setLongitude(ll2.longitude);
        locationA.distanceTo(locationB);
        locationA.distanceTo(locationB);
        return (int) locationA.distanceTo(locationB);
    }

    /**
     * Get distance two LatLng on map.
     *
     * @param ll1 LatLng point 1
     * @param ll2 LatLng point 2
     * @return distance in meters
     */
    public static int getLengthTwoPoints(LatLng ll1, LatLng ll2) {
        // The cast truncates toward zero, so points less than 1 m apart yield 0.
        Location locationA = new Location("startLocation");
        locationA.setLatitude(ll1.latitude);
        locationA.setLongitude(ll1.longitude);
        Location locationB = new Location("endLocation");
        locationB.setLatitude(ll2.latitude);
        locationB.setLongitude(ll2.longitude);
        return (int) locationA.distanceTo(locationB);
    }

    /**
     * Each doubling of the radius above 250 m lowers the level by one from 15, rounded to the
     * nearest integer: 125 m gives 16, 250 m gives 15, 500 m gives 14 and 1000 m gives 13. A
     * radius of 0 makes the logarithm −∞, which Math.round turns into Long.MAX_VALUE. A negative
     * radius gives NaN, which rounds to 0.
     */
    public static float getZoomLevelRadius(double radius) {
        double devisorCofficient = 250.0;
        double scale_initial  = radius/devisorCofficient;
        double calc = (16 - Math.log(scale_initial)/Math.log(2)) - 1;
        return (float) Math.round(calc);
    }

    public static float getRadius(LatLng center, double bounds){
        return 148L;
    }

    /**
     * Truncates the pixel coordinates to int, then asks the map's current projection for the
     * coordinate under that pixel, so the result depends on the camera at call time.
     */
    public static LatLng getLatitudeFromPoint(float x, float y, GoogleMap mMap) {
        Point point = new Point();
        point.set((int) x, (int) y);
        return mMap.getProjection().fromScreenLocation(point);
    }

    /**
     * Obtains the pixel position by adding a marker at center, hiding it, and projecting the
     * marker's position with the current camera.
     */
    public static Point getPointPositionMarker(LatLng center, GoogleMap mMap) {
        MarkerOptions options = new MarkerOptions();
        options.position(center);
        Marker mark = mMap.addMarker(options);
        mark.setVisible(false);
        return mMap.getProjection().toScreenLocation(mark.getPosition());
    }

    public static LatLng getLatLngFromPoint(Point point, GoogleMap mMap) {
        return mMap.getProjection().fromScreenLocation(point);
    }


    public static Point getPointFromLatLng(LatLng position, GoogleMap mMap) {
        return mMap.getProjection().toScreenLocation(position);
    }

    /**
     * Reflects current through center in plain degree space, with no distance or projection
     * correction. For example, center (50, 14) and current (50.01, 14.02) give (49.99, 13.98).
     */
    public static LatLng getOppositeLanLngFromCircleCenterAndPoint(LatLng center, LatLng current) {
        double xAxis = (current.longitude - center.longitude);
        double yAxis = (current.latitude - center.latitude);
        double xOpposite = center.longitude - xAxis;
        double yOpposite = center.latitude - yAxis;
        return new LatLng(yOpposite, xOpposite);
    }

    /**
     * @param lat1
     * @param lon1
     * @param bearing
     * @param distance
     * @param out      'out' double [3]: return values 0=Latitude,1=longitude,2=finalBearing
     */
    public static void computeDestinationAndBearing(final double lat1, final double lon1, final double bearing,
                                                     final double distance, final double[] out) {
        // Solves the direct geodesic problem on the WGS-84 ellipsoid iteratively. Inputs are a
        // start in degrees, an initial bearing in degrees and a distance in meters. It writes the
        // destination latitude, longitude and final bearing, all in degrees, into out, which must
        // hold at least three elements.
        final double b = toRad(bearing);
        final double sinB = Math.sin(b);
        final double cosB = Math.cos(b);
        final double flat = 1 / 298.257223563;       // WGS-84
        final double tanU1 = (1 - flat) * Math.tan(toRad(lat1));
        final double cosU1 = 1 / Math.sqrt((1 + tanU1 * tanU1));
        final double sinU1 = tanU1 * cosU1;
        final double sigma1 = Math.atan2(tanU1, cosB);
        final double sinAlpha = cosU1 * sinB;
        final double sinSq_alpha = sinAlpha * sinAlpha;
        final double cosAlphaSq = 1 - sinSq_alpha;
        // uSq, a and b_ are series terms built from the 6378137 m and 6356752.314245 m semi-axes.
        // They depend only on the start latitude and bearing, so they are computed once, outside
        // the loop.
        final double uSq = cosAlphaSq * (6378137.0 * 6378137.0 - 6356752.314245 * 6356752.314245) / (6356752.314245 * 6356752.314245);
        final double a = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        final double b_ = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double sigma = distance / (6356752.314245 * a);
        double sigmaP;

        double cos2sigmaM = 0;
        double sinSigma = 0;
        double cosSigma = 0;
        double lat2 = 0;
        double lon2;

        // Refines the angular distance sigma until it changes by at most 1e-12 radians. lat2 and
        // lon2 are recomputed on each pass, so they belong to the last pass.
        do {
            cos2sigmaM = Math.cos((2 * sigma1) + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            final double deltaSigma = b_ * sinSigma * (cos2sigmaM + b_ / 4 * (cosSigma * (-1 + 2 * cos2sigmaM * cos2sigmaM) -
                    b_ / 6 * cos2sigmaM * (-3 + 4 * sinSigma * sinSigma) *
                            (-3 + 4 * cos2sigmaM * cos2sigmaM)));
            sigmaP = sigma;
            sigma = distance / (6356752.314245 * a) + deltaSigma;
            lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosB,
                    (1 - flat) * Math.sqrt(sinSq_alpha + (sinU1 * sinSigma - cosU1 * cosSigma * cosB) *
                            (sinU1 * sinSigma - cosU1 * cosSigma * cosB)));
            final double lambda = Math.atan2(sinSigma * sinB, cosU1 * cosSigma - sinU1 * sinSigma * cosB);
            final double c = flat / 16 * cosAlphaSq * (4 + flat * (4 - 3 * cosAlphaSq));
            final double L = lambda - (1 - c) * flat * sinAlpha *
                    (sigma + c * sinSigma * (cos2sigmaM + c * cosSigma * (-1 + 2 * cos2sigmaM * cos2sigmaM)));
            lon2 = ((toRad(lon1) + L + 3 * Math.PI) % (2 * Math.PI)) - Math.PI;  // normalise to -180..+180
        } while (Math.abs(sigma - sigmaP) > 1e-12);

        // The final bearing is the direction of travel on arrival, within −180..180 degrees after
        // conversion.
        out[2] = Math.atan2(sinAlpha, -sinU1 * sinSigma + cosU1 * cosSigma * cosB);

        out[0] = toDegrees(lat2);
        out[1] = toDegrees(lon2);
        out[2] = toDegrees(out[2]);
    }

    private static double toDegrees(double v) {
        return v * 180 / Math.PI;
    }

    private static double toRad(double v) {
        return Math.PI * v / 180;
    }

}

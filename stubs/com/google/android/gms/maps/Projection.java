/*
 * Stand-in for Google Maps' Projection (play-services-maps): screen pixels to and from LatLng in the Web
 * Mercator projection (a world 256 px wide at zoom 0, doubling with each zoom level) around the camera.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final double scale;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition camera, int width, int height, int[] padding) {
        this.camera = camera;
        this.scale = Math.pow(2, camera.zoom);
        this.centerX = (width + padding[0] - padding[2]) / 2.0;
        this.centerY = (height + padding[1] - padding[3]) / 2.0;
        this.width = width;
        this.height = height;
    }

    private final int width;
    private final int height;

    /** x of a longitude in the zoom-0 world (0..256). */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * 256.0;
    }

    /** y of a latitude in the zoom-0 world (0..256, north at the top). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256.0;
    }

    /**
     * This is straight Web Mercator around the target, because this camera has no bearing or tilt,
     * which the real projection also takes into account.
     */
    public Point toScreenLocation(LatLng location) {
        double x = centerX + (worldX(location.longitude) - worldX(camera.target.longitude)) * scale;
        double y = centerY + (worldY(location.latitude) - worldY(camera.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = worldX(camera.target.longitude) + (point.x - centerX) / scale;
        double wy = worldY(camera.target.latitude) + (point.y - centerY) / scale;
        double longitude = wx / 256.0 * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * wy / 256.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(new LatLng(nearLeft.latitude, farLeft.longitude), new LatLng(farRight.latitude, nearRight.longitude)));
    }
}

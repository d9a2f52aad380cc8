/*
 * Stand-in for Google Maps' CameraUpdateFactory (play-services-maps): the members the app calls.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * These factories work before any map exists, where Google Maps' CameraUpdateFactory throws until
 * the Maps SDK has been initialized.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(map -> new CameraPosition(target, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(map -> new CameraPosition(target, GoogleMap.clampZoom(zoom)));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> new CameraPosition(map.getCameraPosition().target, GoogleMap.clampZoom(zoom)));
    }

    /** Moves the camera by the given pixels, as a drag of the map would. */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate(map -> {
            Projection projection = map.getProjection();
            Point center = projection.toScreenLocation(map.getCameraPosition().target);
            LatLng target = projection.fromScreenLocation(new Point(Math.round(center.x + xPixel), Math.round(center.y + yPixel)));
            return new CameraPosition(target, map.getCameraPosition().zoom);
        });
    }

    /** Centres the bounds and takes the greatest zoom at which they fit the map less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            double width = map.getWidth() - 2.0 * padding;
            double height = map.getHeight() - 2.0 * padding;
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
            }
            double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            double zoom = GoogleMap.MAX_ZOOM;
            if (spanX > 0) {
                zoom = Math.min(zoom, Math.log(width / spanX) / Math.log(2));
            }
            if (spanY > 0) {
                zoom = Math.min(zoom, Math.log(height / spanY) / Math.log(2));
            }
            return new CameraPosition(bounds.getCenter(), GoogleMap.clampZoom((float) zoom));
        });
    }
}

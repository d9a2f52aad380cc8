/*
 * Stand-in for Google Maps' CameraPosition (play-services-maps): the members the app calls.
 */
package com.google.android.gms.maps.model;

/** Where the map camera looks: its target and zoom level. */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}

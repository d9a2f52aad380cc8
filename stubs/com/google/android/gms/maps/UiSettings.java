/*
 * Stand-in for Google Maps' UiSettings (play-services-maps): the members the app calls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    /** The stand-in map does not turn under the fingers: there is nothing to switch off. */
    public void setRotateGesturesEnabled(boolean enabled) {
    }
}

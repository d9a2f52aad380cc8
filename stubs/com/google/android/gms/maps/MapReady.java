/*
 * Part of the Google Maps stand-in: what both map fragments share. Callbacks asked for before the map's
 * view exists wait for it; each one is called from the main loop, as the real fragments do.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class MapReady {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private MapSurface surface;

    View create(Context context) {
        surface = new MapSurface(context);
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
        return surface;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        if (surface == null) {
            waiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap map = surface.map;
        handler.post(() -> callback.onMapReady(map));
    }
}

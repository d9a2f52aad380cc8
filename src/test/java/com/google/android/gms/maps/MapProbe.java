package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** What the maps shown in a window hold, as a user sees them drawn: their markers and lines. */
public final class MapProbe {

    private MapProbe() {
    }

    /** The positions of the shown markers of every map in the view. */
    public static List<LatLng> markers(View view) {
        List<LatLng> found = new ArrayList<>();
        for (GoogleMap map : maps(view, new ArrayList<>())) {
            for (Marker marker : new ArrayList<>(map.markers)) {
                if (marker.isVisible()) {
                    found.add(marker.getPosition());
                }
            }
        }
        return found;
    }

    /** How many lines the maps in the view draw. */
    public static int polylines(View view) {
        int count = 0;
        for (GoogleMap map : maps(view, new ArrayList<>())) {
            count += map.polylines.size();
        }
        return count;
    }

    /** A tap on the shown map at this position (on its marker there), as a finger does. */
    public static void tap(View view, LatLng position) {
        GoogleMap map = maps(view, new ArrayList<>()).get(0);
        android.graphics.Point point = map.getProjection().toScreenLocation(position);
        map.onTap(point.x, point.y);
    }

    private static List<GoogleMap> maps(View view, List<GoogleMap> found) {
        if (view instanceof MapSurface && view.isShown()) {
            found.add(((MapSurface) view).map);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                maps(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}

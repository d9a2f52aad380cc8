/*
 * Stand-in for Google Maps' MapFragment (play-services-maps, a framework android.app.Fragment): shows the
 * stand-in map and hands it to getMapAsync's callbacks once its view exists.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final MapReady ready = new MapReady();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ready.create(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        ready.getMapAsync(callback);
    }
}

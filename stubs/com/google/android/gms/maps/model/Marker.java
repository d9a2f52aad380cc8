/*
 * Stand-in for Google Maps' Marker (play-services-maps): a marker placed on the stand-in GoogleMap.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final Runnable onChange;
    private final String id;
    private LatLng position;
    private String title;
    private final BitmapDescriptor icon;
    private boolean visible = true;
    private Object tag;

    /** Made by GoogleMap.addMarker, which keeps it in its list and redraws on each change. */
    public Marker(MarkerOptions options, String id, List<Marker> owner, Runnable onChange) {
        this.id = id;
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * No redraw is asked for because titles are never drawn, where the real map shows the title in
     * the marker's info window.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public android.graphics.Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}

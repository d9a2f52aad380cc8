package cz.talsazo.myjablotron.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A map position that can travel inside Serializable models (LatLng itself is only Parcelable).
 */
public class SerializableLatLng implements Serializable {
    public double latitude;
    public double longitude;

    public SerializableLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Null for a null position.
     */
    public static LatLng getLatLng(SerializableLatLng position) {
        return position == null ? null : new LatLng(position.latitude, position.longitude);
    }
}

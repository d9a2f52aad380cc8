package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * The watched area of a GPS unit (ATHOS2): its shape, the two points that span it (circle: centre
 * and a point of the circle; square and rectangle: two opposite corners), whether it is active and
 * whether the vehicle was last seen inside it (null when unknown, time in milliseconds).
 */
public class Geofencing implements Serializable {
    public boolean active;
    public AreaType areaType = AreaType.none;
    public SerializableLatLng pointA;
    public SerializableLatLng pointB;
    public Boolean isInside;
    public long time;

    /**
     * Area shapes; the names are the API's area_type values.
     */
    public enum AreaType {
        none,
        circle,
        square,
        rectangle
    }
}

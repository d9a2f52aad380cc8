package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A route of a vehicle (one row of RouteMeta with its points), or the common data of a bulk edit
 * of several routes (ids).
 */
public class Route implements Serializable {
    public int id;
    public int[] ids;
    public int serviceId;
    public String notes;
    public boolean isPrivate;
    public boolean isManuallyCreated;
    public boolean completed;
    public double distance;
    public int duration;
    public int speedMax;
    public int speedAvg;
    public int status;
    public RouteType routeType;
    public Driver driver;
    public ArrayList<People> drivers;
    public ArrayList<RouteData> routeData;
    public long created;
    public String createdBy;
    public long updated;
    public String updatedBy;

    /**
     * Route types as the API names them ("Log" is the vehicle's trip log).
     */
    public enum RouteType {
        log,
        unknown;

        /**
         * The API value is matched without regard to case; anything else is unknown.
         */
        public static RouteType getRouteType(String value) {
            for (RouteType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return unknown;
        }
    }
}

package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A vehicle of the logbook service (one row of LogbookMeta): its settings, rights, drivers and
 * current position. Times are in milliseconds. The location* fields are the last position the
 * server sent; the displayedLocation* fields are the position whose address is shown.
 */
public class Logbook implements Serializable {
    public int id;
    public int index;
    public String serviceType;
    public String title;
    public String timezone;
    public double timezoneOffset;
    public int status;
    public IgnitionStatus ignitionStatus;
    public long lastEventDate;
    public long created;
    public String createdBy;
    public long updated;
    public String updatedBy;

    public boolean isOwner;
    public boolean isReadOnly;
    public boolean isShared;
    public boolean canCurrentLocation;
    public boolean canReadLocationHistory;
    public boolean canModifylocationHistory;
    public boolean canModifySettings;
    public boolean canShare;

    public String licensePlate;
    public String fuelType;
    public String colorCode;
    public double mileage;
    public double distance;
    public double distanceCurrentMonth;
    public boolean pg;

    public long locationCurrentTime;
    public double locationCurrentLat;
    public double locationCurrentLon;
    public double locationCurrentSpeed;
    public String locationCurrentStreet;
    public String locationCurrentCity;
    public String locationCurrentCountry;
    public String locationCurrentZipCode;
    public boolean locationCurrentGeocodingFinished;
    public boolean isGeocodingProccessed;

    public long displayedLocationCurrentTime;
    public double displayedLocationCurrentLat;
    public double displayedLocationCurrentLon;
    public String displayedLocationCurrentStreet;
    public String displayedLocationCurrentCity;
    public String displayedLocationCurrentCountry;
    public String displayedLocationCurrentZipCode;

    public Driver defaultDriver = new Driver();
    public Driver currentDriver = new Driver();
    public ArrayList<Driver> drivers = new ArrayList<>();
    public ArrayList<LogbookSharedWithUser> sharedWithUsers;

    /**
     * Ignition state of the vehicle; the API names the states "Standing" and "Moving".
     */
    public enum IgnitionStatus {
        standing,
        moving;

        /**
         * Null for a missing or unknown state.
         */
        public static IgnitionStatus getIgnititionStatus(String value) {
            for (IgnitionStatus status : values()) {
                if (status.name().equalsIgnoreCase(value)) {
                    return status;
                }
            }
            return null;
        }
    }
}

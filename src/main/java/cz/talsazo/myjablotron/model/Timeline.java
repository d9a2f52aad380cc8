package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One item of a vehicle's timeline (one row of TimelineMeta): a route, an expense or a lifetime
 * record. Times are in milliseconds; for a route, time is its end and startTime its start.
 */
public class Timeline implements Serializable {
    public int id;
    public int serviceId;
    public TimelineType timelineType;
    public long time;
    public long startTime;

    // route
    public String street;
    public String city;
    public String country;
    public String startStreet;
    public String startCity;
    public String startCountry;
    public double startLat;
    public double startLon;
    public boolean startGeocodingFinished;
    public double endLat;
    public double endLon;
    public boolean endGeocodingFinished;
    public String driver;
    public int driverId;
    public double maxSpeed;
    public double distance;
    public boolean isPrivate;
    public boolean isCompleted;
    public boolean isManuallyCreated;

    // expense
    public Expense.ExpenseType expenseType;
    public String expenseTitle;
    public String expenseFuelType;
    public String place;
    public double price;
    public double pricePerUnit;
    public double expenseLat;
    public double expenseLon;

    // lifetime
    public Lifetime.RecordType lifetimeRecordType;
    public double mileage;
    public double volume;
    public double refueledBy;
    public double consumption;

    public int status;
    public String notes;
    public boolean isSelected;

    public enum TimelineType {
        route,
        expense,
        lifetime,
        unknown;

        public static TimelineType getTimelineType(String value) {
            for (TimelineType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return unknown;
        }
    }
}

package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One point of a route (one row of RouteDataMeta). Time is in milliseconds.
 */
public class RouteData implements Serializable {
    public int id;
    public int routeId;
    public long time;
    public double lat;
    public double lon;
    public int speed;
    public double mileage;
    public String street;
    public String city;
    public String country;
    public String zipCode;
    public boolean in1;
    public boolean in2;
    public boolean out1;
}

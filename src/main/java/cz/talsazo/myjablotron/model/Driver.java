package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * A driver assigned to a vehicle (one row of DriverMeta): the person's id, name and the tag the
 * vehicle reads to identify the driver.
 */
public class Driver implements Serializable {
    public int driverId;
    public String name;
    public int tag;
    public boolean belongsToAnotherUser;
    public long logbookId;
}

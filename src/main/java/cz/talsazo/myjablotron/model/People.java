package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * A person of the logbook account who can drive the vehicles (one row of PeopleMeta).
 */
public class People implements Serializable {
    public int id;
    public String name;
    public String phone;
    public String street;
    public String city;
    public String department;
    public int status;
    public boolean deletable;
    public long created;
    public String createdBy;
    public long updated;
    public String updatedBy;
}

package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * A user a vehicle logbook is shared with, with the rights granted to that user.
 */
public class LogbookSharedWithUser implements Serializable {
    public String target;
    public TargetType targetType;
    public boolean canCurrentLocation;
    public boolean canReadLocationHistory;
    public boolean canModifyLocationHistory;
    public boolean canModifySettings;

    /**
     * How the target is addressed; the API names the types "Email".
     */
    public enum TargetType {
        email
    }
}

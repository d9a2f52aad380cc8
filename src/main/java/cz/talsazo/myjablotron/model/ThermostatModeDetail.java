package cz.talsazo.myjablotron.model;

/**
 * Detail line of the thermostat dial: the program that comes next and when it starts, or the note
 * that the program is managed by the security system.
 */
public class ThermostatModeDetail {
    private final int icon;
    private final String title;
    private final String details;
    private final boolean managedBySecurity;

    public ThermostatModeDetail(int icon, String title, String details, boolean managedBySecurity) {
        this.icon = icon;
        this.title = title;
        this.details = details;
        this.managedBySecurity = managedBySecurity;
    }

    /**
     * Drawable resource, 0 when there is nothing to show.
     */
    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public boolean isManagedBySecurity() {
        return managedBySecurity;
    }
}

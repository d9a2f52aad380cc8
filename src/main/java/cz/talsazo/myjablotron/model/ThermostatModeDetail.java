package cz.talsazo.myjablotron.model;

/**
 * Detail line of the thermostat dial: the program that comes next and when it starts, or the note
 * that the program is managed by the security system.
 */
public class ThermostatModeDetail {
    private final int icon;
    private final String title;
    private final String details;

    /**
     * managedBySecurity is not kept: the callers already put the note into details.
     */
    public ThermostatModeDetail(int icon, String title, String details, boolean managedBySecurity) {
        this.icon = icon;
        this.title = title;
        this.details = details;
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
}

package cz.talsazo.myjablotron.model;

/**
 * Mode shown in the middle of the thermostat dial: its icon, its title and whether the dial also
 * shows the detail of the program (next program and when it starts).
 */
public class ThermostatMode {
    private final int icon;
    private final String title;
    private final boolean programActive;

    public ThermostatMode(int icon, String title, boolean programActive) {
        this.icon = icon;
        this.title = title;
        this.programActive = programActive;
    }

    /**
     * Drawable resource of the mode, 0 when the mode has no icon.
     */
    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isProgramActive() {
        return programActive;
    }

    /**
     * Two modes are equal when icon, title and program flag are equal. Null is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThermostatMode)) {
            return false;
        }
        ThermostatMode other = (ThermostatMode) o;
        return icon == other.icon && programActive == other.programActive
                && (title == null ? other.title == null : title.equals(other.title));
    }

    @Override
    public int hashCode() {
        int result = icon;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (programActive ? 1 : 0);
        return result;
    }
}

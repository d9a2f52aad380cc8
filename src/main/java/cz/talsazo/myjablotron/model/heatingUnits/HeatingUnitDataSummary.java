/*
 * Realm-stored summary of a heating unit's current state: mode strings, the program name and its
 * next scheduled entry, an alarm-link flag, and a message title and text. Fields are filled
 * directly, the getters return them unchanged, and mode is the only field with a setter.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDataSummary extends RealmObject {

    public String air_circulation;
    public String humidity_mode;
    public String message_text;
    public String message_title;
    public String mode;
    public String program;
    public boolean program_connected_to_alarm_system;
    public String program_scheduled_next;
    /**
     * Plain int with no conversion here; any reading of it as a time happens wherever it is used.
     */
    public int program_time_ends;
    public String temperature_mode;

    public String realmGet$air_circulation() {
        return air_circulation;
    }

    public String realmGet$humidity_mode() {
        return humidity_mode;
    }

    public String realmGet$message_text() {
        return message_text;
    }

    public String realmGet$message_title() {
        return message_title;
    }

    public String realmGet$mode() {
        return mode;
    }

    /**
     * Lets mode be changed without touching the other summary fields.
     */
    public void realmSet$mode(String mode) {
        this.mode = mode;
    }

    public String realmGet$program() {
        return program;
    }

    public boolean realmGet$program_connected_to_alarm_system() {
        return program_connected_to_alarm_system;
    }

    public String realmGet$program_scheduled_next() {
        return program_scheduled_next;
    }

    public int realmGet$program_time_ends() {
        return program_time_ends;
    }

    public String realmGet$temperature_mode() {
        return temperature_mode;
    }
}

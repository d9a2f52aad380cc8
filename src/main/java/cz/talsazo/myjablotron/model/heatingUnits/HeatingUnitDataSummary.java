package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

/**
 * Text fields may be null, while the boolean and int fields default to false and 0.
 */
public class HeatingUnitDataSummary extends RealmObject {

    public String air_circulation;
    public String humidity_mode;
    public String message_text;
    public String message_title;
    public String mode;
    public String program;
    public boolean program_connected_to_alarm_system;
    public String program_scheduled_next;
    public int program_time_ends;
    public String temperature_mode;
}

package cz.talsazo.myjablotron.model.heatingUnits.tp207;

/**
 * The summary of a TP207 room with its strings converted to enums.
 */
public class HeatingUnitTP207DataSummary {
    public HeatingUnitTP207DataSummaryMode mode;
    public HeatingUnitTP207DataSummaryProgram program;
    public HeatingUnitTP207DataSummaryProgram program_scheduled_next;
    public HeatingUnitTP207DataSummaryTemperatureMode temperature_mode;
    public boolean program_connected_to_alarm_system;

    /**
     * Epoch seconds; 0 when the program does not end.
     */
    public long program_time_ends;
}

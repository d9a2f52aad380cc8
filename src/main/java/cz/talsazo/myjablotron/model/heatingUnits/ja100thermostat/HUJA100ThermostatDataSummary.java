/*
 * Converts the stored summary of a JA100 thermostat room into enums through fromString, with
 * program and program_scheduled_next sharing one program enum. The alarm link, end time and
 * message texts are copied unchanged, and a null summary leaves every field at its default.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary;

/**
 * The summary of a JA100 thermostat room with its strings converted to enums.
 */
public class HUJA100ThermostatDataSummary {
    public HUJA100ThermostatDataSummaryMode mode;
    public HUJA100ThermostatDataSummaryProgram program;
    public HUJA100ThermostatDataSummaryProgram program_scheduled_next;
    public HUJA100ThermostatDataSummaryTemperatureMode temperature_mode;
    public boolean program_connected_to_alarm_system;

    /**
     * Epoch seconds; 0 when the program does not end.
     */
    public long program_time_ends;
    public String message_title;
    public String message_text;

    public HUJA100ThermostatDataSummary(HeatingUnitDataSummary summary) {
        if (summary == null) {
            return;
        }
        // Unlike the HRV summary, mode has no null check here, so a null stored mode goes straight
        // to fromString.
        mode = HUJA100ThermostatDataSummaryMode.fromString(summary.realmGet$mode());
        program = HUJA100ThermostatDataSummaryProgram.fromString(summary.realmGet$program());
        program_scheduled_next = HUJA100ThermostatDataSummaryProgram.fromString(summary.realmGet$program_scheduled_next());
        temperature_mode = HUJA100ThermostatDataSummaryTemperatureMode.fromString(summary.realmGet$temperature_mode());
        program_connected_to_alarm_system = summary.realmGet$program_connected_to_alarm_system();
        program_time_ends = summary.realmGet$program_time_ends();
        message_title = summary.realmGet$message_title();
        message_text = summary.realmGet$message_text();
    }
}

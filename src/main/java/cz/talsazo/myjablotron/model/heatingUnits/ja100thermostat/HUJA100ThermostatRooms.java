package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

/**
 * One room (thermostat) of a JA100 built from the stored HeatingUnitRooms. status is "busy" while
 * a change sent for the room waits for the answer.
 */
public class HUJA100ThermostatRooms {
    public String id;
    public String title;
    public String status;
    public int index;
    public long time_updated;
    public HUJA100ThermostatData data;

    public HUJA100ThermostatRooms() {
    }

    /**
     * Returns the control with the id, or null when the room has no data or no such control.
     */
    public HUJA100ThermostatDataControls getControl(HUJA100ThermostatDataControlsID id) {
        if (data == null || data.controls == null) {
            return null;
        }
        return data.controls.get(id);
    }

    /**
     * Returns null when the room has no data or no summary.
     */
    public HUJA100ThermostatDataSummary getSummary() {
        return data == null ? null : data.summary;
    }

    /**
     * Shows the mode at once, before the device reports it. Does nothing without a summary.
     */
    public void setSummaryMode(HUJA100ThermostatDataSummaryMode mode) {
        if (getSummary() != null) {
            getSummary().mode = mode;
        }
    }
}

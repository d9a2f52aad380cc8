package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitTP207DataControlsID;

/**
 * One room of a TP207 unit built from the stored HeatingUnitRooms.
 */
public class HeatingUnitTP207Rooms {
    public String id;
    public String title;
    public String status;
    public HeatingUnitTP207Data data;

    public HeatingUnitTP207Rooms() {
    }

    /**
     * Returns the control with the id, or null when the room has no data or no such control.
     */
    public HeatingUnitTP207DataControls getControl(HeatingUnitTP207DataControlsID id) {
        if (data == null || data.controls == null) {
            return null;
        }
        return data.controls.get(id);
    }
}

/*
 * Builds an in-memory view of a TP207 heating unit from a stored HeatingUnitData, converting raw
 * strings into typed enums. The constructor copies the summary, if present, into a
 * HeatingUnitTP207DataSummary. It then turns each control into a HeatingUnitTP207DataControls
 * entry in a map keyed by control id. Each enum conversion goes through its type's fromString, so
 * unknown strings become that type's fallback constant instead of null.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitTP207DataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitTP207DataControlsType;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

public class HeatingUnitTP207Data {

    /**
     * Stays null when data or its summary is null, so callers must check it before use.
     */
    public HeatingUnitTP207DataSummary summary;

    /**
     * Null only when data itself was null; otherwise a map, empty if the source had no controls.
     */
    public Map<HeatingUnitTP207DataControlsID, HeatingUnitTP207DataControls> controls;

    public HeatingUnitTP207Data(HeatingUnitData data){
        Log.e("data", "toString:" + data);
        // A null source returns early, leaving both summary and controls null.
        if(data == null){
            return;
        }

        if(data.realmGet$summary() != null){
            summary = new HeatingUnitTP207DataSummary();
            summary.program_time_ends = data.realmGet$summary().realmGet$program_time_ends();
            // Each enum has its own fallback for unmatched strings: mode falls back to SCHEDULED,
            // both programs to ECONOMY and temperature_mode to DEFAULT.
            summary.mode = HeatingUnitTP207DataSummaryMode.fromString(data.realmGet$summary().realmGet$mode());
            summary.program = HeatingUnitTP207DataSummaryProgram.fromString(data.realmGet$summary().realmGet$program());
            summary.program_scheduled_next = HeatingUnitTP207DataSummaryProgram.fromString(data.realmGet$summary().realmGet$program_scheduled_next());
            summary.temperature_mode = HeatingUnitTP207DataSummaryTemperatureMode.fromString(data.realmGet$summary().realmGet$temperature_mode());
            summary.program_connected_to_alarm_system = data.realmGet$summary().realmGet$program_connected_to_alarm_system();
        }

        // controls are keyed by their id
        this.controls = new HashMap<>();
        if(data.realmGet$controls() != null) {
            // Walks the list by index, and each pass reads the i-th control through the accessor
            // again.
            for (int i = 0; i < data.realmGet$controls().size(); i++) {
                HeatingUnitTP207DataControls controls = new HeatingUnitTP207DataControls();
                controls.id = HeatingUnitTP207DataControlsID.fromString(data.realmGet$controls().get(i).realmGet$id());
                controls.message = data.realmGet$controls().get(i).realmGet$message();
                controls.circuits = data.realmGet$controls().get(i).realmGet$circuits();

                controls.status = HeatingUnitDataControlsStatus.fromString(data.realmGet$controls().get(i).realmGet$status());
                controls.title = data.realmGet$controls().get(i).realmGet$title();
                // The source type's toString text is parsed again into the TP207 type, so the
                // result depends on that text matching a HeatingUnitTP207DataControlsType
                // constant.
                controls.type = HeatingUnitTP207DataControlsType.fromString(data.realmGet$controls().get(i).getType().toString());

                controls.setProperties(data.realmGet$controls().get(i).getProperties());
                // Controls that share an id collapse into one entry, the later overwriting the
                // earlier. For example, two controls whose ids resolve to the same constant leave
                // only the second in the map.
                this.controls.put(controls.id, controls);
            }
        }
    }
}

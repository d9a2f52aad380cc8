/*
 * Converts a stored HeatingUnitData into a summary object and a map of controls keyed by control
 * id. The constructor copies each control's id, message, circuits, status, title, type and
 * properties into a new HUJA100ThermostatDataControls, turning stored strings into enums through
 * each enum's fromString.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

public class HUJA100ThermostatData {

    public HUJA100ThermostatDataSummary summary;
    /**
     * Built empty even when the source has no controls; it stays null only when data itself is
     * null.
     */
    public Map<HUJA100ThermostatDataControlsID, HUJA100ThermostatDataControls> controls;

    public HUJA100ThermostatData(HeatingUnitData data) {
        Log.e("data", "toString:" + data);
        if (data == null) return;

        if (data.realmGet$summary() != null)
            this.summary = new HUJA100ThermostatDataSummary(data.realmGet$summary());

        controls = new HashMap<>();
        if (data.realmGet$controls() != null) {
            for (int i = 0; i < data.realmGet$controls().size(); i++) {
                HUJA100ThermostatDataControls _d = new HUJA100ThermostatDataControls();
                _d.id = HUJA100ThermostatDataControlsID.fromString(((HeatingUnitDataControls) data.realmGet$controls().get(i)).realmGet$id());
                _d.message = ((HeatingUnitDataControls) data.realmGet$controls().get(i)).realmGet$message();
                _d.circuits = ((HeatingUnitDataControls) data.realmGet$controls().get(i)).realmGet$circuits();
                _d.status = HeatingUnitDataControlsStatus.fromString(((HeatingUnitDataControls) data.realmGet$controls().get(i)).realmGet$status());
                _d.title = ((HeatingUnitDataControls) data.realmGet$controls().get(i)).realmGet$title();
                // The type goes through toString and back through fromString, so an unmatched
                // value becomes MODE.
                _d.type = HUJA100ThermostatDataControlsType.fromString(((HeatingUnitDataControls) data.realmGet$controls().get(i)).getType().toString());
                _d.setProperties(((HeatingUnitDataControls) data.realmGet$controls().get(i)).getProperties());
                // put replaces an earlier entry with the same id, and all unknown id strings map
                // to MODE_SCHEDULED, so only the last such control is kept.
                controls.put(_d.id, _d);
            }
        }
    }

}

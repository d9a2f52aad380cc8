package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;

/**
 * One control of a JA100 thermostat room with its id, type and status parsed. message tells the
 * user why a control is not available.
 */
public class HUJA100ThermostatDataControls {
    public HUJA100ThermostatDataControlsID id;
    public String message;
    public HeatingUnitDataControlsCircuits circuits;
    public HeatingUnitDataControlsStatus status;
    public String title;
    public HUJA100ThermostatDataControlsType type;

    /**
     * The extended properties of the control type, e.g. the slider of CONTROL_TEMPERATURE.
     */
    private HeatingUnitDataControlsExtendedProperties properties;

    public HUJA100ThermostatDataControls() {
    }

    public HeatingUnitDataControlsExtendedProperties getProperties() {
        return properties;
    }

    public void setProperties(HeatingUnitDataControlsExtendedProperties properties) {
        this.properties = properties;
    }
}

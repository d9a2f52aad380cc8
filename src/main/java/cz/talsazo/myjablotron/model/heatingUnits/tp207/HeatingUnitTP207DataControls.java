package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitTP207DataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitTP207DataControlsType;

/**
 * One control of a TP207 room with its id, type and status parsed.
 */
public class HeatingUnitTP207DataControls {
    public HeatingUnitTP207DataControlsID id;
    public String message;
    public HeatingUnitDataControlsCircuits circuits;
    public HeatingUnitDataControlsStatus status;
    public String title;
    public HeatingUnitTP207DataControlsType type;

    /**
     * The extended properties of the control type, e.g. the slider of CONTROL_TEMPERATURE.
     */
    private HeatingUnitDataControlsExtendedProperties properties;

    public HeatingUnitTP207DataControls() {
    }

    public HeatingUnitDataControlsExtendedProperties getProperties() {
        return properties;
    }

    public void setProperties(HeatingUnitDataControlsExtendedProperties properties) {
        this.properties = properties;
    }
}

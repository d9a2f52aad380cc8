package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;

/**
 * One control of an HRV room with its id, type and status parsed.
 */
public class HeatingUnitHRVDataControls {
	public HeatingUnitHRVDataControlsID id;
	public String message;
	public HeatingUnitDataControlsCircuits circuits;
	public HeatingUnitDataControlsStatus status;
	public String title;
	public HeatingUnitHRVDataControlsType type;

	/**
	 * The extended properties of the control type, e.g. the durations of a program.
	 */
	private HeatingUnitDataControlsExtendedProperties properties;

	public HeatingUnitHRVDataControls() {
	}

	public HeatingUnitDataControlsExtendedProperties getProperties() {
		return properties;
	}

	public void setProperties(HeatingUnitDataControlsExtendedProperties properties) {
		this.properties = properties;
	}
}

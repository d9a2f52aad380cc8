/*
 * Holds one HRV periphery as public fields, with its extended properties typed as the base class
 * and reached through a getter and setter.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesBase;

/**
 * One periphery (sensor) of an HRV unit. Temperature sensors carry
 * HeatingUnitPeripheryExtendedPropertiesSensorTemperature as properties.
 */
public class HeatingUnitHRVPeriphery {
	public String id;
	public String title;
	public HeatingUnitHRVPeripheryType type;
	public boolean removable;

	/**
	 * Null until setProperties is called.
	 */
	private HeatingUnitPeripheryExtendedPropertiesBase properties;

	public HeatingUnitHRVPeriphery() {
	}

	public HeatingUnitPeripheryExtendedPropertiesBase getProperties() {
		return properties;
	}

	public void setProperties(HeatingUnitPeripheryExtendedPropertiesBase properties) {
		this.properties = properties;
	}
}

/*
 * Holds the extended properties of an HRV unit's settings, null until assigned.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

public class HeatingUnitHRVSettings {
	public HeatingUnitHRVSettingsExtendedProperties extended_properties;

	public HeatingUnitHRVSettings() {
	}
}

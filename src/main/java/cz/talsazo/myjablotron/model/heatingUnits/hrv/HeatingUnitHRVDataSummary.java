/*
 * Converts the stored summary of an HRV room into enum fields through each enum's fromString and
 * copies program_time_ends unchanged; a null summary leaves every field at its default.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;

/**
 * The summary of an HRV room with its strings converted to enums.
 */
public class HeatingUnitHRVDataSummary {
	public HeatingUnitHRVDataSummaryMode mode;
	public HeatingUnitHRVDataSummaryProgram program;
	public HeatingUnitHRVDataSummaryTemperatureMode temperature_mode;
	public HeatingUnitHRVDataSummaryHumidityMode humidity_mode;
	public HeatingUnitStatusWithNotAvailable air_circulation;

	/**
	 * Epoch seconds; 0 when the program does not end.
	 */
	public long program_time_ends;

	public HeatingUnitHRVDataSummary(HeatingUnitDataSummary summary) {
		if (summary == null) {
			return;
		}
		// Only mode is checked for null before conversion, so a missing stored mode leaves mode
		// null; the other fields pass their value straight to fromString.
		mode = summary.realmGet$mode() != null ? HeatingUnitHRVDataSummaryMode.fromString(summary.realmGet$mode()) : null;
		program = HeatingUnitHRVDataSummaryProgram.fromString(summary.realmGet$program());
		temperature_mode = HeatingUnitHRVDataSummaryTemperatureMode.fromString(summary.realmGet$temperature_mode());
		humidity_mode = HeatingUnitHRVDataSummaryHumidityMode.fromString(summary.realmGet$humidity_mode());
		air_circulation = HeatingUnitStatusWithNotAvailable.fromString(summary.realmGet$air_circulation());
		program_time_ends = summary.realmGet$program_time_ends();
	}
}

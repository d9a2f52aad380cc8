package cz.talsazo.myjablotron.model.heatingUnits.hrv;

/**
 * One room of an HRV unit built from the stored HeatingUnitRooms.
 */
public class HeatingUnitHRVRooms {
	public String id;
	public HeatingUnitHRVData data;

	public HeatingUnitHRVRooms() {
	}

	/**
	 * Returns null when the room has no data or no summary.
	 */
	public HeatingUnitHRVDataSummary getSummary() {
		return data == null ? null : data.summary;
	}

	/**
	 * Returns the control with the id, or null when the room has no data or no such control.
	 */
	public HeatingUnitHRVDataControls getControl(HeatingUnitHRVDataControlsID id) {
		if (data == null || data.controls == null) {
			return null;
		}
		return data.controls.get(id);
	}

	/**
	 * End of the running program in epoch seconds, 0 without a summary.
	 */
	public long getProgramTimeEnds() {
		return getSummary() == null ? 0 : getSummary().program_time_ends;
	}
}

package cz.talsazo.myjablotron.model.heatingUnits.schedule.hrv;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly schedule built from the stored HeatingUnitSchedule, one entry per room.
 */
public class HeatingUnitHRVSchedule {
	public String checksum;
	public List<HeatingUnitHRVScheduleList> schedule = new ArrayList<>();

	public HeatingUnitHRVSchedule() {
	}
}

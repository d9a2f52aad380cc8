package cz.talsazo.myjablotron.model.heatingUnits.schedule.tp207;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly schedule built from the stored HeatingUnitSchedule, one entry per room.
 */
public class HeatingUnitTP207Schedule {
	public String checksum;
	public List<HeatingUnitTP207ScheduleList> schedule = new ArrayList<>();

	public HeatingUnitTP207Schedule() {
	}
}

package cz.talsazo.myjablotron.model.heatingUnits.schedule.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData;

import java.util.List;

/**
 * The schedule of one room: its intervals, the programs it may use and the program of the time
 * between the intervals.
 */
public class HeatingUnitHRVScheduleList {
	public String room_id;
	public List<HeatingUnitScheduleListData> data;
	public List<String> programs;
	public String defaultProgram;
	public int restrict_count;

	public HeatingUnitHRVScheduleList() {
	}
}

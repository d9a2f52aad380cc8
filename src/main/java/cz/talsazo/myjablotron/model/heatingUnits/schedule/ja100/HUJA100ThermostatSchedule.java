package cz.talsazo.myjablotron.model.heatingUnits.schedule.ja100;

import cz.talsazo.myjablotron.model.heatingUnits.schedule.hrv.HeatingUnitHRVScheduleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly schedule of a JA100 thermostat built from the stored HeatingUnitSchedule. Its entries have
 * the same shape as the HRV ones.
 */
public class HUJA100ThermostatSchedule {
	public String checksum;
	public List<HeatingUnitHRVScheduleList> schedule = new ArrayList<>();

	public HUJA100ThermostatSchedule() {
	}
}

/*
 * Converts a stored schedule into the JA100 thermostat view, entry by entry.
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.ja100.HUJA100ThermostatSchedule;

/**
 * Builds the JA100 thermostat view of a stored schedule (read by
 * HeatingUnitTP207ScheduleFactory.parseScheduleJSON).
 */
public class HeatingUnitJA100ThermostatScheduleFactory {

    public static HUJA100ThermostatSchedule getHUJA100ThermostatSchedule(HeatingUnitSchedule heatingUnitSchedule) {
        HUJA100ThermostatSchedule result = new HUJA100ThermostatSchedule();
        // A null stored schedule gives an empty view object, never null.
        if (heatingUnitSchedule == null) {
            return result;
        }
        result.checksum = heatingUnitSchedule.realmGet$checksum();
        if (heatingUnitSchedule.realmGet$schedule() != null) {
            for (HeatingUnitScheduleList list : heatingUnitSchedule.realmGet$schedule()) {
                // Entries are converted by HeatingUnitHRVScheduleFactory.toScheduleList, so a
                // change to that converter changes JA100 entries too.
                result.schedule.add(HeatingUnitHRVScheduleFactory.toScheduleList(list));
            }
        }
        return result;
    }
}

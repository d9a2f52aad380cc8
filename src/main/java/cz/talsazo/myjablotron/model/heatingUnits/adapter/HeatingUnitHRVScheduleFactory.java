/*
 * Builds the HRV schedule model from a stored schedule. Each stored list becomes one HRV list,
 * with its data list copied and its programs taken from the TP207 factory.
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.hrv.HeatingUnitHRVSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.hrv.HeatingUnitHRVScheduleList;

import java.util.ArrayList;

/**
 * Builds the HRV view of a stored schedule (read by HeatingUnitTP207ScheduleFactory.parseScheduleJSON).
 */
public class HeatingUnitHRVScheduleFactory {

    public static HeatingUnitHRVSchedule getHeatingUnitHRVSchedule(HeatingUnitSchedule heatingUnitSchedule) {
        HeatingUnitHRVSchedule result = new HeatingUnitHRVSchedule();
        // Never returns null: a null schedule gives an empty result.
        if (heatingUnitSchedule == null) {
            return result;
        }
        result.checksum = heatingUnitSchedule.realmGet$checksum();
        if (heatingUnitSchedule.realmGet$schedule() != null) {
            for (HeatingUnitScheduleList list : heatingUnitSchedule.realmGet$schedule()) {
                result.schedule.add(toScheduleList(list));
            }
        }
        return result;
    }

    static HeatingUnitHRVScheduleList toScheduleList(HeatingUnitScheduleList list) {
        HeatingUnitHRVScheduleList item = new HeatingUnitHRVScheduleList();
        item.room_id = list.realmGet$room_id();
        // The data is copied into a new list, so changing the view does not change the stored
        // Realm list. A missing list becomes an empty one.
        item.data = list.realmGet$data() != null ? new ArrayList<>(list.realmGet$data()) : new ArrayList<>();
        // Programs are read with the TP207 factory, so both unit types share one way of reading
        // them.
        item.programs = HeatingUnitTP207ScheduleFactory.getPrograms(list);
        item.defaultProgram = list.realmGet$defaultProgram();
        item.restrict_count = list.realmGet$restrict_count();
        return item;
    }
}

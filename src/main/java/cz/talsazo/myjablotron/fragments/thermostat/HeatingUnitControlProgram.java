/*
 * Keeps a heating unit's control programs, each a schedule program id with a title and a default
 * flag, in one static list that every static method reads. The list order is the order next cycles
 * through; setDefaultProgram flags entries whose id string matches, and the lookup returns one
 * entry by id.
 */
package cz.talsazo.myjablotron.fragments.thermostat;

import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleProgram;

import java.util.ArrayList;
import java.util.List;

public class HeatingUnitControlProgram {
    // members
    public HeatingUnitScheduleProgram id;
    public String title;
    public boolean isDefault = false;

    // structures
    public static List<HeatingUnitControlProgram> heatingUnitControlPrograms = new ArrayList<>();

    HeatingUnitControlProgram(HeatingUnitScheduleProgram id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Returns the entry after currentProgram and wraps to the first. An entry not in the list
     * gives index -1, so it also yields the first entry. An empty list makes get(0) throw.
     */
    public static HeatingUnitControlProgram next(HeatingUnitControlProgram currentProgram) {
        int index = HeatingUnitControlProgram.heatingUnitControlPrograms.indexOf(currentProgram);

        if (index < HeatingUnitControlProgram.heatingUnitControlPrograms.size() - 1) {
            return HeatingUnitControlProgram.heatingUnitControlPrograms.get(index + 1);
        }

        return HeatingUnitControlProgram.heatingUnitControlPrograms.get(0);
    }

    /**
     * Every list entry is checked and each matching one is flagged. The match compares the
     * entry's id.toString() with the given string.
     */
    static void setDefaultProgram(String defaultControlProgramId) {
        for (HeatingUnitControlProgram defaultControlProgram : heatingUnitControlPrograms) {

            if (defaultControlProgram.id.toString().equals(defaultControlProgramId)) {
                defaultControlProgram.isDefault = true;
            }
        }
    }

    /**
     * Compares ids with == and returns the first match, or null when no entry matches.
     */
    public static HeatingUnitControlProgram getHeatingUnitControlProgramById(HeatingUnitScheduleProgram id) {
        int count = heatingUnitControlPrograms.size();
        for (int pos = 0; pos < count; pos++) {
            HeatingUnitControlProgram program = heatingUnitControlPrograms.get(pos);
            if (program.id == id) {
                return program;
            }
        }
        return null;
    }
}

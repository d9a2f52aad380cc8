/*
 * Turns a slider-style progress index into a duration in seconds, and that duration into a
 * localized label. It uses two pairs of static lookup tables: a general pair running from one
 * minute to two hours, and a pair for the party and night-mode programs running from one hour to
 * twelve hours. Callers pick a pair with getProgressToDuration and getDurationToTimestring and
 * must pass the same control ID to both, so that the duration they get back is a key in the label
 * table. All labels are built once, when the class loads, from string resources.
 */
package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsID;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;

import net.jablonet.mobile.R;

public class ProgressDurationConverter {

    /**
     * General labels keyed by duration in seconds, so that 3600 carries the one-hour label and
     * 5400 (1.5 × 3600) carries the one-and-a-half-hour label.
     */
    private static HashMap<Integer, String> MAP_FROM_DURATION_TO_TIMESTRING = new HashMap<>();
    /**
     * General steps 0 to 8, each value being a key of the general label table; step 7 gives 5400
     * and then the one-and-a-half-hour label, while step 9 or higher has no entry.
     */
    private static HashMap<Integer, Integer> MAP_FROM_PROGRESS_TO_DURATION;

    /**
     * Labels for the party and night-mode programs; they start at one hour, so they share only the
     * keys 3600, 5400 and 7200 with the general table.
     */
    private static HashMap<Integer, String> MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE;
    /**
     * Steps 0 to 9 for the party and night-mode programs, which are not evenly spaced: step 6 is
     * 21600 (six hours), but step 7 jumps to 28800 (eight hours).
     */
    private static HashMap<Integer, Integer> MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE;

    static {
        MAP_FROM_DURATION_TO_TIMESTRING.put(60, String.format(Application.getStringData(R.string.app_time_period_minutes_1), "1"));
        MAP_FROM_DURATION_TO_TIMESTRING.put(120, String.format(Application.getStringData(R.string.app_time_period_minutes_2), "2"));
        MAP_FROM_DURATION_TO_TIMESTRING.put(300, String.format(Application.getStringData(R.string.app_time_period_minutes_5), "5"));
        MAP_FROM_DURATION_TO_TIMESTRING.put(600, String.format(Application.getStringData(R.string.app_time_period_minutes_plural), "10"));
        MAP_FROM_DURATION_TO_TIMESTRING.put(900, String.format(Application.getStringData(R.string.app_time_period_minutes_plural), "15"));
        MAP_FROM_DURATION_TO_TIMESTRING.put(1800, String.format(Application.getStringData(R.string.app_time_period_minutes_plural), "30"));
        MAP_FROM_DURATION_TO_TIMESTRING.put(3600, String.format(Application.getStringData(R.string.app_time_period_hours_1), "1"));
        // The separator comes from the default locale at class load, so with a comma locale the
        // label reads "1,5", and a later locale change does not rebuild it.
        MAP_FROM_DURATION_TO_TIMESTRING.put(5400, String.format(Application.getStringData(R.string.app_time_period_hours_plural), "1" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "5"));
        MAP_FROM_DURATION_TO_TIMESTRING.put(7200, String.format(Application.getStringData(R.string.app_time_period_hours_2), "2"));

        MAP_FROM_PROGRESS_TO_DURATION = new HashMap<>();
        MAP_FROM_PROGRESS_TO_DURATION.put(0, 60);
        MAP_FROM_PROGRESS_TO_DURATION.put(1, 120);
        MAP_FROM_PROGRESS_TO_DURATION.put(2, 300);
        MAP_FROM_PROGRESS_TO_DURATION.put(3, 600);
        MAP_FROM_PROGRESS_TO_DURATION.put(4, 900);
        MAP_FROM_PROGRESS_TO_DURATION.put(5, 1800);
        MAP_FROM_PROGRESS_TO_DURATION.put(6, 3600);
        MAP_FROM_PROGRESS_TO_DURATION.put(7, 5400);
        MAP_FROM_PROGRESS_TO_DURATION.put(8, 7200);

        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE = new HashMap<>();
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(3600, String.format(Application.getStringData(R.string.app_time_period_hours_1), "1"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(5400, String.format(Application.getStringData(R.string.app_time_period_hours_plural), "1" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "5"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(7200, String.format(Application.getStringData(R.string.app_time_period_hours_2), "2"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(10800, String.format(Application.getStringData(R.string.app_time_period_hours_3), "3"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(14400, String.format(Application.getStringData(R.string.app_time_period_hours_4), "4"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(18000, String.format(Application.getStringData(R.string.app_time_period_hours_5), "5"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(21600, String.format(Application.getStringData(R.string.app_time_period_hours_6), "6"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(28800, String.format(Application.getStringData(R.string.app_time_period_hours_8), "8"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(36000, String.format(Application.getStringData(R.string.app_time_period_hours_plural), "10"));
        MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE.put(43200, String.format(Application.getStringData(R.string.app_time_period_hours_plural), "12"));

        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE = new HashMap<>();
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(0, 3600);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(1, 5400);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(2, 7200);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(3, 10800);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(4, 14400);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(5, 18000);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(6, 21600);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(7, 28800);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(8, 36000);
        MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE.put(9, 43200);
    }

    /**
     * Returns the shared static table itself, not a copy, so a change made by one caller is seen
     * by every later caller; null and any control other than the party and night-mode programs get
     * the general table.
     */
    public static HashMap<Integer, Integer> getProgressToDuration(HeatingUnitHRVDataControlsID controlID) {
        if (controlID == null) {
            return  MAP_FROM_PROGRESS_TO_DURATION;
        }

        switch (controlID) {
            case PROGRAM_PARTY:
            case PROGRAM_NIGHTMODE:
                return  MAP_FROM_PROGRESS_TO_DURATION_NIGHT_PARTY_MODE;
            default:
                return  MAP_FROM_PROGRESS_TO_DURATION;
        }
    }

    /**
     * Chooses its table the same way as getProgressToDuration; mixing the two with different IDs
     * breaks lookups, since, for example, night-mode duration 10800 has no key in the general
     * table and get returns null.
     */
    public static HashMap<Integer, String> getDurationToTimestring(HeatingUnitHRVDataControlsID controlID) {
        if (controlID == null) {
            return  MAP_FROM_DURATION_TO_TIMESTRING;
        }

        switch (controlID) {
            case PROGRAM_PARTY:
            case PROGRAM_NIGHTMODE:
                return  MAP_FROM_DURATION_TO_TIMESTRING_NIGHT_PARTY_MODE;
            default:
                return  MAP_FROM_DURATION_TO_TIMESTRING;
        }
    }

}

/*
 * Reads the schedule answer into the stored HeatingUnitSchedule with Gson, and converts a stored
 * schedule into the TP207 view. parseScheduleJSON does not let failures out: null input, a null
 * Gson result and any exception each end in an empty HeatingUnitSchedule, and the exception is
 * also logged. getHeatingUnitTP207Schedule then copies each stored entry into a
 * HeatingUnitTP207ScheduleList, with getPrograms turning the RealmString wrappers into plain
 * strings.
 */
package cz.talsazo.myjablotron.model.heatingUnits.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import cz.talsazo.myjablotron.model.heatingUnits.RealmString;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.tp207.HeatingUnitTP207Schedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.tp207.HeatingUnitTP207ScheduleList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONObject;

/**
 * Reads the answer of getDeviceSchedule.json into the stored HeatingUnitSchedule (any unit type:
 * the answer has the same shape for all) and builds the TP207 view of it.
 */
public class HeatingUnitTP207ScheduleFactory {

    private static final String TAG = "HeatingUnitTP207ScheduleFactory";

    /**
     * Parses {"schedule":[{"room_id", "programs":[...], "default", "restrict_count",
     * "restrict_count_interval", "data":[{"id","value","day","start","end"}]}], "checksum", ...}.
     * Never returns null: an answer that can't be read gives a schedule without entries.
     */
    public static HeatingUnitSchedule parseScheduleJSON(JSONObject response) {
        if (response == null) {
            return new HeatingUnitSchedule();
        }
        try {
            // The adapter makes a JSON string, such as a program name in programs, read as a
            // RealmString wrapping that text and write back as bare text, instead of Gson's
            // default object mapping.
            Gson gson = new GsonBuilder().registerTypeAdapter(RealmString.class, new TypeAdapter<RealmString>() {
                @Override
                public void write(JsonWriter out, RealmString value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.get());
                    }
                }

                @Override
                public RealmString read(JsonReader in) throws IOException {
                    // A JSON null must be consumed with nextNull before returning; otherwise the
                    // reader stays on that token and the next read fails.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // nextString also accepts a numeric JSON value, in its text form.
                    return new RealmString(in.nextString());
                }
            }).create();
            // The JSONObject is turned back into text so Gson can bind it; JSON keys with no
            // matching field in HeatingUnitSchedule are ignored by Gson.
            HeatingUnitSchedule schedule = gson.fromJson(response.toString(), HeatingUnitSchedule.class);
            return schedule != null ? schedule : new HeatingUnitSchedule();
        } catch (Exception e) {
            // Any failure, such as a value of the wrong type in the answer, is logged under TAG
            // and becomes an empty schedule, so callers never see an exception.
            Log.e(TAG, "parseScheduleJSON", e);
            return new HeatingUnitSchedule();
        }
    }

    public static HeatingUnitTP207Schedule getHeatingUnitTP207Schedule(HeatingUnitSchedule heatingUnitSchedule) {
        HeatingUnitTP207Schedule result = new HeatingUnitTP207Schedule();
        // A null stored schedule gives an empty TP207 schedule, not null.
        if (heatingUnitSchedule == null) {
            return result;
        }
        result.checksum = heatingUnitSchedule.realmGet$checksum();
        if (heatingUnitSchedule.realmGet$schedule() != null) {
            for (HeatingUnitScheduleList list : heatingUnitSchedule.realmGet$schedule()) {
                HeatingUnitTP207ScheduleList item = new HeatingUnitTP207ScheduleList();
                item.room_id = list.realmGet$room_id();
                // data is copied into a new list whose elements are the same objects, so the view
                // does not hold the stored list itself; a null list becomes empty.
                item.data = list.realmGet$data() != null ? new ArrayList<>(list.realmGet$data()) : new ArrayList<>();
                item.programs = getPrograms(list);
                item.defaultProgram = list.realmGet$defaultProgram();
                item.restrict_count = list.realmGet$restrict_count();
                result.schedule.add(item);
            }
        }
        return result;
    }

    /**
     * The program names of a stored schedule entry, empty when it has none.
     */
    static List<String> getPrograms(HeatingUnitScheduleList list) {
        // Entries that are null, or that wrap a null string, are skipped. For example, a stored
        // list of "A", null and a RealmString holding null gives just ["A"].
        List<String> programs = new ArrayList<>();
        if (list.realmGet$programs() != null) {
            for (RealmString program : list.realmGet$programs()) {
                if (program != null && program.get() != null) {
                    programs.add(program.get());
                }
            }
        }
        return programs;
    }
}

/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the heating units (the
 * FUTURA ventilation unit, the TCU thermostat, the JA100 panel's thermostats and thermometers),
 * their settings, controls, weekly schedules and the statistics drawn from them. The units are
 * kept as the app reads them (data/heating.json, "heating_units"); setDevice.json changes them.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

final class HeatingRoutes {

    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    void register(CloudServer server) {
        server.route("getDevice.json", this::getDevice);
        server.route("setDevice.json", this::setDevice);
        server.route("getDeviceStats.json", this::getDeviceStats);
        server.route("getDeviceSchedule.json", this::getDeviceSchedule);
        server.route("setDeviceSchedule.json", this::setDeviceSchedule);
    }

    /** The unit with this id (and type, when given), or null. */
    private static JsonObject unit(CloudState state, String id, String type) {
        for (JsonElement element : state.data.getAsJsonArray("heating_units")) {
            JsonObject unit = element.getAsJsonObject();
            if (Reply.string(unit, "id").equals(id) && (type == null || Reply.string(unit, "type").equalsIgnoreCase(type))) {
                return unit;
            }
        }
        return null;
    }

    /**
     * A room (its temperature) or a periphery of a heating unit as the segment getGraph.json draws: a
     * thermometer with the current reading (its past ones are the unit's Readings); null when the unit
     * has neither of that id.
     */
    static JsonObject graphSegment(CloudState state, String unitId, String id) {
        for (JsonElement element : state.data.getAsJsonArray("heating_units")) {
            JsonObject unit = element.getAsJsonObject();
            if (!Reply.string(unit, "id").equals(unitId)) {
                continue;
            }
            JsonObject reading = new JsonObject();
            JsonObject room = Reply.find(Reply.array(unit, "rooms"), "id", id);
            JsonObject periphery = Reply.find(Reply.array(unit, "peripheries"), "id", id);
            if (room != null) {
                JsonObject control = Reply.find(Reply.array(room.getAsJsonObject("data"), "controls"), "id", "control_temperature");
                JsonObject properties = control == null ? new JsonObject() : control.getAsJsonObject("extended_properties");
                reading.add("value", properties.get("current_value"));
                reading.add("unit", properties.get("units"));
            } else if (periphery != null) {
                reading.add("value", periphery.getAsJsonObject("extended_properties").get("value"));
                reading.add("unit", periphery.getAsJsonObject("extended_properties").get("units"));
            } else {
                continue;
            }
            JsonObject segment = new JsonObject();
            segment.addProperty("segment_id", id);
            segment.addProperty("segment_type", "thermometer");
            JsonArray readings = new JsonArray();
            readings.add(reading);
            segment.add("segment_informations", readings);
            return segment;
        }
        return null;
    }

    /** The unit as the app reads it: with its checksum, and a JA100's thermometers reading the panel's. */
    private static JsonObject device(CloudState state, JsonObject unit) {
        JsonObject device = unit.deepCopy();
        JsonObject service = state.service(Reply.string(unit, "id"));
        if (service != null && device.has("thermometers")) {
            for (JsonElement element : device.getAsJsonArray("thermometers")) {
                JsonObject thermometer = element.getAsJsonObject();
                JsonObject segment = SegmentRoutes.segment(service, Reply.string(thermometer, "id"));
                if (segment != null && Reply.array(segment, "segment_informations").size() > 0) {
                    JsonObject reading = segment.getAsJsonArray("segment_informations").get(0).getAsJsonObject();
                    thermometer.add("temperature", reading.get("value"));
                    thermometer.addProperty("title", Reply.string(segment, "segment_name"));
                }
                // the PG it switches heats while the temperature is below the control temperature
                JsonObject control = Reply.find(Reply.array(thermometer, "controls"), "id", "control_temperature");
                if (thermometer.has("pg") && control != null) {
                    boolean below = thermometer.get("temperature").getAsDouble()
                            < control.getAsJsonObject("extended_properties").get("value").getAsDouble();
                    thermometer.getAsJsonObject("pg").addProperty("status", below ? "on" : "off");
                }
            }
        }
        device.addProperty("checksum", CloudState.checksum(device));
        return device;
    }

    /** {status, checksum, device}, or data_status "current" when the app holds that checksum. */
    private Object getDevice(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject unit = unit(state, Reply.string(request, "id"), Reply.string(request, "type"));
        if (unit == null) {
            return Reply.refused("device_not_found");
        }
        JsonObject device = device(state, unit);
        JsonObject answer = Reply.ok();
        answer.add("checksum", device.get("checksum"));
        if (Reply.string(device, "checksum").equals(Reply.string(request, "checksum"))) {
            answer.addProperty("data_status", "current");
        } else {
            answer.addProperty("data_status", "updated");
            answer.add("device", device);
        }
        return answer;
    }

    /**
     * {"device": {id, type, title?, settings?, peripheries?[{id, title}], control?[...],
     * thermometers?[...]}}: renames, changes settings and runs the controls; answers the unit.
     */
    private Object setDevice(Call call, CloudState state) {
        JsonObject change = call.jsonObject().getAsJsonObject("device");
        JsonObject unit = change == null ? null : unit(state, Reply.string(change, "id"), Reply.string(change, "type"));
        if (unit == null) {
            return Reply.refused("device_not_found");
        }
        if (change.has("title")) {
            unit.add("title", change.get("title"));
        }
        if (change.has("settings")) {
            if (!unit.has("settings")) {
                unit.add("settings", new JsonObject());
            }
            settings(unit.getAsJsonObject("settings"), change.getAsJsonObject("settings"));
        }
        for (JsonElement element : Reply.array(change, "peripheries")) {
            JsonObject periphery = Reply.find(Reply.array(unit, "peripheries"), "id", Reply.string(element.getAsJsonObject(), "id"));
            if (periphery != null) {
                Reply.merge(periphery, element.getAsJsonObject());
            }
        }
        for (JsonElement element : Reply.array(change, "control")) {
            control(unit, element.getAsJsonObject());
        }
        for (JsonElement element : Reply.array(change, "thermometers")) {
            JsonObject thermometer = Reply.find(Reply.array(unit, "thermometers"), "id", Reply.string(element.getAsJsonObject(), "id"));
            for (JsonElement sent : Reply.array(element.getAsJsonObject(), "controls")) {
                JsonObject control = thermometer == null ? null
                        : Reply.find(Reply.array(thermometer, "controls"), "id", Reply.string(sent.getAsJsonObject(), "id"));
                if (control != null) {
                    control.getAsJsonObject("extended_properties").add("value", sent.getAsJsonObject().get("value"));
                }
            }
        }
        unit.addProperty("time_updated", CloudState.now());
        JsonObject device = device(state, unit);
        JsonObject answer = Reply.ok();
        answer.add("checksum", device.get("checksum"));
        answer.add("device", device);
        return answer;
    }

    /**
     * Merges the settings sent: a number sent for a setting kept as {value, range_min, range_max}
     * sets its value, a boolean sent for an "enabled"/"disabled" setting switches it.
     */
    private static void settings(JsonObject target, JsonObject changes) {
        for (java.util.Map.Entry<String, JsonElement> change : changes.entrySet()) {
            JsonElement old = target.get(change.getKey());
            JsonElement sent = change.getValue();
            if (old != null && old.isJsonObject() && sent.isJsonObject()) {
                settings(old.getAsJsonObject(), sent.getAsJsonObject());
            } else if (old != null && old.isJsonObject() && old.getAsJsonObject().has("value") && sent.isJsonPrimitive()) {
                old.getAsJsonObject().add("value", sent.deepCopy());
            } else if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString() && sent.isJsonPrimitive()
                    && sent.getAsJsonPrimitive().isBoolean()) {
                target.addProperty(change.getKey(), sent.getAsBoolean() ? "enabled" : "disabled");
            } else {
                target.add(change.getKey(), sent.deepCopy());
            }
        }
    }

    /**
     * One control of a room (or of the unit when no room_id is sent): commands, mode, a manual
     * value (temperature, humidity, fan_power) or a program until time_ends.
     */
    private static void control(JsonObject unit, JsonObject control) {
        for (JsonElement command : Reply.array(control, "commands")) {
            String id = Reply.string(command.getAsJsonObject(), "id").replace("command_", "");
            if (id.equals("power_off")) {
                unit.addProperty("status", "off");
                // the app shows this message over the unit, with the button that turns it on
                JsonObject button = new JsonObject();
                button.addProperty("type", "button");
                button.addProperty("label", "Turn on");
                button.addProperty("action", "device_turn_on");
                JsonObject modal = new JsonObject();
                modal.addProperty("type", "alert");
                modal.addProperty("title", Reply.string(unit, "title") + " is off");
                modal.addProperty("text", "The unit was turned off.");
                modal.add("items", new JsonArray());
                modal.add("controls", new JsonArray());
                modal.getAsJsonArray("controls").add(button);
                JsonObject messages = new JsonObject();
                messages.add("modal", modal);
                unit.add("messages", messages);
            } else if (id.equals("power_on")) {
                unit.addProperty("status", "ok");
                unit.remove("messages");
            } else if (id.equals("maintenance_reset_filters") && unit.has("summary")) {
                unit.getAsJsonObject("summary").addProperty("filter_health", 100);
            }
        }
        JsonObject room = Reply.find(Reply.array(unit, "rooms"), "id", Reply.string(control, "room_id"));
        JsonObject data = room != null ? room.getAsJsonObject("data") : unit.getAsJsonObject("data");
        if (data == null) {
            return;
        }
        JsonObject summary = data.getAsJsonObject("summary");
        JsonArray controls = Reply.array(data, "controls");
        if (control.has("mode")) {
            activate(controls, "mode", Reply.string(control, "mode"));
            summary.add("mode", control.get("mode"));
        }
        if (control.has("manual")) {
            for (java.util.Map.Entry<String, JsonElement> value : control.getAsJsonObject("manual").entrySet()) {
                JsonObject slider = Reply.find(controls, "id", "control_" + value.getKey());
                if (slider != null) {
                    slider.getAsJsonObject("extended_properties").add("value", value.getValue());
                }
            }
            if (!control.has("mode")) {
                activate(controls, "mode", "manual");
                summary.addProperty("mode", "manual");
            }
        }
        if (control.has("program")) {
            JsonObject program = control.getAsJsonObject("program");
            String id = Reply.string(program, "id");
            // "off" ends the program: the unit runs constant again
            boolean off = "off".equals(Reply.string(program, "value"));
            activate(controls, "program", off ? "" : id);
            summary.addProperty("program", off ? "constant" : id.replace("program_", ""));
            summary.add("program_time_ends", program.has("time_ends") ? program.get("time_ends") : null);
        }
    }

    /** Makes the control of this type named id (or "<type>_<id>") the active one. */
    private static void activate(JsonArray controls, String type, String id) {
        for (JsonElement element : controls) {
            JsonObject control = element.getAsJsonObject();
            if (type.equals(Reply.string(control, "type"))) {
                String name = Reply.string(control, "id");
                boolean active = name.equals(id) || name.equals(type + "_" + id) || id.equals(type + "_" + name);
                control.addProperty("status", active ? "active" : "enabled");
            }
        }
    }

    /** The weekly schedules of a unit (a JA100 thermostat's under its object id, room_id its index). */
    private static JsonArray schedules(CloudState state, String id) {
        return id == null ? new JsonArray() : Reply.array(state.data.getAsJsonObject("schedules"), id);
    }

    private Object getDeviceSchedule(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonArray schedules = schedules(state, Reply.string(request, "id"));
        if (schedules.size() == 0) {
            return Reply.refused("device_not_found");
        }
        JsonArray schedule = new JsonArray();
        for (JsonElement element : schedules) {
            if (!request.has("room_id") || Reply.string(request, "room_id").equals(Reply.string(element.getAsJsonObject(), "room_id"))) {
                schedule.add(element.deepCopy());
            }
        }
        JsonObject answer = Reply.ok();
        answer.addProperty("checksum", CloudState.checksum(schedule));
        answer.add("schedule", schedule);
        return answer;
    }

    /** Replaces the intervals of the rooms sent. */
    private Object setDeviceSchedule(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonArray schedules = schedules(state, Reply.string(request, "id"));
        if (schedules.size() == 0) {
            return Reply.refused("device_not_found");
        }
        for (JsonElement element : Reply.array(request, "schedule")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject schedule = Reply.find(schedules, "room_id", Reply.string(sent, "room_id"));
            if (schedule == null && schedules.size() == 1) {
                schedule = schedules.get(0).getAsJsonObject();
            }
            if (schedule == null) {
                return Reply.refused("room_not_found");
            }
            schedule.add("data", Reply.array(sent, "data").deepCopy());
        }
        return Reply.ok();
    }

    /**
     * {data: [{device_id, device_type, room_id?, source, reference_id, extended_properties{id}?,
     * filter?}], filter?}: for each, the values at the filter's times: the program the schedule
     * sets (source schedule) or the periphery's reading then (source peripheries, Readings).
     */
    private Object getDeviceStats(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject filter = request.has("filter") ? request.getAsJsonObject("filter") : null;
        JsonArray data = new JsonArray();
        for (JsonElement element : Reply.array(request, "data")) {
            JsonObject asked = element.getAsJsonObject();
            JsonObject askedFilter = asked.has("filter") ? asked.getAsJsonObject("filter") : filter;
            if (filter == null) {
                filter = askedFilter;
            }
            String id = Reply.string(asked, "device_id");
            JsonObject unit = unit(state, id, null);
            long from = (long) Reply.number(askedFilter, "from", CloudState.now() - 86400);
            long step = "minutes".equals(Reply.string(askedFilter, "granularity")) ? 60 : 3600;
            int count = (int) Reply.number(askedFilter, "count", 24);
            JsonObject properties = asked.has("extended_properties") ? asked.getAsJsonObject("extended_properties") : new JsonObject();
            JsonObject periphery = unit == null ? null : Reply.find(Reply.array(unit, "peripheries"), "id", Reply.string(properties, "id"));
            Readings readings = periphery == null ? null : new Readings(state, id, Reply.string(periphery, "id"),
                    Reply.number(periphery.getAsJsonObject("extended_properties"), "value", 0));
            JsonArray timestamps = new JsonArray();
            JsonArray values = new JsonArray();
            for (int i = 0; i < count; i++) {
                long time = from + i * step;
                timestamps.add(time);
                if ("schedule".equals(Reply.string(asked, "source"))) {
                    values.add(program(schedules(state, id), Reply.string(asked, "room_id"), time, unit));
                } else {
                    JsonElement value = readings == null ? null : readings.value(time);
                    values.add(value == null || value.isJsonNull() ? null : value.getAsString());
                }
            }
            JsonObject series = new JsonObject();
            series.add("timestamps", timestamps);
            series.add("values", values);
            JsonObject item = asked.deepCopy();
            item.remove("filter");
            item.add("data", series);
            data.add(item);
        }
        JsonObject answer = Reply.ok();
        answer.addProperty("checksum", CloudState.checksum(data));
        answer.add("filter", filter == null ? new JsonObject() : filter);
        answer.add("data", data);
        return answer;
    }

    /** The program a room's schedule sets at a time (in the unit's local time), else its default. */
    private static String program(JsonArray schedules, String roomId, long time, JsonObject unit) {
        JsonObject schedule = Reply.find(schedules, "room_id", roomId);
        if (schedule == null && schedules.size() > 0) {
            schedule = schedules.get(0).getAsJsonObject();
        }
        if (schedule == null) {
            return null;
        }
        int offset = unit != null && unit.has("time_offset") ? unit.get("time_offset").getAsInt() : 0;
        ZonedDateTime local = Instant.ofEpochSecond(time).atZone(ZoneOffset.ofTotalSeconds(offset));
        String day = DAYS[local.getDayOfWeek().getValue() - 1];
        int second = local.toLocalTime().toSecondOfDay();
        for (JsonElement element : Reply.array(schedule, "data")) {
            JsonObject interval = element.getAsJsonObject();
            if (day.equals(Reply.string(interval, "day")) && second >= interval.get("start").getAsInt() && second < interval.get("end").getAsInt()) {
                return Reply.string(interval, "value");
            }
        }
        return Reply.string(schedule, "default");
    }
}

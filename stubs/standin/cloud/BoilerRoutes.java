/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the boilers (gas appliances with
 * heating and hot water circuits) of the REST client under boiler/devices/{deviceId}, with its HTTP
 * methods: the appliance's state, mode, circuits and their weekly schedules, its events, graphs and
 * its sharing (the users of its service, see SharingRoutes). The boilers are kept in data/boiler.json
 * ("boilers", id = the service's id); what a circuit does now follows from its mode and schedule.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

final class BoilerRoutes {

    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final String DEVICE = "boiler/devices/{deviceId}";

    /** Answers a call on one boiler. */
    private interface Answer {
        Object answer(Call call, CloudState state, JsonObject boiler);
    }

    void register(CloudServer server) {
        server.route(DEVICE, (call, state) -> get(call, state, this::device));
        server.route(DEVICE + "/info", (call, state) -> get(call, state, this::info));
        server.route(DEVICE + "/connection", (call, state) -> get(call, state, this::connection));
        server.route(DEVICE + "/mode", this::mode);
        server.route(DEVICE + "/circuits", this::circuits);
        server.route(DEVICE + "/circuits/{circuitId}", this::circuit);
        server.route(DEVICE + "/circuits/{circuitId}/schedule", this::schedule);
        server.route(DEVICE + "/events", (call, state) -> get(call, state, this::events));
        server.route(DEVICE + "/graphs", (call, state) -> get(call, state, (c, s, boiler) -> boiler.get("dataSources").deepCopy()));
        server.route(DEVICE + "/graphs/{dataSourceId}", (call, state) -> get(call, state, this::graph));
        server.route(DEVICE + "/sharing/presets", (call, state) -> get(call, state, this::presets));
        server.route(DEVICE + "/sharing", this::sharing);
        server.route(DEVICE + "/sharing/{userId}", this::sharingUser);
    }

    /** The boiler of the service with this id, or null. */
    static JsonObject boiler(CloudState state, String id) {
        return Reply.find(state.data.getAsJsonArray("boilers"), "id", id);
    }

    /** The answer on the path's boiler, for the one HTTP method the path serves (else 405). */
    private static Object withBoiler(Call call, CloudState state, String method, Answer answer) {
        JsonObject boiler = boiler(state, call.pathParams.get(0));
        if (boiler == null) {
            return Reply.failure(call, 404, "No such appliance.");
        }
        if (!call.method.equalsIgnoreCase(method)) {
            return Reply.failure(call, 405, "Method " + call.method + " is not served here.");
        }
        return answer.answer(call, state, boiler);
    }

    private static Object get(Call call, CloudState state, Answer answer) {
        return withBoiler(call, state, "GET", answer);
    }

    /** A time in the boiler's zone, e.g. 2024-06-10T08:00:00+02:00 */
    private static String date(JsonObject boiler, long seconds) {
        return Reply.date(seconds, boiler.get("time_offset").getAsInt(), true);
    }

    /** The mode a schedule sets at a time: that of the day's interval holding it, else the default mode. */
    private static String scheduleMode(JsonObject boiler, JsonObject schedule, long time) {
        ZonedDateTime local = Instant.ofEpochSecond(time).atZone(ZoneOffset.ofTotalSeconds(boiler.get("time_offset").getAsInt()));
        String day = DAYS[local.getDayOfWeek().getValue() - 1];
        int second = local.toLocalTime().toSecondOfDay();
        for (JsonElement set : Reply.array(schedule, "set")) {
            if (!set.getAsJsonObject().getAsJsonArray("days").contains(new JsonPrimitive(day))) {
                continue;
            }
            for (JsonElement interval : Reply.array(set.getAsJsonObject(), "intervals")) {
                JsonObject item = interval.getAsJsonObject();
                if (second >= item.get("start").getAsInt() && second < item.get("end").getAsInt()) {
                    return Reply.string(item, "mode");
                }
            }
        }
        return Reply.string(schedule, "defaultMode");
    }

    /**
     * A circuit as it is now: its schedule's summary (the current and the next mode), the temperature it
     * wants (from its mode: scheduled comfort/eco, manual; none in standby or a heating circuit in summer)
     * and whether it heats (the temperature is below the wanted one).
     */
    private static JsonObject circuitNow(JsonObject boiler, JsonObject stored) {
        JsonObject circuit = stored.deepCopy();
        if (!circuit.has("attention")) {
            circuit.add("attention", new JsonObject());
        }
        JsonObject schedule = boiler.getAsJsonObject("schedules").getAsJsonObject(Reply.string(stored, "id"));
        String mode = Reply.string(stored, "mode");
        long now = CloudState.now();
        if (schedule != null) {
            String current = scheduleMode(boiler, schedule, now);
            // the next quarter of an hour, in the coming week, with another mode
            long next = now - now % 900 + 900;
            while (next < now + 7 * 86400 && scheduleMode(boiler, schedule, next).equals(current)) {
                next += 900;
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("currentMode", current);
            summary.addProperty("nextMode", scheduleMode(boiler, schedule, next));
            summary.addProperty("nextModeStart", date(boiler, next));
            summary.add("defaultMode", schedule.get("defaultMode"));
            summary.addProperty("manualOverride", "manual".equals(mode));
            summary.add("weekScheduleSet", schedule.get("set").deepCopy());
            circuit.add("scheduleSummary", summary);
            if ("scheduled".equals(mode)) {
                circuit.add("tempDesired", stored.get("comfort".equals(current) ? "tempComfort" : "tempEco"));
            }
        }
        if ("manual".equals(mode)) {
            circuit.add("tempDesired", stored.get("tempManual"));
        }
        String boilerMode = Reply.string(boiler.getAsJsonObject("mode"), "desired");
        boolean standby = "standby".equals(mode) || "standby".equals(boilerMode)
                || "heating".equals(Reply.string(stored, "type")) && "summer".equals(boilerMode);
        if (standby) {
            circuit.add("tempDesired", null);
        }
        double current = circuit.getAsJsonObject("sensors").get("tempCurrent").getAsDouble();
        boolean heating = !standby && circuit.has("tempDesired") && !circuit.get("tempDesired").isJsonNull()
                && current < circuit.get("tempDesired").getAsDouble();
        circuit.addProperty("tempMode", heating ? "heating" : "idle");
        return circuit;
    }

    /** The mode with the active ones: auto with the season it runs, winter below 15 degrees outside, else summer. */
    private static JsonObject modeNow(JsonObject boiler) {
        JsonObject mode = boiler.getAsJsonObject("mode").deepCopy();
        String desired = Reply.string(mode, "desired");
        JsonArray active = new JsonArray();
        if (desired.equals("auto")) {
            active.add(desired);
            double outside = boiler.getAsJsonObject("info").getAsJsonObject("operationalData").get("tempOutside").getAsDouble();
            desired = outside < 15 ? "winter" : "summer";
        }
        active.add(desired);
        mode.add("active", active);
        return mode;
    }

    private Object device(Call call, CloudState state, JsonObject boiler) {
        JsonObject device = new JsonObject();
        JsonArray circuits = new JsonArray();
        for (JsonElement circuit : boiler.getAsJsonArray("circuits")) {
            circuits.add(circuitNow(boiler, circuit.getAsJsonObject()));
        }
        device.add("circuits", circuits);
        device.add("mode", modeNow(boiler));
        // the app reads the attention of the device and of each circuit always: none is {} (no type)
        device.add("attention", boiler.get("attention").isJsonNull() ? new JsonObject() : boiler.get("attention").deepCopy());
        device.add("connection", connection(call, state, boiler));
        device.add("dataSources", boiler.get("dataSources").deepCopy());
        JsonObject user = new JsonObject();
        user.addProperty("role", "owner");
        user.add("customPermissions", new JsonArray());
        device.add("deviceUser", user);
        device.add("info", info(call, state, boiler));
        return device;
    }

    /** The info with the count of failures among the events and of the warnings (the attention). */
    private JsonObject info(Call call, CloudState state, JsonObject boiler) {
        JsonObject info = boiler.getAsJsonObject("info").deepCopy();
        int errors = 0;
        for (JsonElement event : boiler.getAsJsonArray("events")) {
            errors += "failure".equals(Reply.string(event.getAsJsonObject(), "type")) ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("errors", errors);
        counts.addProperty("warnings", boiler.get("attention").isJsonNull() ? 0 : 1);
        info.add("eventCounts", counts);
        return info;
    }

    private JsonObject connection(Call call, CloudState state, JsonObject boiler) {
        JsonObject connection = boiler.getAsJsonObject("connection").deepCopy();
        connection.addProperty("time", date(boiler, CloudState.now()));
        return connection;
    }

    /** Adds a setting event of the signed-in user to the boiler's events. */
    private static void event(CloudState state, JsonObject boiler, Call call, String text) {
        JsonObject event = new JsonObject();
        event.addProperty("id", state.nextId());
        event.addProperty("time", CloudState.now());
        event.addProperty("text", text);
        event.addProperty("type", "setting");
        event.addProperty("invokerType", "user");
        event.add("invokerName", call.session.account.get("login"));
        boiler.getAsJsonArray("events").add(event);
    }

    /** PUT {desired}: one of the available modes. */
    private Object mode(Call call, CloudState state) {
        return withBoiler(call, state, "PUT", (c, s, boiler) -> {
            String desired = Reply.string(call.jsonObject(), "desired");
            JsonObject mode = boiler.getAsJsonObject("mode");
            if (desired == null || !mode.getAsJsonArray("available").contains(new JsonPrimitive(desired))) {
                return Reply.failure(call, 400, "The mode is not available.");
            }
            mode.addProperty("desired", desired);
            event(state, boiler, call, "Mode changed to " + desired);
            return modeNow(boiler);
        });
    }

    /** PUT [{id, sortKey}]: the circuits' order; answers the circuits. */
    private Object circuits(Call call, CloudState state) {
        return withBoiler(call, state, "PUT", (c, s, boiler) -> {
            JsonArray answer = new JsonArray();
            if (call.json != null && call.json.isJsonArray()) {
                for (JsonElement element : call.json.getAsJsonArray()) {
                    JsonObject circuit = Reply.find(boiler.getAsJsonArray("circuits"), "id", Reply.string(element.getAsJsonObject(), "id"));
                    if (circuit != null && element.getAsJsonObject().has("sortKey")) {
                        circuit.add("sortKey", element.getAsJsonObject().get("sortKey"));
                    }
                }
            }
            for (JsonElement circuit : boiler.getAsJsonArray("circuits")) {
                answer.add(circuitNow(boiler, circuit.getAsJsonObject()));
            }
            return answer;
        });
    }

    /** PUT: a circuit's settings; its temperatures stay between tempMin and tempMax. */
    private Object circuit(Call call, CloudState state) {
        return withBoiler(call, state, "PUT", (c, s, boiler) -> {
            JsonObject circuit = Reply.find(boiler.getAsJsonArray("circuits"), "id", call.pathParams.get(1));
            if (circuit == null) {
                return Reply.failure(call, 404, "No such circuit.");
            }
            JsonObject params = call.jsonObject();
            double min = circuit.get("tempMin").getAsDouble();
            double max = circuit.get("tempMax").getAsDouble();
            for (String name : new String[]{"tempManual", "tempEco", "tempComfort"}) {
                if (params.has(name) && !params.get(name).isJsonNull()
                        && (params.get(name).getAsDouble() < min || params.get(name).getAsDouble() > max)) {
                    return Reply.failure(call, 400, "The temperature must be between " + min + " and " + max + ".");
                }
            }
            for (String name : new String[]{"name", "mode", "regulationType", "tempManual", "tempCorrection", "tempEco",
                    "tempComfort", "tempHysteresis", "equithermOffset"}) {
                if (params.has(name) && !params.get(name).isJsonNull()) {
                    circuit.add(name, params.get(name));
                }
            }
            event(state, boiler, call, "Circuit " + Reply.string(circuit, "name") + " changed");
            return null;
        });
    }

    /** GET a circuit's weekly schedule, or PUT a new one (at most restrictIntervalCountPerDay intervals a day). */
    private Object schedule(Call call, CloudState state) {
        String method = call.method.equalsIgnoreCase("PUT") ? "PUT" : "GET";
        return withBoiler(call, state, method, (c, s, boiler) -> {
            JsonObject schedules = boiler.getAsJsonObject("schedules");
            String circuitId = call.pathParams.get(1);
            if (!schedules.has(circuitId)) {
                return Reply.failure(call, 404, "No such circuit.");
            }
            if (method.equals("PUT")) {
                JsonObject schedule = call.jsonObject();
                if (!schedule.has("set") || !schedule.get("set").isJsonArray()) {
                    return Reply.failure(call, 400, "The schedule is missing.");
                }
                int restrict = schedules.getAsJsonObject(circuitId).get("restrictIntervalCountPerDay").getAsInt();
                for (JsonElement set : Reply.array(schedule, "set")) {
                    if (Reply.array(set.getAsJsonObject(), "intervals").size() > restrict) {
                        return Reply.failure(call, 400, "A day can have at most " + restrict + " intervals.");
                    }
                }
                schedule.addProperty("restrictIntervalCountPerDay", restrict);
                if (!schedule.has("defaultMode")) {
                    schedule.add("defaultMode", schedules.getAsJsonObject(circuitId).get("defaultMode"));
                }
                schedules.add(circuitId, schedule.deepCopy());
                event(state, boiler, call, "Schedule changed");
            }
            return schedules.get(circuitId).deepCopy();
        });
    }

    /** The events from..to of the types asked (comma-separated), newest first, a page of them (offset, limit). */
    private Object events(Call call, CloudState state, JsonObject boiler) {
        // the list runs back in time: from the newer end ("from", the oldest event the app holds when it
        // pages back) to the older end ("to", the newest it holds when it asks for new ones); both apart
        long from = Reply.seconds(call.param("from"), Long.MAX_VALUE);
        long to = Reply.seconds(call.param("to"), Long.MIN_VALUE);
        String types = call.param("types") == null ? null : "," + call.param("types").toLowerCase() + ",";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : boiler.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            long time = event.get("time").getAsLong();
            if (time < from && time > to && (types == null || types.contains("," + Reply.string(event, "type") + ","))) {
                found.add(event);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
        int limit = call.param("limit") == null ? found.size() : Integer.parseInt(call.param("limit"));
        JsonArray items = new JsonArray();
        for (JsonObject event : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            JsonObject item = event.deepCopy();
            item.addProperty("time", date(boiler, event.get("time").getAsLong()));
            items.add(item);
        }
        JsonObject events = new JsonObject();
        events.add("items", items);
        return events;
    }

    /**
     * A graph from..to in points: the circuit's (or the boiler's) temperature at each point's time, from
     * its readings (Readings, its present one the temperature now); none in the future.
     */
    private Object graph(Call call, CloudState state, JsonObject boiler) {
        String id = call.pathParams.get(1);
        JsonObject source = Reply.find(boiler.getAsJsonArray("dataSources"), "id", id);
        if (source == null) {
            return Reply.failure(call, 404, "No such graph.");
        }
        JsonObject circuit = Reply.find(boiler.getAsJsonArray("circuits"), "graphTempId", id);
        JsonElement value = circuit != null ? circuit.getAsJsonObject("sensors").get("tempCurrent")
                : boiler.getAsJsonObject("info").getAsJsonObject("operationalData").get("tempPrimary");
        Readings readings = new Readings(state, Reply.string(boiler, "id"), id, value.getAsDouble());
        long to = Reply.seconds(call.param("to"), CloudState.now());
        long from = Reply.seconds(call.param("from"), to - 86400);
        int count = call.param("points") == null ? 100 : Math.max(1, Integer.parseInt(call.param("points")));
        JsonArray points = new JsonArray();
        for (int i = 0; i < count; i++) {
            long time = from + (to - from) * i / count;
            JsonArray point = new JsonArray();
            point.add(time);
            point.add(readings.value(time));
            points.add(point);
        }
        JsonObject graph = new JsonObject();
        graph.addProperty("id", id);
        graph.addProperty("unit", "\u00b0C");
        graph.add("points", points);
        return graph;
    }

    private static JsonObject service(CloudState state, JsonObject boiler) {
        return state.service(Reply.string(boiler, "id"));
    }

    /** A user the boiler's service is shared with, as the boiler client reads it. */
    private static JsonObject item(JsonObject user) {
        JsonObject item = new JsonObject();
        item.add("userId", user.get("user_id"));
        item.add("userLogin", user.get("id"));
        item.addProperty("role", SharingRoutes.convert(Reply.string(user, "role"), true).toLowerCase());
        item.addProperty("canEdit", true);
        item.addProperty("canRemove", true);
        item.add("settings", user.has("settings") ? user.get("settings").deepCopy() : new JsonArray());
        return item;
    }

    /** The rights that can be given (the appliance, each circuit), checked as the user (userId) has them. */
    private Object presets(Call call, CloudState state, JsonObject boiler) {
        JsonObject user = Reply.find(SharingRoutes.users(state, service(state, boiler)), "user_id", call.param("userId"));
        JsonArray settings = user != null && user.has("settings") ? user.getAsJsonArray("settings") : new JsonArray();
        JsonArray presets = new JsonArray();
        presets.add(preset(settings, Reply.string(service(state, boiler), "type").toLowerCase(), "Appliance", "read", "control", "share"));
        for (JsonElement circuit : boiler.getAsJsonArray("circuits")) {
            presets.add(preset(settings, Reply.string(circuit.getAsJsonObject(), "id"), Reply.string(circuit.getAsJsonObject(), "name"), "read", "control"));
        }
        JsonObject group = new JsonObject();
        group.add("presets", presets);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private static JsonObject preset(JsonArray settings, String id, String name, String... permissions) {
        JsonObject preset = new JsonObject();
        preset.addProperty("presetId", id);
        preset.addProperty("name", name);
        JsonArray allowed = new JsonArray();
        for (String permission : permissions) {
            allowed.add(permission);
        }
        preset.add("permissions", allowed);
        JsonObject given = Reply.find(settings, "presetId", id);
        preset.add("checked", given != null && given.has("permissions") ? given.get("permissions").deepCopy() : new JsonArray());
        return preset;
    }

    /** GET the users the boiler is shared with; POST {userLogin, role, settings} shares it with one more. */
    private Object sharing(Call call, CloudState state) {
        String method = call.method.equalsIgnoreCase("POST") ? "POST" : "GET";
        return withBoiler(call, state, method, (c, s, boiler) -> {
            JsonObject service = service(state, boiler);
            if (method.equals("GET")) {
                JsonArray items = new JsonArray();
                for (JsonElement user : SharingRoutes.users(state, service)) {
                    items.add(item(user.getAsJsonObject()));
                }
                return items;
            }
            JsonObject request = call.jsonObject();
            JsonArray settings = request.has("settings") && request.get("settings").isJsonArray() ? request.getAsJsonArray("settings") : null;
            if (SharingRoutes.share(state, service, Reply.string(request, "userLogin"), SharingRoutes.convert(Reply.string(request, "role"), false), settings) == null) {
                return Reply.failure(call, 400, "The e-mail address is not valid.");
            }
            return null;
        });
    }

    /** PUT a user's role and settings, or DELETE the user. */
    private Object sharingUser(Call call, CloudState state) {
        String method = call.method.equalsIgnoreCase("DELETE") ? "DELETE" : "PUT";
        return withBoiler(call, state, method, (c, s, boiler) -> {
            JsonObject service = service(state, boiler);
            JsonObject user = Reply.find(SharingRoutes.users(state, service), "user_id", call.pathParams.get(1));
            if (user == null) {
                return Reply.failure(call, 404, "No such user.");
            }
            if (method.equals("DELETE")) {
                SharingRoutes.unshare(state, service, user);
            } else {
                JsonObject request = call.jsonObject();
                SharingRoutes.share(state, service, Reply.string(user, "id"), SharingRoutes.convert(Reply.string(request, "role"), false),
                        request.has("settings") && request.get("settings").isJsonArray() ? request.getAsJsonArray("settings") : null);
            }
            return null;
        });
    }
}

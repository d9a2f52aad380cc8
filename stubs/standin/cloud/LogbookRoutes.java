/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the vehicle logbook. The
 * vehicles, drivers (people), routes, expenses and mileage records are kept as the app reads
 * them (data/logbook.json); the app creates, edits, merges and deletes them, and the timeline,
 * the monthly reports and the addresses of map points are computed from them.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the logbook calls from the arrays under the logbook object of the shared CloudState data
 * (vehicles, people, routes, expenses, lifetime and places). Writes edit those JSON objects in
 * place, and most reads answer deep copies of them. The list helper expects the logbook object and
 * each named array to exist already. Reads that answer lists add a checksum through answer, and
 * data_status is current only when the app's checksum parameter equals it. A route is placed at
 * the time of the last point of its RouteData, and any other record at its Time; that one value
 * orders the timeline and sets the date filters and the monthly report rows.
 */
final class LogbookRoutes {

    void register(CloudServer server) {
        server.route("getLogbookService.json", this::getLogbookService);
        server.route("updateLogbookService.json", this::updateLogbookService);
        server.route("getLogbookUser.json", this::getLogbookUser);
        server.route("createLogbookuser.json", this::createLogbookUser);
        server.route("updateLogbookUser.json", this::updateLogbookUser);
        server.route("getLogbookTimeline.json", this::getLogbookTimeline);
        server.route("getLogbookRoute.json", this::getLogbookRoute);
        server.route("getLogbookRouteBulk.json", this::getLogbookRouteBulk);
        server.route("createLogbookRoute.json", this::createLogbookRoute);
        server.route("updateLogbookRoute.json", this::updateLogbookRoute);
        server.route("updateLogbookRouteBulk.json", this::updateLogbookRouteBulk);
        server.route("updateLogbookRouteMerge.json", this::updateLogbookRouteMerge);
        server.route("getLogbookExpense.json", (call, state) -> record(call, state, "expenses", "expenseId", "Expenses"));
        server.route("createLogbookExpense.json", (call, state) -> save(call, state, "expenses", null));
        server.route("updateLogbookExpense.json", (call, state) -> save(call, state, "expenses", "expenseId"));
        server.route("getLogbookLifetime.json", (call, state) -> record(call, state, "lifetime", "lifetimeId", "LifetimeData"));
        server.route("createLogbookLifetime.json", (call, state) -> save(call, state, "lifetime", null));
        server.route("updateLogbookLifetime.json", (call, state) -> save(call, state, "lifetime", "lifetimeId"));
        server.route("getLogbookReport.json", this::getLogbookReport);
        server.route("convertGeopointData.json", this::convertGeopointData);
    }

    private static JsonArray list(CloudState state, String name) {
        return state.data.getAsJsonObject("logbook").getAsJsonArray(name);
    }

    /** A time the app sent, in seconds (some screens send milliseconds). */
    private static long seconds(JsonElement time) {
        long value = time == null || time.isJsonNull() ? CloudState.now() : time.getAsLong();
        return value > 100_000_000_000L ? value / 1000 : value;
    }

    /** {status, Checksum, data_status}: "current" when the app holds the checksum of content. */
    private static JsonObject answer(Call call, Object content) {
        String checksum = CloudState.checksum(content);
        JsonObject answer = Reply.ok();
        answer.addProperty("Checksum", checksum);
        answer.addProperty("data_status", checksum.equals(call.param("checksum")) ? "current" : "updated");
        return answer;
    }

    private static String login(Call call) {
        return call.session.account.get("login").getAsString();
    }

    // --- vehicles and drivers

    private Object getLogbookService(Call call, CloudState state) {
        JsonArray services = new JsonArray();
        for (JsonElement vehicle : list(state, "vehicles")) {
            if (call.param("serviceId") == null || call.param("serviceId").equals(Reply.string(vehicle.getAsJsonObject(), "Id"))) {
                services.add(vehicle.deepCopy());
            }
        }
        JsonObject answer = answer(call, services);
        answer.add("Services", services);
        return answer;
    }

    /** data={Title?, Data{LicensePlate, FuelType, Drivers[{Driver, Tag}]}?, SharedWith?} */
    private Object updateLogbookService(Call call, CloudState state) {
        JsonObject vehicle = Reply.find(list(state, "vehicles"), "Id", call.param("serviceId"));
        if (vehicle == null) {
            return Reply.refused("service_unavailable");
        }
        JsonObject change = Reply.jsonObject(call, "data");
        if (change.has("Title")) {
            vehicle.add("Title", change.get("Title"));
        }
        if (change.has("Data")) {
            JsonObject data = change.getAsJsonObject("Data");
            for (String name : new String[]{"LicensePlate", "FuelType"}) {
                if (data.has(name)) {
                    vehicle.getAsJsonObject("Data").add(name, data.get(name));
                }
            }
            if (data.has("Drivers")) {
                JsonArray drivers = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("Drivers")) {
                    JsonObject driver = element.getAsJsonObject().deepCopy();
                    JsonObject person = Reply.find(list(state, "people"), "Id", Reply.string(driver, "Driver"));
                    driver.addProperty("Name", person == null ? "" : Reply.string(person, "Name"));
                    driver.addProperty("BelongsToAnotherUser", false);
                    drivers.add(driver);
                }
                vehicle.getAsJsonObject("Data").add("Drivers", drivers);
            }
        }
        if (change.has("SharedWith")) {
            vehicle.add("SharedWith", change.get("SharedWith").deepCopy());
            vehicle.addProperty("IsShared", change.getAsJsonArray("SharedWith").size() > 0);
        }
        vehicle.addProperty("Updated", CloudState.now());
        vehicle.addProperty("UpdatedBy", login(call));
        return Reply.ok();
    }

    /** A person who drives a vehicle or a route can't be deleted. */
    private static boolean deletable(CloudState state, String personId) {
        for (JsonElement vehicle : list(state, "vehicles")) {
            for (JsonElement driver : Reply.array(vehicle.getAsJsonObject().getAsJsonObject("Data"), "Drivers")) {
                if (personId.equals(Reply.string(driver.getAsJsonObject(), "Driver"))) {
                    return false;
                }
            }
        }
        for (JsonElement route : list(state, "routes")) {
            JsonObject driver = route.getAsJsonObject().getAsJsonObject("Driver");
            if (driver != null && personId.equals(Reply.string(driver, "Id"))) {
                return false;
            }
        }
        return true;
    }

    private Object getLogbookUser(Call call, CloudState state) {
        JsonArray people = new JsonArray();
        for (JsonElement element : list(state, "people")) {
            JsonObject person = element.getAsJsonObject().deepCopy();
            person.addProperty("Deletable", deletable(state, Reply.string(person, "Id")));
            people.add(person);
        }
        JsonObject answer = answer(call, people);
        answer.add("People", people);
        return answer;
    }

    /** A new person: {Status: "Created", Id}; a refusal also answers its Status, which the app reads here. */
    private Object createLogbookUser(Call call, CloudState state) {
        JsonObject data = Reply.jsonObject(call, "data");
        if (Reply.string(data, "Name") == null || Reply.string(data, "Name").trim().isEmpty()) {
            JsonObject refused = Reply.refused("wrong_data", "The name is missing.");
            refused.addProperty("Status", "NotCreated");
            return refused;
        }
        JsonObject person = data.deepCopy();
        int id = state.nextId();
        person.addProperty("Id", id);
        person.addProperty("Created", CloudState.now());
        person.addProperty("CreatedBy", login(call));
        person.addProperty("Updated", CloudState.now());
        person.addProperty("UpdatedBy", login(call));
        list(state, "people").add(person);
        JsonObject answer = Reply.ok();
        answer.addProperty("Status", "Created");
        answer.addProperty("Id", id);
        return answer;
    }

    private Object updateLogbookUser(Call call, CloudState state) {
        JsonObject person = Reply.find(list(state, "people"), "Id", call.param("userId"));
        if (person == null) {
            return Reply.refused("not_found");
        }
        if ("delete".equals(call.param("action"))) {
            if (!deletable(state, call.param("userId"))) {
                return Reply.refused("person_assigned", "The person drives a vehicle or a route.");
            }
            list(state, "people").remove(person);
            return Reply.ok();
        }
        Reply.merge(person, Reply.jsonObject(call, "data"));
        person.addProperty("Updated", CloudState.now());
        person.addProperty("UpdatedBy", login(call));
        return Reply.ok();
    }

    // --- routes

    /** The time a record is placed at: a route's end, else its Time. */
    private static long time(JsonObject record) {
        JsonArray points = record.getAsJsonArray("RouteData");
        if (points != null) {
            return points.size() > 0 ? points.get(points.size() - 1).getAsJsonObject().get("Time").getAsLong() : record.get("Created").getAsLong();
        }
        return record.get("Time").getAsLong();
    }

    /** The record_type of a record, as the timeline filter names it. */
    private static String recordType(JsonObject record) {
        if (record.has("RouteType")) {
            return "log";
        }
        if (record.has("ExpenseType")) {
            return "expense" + Reply.string(record, "ExpenseType");
        }
        String type = Reply.string(record, "LifetimeRecordType");
        return Character.toLowerCase(type.charAt(0)) + type.substring(1);
    }

    /**
     * The vehicle's records of the asked types after date_from and before date_to, newest first,
     * at most count of them.
     */
    private Object getLogbookTimeline(Call call, CloudState state) {
        String serviceId = call.param("serviceId");
        String types = call.param("record_type") == null ? null : "," + call.param("record_type").toLowerCase() + ",";
        List<JsonObject> records = new ArrayList<>();
        JsonArray all = new JsonArray();
        for (String name : new String[]{"routes", "expenses", "lifetime"}) {
            for (JsonElement element : list(state, name)) {
                JsonObject record = element.getAsJsonObject();
                if (serviceId != null && !serviceId.equals(Reply.string(record, "ServiceId"))) {
                    continue;
                }
                all.add(record);
                long time = time(record);
                if ((types == null || types.contains("," + recordType(record).toLowerCase() + ","))
                        && (call.param("date_from") == null || time > Long.parseLong(call.param("date_from")))
                        && (call.param("date_to") == null || time < Long.parseLong(call.param("date_to")))) {
                    records.add(record);
                }
            }
        }
        records.sort((a, b) -> Long.compare(time(b), time(a)));
        int count = call.param("count") == null ? 20 : Integer.parseInt(call.param("count"));
        JsonArray routes = new JsonArray();
        JsonArray expenses = new JsonArray();
        JsonArray lifetime = new JsonArray();
        for (JsonObject record : records.subList(0, Math.min(count, records.size()))) {
            (record.has("RouteType") ? routes : record.has("ExpenseType") ? expenses : lifetime).add(record.deepCopy());
        }
        JsonObject answer = answer(call, all);
        answer.add("Routes", wrap("Routes", routes));
        answer.add("Expenses", wrap("Expenses", expenses));
        answer.add("Lifetime", wrap("LifetimeData", lifetime));
        return answer;
    }

    private static JsonObject wrap(String name, JsonArray items) {
        JsonObject group = new JsonObject();
        group.add(name, items);
        return group;
    }

    /** One route (routeId), or the vehicle's routes between the dates, newest first. */
    private Object getLogbookRoute(Call call, CloudState state) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(state, "routes")) {
            JsonObject route = element.getAsJsonObject();
            long time = time(route);
            if ((call.param("routeId") == null || call.param("routeId").equals(Reply.string(route, "Id")))
                    && (call.param("serviceId") == null || call.param("serviceId").equals(Reply.string(route, "ServiceId")))
                    && (call.param("date_from") == null || time >= Long.parseLong(call.param("date_from")))
                    && (call.param("date_to") == null || time <= Long.parseLong(call.param("date_to")))) {
                found.add(route);
            }
        }
        if (call.param("routeId") != null && found.isEmpty()) {
            return Reply.refused("not_found");
        }
        found.sort((a, b) -> Long.compare(time(b), time(a)));
        int count = call.param("count") == null ? found.size() : Integer.parseInt(call.param("count"));
        JsonArray routes = new JsonArray();
        for (JsonObject route : found.subList(0, Math.min(count, found.size()))) {
            routes.add(route.deepCopy());
        }
        JsonObject answer = answer(call, routes);
        answer.add("Routes", routes);
        return answer;
    }

    private static List<JsonObject> routes(CloudState state, JsonElement ids) {
        List<JsonObject> routes = new ArrayList<>();
        for (String id : (ids == null ? "" : ids.isJsonArray() ? ids.toString().replaceAll("[\\[\\]\" ]", "") : ids.getAsString()).split(",")) {
            JsonObject route = Reply.find(list(state, "routes"), "Id", id);
            if (route != null) {
                routes.add(route);
            }
        }
        return routes;
    }

    /** What the selected routes share: private flag, driver and notes, with the people to choose from. */
    private Object getLogbookRouteBulk(Call call, CloudState state) {
        List<JsonObject> routes = routes(state, new com.google.gson.JsonPrimitive(String.valueOf(call.param("route_ids"))));
        if (routes.isEmpty()) {
            return Reply.refused("not_found");
        }
        JsonArray ids = new JsonArray();
        boolean isPrivate = true;
        String driver = Reply.string(routes.get(0), "Driver");
        String notes = Reply.string(routes.get(0), "Notes");
        for (JsonObject route : routes) {
            ids.add(route.get("Id"));
            isPrivate &= route.get("IsPrivate").getAsBoolean();
            driver = String.valueOf(Reply.string(route, "Driver")).equals(driver) ? driver : null;
            notes = String.valueOf(Reply.string(route, "Notes")).equals(notes) ? notes : "";
        }
        JsonArray drivers = new JsonArray();
        for (JsonElement person : list(state, "people")) {
            JsonObject item = new JsonObject();
            item.add("Id", person.getAsJsonObject().get("Id"));
            item.add("Name", person.getAsJsonObject().get("Name"));
            drivers.add(item);
        }
        JsonObject answer = Reply.ok();
        answer.add("RouteIds", ids);
        answer.addProperty("IsPrivate", isPrivate);
        answer.add("Driver", driver == null ? null : routes.get(0).get("Driver").deepCopy());
        answer.add("Drivers", drivers);
        answer.addProperty("Notes", notes);
        answer.addProperty("RouteType", "Log");
        answer.addProperty("ServiceId", Integer.parseInt(String.valueOf(call.param("serviceId"))));
        return answer;
    }

    /** The points sent for a route, with ids and times in seconds. */
    private static JsonArray points(CloudState state, JsonArray sent) {
        JsonArray points = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject point = element.getAsJsonObject().deepCopy();
            point.addProperty("Id", state.nextId());
            point.addProperty("Time", seconds(point.get("Time")));
            if (!point.has("Lat")) {
                point.addProperty("Lat", 0);
                point.addProperty("Lon", 0);
            }
            point.addProperty("Speed", 0);
            point.addProperty("GeocodingFinished", true);
            points.add(point);
        }
        return points;
    }

    private static void applyRoute(JsonObject route, JsonObject data) {
        for (String name : new String[]{"IsPrivate", "Notes", "Distance", "Status", "Name"}) {
            if (data.has(name)) {
                route.add(name, data.get(name));
            }
        }
        if (data.has("Driver") && data.get("Driver").isJsonObject()) {
            route.add("Driver", data.get("Driver").deepCopy());
        }
    }

    /** data={RouteData[departure, arrival], IsPrivate, ServiceId, Distance, Driver{Id, Name}, Notes, Status} */
    private Object createLogbookRoute(Call call, CloudState state) {
        JsonObject data = Reply.jsonObject(call, "data");
        JsonArray points = points(state, Reply.array(data, "RouteData"));
        if (points.size() < 2 || time(points.get(0).getAsJsonObject()) >= time(points.get(points.size() - 1).getAsJsonObject())) {
            return Reply.refused("wrong_data", "The route must start before it ends.");
        }
        JsonObject route = new JsonObject();
        route.addProperty("Id", state.nextId());
        route.add("ServiceId", data.get("ServiceId"));
        route.addProperty("Name", "");
        route.addProperty("Notes", "");
        route.addProperty("IsPrivate", false);
        route.addProperty("IsManuallyCreated", true);
        route.addProperty("RouteType", "Log");
        route.add("Drivers", new JsonArray());
        route.addProperty("Distance", 0);
        route.addProperty("SpeedAvg", 0);
        route.addProperty("SpeedMax", 0);
        route.addProperty("Completed", true);
        route.addProperty("Status", 1);
        route.addProperty("Created", CloudState.now());
        route.addProperty("CreatedBy", login(call));
        applyRoute(route, data);
        route.add("RouteData", points);
        touch(route, call);
        list(state, "routes").add(route);
        return Reply.ok();
    }

    private static void touch(JsonObject route, Call call) {
        JsonArray points = route.getAsJsonArray("RouteData");
        long duration = points.size() < 2 ? 0 : time(route) - points.get(0).getAsJsonObject().get("Time").getAsLong();
        route.addProperty("Duration", duration);
        route.addProperty("Updated", CloudState.now());
        route.addProperty("UpdatedBy", login(call));
    }

    /** Edits a route (routeId, data={...}) or deletes it (action=delete). */
    private Object updateLogbookRoute(Call call, CloudState state) {
        JsonObject route = Reply.find(list(state, "routes"), "Id", call.param("routeId"));
        if (route == null) {
            return Reply.refused("not_found");
        }
        if ("delete".equals(call.param("action"))) {
            list(state, "routes").remove(route);
            return Reply.ok();
        }
        JsonObject data = Reply.jsonObject(call, "data");
        applyRoute(route, data);
        JsonArray sent = Reply.array(data, "RouteData");
        if (sent.size() >= 2) {
            if (route.get("IsManuallyCreated").getAsBoolean()) {
                route.add("RouteData", points(state, sent));
            } else {
                // a recorded route keeps its track: only the addresses of its ends change
                JsonArray points = route.getAsJsonArray("RouteData");
                for (int end = 0; end < 2; end++) {
                    JsonObject point = points.get(end == 0 ? 0 : points.size() - 1).getAsJsonObject();
                    JsonObject address = sent.get(end == 0 ? 0 : sent.size() - 1).getAsJsonObject();
                    for (String name : new String[]{"Street", "City", "Country", "ZipCode"}) {
                        if (address.has(name)) {
                            point.add(name, address.get(name));
                        }
                    }
                }
            }
        }
        touch(route, call);
        return Reply.ok();
    }

    /** data={ServiceId, IsPrivate, RouteIds, Driver?, Notes}: the same for each route. */
    private Object updateLogbookRouteBulk(Call call, CloudState state) {
        JsonObject data = Reply.jsonObject(call, "data");
        List<JsonObject> routes = routes(state, data.get("RouteIds"));
        if (routes.isEmpty()) {
            return Reply.refused("not_found");
        }
        for (JsonObject route : routes) {
            applyRoute(route, data);
            touch(route, call);
        }
        return Reply.ok();
    }

    /** data={RouteIds}: joins the routes into the earliest one. */
    private Object updateLogbookRouteMerge(Call call, CloudState state) {
        List<JsonObject> routes = routes(state, Reply.jsonObject(call, "data").get("RouteIds"));
        if (routes.size() < 2) {
            return Reply.refused("wrong_data", "Select at least two routes to join.");
        }
        routes.sort((a, b) -> Long.compare(time(a), time(b)));
        JsonObject merged = routes.get(0);
        for (JsonObject route : routes.subList(1, routes.size())) {
            merged.getAsJsonArray("RouteData").addAll(route.getAsJsonArray("RouteData"));
            merged.addProperty("Distance", merged.get("Distance").getAsDouble() + route.get("Distance").getAsDouble());
            merged.addProperty("SpeedMax", Math.max(merged.get("SpeedMax").getAsInt(), route.get("SpeedMax").getAsInt()));
            list(state, "routes").remove(route);
        }
        touch(merged, call);
        return Reply.ok();
    }

    // --- expenses and mileage records

    private Object record(Call call, CloudState state, String name, String idField, String answerName) {
        JsonObject record = Reply.find(list(state, name), "Id", call.param(idField));
        if (record == null) {
            return Reply.refused("not_found");
        }
        JsonArray records = new JsonArray();
        records.add(record.deepCopy());
        JsonObject answer = Reply.ok();
        answer.add(answerName, records);
        return answer;
    }

    /**
     * Creates (idField null), edits or deletes (action=delete) an expense or a mileage record.
     * A mileage record sets the vehicle's mileage.
     */
    private Object save(Call call, CloudState state, String name, String idField) {
        JsonObject record;
        if (idField == null) {
            record = new JsonObject();
            record.addProperty("Id", state.nextId());
            record.addProperty("Created", CloudState.now());
            record.addProperty("CreatedBy", login(call));
        } else {
            record = Reply.find(list(state, name), "Id", call.param(idField));
            if (record == null) {
                return Reply.refused("not_found");
            }
            if ("delete".equals(call.param("action"))) {
                list(state, name).remove(record);
                return Reply.ok();
            }
        }
        JsonObject data = Reply.jsonObject(call, "data");
        if (idField == null && !data.has("ServiceId")) {
            return Reply.refused("wrong_data", "The vehicle is missing.");
        }
        Reply.merge(record, data);
        record.addProperty("Time", seconds(record.get("Time")));
        record.addProperty("Updated", CloudState.now());
        record.addProperty(name.equals("expenses") ? "UpdateBy" : "UpdatedBy", login(call));
        if (idField == null) {
            list(state, name).add(record);
        }
        JsonObject vehicle = Reply.find(list(state, "vehicles"), "Id", Reply.string(record, "ServiceId"));
        JsonObject recordData = record.getAsJsonObject("LifetimeRecordData");
        if (vehicle != null && recordData != null && recordData.has("Mileage")) {
            vehicle.getAsJsonObject("Data").add("Mileage", recordData.get("Mileage"));
        }
        return Reply.ok();
    }

    // --- reports and addresses

    /** The routes' distances and the expenses per month (and per vehicle for group_by=Services). */
    private Object getLogbookReport(Call call, CloudState state) {
        boolean byService = "Services".equalsIgnoreCase(call.param("group_by"));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (String name : new String[]{"routes", "expenses"}) {
            for (JsonElement element : list(state, name)) {
                JsonObject record = element.getAsJsonObject();
                long time = time(record);
                if ((call.param("serviceId") != null && !call.param("serviceId").equals(Reply.string(record, "ServiceId")))
                        || (call.param("date_from") != null && time < Long.parseLong(call.param("date_from")))
                        || (call.param("date_to") != null && time > Long.parseLong(call.param("date_to")))) {
                    continue;
                }
                ZonedDateTime month = Instant.ofEpochSecond(time).atZone(ZoneOffset.UTC).withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC);
                String key = month.toEpochSecond() + (byService ? "/" + Reply.string(record, "ServiceId") : "");
                JsonObject row = rows.computeIfAbsent(key, k -> {
                    JsonObject created = new JsonObject();
                    created.addProperty("TimeFrom", month.toEpochSecond());
                    created.addProperty("TimeTo", month.plusMonths(1).toEpochSecond() - 1);
                    created.add("ServiceId", byService ? record.get("ServiceId") : null);
                    for (String sum : new String[]{"Distance", "DistancePrivate", "DistanceWork", "RefueledBy", "Costs"}) {
                        created.addProperty(sum, 0);
                    }
                    created.addProperty("GroupBy", byService ? "Services" : "Months");
                    return created;
                });
                if (record.has("RouteType")) {
                    double distance = record.get("Distance").getAsDouble();
                    add(row, "Distance", distance);
                    add(row, record.get("IsPrivate").getAsBoolean() ? "DistancePrivate" : "DistanceWork", distance);
                } else {
                    add(row, "Costs", Math.round(record.get("Price").getAsDouble()));
                    JsonObject expense = record.getAsJsonObject("ExpenseData");
                    if (expense != null && expense.has("Volume")) {
                        add(row, "RefueledBy", expense.get("Volume").getAsDouble());
                    }
                }
            }
        }
        JsonArray report = new JsonArray();
        rows.values().forEach(report::add);
        JsonObject answer = answer(call, report);
        // the whole period's totals, beside its rows
        long from = Long.MAX_VALUE;
        long to = 0;
        for (String sum : new String[]{"Distance", "DistancePrivate", "DistanceWork", "RefueledBy", "Costs"}) {
            answer.addProperty(sum, 0);
        }
        for (JsonObject row : rows.values()) {
            from = Math.min(from, row.get("TimeFrom").getAsLong());
            to = Math.max(to, row.get("TimeTo").getAsLong());
            for (String sum : new String[]{"Distance", "DistancePrivate", "DistanceWork", "RefueledBy", "Costs"}) {
                add(answer, sum, row.get(sum).getAsDouble());
            }
        }
        answer.addProperty("TimeFrom", call.param("date_from") != null ? Long.parseLong(call.param("date_from")) : rows.isEmpty() ? 0 : from);
        answer.addProperty("TimeTo", call.param("date_to") != null ? Long.parseLong(call.param("date_to")) : to);
        answer.add("ReportData", report);
        return answer;
    }

    private static void add(JsonObject row, String name, double value) {
        double sum = row.get(name).getAsDouble() + value;
        if (name.equals("Costs")) {
            row.addProperty(name, Math.round(sum));
        } else {
            row.addProperty(name, Math.round(sum * 10) / 10.0);
        }
    }

    /** {lat, lng, checksum?}: the address of the nearest known place. */
    private Object convertGeopointData(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        double lat = Reply.number(request, "lat", 0);
        double lng = Reply.number(request, "lng", 0);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : list(state, "places")) {
            JsonObject place = element.getAsJsonObject();
            double distance = Math.pow(place.get("Lat").getAsDouble() - lat, 2) + Math.pow(place.get("Lon").getAsDouble() - lng, 2);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        String checksum = CloudState.checksum(lat, lng, nearest);
        JsonObject answer = Reply.ok();
        answer.addProperty("checksum", checksum);
        answer.addProperty("data_status", checksum.equals(Reply.string(request, "checksum")) ? "current" : "updated");
        JsonObject pointData = new JsonObject();
        for (String name : new String[]{"Street", "City", "Country", "ZipCode"}) {
            pointData.add(name, nearest == null ? null : nearest.get(name));
        }
        JsonObject point = new JsonObject();
        point.add("PointData", pointData);
        JsonArray routes = new JsonArray();
        routes.add(point);
        answer.add("Routes", routes);
        return answer;
    }
}

/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): controlling a service's
 * segments (sections, PG outputs, keyboards, buttons...), the user codes that authorize it,
 * bypassing peripheries and the segments' graphs. A control checks the code where the segment
 * asks for one, refuses to arm a section that an active periphery blocks, changes the segment's
 * state (and of the segments that control it) and adds the event to the history.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SegmentRoutes {

    void register(CloudServer server) {
        server.route("controlSegment.json", this::controlSegment);
        server.route("authorizeSegment.json", this::authorizeSegment);
        server.route("userCodeAuthorize.json", this::userCodeAuthorize);
        server.route("userCodeSet.json", this::userCodeSet);
        server.route("peripheryBypassSet.json", this::peripheryBypassSet);
        server.route("getGraph.json", this::getGraph);
    }

    private static JsonObject service(Call call, CloudState state) {
        String id = call.param("serviceId") != null ? call.param("serviceId") : call.param("service_id");
        return state.service(id);
    }

    /** The segment of any type with this id, or null. */
    static JsonObject segment(JsonObject service, String segmentId) {
        JsonObject segments = service.getAsJsonObject("segments");
        for (String type : segments == null ? java.util.Collections.<String>emptySet() : segments.keySet()) {
            JsonObject segment = Reply.find(segments.getAsJsonArray(type), "segment_id", segmentId);
            if (segment != null) {
                return segment;
            }
        }
        return null;
    }

    /** The segments of the service whose actions include {action, target}. */
    private static java.util.List<JsonObject> withAction(JsonObject service, String action, String target) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        JsonObject segments = service.getAsJsonObject("segments");
        for (String type : segments.keySet()) {
            for (JsonElement element : segments.getAsJsonArray(type)) {
                for (JsonElement a : Reply.array(element.getAsJsonObject(), "segment_actions")) {
                    if (action.equals(Reply.string(a.getAsJsonObject(), "action")) && target.equals(Reply.string(a.getAsJsonObject(), "target"))) {
                        found.add(element.getAsJsonObject());
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * The panel user a code belongs to ("code" or "userId*code"), or null. A missing code or card
     * code gives code_needed / card_code_needed, a wrong one wrong_code / wrong_card_code. A user
     * who has an access card ("card_code") needs it with the code.
     */
    private static Object authorize(JsonObject service, Call call, String codeField) {
        String code = call.param(codeField);
        String card = call.param("card_code");
        if (card != null && (card.isEmpty() || card.equals("null"))) {
            card = null;
        }
        if (code == null || code.isEmpty() || code.equals("null")) {
            if (card == null) {
                return Reply.refused("code_needed");
            }
            JsonObject user = user(service, card);
            return user != null ? user : Reply.refused("wrong_card_code");
        }
        JsonObject user = user(service, code);
        if (user == null) {
            return Reply.refused("wrong_code");
        }
        if (user.has("card_code") && card == null) {
            return Reply.refused("card_code_needed");
        }
        if (user.has("card_code") && !card.equals(Reply.string(user, "card_code"))) {
            return Reply.refused("wrong_card_code");
        }
        return user;
    }

    private static JsonObject user(JsonObject service, String code) {
        String userId = null;
        if (code.contains("*")) {
            userId = code.substring(0, code.indexOf('*'));
            code = code.substring(code.indexOf('*') + 1);
        }
        for (JsonElement element : Reply.array(service, "users")) {
            JsonObject user = element.getAsJsonObject();
            if (code.equals(Reply.string(user, "code")) && (userId == null || userId.equals(Reply.string(user, "id")))) {
                return user;
            }
        }
        return null;
    }

    private Object controlSegment(Call call, CloudState state) {
        JsonObject service = service(call, state);
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        if (call.param("client_id") != null && call.param("image_id") != null) {
            return MediaRoutes.requestPhoto(call, state, service);
        }
        String segmentId = call.param("segmentId");
        JsonObject segment = segment(service, segmentId);
        String expected = String.valueOf(call.param("expected_status"));
        boolean forced = expected.endsWith("Forced");
        String wanted = forced ? expected.substring(0, expected.length() - "Forced".length()) : expected;
        if (segment == null || !(wanted.equals("set") || wanted.equals("unset") || wanted.equals("partialSet"))) {
            return Reply.refused("wrong_status");
        }

        String invoker = call.session.account.get("login").getAsString();
        // a code is needed where a segment asks for it in its actions or the panel's setting does
        if (!withAction(service, "code_dialog", segmentId).isEmpty() || segment.has("code_required")) {
            Object user = authorize(service, call, "control_code");
            if (!(user instanceof JsonObject) || ((JsonObject) user).has("error_status")) {
                return user;
            }
            invoker = Reply.string((JsonObject) user, "name");
        }
        boolean section = "section".equals(Reply.string(segment, "segment_type"));
        if (section && !forced && !wanted.equals("unset") && !DataUpdateRoutes.blocking(service, segmentId).isEmpty()) {
            return Reply.refused("bypass_dialog_default");
        }

        // the segment and the segments that control it (keyboards) take the new state
        java.util.List<JsonObject> changed = withAction(service, "control", segmentId);
        if (!changed.contains(segment)) {
            changed.add(0, segment);
        }
        JsonArray actions = new JsonArray();
        JsonArray updates = new JsonArray();
        for (JsonObject item : changed) {
            item.addProperty("segment_state", wanted);
            item.addProperty("segment_active", !wanted.equals("unset"));
            JsonObject action = new JsonObject();
            action.addProperty("action", "stop_loader");
            action.addProperty("target", Reply.string(item, "segment_id"));
            actions.add(action);
            JsonObject update = new JsonObject();
            for (String name : new String[]{"segment_id", "segment_key", "segment_state", "segment_next_set_state", "segment_next_unset_state"}) {
                update.add(name, item.get(name));
            }
            updates.add(update);
        }
        HistoryRoutes.add(state, service, text(segment, wanted), Reply.string(segment, "segment_name"), invoker, group(segment, wanted));

        JsonObject answer = Reply.ok();
        answer.add("segment_actions", actions);
        answer.add("segment_updates", updates);
        return answer;
    }

    private static String text(JsonObject segment, String state) {
        boolean section = "section".equals(Reply.string(segment, "segment_type"));
        switch (state) {
            case "set":
                return section ? "Armed" : "Turned on";
            case "partialSet":
                return "Partially armed";
            default:
                return section ? "Disarmed" : "Turned off";
        }
    }

    private static String group(JsonObject segment, String state) {
        boolean section = "section".equals(Reply.string(segment, "segment_type"));
        switch (state) {
            case "set":
                return section ? "ARM" : "PG_ON";
            case "partialSet":
                return "PART_ARM";
            default:
                return section ? "DISARM" : "PG_OFF";
        }
    }

    /** Checks a code for a segment, e.g. before a widget keeps it. */
    private Object authorizeSegment(Call call, CloudState state) {
        JsonObject service = service(call, state);
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        Object user = authorize(service, call, "authorization_code");
        return user instanceof JsonObject && !((JsonObject) user).has("error_status") ? Reply.ok() : user;
    }

    /** The panel's users for a code: all of them for a user who manages the others, else the user alone. */
    private Object userCodeAuthorize(Call call, CloudState state) {
        JsonObject service = service(call, state);
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        if (service.has("codes_managed_by_company") && service.get("codes_managed_by_company").getAsBoolean()) {
            // the installer's company manages this panel's codes in its own app
            JsonObject answer = Reply.refused("error_dialog", "The codes of this device are managed by your security company.");
            answer.addProperty("error_type", "redirect_mycompany");
            return answer;
        }
        Object authorized = authorize(service, call, "authorization_code");
        if (((JsonObject) authorized).has("error_status")) {
            return authorized;
        }
        JsonObject user = (JsonObject) authorized;
        boolean manager = user.has("manage_other_users") && user.get("manage_other_users").getAsBoolean();
        JsonArray users = new JsonArray();
        for (JsonElement element : Reply.array(service, "users")) {
            JsonObject other = element.getAsJsonObject();
            if (manager || other == user) {
                JsonObject item = new JsonObject();
                item.add("id", other.get("id"));
                item.add("name", other.get("name"));
                users.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("message_code_length_validation", Reply.string(service, "message_code_length_validation"));
        data.add("code_length", service.get("code_length"));
        data.add("code_prefixes", service.get("code_prefixes"));
        data.addProperty("manage_other_users", manager);
        data.add("users", users);
        JsonObject answer = Reply.ok();
        answer.addProperty("result_finished", true);
        answer.addProperty("checksum", CloudState.checksum(users));
        answer.add("data", data);
        return answer;
    }

    /** Sets a user's code: the user's own, or any one's for a user who manages the others. */
    private Object userCodeSet(Call call, CloudState state) {
        JsonObject service = service(call, state);
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        Object authorized = authorize(service, call, "authorization_code");
        if (((JsonObject) authorized).has("error_status")) {
            return authorized;
        }
        JsonObject user = (JsonObject) authorized;
        JsonObject target = Reply.find(Reply.array(service, "users"), "id", call.param("user_id"));
        boolean manager = user.has("manage_other_users") && user.get("manage_other_users").getAsBoolean();
        if (target == null || (target != user && !manager)) {
            return Reply.refused("permission_denied", "You may not change this user's code.");
        }
        String code = String.valueOf(call.param("user_code"));
        code = code.substring(code.indexOf('*') + 1);
        if (service.has("code_length") && code.length() != service.get("code_length").getAsInt() || !code.matches("[0-9]+")) {
            return Reply.refused("invalid_code", Reply.string(service, "message_code_length_validation"));
        }
        target.addProperty("code", code);
        HistoryRoutes.add(state, service, "User code changed", Reply.string(target, "name"), Reply.string(user, "name"), "SETTINGS");
        return Reply.ok();
    }

    /** Sets a periphery's status: active, inactive or disabled (bypassed). */
    private Object peripheryBypassSet(Call call, CloudState state) {
        JsonObject service = service(call, state);
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        Object authorized = authorize(service, call, "authorization_code");
        if (((JsonObject) authorized).has("error_status")) {
            return authorized;
        }
        JsonObject periphery = Reply.find(Reply.array(service, "peripheries"), "index", call.param("periphery_id"));
        String status = call.param("periphery_status");
        if (periphery == null || !("active".equals(status) || "inactive".equals(status) || "disabled".equals(status))) {
            return Reply.refused("wrong_status");
        }
        periphery.addProperty("status", status);
        HistoryRoutes.add(state, service, status.equals("disabled") ? "Periphery bypassed" : "Periphery bypass cancelled",
                Reply.string(periphery, "periphery_name"), Reply.string((JsonObject) authorized, "name"), "SETTINGS");
        JsonObject answer = Reply.ok();
        answer.add("periphery", DataUpdateRoutes.periphery(service, periphery));
        return answer;
    }

    /**
     * The points of a thermometer's or a meter's graph between from and to, from the segment's
     * readings (Readings): a thermometer's temperature at each point's time, a meter's impulses
     * (high and low tariff) counted from it to the next point; none after now.
     */
    private Object getGraph(Call call, CloudState state) {
        JsonArray data = new JsonArray();
        for (JsonElement element : Reply.jsonArray(call, "data")) {
            JsonObject request = element.getAsJsonObject();
            JsonObject service = state.service(Reply.string(request, "serviceId"));
            JsonObject segment = service == null ? null : segment(service, Reply.string(request, "segmentId"));
            if (segment == null) {
                segment = HeatingRoutes.graphSegment(state, Reply.string(request, "serviceId"), Reply.string(request, "segmentId"));
            }
            if (segment == null) {
                data.add(new JsonObject());
                continue;
            }
            JsonObject reading = Reply.array(segment, "segment_informations").size() > 0
                    ? Reply.array(segment, "segment_informations").get(0).getAsJsonObject() : new JsonObject();
            boolean thermometer = "thermometer".equals(Reply.string(segment, "segment_type"));
            JsonObject high = Reply.find(Reply.array(segment, "segment_informations"), "type", "high_tariff");
            JsonObject low = Reply.find(Reply.array(segment, "segment_informations"), "type", "low_tariff");
            Readings readings = thermometer ? new Readings(state, Reply.string(request, "serviceId"), Reply.string(segment, "segment_id"),
                    Reply.number(reading, "value", 0))
                    : new Readings(state, Reply.string(request, "serviceId"), Reply.string(segment, "segment_id"),
                    Reply.number(high, "value", 0), Reply.number(low, "value", 0));
            long from = (long) Reply.number(request, "from", 0);
            long to = (long) Reply.number(request, "to", 0);
            int count = Math.max(1, (int) Reply.number(request, "points_count", 144));
            JsonArray points = new JsonArray();
            for (int i = 0; i < count; i++) {
                long time = from + (to - from) * i / count;
                JsonArray point = new JsonArray();
                point.add(time);
                if (thermometer) {
                    point.add(readings.value(time));
                    points.add(point);
                    continue;
                }
                double[] start = readings.at(time);
                double[] end = readings.at(Math.min(from + (to - from) * (i + 1) / count, CloudState.now()));
                point.add(start == null || end == null ? null : Math.round((end[0] - start[0]) * Reply.number(high, "impulse_per_unit", 1)));
                point.add(start == null || end == null ? null : Math.round((end[1] - start[1]) * Reply.number(low, "impulse_per_unit", 1)));
                points.add(point);
            }
            JsonObject legend = new JsonObject();
            legend.addProperty("value_1_units", Reply.string(reading, "unit"));
            JsonArray legends = new JsonArray();
            legends.add(legend);
            JsonObject item = new JsonObject();
            item.addProperty("id", Reply.string(segment, "segment_id"));
            item.add("graph_points", points);
            item.add("graph_legend", legends);
            data.add(item);
        }
        JsonObject answer = Reply.ok();
        answer.add("data", data);
        return answer;
    }
}

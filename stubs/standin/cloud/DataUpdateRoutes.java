/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): dataUpdate.json, the polling
 * call that hands out a service's segments, peripheries, arming blockers, photo requests and
 * service-level changes. Each group carries the checksum the app last got; a group whose data
 * still have that checksum is answered "current", else "updated" with the data.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DataUpdateRoutes {

    void register(CloudServer server) {
        server.route("dataUpdate.json", this::dataUpdate);
    }

    private Object dataUpdate(Call call, CloudState state) {
        JsonObject data = new JsonObject();
        JsonArray serviceData = new JsonArray();
        for (JsonElement element : Reply.jsonArray(call, "data")) {
            JsonObject group = element.getAsJsonObject();
            JsonObject service = state.service(Reply.string(group, "service_id"));
            String name = String.valueOf(Reply.string(group, "data_group"));
            if (service == null && !name.equals("photoData") && !name.equals("liteConfiguration")) {
                return Reply.refused("service_unavailable");
            }
            switch (name) {
                case "serviceData":
                    if (!connect(service, group)) {
                        return Reply.refused("lite_service_disconnected");
                    }
                    serviceData.add(serviceData(state, service, group));
                    break;
                case "peripheryData":
                    data.add("periphery_data", peripheryData(service, group));
                    break;
                case "controlData":
                    data.add("control_data", controlData(service, group));
                    break;
                case "photoData":
                    data.add("photo_data", pending(Reply.array(state.data, "photo_requests"), group));
                    break;
                case "liteConfiguration":
                    data.add("lite_configuration", liteConfiguration(SettingsRoutes.liteActions(state, Reply.string(group, "service_id")), group));
                    break;
                default:
                    break;
            }
        }
        if (serviceData.size() > 0) {
            data.add("service_data", serviceData);
        }
        JsonObject answer = Reply.ok();
        answer.add("data", data);
        return answer;
    }

    /**
     * Asked to connect ("connect": true), the server connects the device: a LITE one stays connected
     * for the session, a switched-off one is on again (its notice to turn it on goes). False for a LITE
     * device that was never connected: its data are not to be had.
     */
    private static boolean connect(JsonObject service, JsonObject request) {
        if (request.has("connect") && request.get("connect").getAsBoolean()) {
            service.addProperty("connected", true);
            service.getAsJsonObject("information").remove("service_message");
        }
        String level = Reply.string(service, "level");
        return !("LITE".equals(level) || "LITE_PLUS".equals(level)) || service.has("connected");
    }

    /** {data_status, checksum} and, when updated, the data under name. */
    private static JsonObject group(String checksum, JsonObject request, String name, JsonElement content) {
        JsonObject answer = new JsonObject();
        boolean current = checksum.equals(Reply.string(request, "checksum"));
        answer.addProperty("data_status", current ? "current" : "updated");
        answer.addProperty("checksum", checksum);
        if (!current && name != null) {
            answer.add(name, content);
        }
        return answer;
    }

    /** The service's information, events and the segments of the asked types (all when none asked). */
    private static JsonObject serviceData(CloudState state, JsonObject service, JsonObject request) {
        JsonObject segments = service.getAsJsonObject("segments");
        JsonObject information = service.getAsJsonObject("information").deepCopy();
        JsonArray events = HistoryRoutes.serviceEvents(state, service);
        if (events.size() > 0) {
            information.addProperty("service_event_last", events.get(events.size() - 1).getAsJsonArray().get(0).getAsLong());
        }

        JsonArray asked = request.has("filter_data") ? request.getAsJsonArray("filter_data") : new JsonArray();
        if (asked.size() == 0) {
            for (String type : segments.keySet()) {
                JsonObject filter = new JsonObject();
                filter.addProperty("data_type", type);
                asked.add(filter);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : asked) {
            String type = Reply.string(element.getAsJsonObject(), "data_type");
            if (!segments.has(type)) {
                continue;
            }
            JsonObject content = new JsonObject();
            content.add("segments", segments.get(type).deepCopy());
            if (type.equals("keyboard")) {
                content.add("keyboard_names", service.get("keyboard_names").deepCopy());
            }
            JsonObject item = group(CloudState.checksum(content), element.getAsJsonObject(), "data", content);
            item.addProperty("data_type", type);
            data.add(item);
        }

        JsonObject answer = group(CloudState.checksum(information, events, segments, service.get("keyboard_names")), request, null, null);
        answer.addProperty("service_id", Integer.parseInt(Reply.string(service, "id")));
        answer.addProperty("service_type", Reply.string(service, "type").toLowerCase());
        answer.add("service_information", information);
        answer.addProperty("service_events_type", service.has("warning") && !service.get("warning").isJsonNull()
                ? Reply.string(service, "warning") : "none");
        answer.add("service_events", events);
        answer.addProperty("device_settings_status", Reply.string(service, "device_settings_status"));
        answer.add("data", data);
        return answer;
    }

    /** The service's peripheries, each with its service's id and type. */
    static JsonArray peripheries(JsonObject service) {
        JsonArray peripheries = new JsonArray();
        for (JsonElement element : Reply.array(service, "peripheries")) {
            peripheries.add(periphery(service, element.getAsJsonObject()));
        }
        return peripheries;
    }

    static JsonObject periphery(JsonObject service, JsonObject stored) {
        JsonObject periphery = stored.deepCopy();
        periphery.addProperty("service_id", Integer.parseInt(Reply.string(service, "id")));
        periphery.addProperty("service", Reply.string(service, "type").toLowerCase());
        return periphery;
    }

    private static JsonObject peripheryData(JsonObject service, JsonObject request) {
        JsonObject content = new JsonObject();
        content.add("peripheries", peripheries(service));
        return group(CloudState.checksum(content), request, "data", content);
    }

    /** The peripheries that keep the asked sections from arming: the active ones not bypassed. */
    private static JsonObject controlData(JsonObject service, JsonObject request) {
        JsonArray items = new JsonArray();
        JsonElement ids = request.get("segment_id");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            JsonArray messages = new JsonArray();
            for (JsonObject periphery : blocking(service, id.getAsString())) {
                JsonObject message = new JsonObject();
                message.addProperty("periphery_id", Reply.string(periphery, "periphery_id"));
                message.addProperty("periphery_name", Reply.string(periphery, "periphery_name"));
                message.addProperty("bypass_message", Reply.string(periphery, "periphery_name") + " is active");
                message.addProperty("event_group", "activeSensor");
                messages.add(message);
            }
            JsonObject item = new JsonObject();
            item.addProperty("segment_id", id.getAsString());
            item.add("control_bypass_messages", messages);
            item.addProperty("control_bypass_count", messages.size());
            item.addProperty("result_finished", true);
            items.add(item);
        }
        JsonObject answer = group(CloudState.checksum(items), new JsonObject(), "data", items);
        return answer;
    }

    static java.util.List<JsonObject> blocking(JsonObject service, String sectionId) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : Reply.array(service, "peripheries")) {
            JsonObject periphery = element.getAsJsonObject();
            if (sectionId.equals(Reply.string(periphery, "segment_id")) && "active".equals(Reply.string(periphery, "status"))) {
                found.add(periphery);
            }
        }
        return found;
    }

    /**
     * The service-level changes as pending() gives them, but an acknowledged change is answered once
     * more, as "done", in place of an empty list (the app reads the first item of every "updated"
     * answer and stops there); with neither the answer is "current": the app waits for its change.
     */
    private static JsonObject liteConfiguration(JsonArray list, JsonObject request) {
        JsonArray done = new JsonArray();
        JsonElement acknowledged = request.get("acknowledged");
        for (JsonElement clientId : acknowledged != null && acknowledged.isJsonArray() ? acknowledged.getAsJsonArray() : new JsonArray()) {
            JsonObject change = Reply.find(list, "client_id", clientId.getAsString());
            if (change != null) {
                change.addProperty("lite_action_status", "done");
                done.add(change);
            }
        }
        JsonObject answer = pending(list, request);
        if (list.size() == 0 && done.size() > 0) {
            answer = group(CloudState.checksum(done), request, "data", done);
        } else if (list.size() == 0) {
            answer.addProperty("data_status", "current");
            answer.remove("data");
        }
        return answer;
    }

    /**
     * The requests still pending in list (photo requests, service-level changes); those whose
     * client_id the app acknowledges are done and leave the list.
     */
    private static JsonObject pending(JsonArray list, JsonObject request) {
        JsonElement acknowledged = request.get("acknowledged");
        if (acknowledged != null && acknowledged.isJsonArray()) {
            for (JsonElement clientId : acknowledged.getAsJsonArray()) {
                JsonObject done = Reply.find(list, "client_id", clientId.getAsString());
                if (done != null) {
                    list.remove(done);
                }
            }
        }
        return group(CloudState.checksum(list), request, "data", list.deepCopy());
    }
}

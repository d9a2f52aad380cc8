/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the services' event history.
 * The events are kept per service (data/history.json, "history"); controls and settings add to it.
 * The swagger history ({type}/event/history) pages them with their photos and reports the events
 * whose photos changed since update-from.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HistoryRoutes {

    void register(CloudServer server) {
        server.route("{type}/event/history", this::eventHistory);
        server.route("getEvents.json", this::getEvents);
    }

    /**
     * getEvents.json (service, serviceId): the legacy event list, every event of the service with its
     * group, the position where it has one and whether photos or videos came with it.
     */
    private Object getEvents(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        JsonArray events = new JsonArray();
        for (JsonElement element : events(state, Reply.string(service, "id"))) {
            JsonObject event = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("event_id", legacyId(Reply.string(event, "id")));
            item.add("event_type", event.get("icon"));
            item.add("event_information", event.get("text"));
            item.add("event_time", event.get("time"));
            item.addProperty("service_id", Integer.parseInt(Reply.string(service, "id")));
            item.addProperty("service_type", Reply.string(service, "type").toLowerCase());
            item.addProperty("event_group", LEGACY_GROUPS.getOrDefault(Reply.string(event, "icon"), "default"));
            for (String name : new String[]{"latitude", "longitude", "speed"}) {
                if (event.has(name)) {
                    item.add("event_" + name, event.get(name));
                }
            }
            for (JsonElement photo : Reply.array(service, "photos")) {
                if (Reply.string(event, "id").equals(Reply.string(photo.getAsJsonObject(), "event_id"))) {
                    item.addProperty("VIDEO".equals(MediaRoutes.type(photo.getAsJsonObject())) ? "event_external_video" : "event_external_image", true);
                }
            }
            events.add(item);
        }
        JsonObject answer = Reply.ok();
        answer.add("events", events);
        return answer;
    }

    /** The legacy calls' event group of an event's icon. */
    private static final java.util.Map<String, String> LEGACY_GROUPS = java.util.Map.of("ALARM", "alarm", "ARM", "armed",
            "DISARM", "disarmed", "TROUBLE", "failure", "PHOTO", "picture", "VIDEO", "picture", "PG_ON", "outputOn", "PG_OFF", "outputOff");

    /** The number the legacy calls give an event (EV1003: 1003). */
    static long legacyId(String eventId) {
        return Long.parseLong(eventId.substring(2));
    }

    /**
     * The events date-from..date-to (event-id-from/-to break ties at the ends), of the filter's event
     * groups and events, newest first, at most limit; "not modified" (HTTP 304, no body) when they have
     * the checksum the app sent in meta.
     */
    private Object eventHistory(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject service = state.service(Reply.string(request, "service-id"));
        if (service == null) {
            return Reply.failure(call, 404, "No such service.");
        }
        JsonObject filter = request.has("filter") && request.get("filter").isJsonObject() ? request.getAsJsonObject("filter") : new JsonObject();
        long from = Reply.seconds(Reply.string(request, "date-from"), Long.MIN_VALUE);
        long to = Reply.seconds(Reply.string(request, "date-to"), Long.MAX_VALUE);
        long updateFrom = Reply.seconds(Reply.string(request, "update-from"), Long.MAX_VALUE);
        int limit = (int) Reply.number(request, "limit", 20);
        List<JsonObject> found = new ArrayList<>();
        JsonArray updates = new JsonArray();
        int offset = DeviceListRoutes.offset(service);
        for (JsonElement element : events(state, Reply.string(service, "id"))) {
            JsonObject event = element.getAsJsonObject();
            long time = event.get("time").getAsLong();
            boolean newer = time > from || time == from && after(event, Reply.string(request, "event-id-from"));
            boolean older = time < to || time == to && before(event, Reply.string(request, "event-id-to"));
            if (newer && older && matches(filter, event)) {
                found.add(event);
            }
            // an event whose photos changed after update-from
            JsonArray media = media(MediaRoutes.base(call), service, event, offset);
            long changed = 0;
            for (JsonElement photo : Reply.array(service, "photos")) {
                if (Reply.string(event, "id").equals(Reply.string(photo.getAsJsonObject(), "event_id")) && photo.getAsJsonObject().has("updated")) {
                    changed = Math.max(changed, photo.getAsJsonObject().get("updated").getAsLong());
                }
            }
            if (changed > updateFrom) {
                JsonObject update = new JsonObject();
                update.add("event-id", event.get("id"));
                update.add("media", media);
                updates.add(update);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject event : found.subList(0, Math.min(limit, found.size()))) {
            JsonObject item = item(event, offset);
            item.add("icon-type", event.get("icon"));
            item.add("media", media(MediaRoutes.base(call), service, event, offset));
            items.add(item);
        }
        String checksum = CloudState.checksum(items, updates);
        JsonObject meta = request.has("meta") && request.get("meta").isJsonObject() ? request.getAsJsonObject("meta") : new JsonObject();
        if (checksum.equals(Reply.string(meta, "checksum"))) {
            call.status = 304;
            return null;
        }
        JsonObject data = new JsonObject();
        data.add("events", items);
        data.add("update", updates);
        JsonObject dataMeta = new JsonObject();
        dataMeta.addProperty("checksum", checksum);
        data.add("meta", dataMeta);
        return Reply.data(data);
    }

    /** An event as the API gives it: its id, time in the service's zone, text, section and who did it. */
    static JsonObject item(JsonObject event, int offset) {
        JsonObject item = new JsonObject();
        item.add("id", event.get("id"));
        item.addProperty("date", Reply.date(event.get("time").getAsLong(), offset, false));
        item.add("event-text", event.get("text"));
        item.add("section-name", event.get("section"));
        item.add("invoker-type", event.get("invoker_type"));
        item.add("invoker-name", event.get("invoker"));
        return item;
    }

    private static boolean after(JsonObject event, String eventId) {
        return eventId != null && Reply.string(event, "id").compareTo(eventId) > 0;
    }

    private static boolean before(JsonObject event, String eventId) {
        return eventId != null && Reply.string(event, "id").compareTo(eventId) < 0;
    }

    /**
     * Whether the event is of one of the filter's event groups (its icon) or one of its events (its type):
     * the filter asks for either; a filter that names neither lets all pass.
     */
    private static boolean matches(JsonObject filter, JsonObject event) {
        boolean any = false;
        for (String[] name : new String[][]{{"event-group", "icon"}, {"event", "type"}}) {
            JsonElement list = filter.get(name[0]);
            for (JsonElement item : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                any = true;
                if (item.getAsString().equalsIgnoreCase(String.valueOf(Reply.string(event, name[1])))) {
                    return true;
                }
            }
        }
        return !any;
    }

    /** The photos of an event, as the swagger history reads them. */
    private static JsonArray media(String base, JsonObject service, JsonObject event, int offset) {
        JsonArray media = new JsonArray();
        for (JsonElement element : Reply.array(service, "photos")) {
            JsonObject photo = element.getAsJsonObject();
            if (!Reply.string(event, "id").equals(Reply.string(photo, "event_id"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", photo.get("media_id"));
            item.addProperty("type", MediaRoutes.type(photo));
            item.addProperty("date", Reply.date(photo.get("image_time").getAsLong(), offset, false));
            item.addProperty("status", "COMPLETED");
            item.addProperty("quality", photo.has("image_hq") && photo.get("image_hq").getAsBoolean() ? "HD" : "SD");
            item.addProperty("thumbnail-url", base + Reply.string(photo, "image_path"));
            item.add("invoker-name", photo.get("image_information"));
            media.add(item);
        }
        return media;
    }

    /** The events of a service, oldest first. */
    static JsonArray events(CloudState state, String serviceId) {
        if (!state.data.has("history")) {
            state.data.add("history", new JsonObject());
        }
        return Reply.array(state.data.getAsJsonObject("history"), serviceId);
    }

    /** The event (type) of the groups whose events are of one kind. */
    private static final java.util.Map<String, String> TYPES = java.util.Map.of("PART_ARM", "ArmedPartially", "PHOTO", "PictureDelivered");

    /**
     * Adds an event to a service's history and returns it; icon is the event's group (ARM, PG_ON, SETTINGS...),
     * which gives its type where the group has one kind of event.
     */
    static JsonObject add(CloudState state, JsonObject service, String text, String section, String invoker, String icon) {
        JsonObject event = new JsonObject();
        event.addProperty("id", "EV" + state.nextId());
        event.addProperty("time", CloudState.now());
        event.addProperty("text", text);
        event.addProperty("section", section);
        event.addProperty("invoker", invoker);
        event.addProperty("invoker_type", "USER");
        event.addProperty("icon", icon);
        if (icon != null && TYPES.containsKey(icon)) {
            event.addProperty("type", TYPES.get(icon));
        }
        event.add("media", new JsonArray());
        events(state, Reply.string(service, "id")).add(event);
        return event;
    }

    /** The last events of a service as the detail shows them: [[seconds, text], ...], oldest first. */
    static JsonArray serviceEvents(CloudState state, JsonObject service) {
        JsonArray events = events(state, Reply.string(service, "id"));
        JsonArray last = new JsonArray();
        for (int i = Math.max(0, events.size() - 5); i < events.size(); i++) {
            JsonObject event = events.get(i).getAsJsonObject();
            JsonArray item = new JsonArray();
            item.add(event.get("time"));
            item.add(Reply.string(event, "section") == null ? Reply.string(event, "text")
                    : Reply.string(event, "text") + " - " + Reply.string(event, "section"));
            last.add(item);
        }
        return last;
    }

    /** The time of a service's last event, in seconds, or 0. */
    static long lastTime(CloudState state, String serviceId) {
        long last = 0;
        for (JsonElement event : events(state, serviceId)) {
            last = Math.max(last, event.getAsJsonObject().get("time").getAsLong());
        }
        return last;
    }
}

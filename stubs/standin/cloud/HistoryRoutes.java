/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the services' event history.
 * The events are kept per service (data/history.json, "history"); controls and settings add to it.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HistoryRoutes {

    void register(CloudServer server) {
    }

    /** The events of a service, oldest first. */
    static JsonArray events(CloudState state, String serviceId) {
        if (!state.data.has("history")) {
            state.data.add("history", new JsonObject());
        }
        return Reply.array(state.data.getAsJsonObject("history"), serviceId);
    }

    /** Adds an event to a service's history and returns it; icon is the event's group (ARM, PG_ON, SETTINGS...). */
    static JsonObject add(CloudState state, JsonObject service, String text, String section, String invoker, String icon) {
        JsonObject event = new JsonObject();
        event.addProperty("id", "EV" + state.nextId());
        event.addProperty("time", CloudState.now());
        event.addProperty("text", text);
        event.addProperty("section", section);
        event.addProperty("invoker", invoker);
        event.addProperty("invoker_type", "USER");
        event.addProperty("icon", icon);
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

/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the swagger list of the services
 * with their extended states (arming, outputs, temperature, heating, boiler mode), computed from the
 * services' segments, heating units and boilers; and the account's small swagger calls: the external
 * documents, the push token, the approval of the conditions, the products and their payment links.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DeviceListRoutes {

    void register(CloudServer server) {
        server.route("service/list", this::serviceList);
        server.route("external-documents/list", this::externalDocuments);
        server.route("push-notification/register-token", this::registerToken);
        server.route("conditions/approve", this::approveConditions);
        server.route("user/product/list", this::products);
        server.route("user/payment-link/get", this::paymentLink);
    }

    /**
     * The services of the signed-in account (its "services", by id): visibility DEFAULT lists every one,
     * else the visible ones; list-type SIMPLE leaves out the states.
     */
    private Object serviceList(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        boolean visibleOnly = !"DEFAULT".equals(Reply.string(request, "visibility"));
        boolean extended = !"SIMPLE".equals(Reply.string(request, "list-type"));
        JsonArray own = Reply.array(call.session.account, "services");
        JsonArray services = new JsonArray();
        for (JsonElement element : state.data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            if (!own.contains(service.get("id")) || visibleOnly && !service.get("visible").getAsBoolean()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("service-id", Integer.parseInt(Reply.string(service, "id")));
            item.add("service-type", service.get("type"));
            item.add("name", service.get("name"));
            item.add("icon", service.get("icon"));
            item.add("index", service.get("index"));
            long last = HistoryRoutes.lastTime(state, Reply.string(service, "id"));
            if (last > 0) {
                item.addProperty("event-last-time", Reply.date(last, offset(service), false));
            }
            item.add("warning", service.get("warning"));
            item.add("level", service.get("level"));
            item.add("message", service.get("message"));
            item.add("status", service.get("status"));
            item.add("notifications", service.get("notifications"));
            item.add("visible", service.get("visible"));
            item.add("share-status", service.get("share_status"));
            if (extended) {
                item.add("extended-states", extendedStates(state, service));
            }
            services.add(item);
        }
        // the same list as the app holds (its meta.checksum): "not modified"
        String checksum = CloudState.checksum(services, extended, visibleOnly);
        JsonObject meta = request.getAsJsonObject("meta");
        if (meta != null && checksum.equals(Reply.string(meta, "checksum"))) {
            JsonObject answer = new JsonObject();
            answer.addProperty("http-code", 304);
            return answer;
        }
        JsonObject data = new JsonObject();
        data.add("services", services);
        JsonObject dataMeta = new JsonObject();
        dataMeta.addProperty("checksum", checksum);
        data.add("meta", dataMeta);
        return Reply.data(data);
    }

    /** A service's time offset from UTC, in seconds. */
    static int offset(JsonObject service) {
        JsonObject information = service.getAsJsonObject("information");
        return information != null && information.has("service_time_offset") ? information.get("service_time_offset").getAsInt() : 7200;
    }

    private static JsonArray extendedStates(CloudState state, JsonObject service) {
        JsonArray states = new JsonArray();
        JsonObject segments = service.getAsJsonObject("segments");
        if (segments != null && segments.has("section")) {
            int set = 0;
            JsonArray sections = segments.getAsJsonArray("section");
            for (JsonElement section : sections) {
                set += "unset".equals(Reply.string(section.getAsJsonObject(), "segment_state")) ? 0 : 1;
            }
            states.add(extendedState(set == 0 ? "DISARM" : set == sections.size() ? "ARM" : "PART_ARM", null));
        }
        if (segments != null && segments.has("output")) {
            boolean on = false;
            for (JsonElement output : segments.getAsJsonArray("output")) {
                on |= "set".equals(Reply.string(output.getAsJsonObject(), "segment_state"));
            }
            states.add(extendedState(on ? "IO_ON" : "IO_OFF", null));
        }
        if (segments != null && segments.has("thermometer")) {
            JsonObject reading = Reply.array(segments.getAsJsonArray("thermometer").get(0).getAsJsonObject(), "segment_informations").get(0).getAsJsonObject();
            states.add(extendedState("TEMPERATURE", Reply.string(reading, "value")));
        }
        // a heating unit of this service with rooms (not a thermostat list, not a JA-100 one): off, and its temperature
        for (JsonElement element : state.data.getAsJsonArray("heating_units")) {
            JsonObject unit = element.getAsJsonObject();
            if (!Reply.string(unit, "id").equals(Reply.string(service, "id")) || !unit.has("rooms") || unit.has("thermometers")
                    || Reply.string(unit, "type").startsWith("ja100")) {
                continue;
            }
            if ("off".equals(Reply.string(unit, "status"))) {
                states.add(extendedState("TURNED_OFF", null));
            }
            JsonObject room = unit.getAsJsonArray("rooms").get(0).getAsJsonObject();
            JsonObject slider = Reply.find(room.getAsJsonObject("data").getAsJsonArray("controls"), "id", "control_temperature");
            if (slider != null) {
                states.add(extendedState("TEMPERATURE", Reply.string(slider.getAsJsonObject("extended_properties"), "current_value")));
            }
        }
        JsonObject boiler = BoilerRoutes.boiler(state, Reply.string(service, "id"));
        if (boiler != null) {
            String mode = Reply.string(boiler.getAsJsonObject("mode"), "desired");
            states.add(extendedState(mode.equals("auto") ? "HEATING" : mode.toUpperCase(), null));
        }
        return states;
    }

    private static JsonObject extendedState(String type, String value) {
        JsonObject extendedState = new JsonObject();
        extendedState.addProperty("type", type);
        extendedState.addProperty("value", value);
        return extendedState;
    }

    private Object externalDocuments(Call call, CloudState state) {
        JsonObject data = new JsonObject();
        data.add("files", state.data.get("external_documents").deepCopy());
        return Reply.data(data);
    }

    /** Keeps the token with the account, in place of the one of the same app instance or the old token. */
    private Object registerToken(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        if (Reply.string(request, "push-token") == null) {
            return Reply.failure(call, 400, "The push token is missing.");
        }
        JsonArray tokens = Reply.array(call.session.account, "push_tokens");
        for (String name : new String[]{"app-instance-id", "old-push-token"}) {
            JsonObject old = Reply.find(tokens, name.equals("old-push-token") ? "push-token" : name, Reply.string(request, name));
            if (old != null) {
                tokens.remove(old);
            }
        }
        tokens.add(request.deepCopy());
        return Reply.data(null);
    }

    private Object approveConditions(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        if (Reply.string(request, "action") == null) {
            return Reply.failure(call, 400, "The answer to the conditions is missing.");
        }
        JsonObject approval = request.deepCopy();
        approval.addProperty("time", CloudState.now());
        Reply.array(call.session.account.getAsJsonObject("global_settings"), "conditions_approved").add(approval);
        if ("ACCEPTED".equals(Reply.string(request, "action"))) {
            JsonObject accepted = Reply.find(Reply.array(call.session.account, "terms_to_accept"), "type", Reply.string(request, "type"));
            call.session.account.getAsJsonArray("terms_to_accept").remove(accepted);
        }
        return Reply.data(null);
    }

    private Object products(Call call, CloudState state) {
        JsonObject data = new JsonObject();
        data.add("product", Reply.array(call.session.account, "products").deepCopy());
        return Reply.data(data);
    }

    private Object paymentLink(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject product = Reply.find(Reply.array(call.session.account, "products"), "product-id", Reply.string(request, "product-id"));
        if (product == null) {
            return Reply.failure(call, 404, "No such product.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("payment-url", "https://example.com/pay/" + Reply.string(product, "product-id")
                + "?gateway=" + Reply.string(request, "gateway-type") + "&version=" + Reply.string(request, "product-version"));
        return Reply.data(data);
    }
}

/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): a service's settings (names,
 * order and visibility in the list, time zone, codes, thermostat and meter settings, geofence),
 * its cameras, notifications and service level, and deactivating it.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SettingsRoutes {

    /** The name_type of settings_names and the data_type of the segments it names. */
    private static final Map<String, String> NAME_TYPES = Map.ofEntries(
            Map.entry("section", "section"), Map.entry("pgm", "pgm"), Map.entry("keyboards", "keyboard"),
            Map.entry("thermometer", "thermometer"), Map.entry("electrometer", "electrometer"),
            Map.entry("thermostat", "thermostat"), Map.entry("ja100thermostat", "ja100-thermostat"),
            Map.entry("input", "input"), Map.entry("output", "output"), Map.entry("aux", "aux"), Map.entry("counter", "counter"));

    void register(CloudServer server) {
        server.route("updateServiceSettings.json", this::updateServiceSettings);
        server.route("getServiceSettings.json", this::getServiceSettings);
        server.route("serviceConfiguration.json", this::serviceConfiguration);
        server.route("liteServiceConfiguration.json", this::liteServiceConfiguration);
        server.route("setNotification.json", this::setNotification);
    }

    private Object updateServiceSettings(Call call, CloudState state) {
        JsonArray changes = Reply.jsonArray(call, "service_data");
        if (changes.size() == 0) {
            return Reply.refused("wrong_data", "No settings were sent.");
        }
        for (JsonElement element : changes) {
            JsonObject change = element.getAsJsonObject();
            JsonObject service = state.service(Reply.string(change, "serviceId"));
            if (service == null) {
                return Reply.refused("service_unavailable");
            }
            JsonObject data = change.has("data") ? change.getAsJsonObject("data") : new JsonObject();
            for (Map.Entry<String, JsonElement> setting : data.entrySet()) {
                apply(service, setting.getKey(), setting.getValue());
            }
            HistoryRoutes.add(state, service, "Settings changed", null, call.session.account.get("login").getAsString(), "SETTINGS");
        }
        JsonObject answer = Reply.ok();
        answer.addProperty("response_status", "ready");
        return answer;
    }

    private static void apply(JsonObject service, String name, JsonElement value) {
        switch (name) {
            case "settings_names":
                for (JsonElement element : value.getAsJsonArray()) {
                    rename(service, element.getAsJsonObject());
                }
                break;
            case "settings_service_index":
                service.add("index", value);
                break;
            case "settings_service_visible":
                service.add("visible", value);
                break;
            case "settings_cancel_trouble":
                service.add("warning", null);
                service.add("message", null);
                break;
            case "geofence":
                JsonArray geofence = new JsonArray();
                geofence.add(value);
                service.getAsJsonObject("information").add("geofence", geofence);
                break;
            case "settings_password":
                service.add("master_code", value);
                settings(service).add(name, value);
                break;
            case "settings_electrometer":
            case "settings_thermometer":
            case "settings_thermostat":
                // one meter, thermometer or thermostat at a time: it replaces the one of its id
                JsonArray stored = Reply.array(settings(service), name);
                String key = name.equals("settings_electrometer") ? "electrometer_id"
                        : name.equals("settings_thermometer") ? "thermometer_id" : "thermostat_id";
                for (JsonElement element : value.getAsJsonArray()) {
                    stored.remove(Reply.find(stored, key, Reply.string(element.getAsJsonObject(), key)));
                    stored.add(element.deepCopy());
                }
                break;
            case "thermostats":
                // the JA100 thermostats sent: each changes the one of its index
                for (JsonElement element : value.getAsJsonArray()) {
                    JsonObject thermostat = Reply.find(Reply.array(settings(service), name), "thermostat_index",
                            Reply.string(element.getAsJsonObject(), "thermostat_index"));
                    if (thermostat != null) {
                        Reply.merge(thermostat, element.getAsJsonObject());
                    }
                }
                break;
            default:
                settings(service).add(name, value);
                break;
        }
    }

    private static JsonObject settings(JsonObject service) {
        if (!service.has("settings")) {
            service.add("settings", new JsonObject());
        }
        return service.getAsJsonObject("settings");
    }

    /** Renames the service, a segment (by its key or id), a keyboard (by its group) or a camera. */
    private static void rename(JsonObject service, JsonObject name) {
        String type = Reply.string(name, "name_type");
        String key = Reply.string(name, "name_key");
        String value = Reply.string(name, "name_value");
        if ("service_name".equals(type)) {
            service.addProperty("name", value);
            return;
        }
        if ("camera".equals(type)) {
            JsonObject camera = Reply.find(Reply.array(service, "cameras"), "camera_id", key);
            if (camera != null) {
                camera.addProperty("name", value);
            }
            return;
        }
        if ("keyboards".equals(type)) {
            JsonObject keyboard = Reply.find(Reply.array(service, "keyboard_names"), "keyboard_group_id", key);
            if (keyboard != null) {
                keyboard.addProperty("keyboard_name", value);
                return;
            }
        }
        JsonObject segments = service.getAsJsonObject("segments");
        JsonArray list = segments == null ? null : segments.getAsJsonArray(NAME_TYPES.getOrDefault(type, type));
        JsonObject segment = Reply.find(list, "segment_key", key);
        if (segment == null) {
            segment = Reply.find(list, "segment_id", key);
        }
        if (segment != null) {
            segment.addProperty("segment_name", value);
        }
    }

    /** The names the settings screens edit, as settings_names items. */
    private static JsonArray names(JsonObject service) {
        JsonArray names = new JsonArray();
        names.add(name("service_name", "", Reply.string(service, "name")));
        JsonObject segments = service.getAsJsonObject("segments");
        for (Map.Entry<String, String> type : NAME_TYPES.entrySet()) {
            if (segments != null && segments.has(type.getValue()) && !type.getKey().equals("keyboards")) {
                for (JsonElement element : segments.getAsJsonArray(type.getValue())) {
                    JsonObject segment = element.getAsJsonObject();
                    names.add(name(type.getKey(), Reply.string(segment, "segment_key"), Reply.string(segment, "segment_name")));
                }
            }
        }
        for (JsonElement element : Reply.array(service, "keyboard_names")) {
            JsonObject keyboard = element.getAsJsonObject();
            names.add(name("keyboards", Reply.string(keyboard, "keyboard_group_id"), Reply.string(keyboard, "keyboard_name")));
        }
        for (JsonElement element : Reply.array(service, "cameras")) {
            names.add(name("camera", Reply.string(element.getAsJsonObject(), "camera_id"), Reply.string(element.getAsJsonObject(), "name")));
        }
        return names;
    }

    private static JsonObject name(String type, String key, String value) {
        JsonObject name = new JsonObject();
        name.addProperty("name_type", type);
        name.addProperty("name_key", key);
        name.addProperty("name_value", value);
        return name;
    }

    /** The service's settings, names, cameras, notifications and its user's periphery bypass permission. */
    private Object getServiceSettings(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        JsonObject answer = Reply.ok();
        Reply.merge(answer, settings(service));
        JsonObject information = service.getAsJsonObject("information");
        answer.addProperty("settings_permission_periphery_bypass", information != null
                && "true".equals(Reply.string(information.getAsJsonObject("service_permissions"), "manage_peripheries")));
        answer.add("settings_names", names(service));
        JsonArray cameras = new JsonArray();
        for (JsonElement element : Reply.array(service, "cameras")) {
            JsonObject camera = element.getAsJsonObject().deepCopy();
            camera.addProperty("thumbnail", MediaRoutes.base(call) + Reply.string(camera, "thumbnail"));
            cameras.add(camera);
        }
        answer.add("cameras", cameras);
        if (service.has("notification_settings")) {
            for (JsonElement target : Reply.array(service.getAsJsonObject("notification_settings"), "targets")) {
                referenceIds(state, Reply.array(target.getAsJsonObject(), "form_configuration"));
            }
            answer.add("notifications", service.get("notification_settings").deepCopy());
        }
        return answer;
    }

    /**
     * UpgradeService asks the installer for the FULL level (answered by a message);
     * ReconfigureService (new SIM card) and DeleteService need the master code.
     */
    private Object serviceConfiguration(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        String action = String.valueOf(call.param("action")).trim();
        if (action.equals("UpgradeService")) {
            settings(service).addProperty("requested_level", "FULL");
            JsonObject answer = Reply.ok();
            answer.addProperty("response_message", "Your request for the FULL service was sent to your installer.");
            return answer;
        }
        String masterCode = call.param("master_code") == null ? null : call.param("master_code").trim();
        if (!String.valueOf(masterCode).equals(Reply.string(service, "master_code"))) {
            return Reply.refused("wrong_code", "The master code is wrong.");
        }
        if (action.equals("ReconfigureService")) {
            settings(service).addProperty("phone_number", String.valueOf(call.param("phone_number")).trim());
            HistoryRoutes.add(state, service, "SIM card changed", null, call.session.account.get("login").getAsString(), "SETTINGS");
            return Reply.ok();
        }
        if (action.equals("DeleteService")) {
            state.data.getAsJsonArray("services").remove(service);
            return Reply.ok();
        }
        return Reply.refused("wrong_action", "Unknown action " + action);
    }

    /**
     * Changes the service level (UpgradeService with a type), reconfigures or deactivates the
     * service; the change is reported done to dataUpdate.json (liteConfiguration) under client_id.
     * UpgradeService to full with a contact only asks to be contacted.
     */
    private Object liteServiceConfiguration(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        String action = String.valueOf(call.param("action")).trim();
        String type = String.valueOf(call.param("type")).toUpperCase();
        if (action.equals("UpgradeService") && call.param("contact") != null) {
            settings(service).addProperty("requested_level", type);
            settings(service).addProperty("contact", call.param("contact"));
            return Reply.ok();
        }
        switch (action) {
            case "UpgradeService":
                if (!(type.equals("FULL") || type.equals("LITE") || type.equals("LITE_PLUS"))) {
                    return Reply.refused("wrong_type");
                }
                service.addProperty("level", type);
                break;
            case "ReconfigureService":
                break;
            case "DeleteService":
                state.data.getAsJsonArray("services").remove(service);
                break;
            default:
                return Reply.refused("wrong_action");
        }
        JsonObject done = new JsonObject();
        done.addProperty("client_id", call.param("client_id"));
        done.addProperty("lite_action_status", "finished");
        liteActions(state, Reply.string(service, "id")).add(done);
        return Reply.ok();
    }

    /** The service-level changes not yet acknowledged, kept apart from the service (it may be gone). */
    static JsonArray liteActions(CloudState state, String serviceId) {
        if (!state.data.has("lite_actions")) {
            state.data.add("lite_actions", new JsonObject());
        }
        return Reply.array(state.data.getAsJsonObject("lite_actions"), serviceId);
    }

    /**
     * Adds, changes or deletes a notification target (e-mail, phone, push) and the events it is
     * told about. A new target starts from the service's default form.
     */
    private Object setNotification(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        if (!service.has("notification_settings")) {
            service.add("notification_settings", new JsonObject());
        }
        JsonObject notifications = service.getAsJsonObject("notification_settings");
        JsonArray targets = Reply.array(notifications, "targets");
        for (JsonElement element : Reply.jsonArray(call, "notifications")) {
            JsonObject change = element.getAsJsonObject();
            JsonObject target = Reply.find(targets, "target", Reply.string(change, "target"));
            if ("delete".equals(Reply.string(change, "action"))) {
                targets.remove(target);
                continue;
            }
            if (target == null) {
                target = new JsonObject();
                target.addProperty("target", Reply.string(change, "target"));
                target.addProperty("target_type", Reply.string(change, "target_type"));
                target.add("form_configuration", Reply.array(notifications, "form_configuration").deepCopy());
                targets.add(target);
            }
            applyRows(Reply.array(target, "form_configuration"), Reply.array(change, "notifications"));
        }
        return Reply.ok();
    }

    /**
     * Gives each stored row of a target that is on (and each of its items) its reference_id, by which the
     * app changes or deletes it; a row switched off has none.
     */
    private static void referenceIds(CloudState state, JsonArray rows) {
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonElement value = row.get("value");
            if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() && !value.getAsBoolean()) {
                row.remove("reference_id");
            } else if (!row.has("reference_id")) {
                row.addProperty("reference_id", String.valueOf(state.nextId()));
            }
            if (row.has("items") && row.get("items").isJsonArray()) {
                referenceIds(state, row.getAsJsonArray("items"));
            }
        }
    }

    /**
     * Applies the sent rows to the stored ones by reference_id, else by id: a deleted row is switched off,
     * others take the sent values.
     */
    private static void applyRows(JsonArray rows, JsonArray changes) {
        for (JsonElement element : changes) {
            JsonObject change = element.getAsJsonObject();
            JsonObject row = Reply.find(rows, "reference_id", Reply.string(change, "reference_id"));
            row = row != null ? row : Reply.find(rows, "id", Reply.string(change, "id"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", Reply.string(change, "id") == null ? "row" + rows.size() : Reply.string(change, "id"));
                rows.add(row);
            }
            if ("delete".equals(Reply.string(change, "action"))) {
                row.addProperty("value", false);
                row.remove("reference_id");
            } else {
                for (Map.Entry<String, JsonElement> value : change.entrySet()) {
                    if (!value.getKey().equals("items") && !value.getKey().equals("action")) {
                        row.add(value.getKey(), value.getValue().deepCopy());
                    }
                }
            }
            if (change.has("items")) {
                applyRows(Reply.array(row, "items"), change.getAsJsonArray("items"));
            }
        }
    }
}

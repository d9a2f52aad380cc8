/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): sharing a service with other
 * users (by e-mail) and their rights. A service shared with someone is listed as OWNER_SHARED.
 * The swagger sharing paths read and change the same users: their sharing type is the role
 * (READ = read, CONTROL = write, CUSTOM = custom, SUBOWNER = share), their presets the settings.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SharingRoutes {

    /** The legacy roles and the swagger sharing types they stand for, in the same order. */
    private static final String[] ROLES = {"read", "write", "custom", "share"};
    private static final String[] TYPES = {"READ", "CONTROL", "CUSTOM", "SUBOWNER"};

    void register(CloudServer server) {
        server.route("getRights.json", this::getRights);
        server.route("setRights.json", this::setRights);
        server.route("{type}/sharing/list", this::sharingList);
        server.route("{type}/sharing/preset/list", this::presetList);
        server.route("{type}/sharing/create", this::sharingCreate);
        server.route("{type}/sharing/update", this::sharingUpdate);
        server.route("{type}/sharing/remove", this::sharingRemove);
    }

    /** A role as a sharing type (toType), or back; an unknown one is the first. */
    static String convert(String value, boolean toType) {
        String[] from = toType ? ROLES : TYPES;
        String[] to = toType ? TYPES : ROLES;
        for (int i = 0; i < from.length; i++) {
            if (from[i].equalsIgnoreCase(value)) {
                return to[i];
            }
        }
        return to[0];
    }

    /** The users a service is shared with, each given a numeric user_id. */
    static JsonArray users(CloudState state, JsonObject service) {
        JsonArray users = Reply.array(rights(service), "users");
        for (JsonElement user : users) {
            if (!user.getAsJsonObject().has("user_id")) {
                user.getAsJsonObject().addProperty("user_id", state.nextId());
            }
        }
        return users;
    }

    /** Shares the service with login (an e-mail) in a role, with its settings (presets); null when login is no e-mail. */
    static JsonObject share(CloudState state, JsonObject service, String login, String role, JsonArray settings) {
        if (login == null || !login.contains("@")) {
            return null;
        }
        JsonArray users = users(state, service);
        JsonObject user = Reply.find(users, "id", login);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", login);
            user.addProperty("user_id", state.nextId());
            user.addProperty("editable", true);
            user.add("permissions", new JsonArray());
            users.add(user);
        }
        user.addProperty("role", role);
        if (settings != null) {
            user.add("settings", settings.deepCopy());
        }
        updateShareStatus(service, users.size());
        return user;
    }

    static void unshare(CloudState state, JsonObject service, JsonObject user) {
        JsonArray users = users(state, service);
        users.remove(user);
        updateShareStatus(service, users.size());
    }

    private static JsonObject service(CloudState state, Call call) {
        return state.service(Reply.string(call.jsonObject(), "service-id"));
    }

    private static JsonObject permission(boolean canEdit) {
        JsonObject permission = new JsonObject();
        permission.addProperty("can-edit", canEdit);
        permission.addProperty("can-remove", canEdit);
        return permission;
    }

    /** The owner (the signed-in user) and the users the service is shared with. */
    private Object sharingList(Call call, CloudState state) {
        JsonObject service = service(state, call);
        if (service == null) {
            return Reply.failure(call, 404, "No such service.");
        }
        JsonArray users = new JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("user-id", 1);
        owner.add("user-login", call.session.account.get("login"));
        owner.addProperty("sharing-type", "OWNER");
        owner.add("permission", permission(false));
        owner.add("sub-users", new JsonArray());
        users.add(owner);
        for (JsonElement element : users(state, service)) {
            JsonObject user = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("user-id", user.get("user_id"));
            item.add("user-login", user.get("id"));
            item.addProperty("sharing-type", convert(Reply.string(user, "role"), true));
            item.add("permission", permission(true));
            item.add("sub-users", new JsonArray());
            users.add(item);
        }
        JsonArray presetPermissions = new JsonArray();
        presetPermissions.add("READ");
        presetPermissions.add("CONTROL");
        presetPermissions.add("SHARE");
        presetPermissions.add("CUSTOM");
        JsonObject data = new JsonObject();
        data.add("users", users);
        data.add("form-preset-permission", presetPermissions);
        return Reply.data(data);
    }

    /**
     * What can be shared, in groups (the device, its sections, PGs, thermometers, meters, cameras),
     * checked as the user load-from-user has it.
     */
    private Object presetList(Call call, CloudState state) {
        JsonObject service = service(state, call);
        if (service == null) {
            return Reply.failure(call, 404, "No such service.");
        }
        JsonObject user = Reply.find(users(state, service), "user_id", Reply.string(call.jsonObject(), "load-from-user"));
        JsonArray settings = user != null && user.has("settings") ? user.getAsJsonArray("settings") : new JsonArray();
        JsonArray groups = new JsonArray();
        groups.add(group("DEVICE", preset(settings, "device", Reply.string(service, "name"), null, "SHOW", "SHARE")));
        JsonObject segments = service.getAsJsonObject("segments");
        for (String[] type : new String[][]{{"section", "SECTION"}, {"pgm", "PG"}, {"thermometer", "THERMOMETER"}, {"electrometer", "METER"}}) {
            if (segments == null || !segments.has(type[0])) {
                continue;
            }
            JsonArray presets = new JsonArray();
            for (JsonElement element : segments.getAsJsonArray(type[0])) {
                JsonObject segment = element.getAsJsonObject();
                boolean controllable = segment.has("segment_is_controllable") && segment.get("segment_is_controllable").getAsBoolean();
                presets.add(controllable
                        ? preset(settings, Reply.string(segment, "segment_id"), Reply.string(segment, "segment_name"), type[0], "SHOW", "CONTROL")
                        : preset(settings, Reply.string(segment, "segment_id"), Reply.string(segment, "segment_name"), type[0], "SHOW"));
            }
            groups.add(group(type[1], presets));
        }
        JsonArray cameras = new JsonArray();
        for (JsonElement element : Reply.array(service, "cameras")) {
            JsonObject camera = element.getAsJsonObject();
            cameras.add(preset(settings, Reply.string(camera, "object_device_id"), Reply.string(camera, "name"), "camera", "SHOW", "CONTROL"));
        }
        if (cameras.size() > 0) {
            groups.add(group("CAMERA", cameras));
        }
        JsonObject data = new JsonObject();
        data.add("settings", groups);
        return Reply.data(data);
    }

    /** A group of presets (one preset or an array of them). */
    private static JsonObject group(String type, JsonElement presets) {
        JsonArray list = presets.isJsonArray() ? presets.getAsJsonArray() : new JsonArray();
        if (!presets.isJsonArray()) {
            list.add(presets);
        }
        JsonObject group = new JsonObject();
        group.addProperty("group-type", type);
        group.add("presets", list);
        return group;
    }

    /** A preset with the permissions it can give, checked as in the user's settings. */
    private static JsonObject preset(JsonArray settings, String id, String name, String section, String... permissions) {
        JsonObject preset = new JsonObject();
        preset.addProperty("preset-id", id);
        preset.addProperty("name", name);
        preset.addProperty("section-name", section);
        JsonArray allowed = new JsonArray();
        for (String permission : permissions) {
            allowed.add(permission);
        }
        preset.add("permissions", allowed);
        JsonObject given = Reply.find(settings, "preset-id", id);
        preset.add("checked", given != null && given.has("permissions") ? given.get("permissions").deepCopy() : new JsonArray());
        return preset;
    }

    /** Shares with user-login; the settings sent, else those of the user set-from-user. */
    private Object sharingCreate(Call call, CloudState state) {
        JsonObject service = service(state, call);
        if (service == null) {
            return Reply.failure(call, 404, "No such service.");
        }
        JsonObject request = call.jsonObject();
        JsonArray settings = request.has("settings") && request.get("settings").isJsonArray() ? request.getAsJsonArray("settings") : null;
        if (settings == null) {
            JsonObject from = Reply.find(users(state, service), "user_id", Reply.string(request, "set-from-user"));
            settings = from != null && from.has("settings") ? from.getAsJsonArray("settings") : null;
        }
        if (share(state, service, Reply.string(request, "user-login"), convert(Reply.string(request, "sharing-type"), false), settings) == null) {
            return Reply.failure(call, 400, "The e-mail address is not valid.");
        }
        return Reply.data(null);
    }

    private Object sharingUpdate(Call call, CloudState state) {
        JsonObject service = service(state, call);
        JsonObject request = call.jsonObject();
        JsonObject user = service == null ? null : Reply.find(users(state, service), "user_id", Reply.string(request, "user-id"));
        if (user == null) {
            return Reply.failure(call, 404, "No such user.");
        }
        share(state, service, Reply.string(user, "id"), convert(Reply.string(request, "sharing-type"), false),
                request.has("settings") && request.get("settings").isJsonArray() ? request.getAsJsonArray("settings") : null);
        return Reply.data(null);
    }

    private Object sharingRemove(Call call, CloudState state) {
        JsonObject service = service(state, call);
        JsonObject user = service == null ? null : Reply.find(users(state, service), "user_id", Reply.string(call.jsonObject(), "user-id"));
        if (user == null) {
            return Reply.failure(call, 404, "No such user.");
        }
        unshare(state, service, user);
        return Reply.data(null);
    }

    /** A service's rights: users, the rights a new user starts with, the roles; created empty when absent. */
    static JsonObject rights(JsonObject service) {
        if (!service.has("rights")) {
            JsonObject rights = new JsonObject();
            rights.add("users", new JsonArray());
            rights.add("new", new JsonArray());
            JsonObject defaults = new JsonObject();
            JsonArray roles = new JsonArray();
            roles.add("read");
            roles.add("write");
            roles.add("share");
            defaults.add("roles", roles);
            defaults.add("permissions", new JsonArray());
            rights.add("defaults", defaults);
            service.add("rights", rights);
        }
        return service.getAsJsonObject("rights");
    }

    /** Lists the service OWNER_SHARED while someone shares it, else OWNER. */
    static void updateShareStatus(JsonObject service, int users) {
        if (!"SHARED".equals(Reply.string(service, "share_status"))) {
            service.addProperty("share_status", users > 0 ? "OWNER_SHARED" : "OWNER");
        }
    }

    private Object getRights(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        JsonObject rights = rights(service);
        JsonObject permissions = new JsonObject();
        permissions.add("users", rights.get("users").deepCopy());
        permissions.add("new", rights.get("new").deepCopy());
        JsonObject answer = Reply.ok();
        answer.addProperty("serviceId", Integer.parseInt(Reply.string(service, "id")));
        answer.add("permissions", permissions);
        answer.add("defaults", rights.get("defaults").deepCopy());
        return answer;
    }

    /** data={permissions:{users:[{id, action: create|update|delete, role, permissions}]}} */
    private Object setRights(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        JsonObject permissions = Reply.jsonObject(call, "data").getAsJsonObject("permissions");
        if (permissions == null || !permissions.has("users")) {
            return Reply.refused("wrong_data", "No users were sent.");
        }
        JsonArray users = Reply.array(rights(service), "users");
        for (JsonElement element : permissions.getAsJsonArray("users")) {
            JsonObject change = element.getAsJsonObject();
            String id = Reply.string(change, "id");
            if (id == null || !id.contains("@")) {
                return Reply.refused("wrong_email", "The e-mail address is not valid.");
            }
            JsonObject user = Reply.find(users, "id", id);
            if ("delete".equals(Reply.string(change, "action"))) {
                users.remove(user);
                continue;
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", id);
                user.addProperty("editable", true);
                user.add("permissions", new JsonArray());
                users.add(user);
            }
            user.addProperty("role", Reply.string(change, "role"));
            if (change.has("permissions") && change.get("permissions").isJsonArray()) {
                user.add("permissions", change.get("permissions").deepCopy());
            }
        }
        updateShareStatus(service, users.size());
        HistoryRoutes.add(state, service, "Sharing changed", null, call.session.account.get("login").getAsString(), "SETTINGS");
        return Reply.ok();
    }
}

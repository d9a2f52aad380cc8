/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): sharing a service with other
 * users (by e-mail) and their rights. A service shared with someone is listed as OWNER_SHARED.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SharingRoutes {

    void register(CloudServer server) {
        server.route("getRights.json", this::getRights);
        server.route("setRights.json", this::setRights);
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

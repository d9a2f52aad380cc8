/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): registering a new device (swagger
 * paths, no session needed). A registration (kept in "registrations") starts from a device of
 * "registrable_devices" and its user code, takes the user's e-mail, then a new account (made like the
 * first one) or the password of the existing one, and at the finish adds the device as a new service of
 * that account.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RegistrationRoutes {

    void register(CloudServer server) {
        server.openRoute("registration/create", this::create);
        server.openRoute("registration/user-data", this::userData);
        server.openRoute("registration/account/create", this::accountCreate);
        server.openRoute("registration/account/check", this::accountCheck);
        server.openRoute("registration/finish", this::finish);
    }

    private static JsonObject registration(CloudState state, JsonObject request) {
        return Reply.find(Reply.array(state.data, "registrations"), "registration-id", Reply.string(request, "registration-id"));
    }

    /** The account with this login (any case), or null. */
    private static JsonObject account(CloudState state, String login) {
        for (JsonElement element : state.data.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("login").getAsString().equalsIgnoreCase(String.valueOf(login))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object create(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject device = Reply.find(state.data.getAsJsonArray("registrable_devices"), "device-identification",
                Reply.string(request, "device-identification"));
        if (device == null) {
            return Reply.failure(call, 404, "The registration key is not valid.");
        }
        if (!Reply.string(device, "device-user-code").equals(Reply.string(request, "device-user-code"))) {
            return Reply.failure(call, 403, "The user code is wrong.");
        }
        JsonObject registration = request.deepCopy();
        registration.addProperty("registration-id", state.nextId());
        registration.add("service-type", device.get("service-type"));
        Reply.array(state.data, "registrations").add(registration);
        JsonObject data = new JsonObject();
        data.add("registration-id", registration.get("registration-id"));
        return Reply.data(data);
    }

    /** The user's e-mail: the app then signs in to the account it names or makes a new one. */
    private Object userData(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject registration = registration(state, request);
        if (registration == null) {
            return Reply.failure(call, 404, "No such registration.");
        }
        String email = Reply.string(request, "user-login-email");
        if (email == null || !email.contains("@")) {
            return Reply.failure(call, 400, "The e-mail address is not valid.");
        }
        Reply.merge(registration, request);
        JsonObject data = new JsonObject();
        data.addProperty("user-authorization-page-type", account(state, email) != null ? "EXISTING-USER-MYJABLOTRON" : "NEW-USER");
        return Reply.data(data);
    }

    private Object accountCreate(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject registration = registration(state, request);
        if (registration == null) {
            return Reply.failure(call, 404, "No such registration.");
        }
        String email = Reply.string(registration, "user-login-email");
        String password = Reply.string(request, "new-password");
        if (account(state, email) != null) {
            return Reply.failure(call, 409, "The account exists already.");
        }
        if (password == null || password.length() < 6) {
            return Reply.failure(call, 400, "The password must have at least 6 characters.");
        }
        JsonObject template = state.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonObject account = new JsonObject();
        account.addProperty("login", email);
        account.addProperty("password", password);
        account.add("login_answer", template.get("login_answer").deepCopy());
        account.add("global_settings", template.get("global_settings").deepCopy());
        account.add("services", new JsonArray());
        account.add("push_tokens", new JsonArray());
        account.add("products", new JsonArray());
        state.data.getAsJsonArray("accounts").add(account);
        registration.addProperty("account_ready", true);
        return Reply.data(null);
    }

    private Object accountCheck(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject registration = registration(state, request);
        if (registration == null) {
            return Reply.failure(call, 404, "No such registration.");
        }
        JsonObject account = account(state, Reply.string(registration, "user-login-email"));
        if (account == null || !account.get("password").getAsString().equals(Reply.string(request, "current-password"))) {
            return Reply.failure(call, 403, "The password is wrong.");
        }
        registration.addProperty("account_ready", true);
        return Reply.data(null);
    }

    /** Adds the device as a service of the registration's account (once) and answers its id with the app's settings. */
    private Object finish(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject registration = registration(state, request);
        if (registration == null) {
            return Reply.failure(call, 404, "No such registration.");
        }
        if (!registration.has("account_ready")) {
            return Reply.failure(call, 400, "The account is not ready.");
        }
        if (!registration.has("service-id")) {
            JsonArray services = state.data.getAsJsonArray("services");
            int id = state.nextId();
            JsonObject service = new JsonObject();
            service.addProperty("id", String.valueOf(id));
            service.add("type", registration.get("service-type"));
            service.add("name", registration.has("user-service-name") ? registration.get("user-service-name") : registration.get("service-type"));
            service.add("icon", registration.get("service-type"));
            service.addProperty("index", services.size() + 1);
            service.addProperty("level", "FULL");
            service.addProperty("status", "enabled");
            service.addProperty("visible", true);
            service.addProperty("share_status", "OWNER");
            service.add("warning", null);
            service.add("message", null);
            service.addProperty("notifications", 0);
            JsonObject information = new JsonObject();
            information.addProperty("service_time_offset", 7200);
            information.addProperty("service_readonly", false);
            information.add("service_permissions", state.data.getAsJsonArray("services").get(0).getAsJsonObject()
                    .getAsJsonObject("information").get("service_permissions").deepCopy());
            service.add("information", information);
            service.addProperty("device_settings_status", "ready");
            service.add("master_code", registration.get("device-user-code"));
            JsonArray users = new JsonArray();
            JsonObject user = new JsonObject();
            user.addProperty("id", 1);
            user.addProperty("name", "Administrator");
            user.add("code", registration.get("device-user-code"));
            user.addProperty("manage_other_users", true);
            users.add(user);
            service.add("users", users);
            service.add("segments", new JsonObject());
            service.add("keyboard_names", new JsonArray());
            service.add("peripheries", new JsonArray());
            services.add(service);
            Reply.array(account(state, Reply.string(registration, "user-login-email")), "services").add(String.valueOf(id));
            registration.addProperty("service-id", id);
        }
        JsonObject configuration = state.data.getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("login_answer").getAsJsonObject("application_configuration");
        JsonObject settings = new JsonObject();
        for (String name : new String[]{"widget_update_interval", "service_update_interval", "other_update_interval",
                "request_timeout_interval", "logbook_refresh_interval"}) {
            settings.add(name.replace('_', '-'), configuration.get(name));
        }
        settings.add("bypass-timeout-interval", configuration.get("bypass_timer_interval"));
        JsonObject data = new JsonObject();
        data.add("service-type", registration.get("service-type"));
        data.add("service-id", registration.get("service-id"));
        data.add("app-settings", settings);
        return Reply.data(data);
    }
}

/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the account's password and
 * its global settings (newsletters, the "What's new" wizard, the accepted terms), and dropping
 * the session.
 */
package standin.cloud;

import com.google.gson.JsonObject;

final class ProfileRoutes {

    void register(CloudServer server) {
        server.openRoute("resetPassword.json", this::resetPassword);
        server.route("changePassword.json", this::changePassword);
        server.route("getGlobalSettings.json", this::getGlobalSettings);
        server.route("updateGlobalSettings.json", this::updateGlobalSettings);
        server.route("removeSession.json", this::removeSession);
    }

    /** Asks for a new password to be sent to the account's e-mail; an unknown e-mail is refused. */
    private Object resetPassword(Call call, CloudState state) {
        for (com.google.gson.JsonElement element : state.data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("login").getAsString().equalsIgnoreCase(String.valueOf(call.param("email")))) {
                account.addProperty("password_reset_requested", CloudState.now());
                return Reply.ok();
            }
        }
        return Reply.refused("unknown_email");
    }

    /** A wrong current password is refused as the app reads a failed authorization (not_logged_in). */
    private Object changePassword(Call call, CloudState state) {
        JsonObject account = call.session.account;
        if (!account.get("password").getAsString().equals(call.param("current_password"))) {
            return Reply.refused("not_logged_in");
        }
        String password = call.param("new_password");
        if (password == null || password.isEmpty() || !password.equals(call.param("new_password_again"))) {
            return Reply.refused("password_mismatch");
        }
        account.addProperty("password", password);
        return Reply.ok();
    }

    private static JsonObject settings(Call call) {
        return call.session.account.getAsJsonObject("global_settings");
    }

    private Object getGlobalSettings(Call call, CloudState state) {
        JsonObject settings = settings(call);
        JsonObject answer = Reply.ok();
        answer.add("accepts_newsletters", settings.get("accepts_newsletters"));
        answer.add("wizard_viewed", settings.get("wizard_viewed"));
        JsonObject wizard = settings.getAsJsonObject("wizard_data").deepCopy();
        for (com.google.gson.JsonElement page : Reply.array(wizard, "pages")) {
            JsonObject item = page.getAsJsonObject();
            item.addProperty("image_path", MediaRoutes.base(call) + Reply.string(item, "image_path"));
        }
        answer.addProperty("wizard_data", wizard.toString());
        answer.add("service_terms_accepted", settings.get("service_terms_accepted").deepCopy());
        return answer;
    }

    private Object updateGlobalSettings(Call call, CloudState state) {
        JsonObject settings = settings(call);
        for (String name : new String[]{"accepts_newsletters", "wizard_viewed"}) {
            if (call.param(name) != null) {
                boolean value = Boolean.parseBoolean(call.param(name));
                settings.addProperty(name, value);
                if (name.equals("wizard_viewed")) {
                    call.session.account.getAsJsonObject("login_answer").addProperty(name, value);
                }
            }
        }
        return Reply.ok();
    }

    private Object removeSession(Call call, CloudState state) {
        state.closeSession(call.session);
        return Reply.ok();
    }
}

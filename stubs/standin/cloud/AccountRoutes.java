/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): sign-in, sign-out and the session.
 */
package standin.cloud;

import com.google.gson.JsonObject;

final class AccountRoutes {

    void register(CloudServer server) {
        server.openRoute("login.json", this::login);
        server.openRoute("logout.json", this::logout);
        server.openRoute("islogged.json", (call, state) -> status(call.session != null));
    }

    static JsonObject status(boolean status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    /** Signs in with the e-mail and password; a wrong pair is refused with the message the app shows. */
    private Object login(Call call, CloudState state) {
        JsonObject account = state.findAccount(call.param("login"), call.param("password"));
        if (account == null) {
            JsonObject refused = status(false);
            refused.addProperty("error_message", "The e-mail or the password is wrong.");
            return refused;
        }
        CloudState.Session session = state.openSession(account);
        JsonObject answer = account.getAsJsonObject("login_answer").deepCopy();
        answer.addProperty("status", true);
        answer.addProperty("session_id", session.id);
        // Terms the vendor published and the user hasn't accepted yet: the app asks for them before it goes on.
        if (Reply.array(account, "terms_to_accept").size() > 0) {
            answer.add("service_terms_accepted", account.get("terms_to_accept").deepCopy());
        }
        return new CloudServer.LoginAnswer(session, answer);
    }

    private Object logout(Call call, CloudState state) {
        if (call.session != null) {
            state.closeSession(call.session);
        }
        return status(true);
    }
}

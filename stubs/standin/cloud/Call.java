/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): one request the app sent, as the
 * server received it, and the answer's HTTP status.
 */
package standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {

    /** The path under the API base, e.g. "login.json". */
    public final String path;
    public final String method;
    public final Map<String, List<String>> headers;
    /** The form fields of a form-encoded body (first value of each name). */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** The values of the "{...}" segments of the route's path, in order. */
    public final List<String> pathParams = new java.util.ArrayList<>();
    /** The body when it is JSON, else null. */
    public final JsonElement json;
    public final String body;
    /** The session the request's cookie names, or null. */
    public final CloudState.Session session;
    /** The answer's HTTP status, 200 unless a route sets another. */
    public int status = 200;

    Call(String path, String method, Map<String, List<String>> headers, String body, JsonElement json,
         CloudState.Session session) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.json = json;
        this.session = session;
    }

    /** A form field, or a top-level field of a JSON body, as text; null when absent. */
    public String param(String name) {
        if (json != null && json.isJsonObject()) {
            JsonElement value = ((JsonObject) json).get(name);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return form.get(name);
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null && header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    /** The JSON body as an object (an empty one when the body is not a JSON object). */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    @Override
    public String toString() {
        return method + " " + path + " " + body;
    }
}

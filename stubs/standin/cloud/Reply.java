/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the answer shapes the legacy
 * calls share, and reading the JSON values the app sends in form fields.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

final class Reply {

    private Reply() {
    }

    /** {"status": true} */
    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        return answer;
    }

    /** {"status": false, "error_status": ...}, the refusal the app reads. */
    static JsonObject refused(String errorStatus) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("error_status", errorStatus);
        return answer;
    }

    /** A refusal with the message the app shows. */
    static JsonObject refused(String errorStatus, String message) {
        JsonObject answer = refused(errorStatus);
        answer.addProperty("error_message", message);
        return answer;
    }

    /** A swagger answer: {"http-code": 200, "data": data}. */
    static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("http-code", 200);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /** A swagger refusal: the HTTP status and the error model the app shows. */
    static JsonObject failure(Call call, int status, String message) {
        call.status = status;
        JsonObject error = CloudServer.error(status, message);
        JsonObject meta = new JsonObject();
        meta.addProperty("display-type", "TOAST");
        error.add("meta", meta);
        return error;
    }

    /** A time in seconds as the swagger calls write it, e.g. 2024-06-10T08:00:00+0200 (colon: +02:00). */
    static String date(long seconds, int offsetSeconds, boolean colon) {
        java.time.OffsetDateTime time = java.time.Instant.ofEpochSecond(seconds).atOffset(java.time.ZoneOffset.ofTotalSeconds(offsetSeconds));
        return time.format(java.time.format.DateTimeFormatter.ofPattern(colon ? "yyyy-MM-dd'T'HH:mm:ssxxx" : "yyyy-MM-dd'T'HH:mm:ssxx"));
    }

    /** A date the app sent (ISO 8601, with or without a colon in the offset) in seconds, or fallback. */
    static long seconds(String date, long fallback) {
        if (date == null || date.isEmpty()) {
            return fallback;
        }
        try {
            return java.time.OffsetDateTime.parse(date.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toEpochSecond();
        } catch (java.time.format.DateTimeParseException e) {
            return fallback;
        }
    }

    /** A form field that holds JSON, or null when it is absent or not JSON. */
    static JsonElement json(Call call, String name) {
        String text = call.param(name);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return null;
        }
    }

    static JsonObject jsonObject(Call call, String name) {
        JsonElement json = json(call, name);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    static JsonArray jsonArray(Call call, String name) {
        JsonElement json = json(call, name);
        return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    /** A member as text, or null. */
    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A number member, or fallback when it is absent or not a number. */
    static double number(JsonObject object, String name, double fallback) {
        try {
            String text = string(object, name);
            return text == null ? fallback : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** An array member, created empty when absent. */
    static JsonArray array(JsonObject object, String name) {
        if (!object.has(name) || !object.get(name).isJsonArray()) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    /** The first object of the array whose member name equals value (as text), or null. */
    static JsonObject find(JsonArray array, String name, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement element : array) {
            if (element.isJsonObject() && value.equals(string(element.getAsJsonObject(), name))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies every member of changes into target, going into objects that both have. */
    static void merge(JsonObject target, JsonObject changes) {
        for (java.util.Map.Entry<String, JsonElement> change : changes.entrySet()) {
            JsonElement old = target.get(change.getKey());
            if (old != null && old.isJsonObject() && change.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), change.getValue().getAsJsonObject());
            } else {
                target.add(change.getKey(), change.getValue().deepCopy());
            }
        }
    }
}

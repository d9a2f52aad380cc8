/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the server's data, held in memory.
 * It is loaded at start from the JSON files in standin/cloud/data/ (each file adds its top-level members)
 * and changed by what the app sends.
 */
package standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudState {

    /** The data files, under standin/cloud/data/ on the class path. */
    static final String[] DATA_FILES = {"account.json", "devices.json", "history.json", "heating.json",
            "boiler.json", "logbook.json", "readings.json"};

    /** A signed-in session: the account it belongs to. */
    public static final class Session {
        public final String id;
        public final JsonObject account;

        Session(String id, JsonObject account) {
            this.id = id;
            this.account = account;
        }
    }

    public final JsonObject data = new JsonObject();
    /** When the server started, in seconds: the stored readings count back from its hour (Readings). */
    final long started = now();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Ids of the records the server makes (events, photos, logbook records...). */
    private int lastId = 90000;

    CloudState() {
        for (String file : DATA_FILES) {
            try (InputStream in = CloudState.class.getResourceAsStream("data/" + file)) {
                if (in == null) {
                    throw new IllegalStateException("missing data file standin/cloud/data/" + file);
                }
                JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> member : part.entrySet()) {
                    data.add(member.getKey(), member.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException("can't read standin/cloud/data/" + file, e);
            }
        }
    }

    /** The account whose login (e-mail, any case) and password match, or null. */
    public JsonObject findAccount(String login, String password) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("login").getAsString().equalsIgnoreCase(login == null ? "" : login)
                    && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    public Session openSession(JsonObject account) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), account);
        sessions.put(session.id, session);
        return session;
    }

    public void closeSession(Session session) {
        sessions.remove(session.id);
    }

    Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** The service (device) with this id, or null. */
    public JsonObject service(String id) {
        return Reply.find(data.getAsJsonArray("services"), "id", id);
    }

    /** A new id for a record the server makes. */
    int nextId() {
        return ++lastId;
    }

    /** The time now, in seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The checksum of some data: it changes when the data change. */
    static String checksum(Object... parts) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
            for (Object part : parts) {
                digest.update(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

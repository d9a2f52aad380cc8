/*
 * Stand-in for the vendor's cloud API, the server that commands the customers' alarm panels, heating
 * units and trackers, which can't be had here. A plain HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1 and a free port, serving under /api/1.6/ the paths the app calls: the legacy "<name>.json"
 * calls (POST, form-encoded or JSON body) and the swagger clients' paths (listed in the README). Its data
 * (CloudState) is loaded from standin/cloud/data/ and changed by what the app sends; the answers are
 * computed from it. Each route group registers its paths in the constructor. It keeps every call it was
 * sent (calls()). The app reaches it through its custom API URL setting (CUSTOM_URL).
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class CloudServer {

    public static final String API_PATH = "/api/1.6/";
    static final String SESSION_COOKIE = "PHPSESSID";

    /**
     * Answers one path. Returns the JSON answer (a JsonElement or an object Gson turns into one), a PNG
     * picture or an MP4 video (byte[], by the path's ending) or null for an empty body.
     */
    public interface Route {
        Object answer(Call call, CloudState state) throws Exception;
    }

    public final CloudState state = new CloudState();
    private final Map<String, Route> routes = new HashMap<>();
    /** Paths that answer without a session. */
    private final java.util.Set<String> open = new java.util.HashSet<>();
    /** Paths with "{...}" segments, in the order they were registered. */
    private final List<String> patterns = new ArrayList<>();
    /** Kept and read under the state's lock (handle, calls()). */
    private final List<Call> calls = new ArrayList<>();
    private final HttpServer http;

    private CloudServer() throws IOException {
        new AccountRoutes().register(this);
        new ProfileRoutes().register(this);
        new DataUpdateRoutes().register(this);
        new SegmentRoutes().register(this);
        new SettingsRoutes().register(this);
        new SharingRoutes().register(this);
        new MediaRoutes().register(this);
        new HeatingRoutes().register(this);
        new LogbookRoutes().register(this);
        new HistoryRoutes().register(this);
        new DeviceListRoutes().register(this);
        new CameraRoutes().register(this);
        new RegistrationRoutes().register(this);
        new BoilerRoutes().register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(API_PATH, this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server with fresh data on 127.0.0.1 and a free port. */
    public static CloudServer start() {
        try {
            CloudServer server = new CloudServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("can't start the cloud stand-in", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The API base the app's custom API URL setting takes, e.g. http://127.0.0.1:40123/api/1.6/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API_PATH;
    }

    /** Every call received so far, oldest first (read under the state's lock, as they are kept). */
    public List<Call> calls() {
        synchronized (state) {
            return new ArrayList<>(calls);
        }
    }

    /** The calls received on one path, oldest first. */
    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls()) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    /** A path answered for a signed-in session only; a path segment "{name}" matches any segment. */
    public void route(String path, Route route) {
        routes.put(path, route);
        if (path.contains("{")) {
            patterns.add(path);
        }
    }

    /** The route a path has, e.g. to answer from it in a route that fails some calls. */
    public Route route(String path) {
        return routes.get(path);
    }

    /** A path answered without a session. */
    public void openRoute(String path, Route route) {
        route(path, route);
        open.add(path);
    }

    /** The registered path that matches, its "{...}" segments' values put in the call. */
    private String match(Call call) {
        if (routes.containsKey(call.path)) {
            return call.path;
        }
        String[] segments = call.path.split("/");
        for (String pattern : patterns) {
            String[] parts = pattern.split("/");
            if (parts.length != segments.length) {
                continue;
            }
            List<String> values = new ArrayList<>();
            for (int i = 0; i < parts.length && values != null; i++) {
                if (parts[i].startsWith("{")) {
                    values.add(URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
                } else if (!parts[i].equalsIgnoreCase(segments[i])) {
                    values = null;
                }
            }
            if (values != null) {
                call.pathParams.addAll(values);
                return pattern;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(API_PATH.length());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement json = null;
            if (contentType != null && contentType.contains("json") && !body.isEmpty()) {
                try {
                    json = JsonParser.parseString(body);
                } catch (JsonParseException e) {
                    json = null;
                }
            }
            Call call = new Call(path, exchange.getRequestMethod(), exchange.getRequestHeaders(), body, json,
                    state.session(sessionId(exchange.getRequestHeaders().getFirst("Cookie"))));
            if (json == null) {
                readForm(body, call.form);
                readForm(exchange.getRequestURI().getRawQuery(), call.form);
            }
            String matched = match(call);
            Route route = matched == null ? null : routes.get(matched);
            Object answer;
            // a call and the change of state it makes are one step: kept under the state's lock once answered,
            // so that whoever reads either under that lock finds the other
            synchronized (state) {
                if (route == null) {
                    call.status = 404;
                    answer = error(404, "no such path: " + path);
                } else if (call.session == null && !open.contains(matched)) {
                    // the legacy calls are refused in their body, the others by the HTTP status
                    if (path.endsWith(".json")) {
                        answer = Reply.refused("not_logged_in");
                    } else {
                        answer = Reply.failure(call, 401, "not logged in");
                    }
                } else {
                    answer = route.answer(call, state);
                }
                calls.add(call);
            }
            if (answer instanceof LoginAnswer) {
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + ((LoginAnswer) answer).session.id + "; Path=/");
                answer = ((LoginAnswer) answer).body;
            }
            if (answer instanceof byte[]) {
                send(exchange, call.status, call.path.endsWith(".mp4") ? "video/mp4" : "image/png", (byte[]) answer);
            } else if (answer == null) {
                send(exchange, call.status, "application/json; charset=utf-8", new byte[0]);
            } else {
                send(exchange, call.status, answer instanceof JsonElement ? answer.toString() : new Gson().toJson(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, error(500, String.valueOf(e)).toString());
        }
    }

    /** An answer that opens a session: the server sets the session cookie with it. */
    static final class LoginAnswer {
        final CloudState.Session session;
        final JsonElement body;

        LoginAnswer(CloudState.Session session, JsonElement body) {
            this.session = session;
            this.body = body;
        }
    }

    /** The error body the swagger clients read: http-code and errors[].message. */
    public static JsonObject error(int httpCode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("http-code", httpCode);
        JsonObject item = new JsonObject();
        item.addProperty("message", message);
        com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
        errors.add(item);
        error.add("errors", errors);
        return error;
    }

    private static String sessionId(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        for (String cookie : cookieHeader.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                return pair[1];
            }
        }
        return null;
    }

    /**
     * Reads "name=value&..." pairs. The app sends some values URL-encoded and some JSON values as
     * they are ("data=[{...}]"): a value that starts with '[' or '{' is taken as it stands, up to
     * its closing bracket.
     */
    private static void readForm(String body, Map<String, String> form) {
        if (body == null || body.isEmpty()) {
            return;
        }
        int i = 0;
        while (i < body.length()) {
            int amp = body.indexOf('&', i);
            int eq = body.indexOf('=', i);
            if (eq < 0 || (amp >= 0 && amp < eq)) {
                i = amp < 0 ? body.length() : amp + 1;
                continue;
            }
            String name = decode(body.substring(i, eq)).trim();
            int end = valueEnd(body, eq + 1);
            String raw = body.substring(eq + 1, end);
            String value = raw.startsWith("[") || raw.startsWith("{") ? raw : decode(raw);
            if (!name.isEmpty() && !form.containsKey(name)) {
                form.put(name, value);
            }
            i = end + 1;
        }
    }

    /** Where a value that starts at start ends: after its brackets for raw JSON, else at the next '&'. */
    private static int valueEnd(String body, int start) {
        if (start < body.length() && (body.charAt(start) == '[' || body.charAt(start) == '{')) {
            int depth = 0;
            boolean inString = false;
            for (int i = start; i < body.length(); i++) {
                char c = body.charAt(i);
                if (inString) {
                    if (c == '\\') {
                        i++;
                    } else if (c == '"') {
                        inString = false;
                    }
                } else if (c == '"') {
                    inString = true;
                } else if (c == '[' || c == '{') {
                    depth++;
                } else if ((c == ']' || c == '}') && --depth == 0) {
                    int amp = body.indexOf('&', i);
                    return amp < 0 ? body.length() : amp;
                }
            }
        }
        int amp = body.indexOf('&', start);
        return amp < 0 ? body.length() : amp;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

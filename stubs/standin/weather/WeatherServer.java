/*
 * Stand-in for the public weather service the thermostat screen asks for the outside temperature and
 * weather (GET http://api.met.no/weatherapi/locationforecast/1.9/?lat=..;lon=..), which can't be reached
 * here. A plain HTTP server (the JDK's com.sun.net.httpserver) on port 80 of a loopback address; the run
 * points that host at it through the JVM's hosts file (-Djdk.net.hosts.file, set in the pom's argLine),
 * which the server writes at start. One runs per JVM. It answers with XML: the first <temperature>
 * element's value and the first <symbol> element's number, which the app reads, computed for the asked
 * position from the places in standin/weather/data/places.json: the temperature weighted by the inverse
 * square of the distance to each place, the symbol of the nearest place.
 */
package standin.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {

    static final String HOST = "api.met.no";
    static final String PATH = "/weatherapi/locationforecast/1.9/";
    /** Set (to the server's address) once the JVM's server runs: the app's sandboxes each load this class anew. */
    private static final String RUNNING = "standin.weather.address";

    /** The weather at a position. */
    public static final class Forecast {
        public final double temperature;
        public final int symbol;

        Forecast(double temperature, int symbol) {
            this.temperature = temperature;
            this.symbol = symbol;
        }
    }

    private WeatherServer() {
    }

    /**
     * Starts the JVM's server, unless one runs: on 127.0.0.1, or where port 80 there is taken (by another
     * JVM's), on the next loopback address whose port 80 is free; the hosts file maps the host to it.
     */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        for (int last = 1; last < 255; last++) {
            try {
                InetAddress address = InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) last});
                HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
                http.createContext(PATH, WeatherServer::handle);
                http.start();
                String hosts = System.getProperty("jdk.net.hosts.file");
                if (hosts != null) {
                    // the machine's own names stay: the JVM looks names up in this file alone
                    Path system = Path.of("/etc/hosts");
                    Files.writeString(Path.of(hosts), address.getHostAddress() + " " + HOST + "\n"
                            + (Files.exists(system) ? Files.readString(system) : ""));
                }
                System.setProperty(RUNNING, address.getHostAddress());
                return;
            } catch (BindException e) {
                // taken: the next address
            } catch (IOException e) {
                throw new IllegalStateException("can't start the weather stand-in", e);
            }
        }
        throw new IllegalStateException("can't start the weather stand-in: port 80 is taken on every loopback address");
    }

    /** The forecast for this position, from the data file's places. */
    public static Forecast forecast(double lat, double lon) {
        double weights = 0;
        double sum = 0;
        double nearest = Double.MAX_VALUE;
        int symbol = 0;
        for (JsonElement element : places()) {
            JsonObject place = element.getAsJsonObject();
            double dLat = place.get("lat").getAsDouble() - lat;
            double dLon = (place.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            double distance2 = dLat * dLat + dLon * dLon;
            double temperature = place.get("temperature").getAsDouble();
            if (distance2 < nearest) {
                nearest = distance2;
                symbol = place.get("symbol").getAsInt();
            }
            if (distance2 == 0) {
                return new Forecast(temperature, symbol);
            }
            weights += 1 / distance2;
            sum += temperature / distance2;
        }
        return new Forecast(Math.round(sum / weights * 10) / 10.0, symbol);
    }

    private static JsonArray places() {
        try (InputStream in = WeatherServer.class.getResourceAsStream("data/places.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("can't read standin/weather/data/places.json", e);
        }
    }

    /** "lat=50.1;lon=14.4": the service's parameters are parted by ';' (or '&'). */
    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("[;&]")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        int status = 200;
        String body;
        try {
            double lat = Double.parseDouble(query.getOrDefault("lat", ""));
            double lon = Double.parseDouble(query.getOrDefault("lon", ""));
            Forecast forecast = forecast(lat, lon);
            body = String.format(Locale.ROOT, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<weatherdata><product><time>"
                    + "<location><temperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>"
                    + "<symbol id=\"S%d\" number=\"%d\"/></location>"
                    + "</time></product></weatherdata>\n", forecast.temperature, forecast.symbol, forecast.symbol);
        } catch (NumberFormatException e) {
            status = 400;
            body = "<error>lat and lon are wanted</error>\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for OpenWeatherMap's current weather API, which can't be reached here; not part of the
 * app. An HTTP server on 127.0.0.1 that answers only what WeatherUpdateService asks,
 * GET /data/2.5/weather?q=<city>&units=metric&appid=<key>, from a data file of one city a line:
 *
 *   city,temp °C,day's high °C,day's low °C,icon code,sunrise (unix s),sunset (unix s),UTC offset (s)
 *
 * Lines that are blank or start with '#' are skipped. The city is matched without regard to case;
 * a city the file lacks gets the API's 404 answer.
 *
 * By hand: java stubs/weather/weatherstub/WeatherServer.java <data file> <port>
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {

    private WeatherServer() {
    }

    /**
     * Starts the server at port (0 = any free one) on the cities of dataFile.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        final Map<String, String[]> cities = new HashMap<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split(",");
                cities.put(fields[0].trim().toLowerCase(Locale.ROOT), fields);
            }
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, cities));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> cities) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (!exchange.getRequestMethod().equals("GET") || !exchange.getRequestURI().getPath().equals("/data/2.5/weather")) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Not found\"}");
        } else if (query.getOrDefault("appid", "").isEmpty()) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
        } else if (!"metric".equals(query.get("units")) || !query.containsKey("q")) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Bad request\"}");
        } else {
            String[] c = cities.get(query.get("q").trim().toLowerCase(Locale.ROOT));
            if (c == null) {
                send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            } else {
                // The body holds only icon, temp, temp_min, temp_max, sunrise, sunset, timezone,
                // name and cod, a subset of the real answer.
                send(exchange, 200, "{\"weather\":[{\"icon\":\"" + c[4].trim() + "\"}],"
                        + "\"main\":{\"temp\":" + c[1].trim() + ",\"temp_min\":" + c[3].trim()
                        + ",\"temp_max\":" + c[2].trim() + "},"
                        + "\"sys\":{\"sunrise\":" + c[5].trim() + ",\"sunset\":" + c[6].trim() + "},"
                        + "\"timezone\":" + c[7].trim() + ",\"name\":\"" + c[0].trim() + "\",\"cod\":200}");
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[1]), Paths.get(args[0]));
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}

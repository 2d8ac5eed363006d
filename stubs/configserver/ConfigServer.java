// Stand-in for the app's config server (not part of the app): a small HTTP server on loopback that
// answers the two form POSTs the app makes from the data in config.json beside it.
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class ConfigServer {

    private final HttpServer server;
    /**
     * api path -> (form value -> answer), e.g. "api/queryConfigByKey" -> package name -> config.
     */
    private final JsonObject data;

    private ConfigServer(int port) throws IOException {
        try (InputStream in = ConfigServer.class.getResourceAsStream("config.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> answer(exchange, "api/queryConfigByKey", "key"));
        server.createContext("/api/getPolicy", exchange -> answer(exchange, "api/getPolicy", "umengid"));
        server.start();
    }

    public static ConfigServer start(int port) {
        try {
            return new ConfigServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Can't start the config server on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Stores the config answered for a key (JSON with code, obj, closeAd and vacation).
     */
    public synchronized void putConfig(String key, String json) {
        data.getAsJsonObject("api/queryConfigByKey").add(key, new Gson().fromJson(json, JsonObject.class));
    }

    private synchronized void answer(HttpExchange exchange, String api, String field) throws IOException {
        String key = readForm(exchange.getRequestBody()).get(field);
        JsonObject answers = data.getAsJsonObject(api);
        String body = "POST".equals(exchange.getRequestMethod()) && key != null && answers.has(key)
                ? answers.get(key).toString()
                : "{\"code\":404,\"msg\":\"no data for " + field + "\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}

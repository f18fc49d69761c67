// Stand-in for the app's config server (ApiConfig.baseUrl + api/queryConfigByKey), which can't be
// had: answers from a JSON data file. Plain Java (JDK http server + gson), started by hand or by
// tests; listens on this machine's loopback address only.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * POST .../api/queryConfigByKey with form field key → {"code":200,"obj":{…},"closeAd":…,"vacation":…}
 * from the data file's entry of that key (an object holding obj, closeAd, vacation); an unknown
 * key → {"code":404,"msg":…}. Any other request → HTTP 404.
 */
public final class ConfigServer {
    private static final String PATH = "api/queryConfigByKey";

    private ConfigServer() {
    }

    /**
     * args[0]: port; args[1]: data file, stubs/server/config.json by default.
     */
    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/server/config.json");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("config server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ answering from " + data);
    }

    /**
     * Serves the entries of data on port (0 picks a free one: read it from getAddress()). Stop it
     * with stop(0).
     */
    public static HttpServer start(int port, File data) throws IOException {
        JsonObject configs;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            configs = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, configs));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonObject configs) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())
                    || !exchange.getRequestURI().getPath().endsWith(PATH)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String key;
            try (InputStream in = exchange.getRequestBody()) {
                key = form(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("key");
            }
            JsonElement entry = key == null ? null : configs.get(key);
            JsonObject reply = new JsonObject();
            if (entry == null || !entry.isJsonObject()) {
                reply.addProperty("code", 404);
                reply.addProperty("msg", "no config for key " + key);
            } else {
                reply.addProperty("code", 200);
                for (Map.Entry<String, JsonElement> field : entry.getAsJsonObject().entrySet()) {
                    reply.add(field.getKey(), field.getValue());
                }
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Decodes an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}

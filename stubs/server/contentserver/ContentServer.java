// Stand-in for the app's content server, which can't be had here: a small HTTP server using only the JDK
// that answers the form POSTs of VideoApi (whatever the base path before the endpoint name) and GETs of
// its media files, from the data files in stubs/server/data. URLs in its answers are built from the
// address the request came to ("{host}" in the data files). Start it from the project root:
//     java stubs/server/contentserver/ContentServer.java 8089
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class ContentServer {
    static final Path DATA = Paths.get("stubs/server/data");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Content server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/media/") && isName(endpoint)
                    && Files.isRegularFile(DATA.resolve("media").resolve(endpoint))) {
                send(exchange, 200, contentType(endpoint), Files.readAllBytes(DATA.resolve("media").resolve(endpoint)));
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String json = answer(endpoint, form);
            if (json == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (json.isEmpty()) {
                send(exchange, 401, "text/plain", "wrong apikey".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", json.replace("{host}", host).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer of an endpoint; null for an unknown endpoint or entry, "" for a refused apikey. */
    static String answer(String endpoint, Map<String, String> form) throws IOException {
        switch (endpoint) {
            case "GetAppSettings.php": {
                String pkg = form.getOrDefault("pkg", "");
                Path file = DATA.resolve("settings").resolve(pkg + ".json");
                return isName(pkg) && Files.isRegularFile(file) ? read(file) : null;
            }
            case "GetAdForPackage.php": {
                StringJoiner results = new StringJoiner(",\n", "{\"results\": [\n", "\n]}");
                String asking = "\"app_package\": \"" + form.get("packagename") + "\"";
                for (String app : Files.readAllLines(DATA.resolve("apps.jsonl"), StandardCharsets.UTF_8)) {
                    if (!app.isBlank() && !app.contains(asking)) {
                        results.add(app);
                    }
                }
                return results.toString();
            }
            case "SB_Video_Get_New.php":
                return keyAccepted(form) ? "{\"categories\": " + read(DATA.resolve("categories.json")) + "}" : "";
            case "SB_Get_Video_For_Video_Category.php": {
                if (!keyAccepted(form)) {
                    return "";
                }
                String category = form.getOrDefault("category_id", "");
                Path file = DATA.resolve("videos").resolve(category + ".json");
                return isName(category) && Files.isRegularFile(file)
                        ? "{\"status\": \"1\", \"data\": " + read(file) + "}" : "{\"status\": \"0\"}";
            }
            default:
                return null;
        }
    }

    static boolean keyAccepted(Map<String, String> form) throws IOException {
        return read(DATA.resolve("apikey.txt")).trim().equals(form.get("apikey"));
    }

    static boolean isName(String name) {
        return name.matches("[A-Za-z0-9_.-]+") && !name.startsWith(".");
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    static String contentType(String name) {
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".html")) return "text/html";
        return "application/octet-stream";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

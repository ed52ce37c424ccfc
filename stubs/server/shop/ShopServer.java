/*
 * Stand-in for the shop's server, which can't be had here, on the JDK's HTTP server. It keeps its
 * users, filters (filters.txt, a name a line) and orders itself; routes are index.php?route=...
 * Run from the project folder: java stubs/server/shop/ShopServer.java [port, default 8080]
 */
package shop;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ShopServer {

    private final HttpServer server;
    private final String filters;
    // email -> password
    private final Map<String, String> users = new ConcurrentHashMap<>();
    // tracking id -> the query of the payment page whose pay form was submitted
    private final Map<String, String> orders = new ConcurrentHashMap<>();

    public ShopServer(int port) throws IOException {
        filters = "{\"status\":\"success\",\"filters\":["
                + Files.readAllLines(Paths.get("stubs/server/shop/filters.txt")).stream().map(ShopServer::quote).collect(Collectors.joining(","))
                + "]}";
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/index.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in at http://localhost:" + shop.getPort() + "/");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
            }
        }
        return values;
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String loggedIn() {
        return json("status", "success", "session_data", UUID.randomUUID().toString());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> url = parse(query);
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        boolean post = exchange.getRequestMethod().equals("POST");
        String reply;
        switch (url.getOrDefault("route", "")) {
            case "payment/page":
                reply = post ? pay(url.getOrDefault("tracking_id", ""), query)
                        : "<form method=\"post\"><button>Pay</button></form>";
                break;
            case "api/check_order":
                reply = orders.containsKey(form.getOrDefault("tracking_id", ""))
                        ? json("status", "success", "install_module", "", "message", "The order is placed")
                        : json("status", "failure", "install_module", "", "message", "No paid order has this tracking id");
                break;
            case "api/signup":
                reply = users.putIfAbsent(form.getOrDefault("email", ""), form.getOrDefault("password", "")) == null
                        ? loggedIn() : json("status", "failure", "message", "This email is already registered");
                break;
            case "api/login":
                reply = form.getOrDefault("password", "").equals(users.get(form.getOrDefault("email", "")))
                        ? loggedIn() : json("status", "failure", "message", "Wrong email or password");
                break;
            case "api/filters":
                reply = filters;
                break;
            default:
                reply = json("status", "failure", "message", "No such route");
        }
        byte[] body = reply.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * The pay form's submission: creates the order under the payment URL's tracking id.
     */
    private String pay(String trackingId, String query) {
        if (trackingId.isEmpty()) {
            return "No tracking id";
        }
        orders.put(trackingId, query);
        return "Paid: tap Verify in the app";
    }
}

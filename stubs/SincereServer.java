/*
 * A stand-in for the remote back end, not the real one: it serves the token and reboot paths that the
 * library's requests name, on 127.0.0.1, so that the library can be tried here. It reboots nothing:
 * printing the reboot request stands in for it.
 *
 * Start: java stubs/SincereServer.java PORT CLIENT_ID CLIENT_SECRET TOKEN_TTL_SECONDS
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SincereServer {

    // token -> expiry time, in milliseconds since the epoch
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String clientId = args[1];
        String clientSecret = args[2];
        long ttlMillis = Long.parseLong(args[3]) * 1000;

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/comet/auth/oauth/token", exchange -> {
            Map<String, String> params = params(exchange);
            if (!"client_credentials".equals(params.get("grant_type"))) {
                reply(exchange, "{\"status\":400,\"msg\":\"grant_type must be client_credentials\"}");
            } else if (!clientId.equals(params.get("client_id"))) {
                reply(exchange, "{\"status\":401,\"msg\":\"unknown client_id\"}");
            } else if (!clientSecret.equals(params.get("client_secret"))) {
                reply(exchange, "{\"status\":401,\"msg\":\"wrong client_secret\"}");
            } else {
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, System.currentTimeMillis() + ttlMillis);
                System.out.println("issued token " + token);
                reply(exchange, "{\"status\":100,\"msg\":\"ok\",\"data\":{\"app_auth_token\":\"" + token
                        + "\",\"user_id\":\"" + clientId + "\",\"app_refresh_token\":\"" + UUID.randomUUID() + "\"}}");
            }
        });
        server.createContext("/comet/computer/reboot", exchange -> {
            Long expiry = TOKENS.get(String.valueOf(exchange.getRequestHeaders().getFirst("accessToken")));
            if (expiry == null || expiry < System.currentTimeMillis()) {
                reply(exchange, "{\"status\":801,\"msg\":\"accessToken invalid or expired\"}");
            } else {
                System.out.println("reboot " + params(exchange));
                reply(exchange, "{\"status\":100,\"msg\":\"ok\"}");
            }
        });
        server.start();
        System.out.println("stand-in back end listening on http://127.0.0.1:" + port);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

package com.syvitec.core.client;

import com.sun.net.httpserver.HttpServer;
import com.syvitec.core.exception.OpResultException;
import com.syvitec.core.response.ComputerRebootRequest;
import com.syvitec.core.response.ResponseForVoid;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs SincereClient against a server on 127.0.0.1 that replies what each test sets.
 */
public class SincereClientTest {
    private static final String TOKEN_PATH = "/comet/auth/oauth/token";
    private static final String REBOOT_PATH = "/comet/computer/reboot";

    private HttpServer server;
    private String url;
    // per path, the replies still to give; the last one is repeated
    private final Map<String, LinkedList<String>> replies = new HashMap<>();
    // each request seen, as "METHOD path?query accessToken"
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port and backlog 0 takes its default, so tests never
        // clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // getQuery() is decoded and gives null when there is no query, and a missing
            // accessToken header is logged as the word null.
            seen.add(exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("accessToken"));
            // A path with no queued replies gives a null queue here and the handler fails, so each
            // test queues every path it calls.
            LinkedList<String> queue = replies.get(path);
            // Polls while more than one reply is left and then only peeks, so the last one
            // repeats: queued t1, t2, t3 give t1, t2, t3, t3, and so on.
            byte[] reply = (queue.size() > 1 ? queue.poll() : queue.peek()).getBytes(StandardCharsets.UTF_8);
            // Always HTTP 200; the outcome is carried only by the JSON status.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Replaces the whole queue for the path, so calling it again mid-test changes what later
     * requests get.
     */
    private void reply(String path, String... bodies) {
        replies.put(path, new LinkedList<>(Arrays.asList(bodies)));
    }

    private static String token(String token) {
        return "{\"status\":100,\"data\":{\"app_auth_token\":\"" + token + "\",\"user_id\":\"u1\"}}";
    }

    private static ComputerRebootRequest reboot(String computer) {
        ComputerRebootRequest request = new ComputerRebootRequest();
        request.setParams(Collections.singletonMap("computer", computer));
        return request;
    }

    /**
     * The AssertionError is thrown after the try, so the catch cannot swallow it.
     */
    private OpResultException rebootFails(SincereClient client) {
        try {
            client.execute(reboot("pc1"));
        } catch (OpResultException e) {
            return e;
        }
        throw new AssertionError("no OpResultException");
    }

    @Test
    public void connectsAndReboots() {
        reply(TOKEN_PATH, token("t1"));
        reply(REBOOT_PATH, "{\"status\":100,\"msg\":\"ok\"}");
        SincereClient client = new SincereClient(url, "id1", "secret1");
        assertEquals(ResponseForVoid.class, client.execute(reboot("pc1")).getClass());

        // Entry 0 is the constructor's token request; the query order is not fixed, so each
        // parameter is checked with contains.
        String tokenRequest = seen.get(0);
        assertTrue(tokenRequest, tokenRequest.startsWith("POST " + TOKEN_PATH + "?"));
        for (String param : new String[] {"grant_type=client_credentials", "client_id=id1", "client_secret=secret1"}) {
            assertTrue(tokenRequest, tokenRequest.contains(param));
        }
        // The app_auth_token t1 from the reply goes out in the accessToken header.
        assertEquals("POST " + REBOOT_PATH + "?computer=pc1 t1", seen.get(1));

        // a token reply without data gives no token, and the reboot goes out without one
        reply(TOKEN_PATH, "{\"status\":100}");
        client = new SincereClient(url, "id1", "secret1");
        client.execute(reboot("pc2"));
        // Entry 2 is the second client's token request; null here means the header was left out.
        assertEquals("POST " + REBOOT_PATH + "?computer=pc2 null", seen.get(3));
    }

    /**
     * Trace: the constructor gets t1, the first reboot with t1 gets 801, and the client fetches t2
     * and retries, getting 100. The second reboot with t2 gets 801 again, because the last reply
     * repeats. It fetches t3 and retries, and the retry's 801 is thrown rather than renewed a
     * second time.
     */
    @Test
    public void renewsTokenOnceOn801() {
        reply(TOKEN_PATH, token("t1"), token("t2"), token("t3"));
        String expired = "{\"status\":801,\"msg\":\"token expired\"}";
        reply(REBOOT_PATH, expired, "{\"status\":100}", expired);
        SincereClient client = new SincereClient(url, "id1", "secret1");
        client.execute(reboot("pc1"));
        OpResultException e = rebootFails(client);
        assertEquals(Integer.valueOf(801), e.getStatus());

        List<String> tokens = new ArrayList<>();
        for (String request : seen) {
            if (request.startsWith("POST " + REBOOT_PATH)) {
                // The token is what follows the last space of the logged line.
                tokens.add(request.substring(request.lastIndexOf(' ') + 1));
            }
        }
        assertEquals(Arrays.asList("t1", "t2", "t2", "t3"), tokens);
    }

    /**
     * Status 500 keeps its status and msg, and a missing status gives a null status with the msg.
     * Status 100 whose data is an array rather than an object gives 805.
     */
    @Test
    public void rejectsRepliesThatAreNotStatus100WithData() {
        reply(TOKEN_PATH, token("t1"));
        SincereClient client = new SincereClient(url, "id1", "secret1");

        reply(REBOOT_PATH, "{\"status\":500,\"msg\":\"busy\"}");
        OpResultException e = rebootFails(client);
        assertEquals(Integer.valueOf(500), e.getStatus());
        assertEquals("busy", e.getMessage());

        reply(REBOOT_PATH, "{\"msg\":\"no status\"}");
        e = rebootFails(client);
        assertNull(e.getStatus());
        assertEquals("no status", e.getMessage());

        reply(REBOOT_PATH, "{\"status\":100,\"data\":[1]}");
        assertEquals(Integer.valueOf(805), rebootFails(client).getStatus());
    }

    @Test
    public void unreachableServerGives805() throws IOException {
        int port;
        // The port is taken from a socket that is closed at once, so nothing listens there and the
        // constructor's token request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            new SincereClient("http://127.0.0.1:" + port, "id1", "secret1");
            fail("no OpResultException");
        } catch (OpResultException e) {
            assertEquals(Integer.valueOf(805), e.getStatus());
        }
    }
}

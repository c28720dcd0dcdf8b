package net.dorronor.icons.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's icon-request backend, which can't be had here: a small HTTP server on
 * loopback for RequestsClient's two calls, keeping the records in memory. POST .../appinfo stores
 * the AppInfo it gets under a new id and answers it; PUT .../appinfo replaces the stored record of
 * the body's id and answers it (404 for an unknown id). It prints a line for each record.
 * Start: java stubs/net/dorronor/icons/backend/RequestsBackend.java [port], then point the app
 * at it with -Dicons.backend.root=http://127.0.0.1:PORT/_ah/api/
 */
public class RequestsBackend {
    public static final String PATH = "/_ah/api/requests/v1/appinfo";
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"?(\\d+)\"?");

    public final Map<Long, String> records = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong();
    private HttpServer server;

    /** Serves on the given loopback port (0 picks a free one) until stop. */
    public static RequestsBackend start(int port) throws IOException {
        RequestsBackend backend = new RequestsBackend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext(PATH, backend::handle);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RequestsBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("requests backend: http://127.0.0.1:" + backend.port() + "/_ah/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        Matcher id = ID.matcher(body);
        boolean hasId = id.find();
        int status = 200;
        String answer;
        if (exchange.getRequestMethod().equals("POST") && body.startsWith("{")) {
            long newId = lastId.incrementAndGet();
            if (hasId) {
                answer = body.substring(0, id.start()) + "\"id\":\"" + newId + "\"" + body.substring(id.end());
            } else {
                String members = body.substring(1).trim();
                answer = "{\"id\":\"" + newId + "\"" + (members.startsWith("}") ? "" : ",") + members;
            }
            records.put(newId, answer);
            System.out.println("stored " + newId + ": " + answer);
        } else if (exchange.getRequestMethod().equals("PUT") && hasId
                && records.replace(Long.parseLong(id.group(1)), body) != null) {
            answer = body;
            System.out.println("updated " + id.group(1) + ": " + answer);
        } else {
            status = exchange.getRequestMethod().equals("PUT") ? 404 : 400;
            answer = "{\"error\":{\"code\":" + status + ",\"message\":\"no such record\"}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

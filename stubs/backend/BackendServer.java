package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's backend, which can't be had here: one small HTTP server on 127.0.0.1.
 * Each answer is computed from the request by the routes of one part of the SDK (FusionRoutes,
 * UnionRoutes, LmRoutes, LoginRoutes); a request no route takes gets 404.
 */
public class BackendServer {
    /** The port of the manifest's fusion_lm_base_url setting. */
    public static final int PORT = 17231;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    private static HttpServer server;

    /** What a route answers a request with: a String, a byte[], or null when it is not its own. */
    interface Routes {
        Object answer(Request request);
    }

    private static final Routes[] ROUTES = {FusionRoutes::answer, UnionRoutes::answer, LmRoutes::answer, LoginRoutes::answer};

    /** Thrown by a route to refuse a request with that HTTP status. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final Headers headers;

        Request(HttpExchange exchange, String body) {
            this.path = exchange.getRequestURI().getPath();
            this.query = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.form = type != null && type.contains("json") ? new HashMap<>() : parse(body);
            this.body = body;
            this.headers = exchange.getRequestHeaders();
        }

        /** A form field, or else a query parameter, of that name. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        /** True when the query's ct and ac are these. */
        public boolean is(String ct, String ac) {
            return ct.equals(query.get("ct")) && ac.equals(query.get("ac"));
        }
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on " + PORT, e);
        }
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        byte[] out = "no such route".getBytes(StandardCharsets.UTF_8);
        try {
            Request request = new Request(exchange, read(exchange.getRequestBody()));
            for (Routes routes : ROUTES) {
                Object answer = routes.answer(request);
                if (answer != null) {
                    status = 200;
                    out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
                    break;
                }
            }
        } catch (Refused e) {
            status = e.status;
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}

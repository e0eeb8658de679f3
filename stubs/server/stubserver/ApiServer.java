// A stand-in for the shop's REST backend: a small HTTP server (JDK com.sun.net.httpserver) that answers the
// app's auth, user, query, favourites and checkout calls from stubs/data/shop.json and the state it keeps in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One server per JVM: {@link #start()} starts it on port 18080 (or -Dstub.port) the first time and returns the
 * same instance afterwards. {@link #reset()} brings back the data file's state. Run alone with {@link #main}.
 */
public final class ApiServer {

    private static ApiServer running;

    private final String baseUrl;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private Shop shop;
    private Pattern refused;
    private Pattern dropped;
    private volatile String omittedHeader;

    private ApiServer(int port) throws IOException {
        baseUrl = "http://localhost:" + port;
        shop = new Shop(baseUrl);
        defineRoutes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-api-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer(Integer.getInteger("stub.port", 18080));
            } catch (IOException e) {
                throw new UncheckedIOException("stub API server could not start", e);
            }
        }
        return running;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Drops every change (users, favourites, profiles, orders, reset requests, refused and dropped paths, omitted header) and reloads the data file. */
    public synchronized void reset() {
        shop = new Shop(baseUrl);
        refused = null;
        dropped = null;
        omittedHeader = null;
    }

    /** Answers 503 to every request whose path matches regex, until reset(): for the app's failure paths. */
    public synchronized void refuse(String regex) {
        refused = Pattern.compile(regex);
    }

    /** Closes the connection unanswered for every request whose path matches regex, until reset(): a network error. */
    public synchronized void drop(String regex) {
        dropped = Pattern.compile(regex);
    }

    /** Leaves the named header out of every answer, until reset(): for answers that lack it. */
    public void omitHeader(String header) {
        omittedHeader = header;
    }

    /** The orders received so far, oldest first: each holds its uuid, status and the request body. */
    public synchronized List<JsonObject> orders() {
        return shop.orders();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start();
        System.out.println("Stub API server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void defineRoutes() {
        // accounts (endpoint_api, endpoint_login, endpoint_reset_password, endpoint_users)
        route("POST", "/auth/login", (r, m) -> shop.logIn(r.form("username"), r.form("password")));
        route("POST", "/auth/users", (r, m) -> shop.register(r.form("username"), r.form("email"), r.form("password"),
                r.form("birthday"), r.form("gender")));
        route("GET", "/auth/login/facebook", (r, m) -> shop.facebookLogIn(r.query.get("facebook_token")));
        route("POST", "/auth/user/([^/]+)/reset-password", (r, m) -> shop.resetPassword(m.group(1)));
        route("GET", "/users/([^/]+)", (r, m) -> shop.userDetails(m.group(1)));
        // query API at the root (endpoint_service_definition)
        route("GET", "/", (r, m) -> Resp.json(200, shop.serviceDefinition()));
        route("GET", "/(browse|stores)", (r, m) -> shop.rootCategory(m.group(1)));
        route("GET", "/(?:category|product-eight)/([^/]+)", (r, m) -> shop.category(m.group(1)));
        route("GET", "/category/([^/]+)/(subcategories|products)/limit/(\\d+)/offset/(\\d+)", (r, m) ->
                shop.categoryPage(m.group(1), m.group(2), num(m.group(3)), num(m.group(4))));
        route("GET", "/product/([^/]+)", (r, m) -> shop.product(m.group(1)));
        route("GET", "/product/([^/]+)/options(?:-new)?", (r, m) -> shop.productOptions(m.group(1)));
        route("GET", "/product/([^/]+)/alternatives(?:/limit/(\\d+)/offset/(\\d+))?", (r, m) ->
                shop.alternatives(m.group(1), num(m.group(2)), num(m.group(3))));
        route("GET", "/search/product", (r, m) -> shop.search(r.query));
        route("GET", "/snap-images", (r, m) -> Resp.json(200, shop.snapImages()));
        route("GET", "/non-product/([^/]+)", (r, m) -> shop.nonProduct(m.group(1)));
        route("GET", "/images/([\\w-]+\\.png)", (r, m) -> image(m.group(1)));
        route("GET", "/buy/([^/]+)", (r, m) -> shop.buyPage(m.group(1)));
        route("GET", "/store/([^/]+)", (r, m) -> shop.storePage(m.group(1)));
        // favourites (endpoint_favourites); the user comes from the token
        route("PUT", "/favourites/product/([^/]+)", (r, m) -> shop.addFavourite(r.token(), m.group(1)));
        route("DELETE", "/favourites/product/([^/]+)", (r, m) -> shop.removeFavourite(r.token(), m.group(1)));
        route("GET", "/favourites/product/([^/]+)", (r, m) -> shop.isFavourite(r.token(), m.group(1)));
        route("GET", "/favourites/([^/]+)/limit/(\\d+)/offset/(\\d+)", (r, m) ->
                shop.favourites(m.group(1), num(m.group(2)), num(m.group(3))));
        // checkout (endpoint_checkout)
        route("GET", "/checkout/customer-profile", (r, m) -> shop.customerProfile(r.token()));
        route("GET", "/checkout/delivery/([^/]+)", (r, m) -> shop.deliveryOptions(m.group(1)));
        route("POST", "/checkout/order", (r, m) -> shop.addOrder(r.token(), r.json()));
        route("GET", "/checkout/order/([^/]+)", (r, m) -> shop.order(r.token(), m.group(1)));
        route("PUT", "/checkout/order/([^/]+)/payment", (r, m) -> shop.pay(r.token(), m.group(1), r.form("security_number")));
        route("GET", "/checkout/enabled/([^/]+)", (r, m) -> shop.enabledForCheckout(m.group(1)));
    }

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private static int num(String digits) {
        return digits == null ? -1 : Integer.parseInt(digits);
    }

    private static Resp image(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubdata/images/" + name)) {
            return in == null ? Resp.error(404, "no image " + name) : new Resp(200, "image/png", in.readAllBytes());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (dropped(exchange.getRequestURI().getPath())) {
            exchange.close();
            return;
        }
        Resp resp;
        try {
            resp = dispatch(new Req(exchange));
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException e) {
            resp = Resp.error(400, "bad request: " + e.getMessage());
        } catch (Exception e) {
            resp = Resp.error(500, e.toString());
        }
        if (Boolean.getBoolean("stub.log")) {
            System.out.println("[stub] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + resp.status);
        }
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        resp.headers.remove(omittedHeader);
        resp.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        if (resp.body.length == 0) {
            exchange.sendResponseHeaders(resp.status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", resp.type);
            exchange.sendResponseHeaders(resp.status, resp.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(resp.body);
            }
        }
        exchange.close();
    }

    private synchronized boolean dropped(String path) {
        return dropped != null && dropped.matcher(path).matches();
    }

    private synchronized Resp dispatch(Req req) throws Exception {
        if (refused != null && refused.matcher(req.path).matches()) {
            return Resp.error(503, "refused " + req.path);
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(req.path);
            if (matcher.matches()) {
                if (route.method.equals(req.method)) {
                    return route.handler.handle(req, matcher);
                }
                pathKnown = true;
            }
        }
        return pathKnown ? Resp.error(405, req.method + " not allowed on " + req.path) : Resp.error(404, "no such resource " + req.path);
    }

    private interface Handler {
        Resp handle(Req req, Matcher matcher) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** One request: decoded path (no trailing slash), query parameters, body and the Authorization header. */
    private static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final String body;
        final String authorization;
        private Map<String, String> form;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getPath();
            path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
            query = parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            body = bytes.toString(StandardCharsets.UTF_8);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        String form(String name) {
            if (form == null) {
                form = parse(body);
            }
            return form.get(name);
        }

        JsonObject json() {
            JsonElement parsed = body.isBlank() ? null : Shop.GSON.fromJson(body, JsonElement.class);
            return parsed == null || parsed.isJsonNull() ? new JsonObject() : parsed.getAsJsonObject();
        }

        /** The raw token, also accepted as "Bearer token"; null when the header is missing. */
        String token() {
            if (authorization == null) {
                return null;
            }
            String value = authorization.trim();
            return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : value;
        }

        private static Map<String, String> parse(String encoded) {
            Map<String, String> values = new HashMap<>();
            if (encoded != null && !encoded.isEmpty()) {
                for (String pair : encoded.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return values;
        }
    }

    /** One response: status, content type, body (empty for the app's Void calls) and extra headers. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JsonElement json) {
            return new Resp(status, "application/json; charset=UTF-8", Shop.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String html) {
            return new Resp(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Resp empty(int status) {
            return new Resp(status, null, new byte[0]);
        }

        static Resp error(int status, String message) {
            return json(status, Shop.obj("error", message));
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}

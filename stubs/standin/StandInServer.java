// Stand-in for the app's backend server: the HTTP server on 127.0.0.1 and its route registry.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Speaks the app's encrypted API (see {@link WireCodec}) plus a few plain JSON paths, keeping
 * all data in a {@link State}. Each area adds one file with a static register(StandInServer)
 * and one line in {@link #registerDefaults()}.
 *
 * Endpoints run one at a time (while holding the State's monitor).
 */
public final class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final PrivateKey privateKey;
    private final State state = new State();
    private final SmsGateway sms = new SmsGateway();
    private final Seed seed = Seed.load();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, RawEndpoint> rawRoutes = new ConcurrentHashMap<>();
    private final Map<String, com.sun.net.httpserver.HttpHandler> plainPrefixes = new ConcurrentHashMap<>();
    private volatile boolean log = !Boolean.getBoolean("standin.quiet");

    private static final class Route {
        final boolean needsUser;
        final Endpoint endpoint;

        Route(boolean needsUser, Endpoint endpoint) {
            this.needsUser = needsUser;
            this.endpoint = endpoint;
        }
    }

    private StandInServer(int port) throws IOException {
        privateKey = WireCodec.loadPrivateKey();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server with the default routes on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.registerDefaults();
        s.http.start();
        return s;
    }

    /** Every area's endpoints. Add one line per area. */
    private void registerDefaults() {
        AccountEndpoints.register(this);
        WebPages.register(this);
        ObjectStore.register(this);
        UpdateEndpoints.register(this);
        FaceEndpoints.register(this);
        WalletEndpoints.register(this);
        PickerEndpoints.register(this);
        TrackEndpoints.register(this);
        MeEndpoints.register(this);
        CarEndpoints.register(this);
        OrderEndpoints.register(this);
        CallEndpoints.register(this);
        CargoEndpoints.register(this);
        DispatchEndpoints.register(this);
        AuthEndpoints.register(this);
        OrderEntryEndpoints.register(this);
        MainEndpoints.register(this);
        InputOrderEndpoints.register(this);
        HomeEndpoints.register(this);
    }

    /** E.g. "http://127.0.0.1:8765/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    public SmsGateway sms() {
        return sms;
    }

    public Seed seed() {
        return seed;
    }

    /** The Base64 X.509 public key matching the server's private key (what the app encrypts with). */
    public String publicKeyBase64() {
        return WireCodec.publicKeyBase64(privateKey);
    }

    public void setLogging(boolean on) {
        log = on;
    }

    /** Registers an encrypted endpoint that does not need a logged-in user (Call.user() may still be set). */
    public StandInServer route(String path, Endpoint e) {
        return route(path, false, e);
    }

    /** Registers an encrypted endpoint; with needsUser, calls without a known token get HTTP 401 "token失效". */
    public StandInServer route(String path, boolean needsUser, Endpoint e) {
        String p = normalise(path);
        if (routes.containsKey(p) || rawRoutes.containsKey(p)) throw new IllegalStateException("route registered twice: " + p);
        routes.put(p, new Route(needsUser, e));
        return this;
    }

    /** Registers a plain JSON endpoint (no encryption, no signature). */
    public StandInServer routeRaw(String path, RawEndpoint e) {
        String p = normalise(path);
        if (routes.containsKey(p) || rawRoutes.containsKey(p)) throw new IllegalStateException("route registered twice: " + p);
        rawRoutes.put(p, e);
        return this;
    }

    /** Hands every request under a path prefix ("agreement/") to a plain HTTP handler (pages, files). */
    public StandInServer routePlain(String prefix, com.sun.net.httpserver.HttpHandler h) {
        if (plainPrefixes.putIfAbsent(normalise(prefix), h) != null) throw new IllegalStateException("prefix registered twice: " + prefix);
        return this;
    }

    /** "/v2/x" and "v2/x" are the same path. */
    public static String normalise(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalise(requestPath(ex));
            for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> e : plainPrefixes.entrySet()) {
                if (!path.startsWith(e.getKey())) continue;
                if (log) System.out.println("[HTTP] " + ex.getRequestMethod() + " " + ex.getRequestURI());
                synchronized (state) {
                    e.getValue().handle(ex);
                }
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            RawEndpoint raw = rawRoutes.get(path);
            if (raw != null) {
                serveRaw(ex, path, raw, body);
            } else {
                serveApi(ex, path, body);
            }
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            send(ex, 500, WireCodec.encodeReply(WireCodec.envelope(500, "服务器错误", null), privateKey));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path, String body) throws IOException {
        int code;
        String msg;
        Object data = null;
        int status;
        Route route = routes.get(path);
        try {
            if (route == null) throw ApiError.notFound();
            Map<String, String> params;
            try {
                params = WireCodec.decodeRequest(body, privateKey);
            } catch (WireCodec.BadRequest e) {
                throw new ApiError("请求格式错误");
            }
            if (!WireCodec.verify(params)) throw new ApiError("签名错误");
            synchronized (state) {
                User user = state.userByToken(params.get("token"));
                if (route.needsUser && user == null) throw ApiError.tokenInvalid();
                Call call = new Call(this, path, params, user);
                data = route.endpoint.handle(call);
                msg = call.msg();
            }
            code = 1;
            status = 200;
        } catch (ApiError e) {
            code = e.code();
            msg = e.msg();
            data = null;
            status = e.httpStatus();
        }
        String envelope = WireCodec.envelope(code, msg, data);
        if (log) System.out.println("[API] " + path + " -> " + status + " " + code + " " + msg);
        send(ex, status, WireCodec.encodeReply(envelope, privateKey));
    }

    private void serveRaw(HttpExchange ex, String path, RawEndpoint raw, String body) throws IOException {
        Object reply;
        try {
            JsonObject in = parsePlain(body);
            synchronized (state) {
                reply = raw.handle(in, this);
            }
        } catch (ApiError e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code());
            o.addProperty("msg", e.msg());
            reply = o;
        }
        String json = WireCodec.GSON.toJson(reply);
        if (log) System.out.println("[RAW] " + path + " -> " + json);
        send(ex, 200, json);
    }

    /** The request's path as sent ("//v2/x" stays a path, not an authority), without query. */
    private static String requestPath(HttpExchange ex) {
        java.net.URI uri = ex.getRequestURI();
        String target = uri.getScheme() != null ? uri.getRawPath() : uri.toString();
        int cut = target.indexOf('?');
        if (cut >= 0) target = target.substring(0, cut);
        cut = target.indexOf('#');
        if (cut >= 0) target = target.substring(0, cut);
        return target;
    }

    /** A JSON object body, or a form-encoded one (a=1&b=2) read into a JSON object of strings. */
    private static JsonObject parsePlain(String body) throws ApiError {
        String b = body.trim();
        if (b.isEmpty()) return new JsonObject();
        if (b.startsWith("{")) {
            try {
                return JsonParser.parseString(b).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError("请求格式错误");
            }
        }
        JsonObject o = new JsonObject();
        for (String pair : b.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            o.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return o;
    }

    /** A plain reply (a page, a file, an XML document); a null body sends no content. */
    static void sendPlain(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts on args[0], else system property standin.port, else 8765, and prints the base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8765);
        StandInServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
    }
}

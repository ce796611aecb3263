// Test/demo stand-in for the app's backend: the HTTP server, the request registry and the in-memory records.
package com.tortarex.phlebo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

/**
 * Serves "Controller/method" under {@link #baseUrl()} on 127.0.0.1. Handlers come from the area
 * classes of this package: every public class whose name ends in "Api" and implements {@link Area}
 * is found at start and registers its endpoints, so a new area is a new file and nothing else.
 * Endpoint keys are matched without case, since the app spells some controllers both ways.
 */
public final class BackendStub {

    /** One endpoint. The answer is serialised with Gson unless it is a {@link Reply}. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A group of endpoints, one file per area. Needs a public no-argument constructor. */
    public interface Area {
        void register(BackendStub stub);
    }

    /** Answers a call outside the API path itself (the file storage's PUT /<bucket>/<key>). */
    public interface RawHandler {
        void handle(BackendStub stub, HttpExchange exchange) throws IOException;
    }

    /** A raw answer: status code, content type and text. */
    public static final class Reply {
        final int code;
        final String contentType;
        final String body;

        public Reply(int code, String contentType, String body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body);
        }
    }

    /** What a handler sees of one call. {@link #data} is never null. */
    public static final class Request {
        public final BackendStub stub;
        public final String method;
        public final String endpoint;
        public final JsonObject data;
        public final Map<String, String> query;
        private final HttpExchange exchange;

        Request(BackendStub stub, HttpExchange exchange, String endpoint, JsonObject data, Map<String, String> query) {
            this.stub = stub;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.endpoint = endpoint;
            this.data = data;
            this.query = query;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A field of "data" as text, null when absent or JSON null. */
        public String str(String key) {
            JsonElement e = data.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The base URL as the caller addressed it (Host header), so links handed out work for it. */
        public String baseUrl() {
            String host = header("Host");
            return host == null || host.isEmpty() ? stub.baseUrl() : "http://" + host + BASE_PATH;
        }

        /** The phlebotomist whose token came in X-API-TOKEN, or null. */
        public JsonObject user() {
            return stub.userForToken(header("X-API-TOKEN"));
        }
    }

    static final String BASE_PATH = "/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> LAST_OTPS = new ConcurrentHashMap<>();

    private final Map<String, Handler> handlers = new HashMap<>();
    private RawHandler outsideApi;
    private final Map<String, String> sessions = new HashMap<>();
    private final JsonObject records;
    private HttpServer server;
    private ExecutorService executor;

    private BackendStub(JsonObject seed) {
        this.records = seed;
        for (JsonElement p : table("phlebos")) {
            String token = str(p.getAsJsonObject(), "auth_token");
            if (token != null && !token.isEmpty()) sessions.put(token, str(p.getAsJsonObject(), "sid"));
        }
        loadAreas();
    }

    /** Starts on 127.0.0.1 with the seed from the classpath ("/backend-seed.json"); port 0 = any free port. */
    public static BackendStub start(int port) throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream("/backend-seed.json");
        if (in == null) throw new IOException("backend-seed.json is not on the classpath");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return start(port, JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** Starts with the seed read from a file. */
    public static BackendStub start(int port, Path seedFile) throws IOException {
        return start(port, JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    private static BackendStub start(int port, JsonObject seed) throws IOException {
        BackendStub stub = new BackendStub(withToday(seed, LocalDate.now().toString()).getAsJsonObject());
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::serve);
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Test hook: the last OTP issued to a mobile number by any stub in this JVM, or null. */
    public static String lastOtp(String mobile) {
        return LAST_OTPS.get(normaliseMobile(mobile));
    }

    /** Records an issued OTP for {@link #lastOtp}; it is also logged, since no SMS goes out. */
    static void rememberOtp(String mobile, String otp) {
        LAST_OTPS.put(normaliseMobile(mobile), otp);
        System.err.println("backend stub: OTP for " + normaliseMobile(mobile) + " is " + otp);
    }

    /** Records an OTP sent to the mobile by SMS or call; the answer names the number masked. */
    static JsonObject otpSent(String mobile, String otp, boolean byCall) {
        rememberOtp(mobile, otp);
        return ok((byCall ? "You will get a call with the OTP on " : "OTP sent to ") + masked(mobile));
    }

    /** The mobile as an answer shows it: all but its last four digits hidden. */
    static String masked(String mobile) {
        return mobile.length() > 4 ? "******" + mobile.substring(mobile.length() - 4) : mobile;
    }

    /** The handler of every call whose path is outside the API path; the storage's address is {@link #storageUrl()}. */
    public synchronized void registerOutsideApi(RawHandler handler) {
        outsideApi = handler;
    }

    /** The file storage's address (path-style: PUT <storageUrl><bucket>/<key>). */
    public String storageUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds or replaces an endpoint ("Controller/method"). */
    public synchronized void register(String endpoint, Handler handler) {
        if (handlers.put(endpoint.toLowerCase(Locale.ROOT), handler) != null) {
            System.err.println("backend stub: endpoint registered twice: " + endpoint);
        }
    }

    // ---------------------------------------------------------------- records

    /** A list of records from the seed (created empty if the seed has none); changes stay in memory. */
    public synchronized JsonArray table(String name) {
        if (!records.has(name) || !records.get(name).isJsonArray()) records.add(name, new JsonArray());
        return records.getAsJsonArray(name);
    }

    /** A top-level seed value that is not a table, e.g. "agreement_text" or "site_settings". */
    public synchronized JsonElement value(String name) {
        return records.get(name);
    }

    /** The first record of a table whose key has the given text value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : table(table)) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Opens a session for a phlebotomist and returns its new token. */
    public synchronized String openSession(JsonObject phlebo) {
        String token = randomHex(16);
        sessions.put(token, str(phlebo, "sid"));
        return token;
    }

    /** Ends a session; true if the token was live. */
    public synchronized boolean closeSession(String token) {
        return token != null && sessions.remove(token) != null;
    }

    public synchronized JsonObject userForToken(String token) {
        return token == null ? null : find("phlebos", "sid", sessions.get(token));
    }

    /** The phlebo's push token ("_device_token") is the one its latest request carried. */
    static void keepDeviceToken(JsonObject phlebo, Request req) {
        if (phlebo != null && !isBlank(req.str("device_token"))) phlebo.addProperty("_device_token", req.str("device_token"));
    }

    // ---------------------------------------------------------------- helpers for areas

    /** {"status":true,"message":...,"phlebo_status":"1"} */
    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        o.addProperty("phlebo_status", "1");
        return o;
    }

    /** {"status":false,"message":...}; callers that test phlebo_status get "1" so they show the message. */
    public static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", false);
        return o;
    }

    /** The answer for a missing or ended session: status false and phlebo_status "0". */
    public static JsonObject notLoggedIn() {
        JsonObject o = fail("Your session has expired. Please log in again.");
        o.addProperty("phlebo_status", "0");
        return o;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Digits only, last ten, so "+91 98765 43210" and "9876543210" match. */
    public static String normaliseMobile(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    public static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    public static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        RawHandler raw;
        synchronized (this) {
            raw = path.startsWith(BASE_PATH) ? null : outsideApi;
        }
        if (raw != null) {
            raw.handle(this, ex);
            return;
        }
        String endpoint = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : path;
        while (endpoint.endsWith("/")) endpoint = endpoint.substring(0, endpoint.length() - 1);
        Reply reply;
        try {
            String body = readAll(ex.getRequestBody());
            Handler h;
            synchronized (this) {
                h = path.startsWith(BASE_PATH) ? handlers.get(endpoint.toLowerCase(Locale.ROOT)) : null;
            }
            if (h == null) {
                System.err.println("backend stub: unknown endpoint " + ex.getRequestMethod() + " " + path);
                reply = new Reply(404, "application/json", GSON.toJson(failWithoutPhleboStatus("unknown endpoint " + endpoint)));
            } else {
                Request req = new Request(this, ex, endpoint, parseData(body), parseQuery(ex.getRequestURI().getRawQuery()));
                Object result;
                synchronized (this) {
                    keepDeviceToken(req.user(), req);
                    result = h.handle(req);
                }
                reply = result instanceof Reply ? (Reply) result : new Reply(200, "application/json", GSON.toJson(result));
            }
        } catch (Exception e) {
            System.err.println("backend stub: " + endpoint + " failed: " + e);
            e.printStackTrace();
            reply = new Reply(500, "application/json", GSON.toJson(failWithoutPhleboStatus("stub error: " + e)));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        String type = reply.contentType.contains("charset") ? reply.contentType : reply.contentType + "; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject failWithoutPhleboStatus(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    /**
     * The body is JSON whatever the Content-Type says. {"data": {...}} gives the inner object; a
     * bare object is taken as the data itself; a form body "data=..." is decoded first.
     */
    static JsonObject parseData(String body) {
        String text = body == null ? "" : body.trim();
        if (!text.startsWith("{") && text.contains("=")) {
            String form = parseQuery(text).get("data");
            text = form == null ? "" : form.trim();
        }
        if (text.isEmpty()) return new JsonObject();
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            System.err.println("backend stub: body is not JSON: " + text);
            return new JsonObject();
        }
        if (!root.isJsonObject()) return new JsonObject();
        JsonElement data = root.getAsJsonObject().get("data");
        if (data == null) return root.getAsJsonObject();
        return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    private static String readAll(InputStream in) throws IOException {
        byte[] buf = new byte[8192];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A copy of the seed with every "@today" in a string replaced by the date. */
    private static JsonElement withToday(JsonElement e, String today) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) copy.add(en.getKey(), withToday(en.getValue(), today));
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) copy.add(withToday(x, today));
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("@today")) {
            return new JsonPrimitive(e.getAsString().replace("@today", today));
        }
        return e;
    }

    // ---------------------------------------------------------------- area discovery

    /** Finds the *Api classes of this package (directory or jar on the classpath) and registers them. */
    private void loadAreas() {
        String pkg = BackendStub.class.getName().substring(0, BackendStub.class.getName().lastIndexOf('.'));
        ClassLoader loader = BackendStub.class.getClassLoader();
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> roots = loader.getResources(pkg.replace('.', '/'));
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) Collections.addAll(names, files);
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    String prefix = conn.getEntryName() + "/";
                    for (Enumeration<JarEntry> en = conn.getJarFile().entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith(prefix) && n.indexOf('/', prefix.length()) < 0) names.add(n.substring(prefix.length()));
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("backend stub: cannot list " + pkg + ": " + e);
        }
        List<String> areas = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("Api.class") && n.indexOf('$') < 0 && !areas.contains(n)) areas.add(n);
        }
        Collections.sort(areas);
        for (String n : areas) {
            try {
                Class<?> c = Class.forName(pkg + "." + n.substring(0, n.length() - ".class".length()), true, loader);
                if (Area.class.isAssignableFrom(c)) ((Area) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                System.err.println("backend stub: cannot load area " + n + ": " + e);
            }
        }
        if (areas.isEmpty()) System.err.println("backend stub: no *Api area classes found in " + pkg);
    }

    /** Runs the stand-in: args = [port (0 = any free port)] [seed file]. Prints the base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path defaultSeed = Paths.get("stubs", "backend", "data", "backend-seed.json");
        BackendStub stub;
        if (args.length > 1) {
            stub = start(port, Paths.get(args[1]));
        } else if (BackendStub.class.getResource("/backend-seed.json") == null && Files.exists(defaultSeed)) {
            stub = start(port, defaultSeed);
        } else {
            stub = start(port);
        }
        System.out.println(stub.baseUrl());
        System.out.flush();
    }
}

/*
 * Stand-in for the app's backend server (not the app's code): a small HTTP server on 127.0.0.1 that keeps its
 * state in memory, starts from the seed files stubs/backend/seed*.json, and answers in the app's envelope
 * {"code": n, "msg": "...", "content": ...}. Every answer is computed from that state and the request.
 * It also stands in for the SMS gateway (a code it "sends" is kept and printed to its log) and for the
 * object storage the OSS SDK uploads to (a PUT keeps the bytes, a GET of the same path serves them).
 * It listens on port 80: the app's older client (RosterApi) puts the host into a Uri authority, which
 * encodes a ":port", so the server must sit on the default port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

public class RosterBackend {

    public static final int PORT = 80;
    static final int TOKEN_EXPIRED = 2000;
    static final int NOT_SIGNED_IN = 1000;

    /** One request: its path, its query and form parameters, and the user its access_token names. */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        Integer uid;

        public Req(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer with a code other than 0, with content where the app reads some beside that code. */
    public static class Refusal extends RuntimeException {
        public final int code;
        JsonElement content;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refusal(int code, String msg, JsonElement content) {
            this(code, msg);
            this.content = content;
        }
    }

    /** A web page a route answers instead of the JSON envelope. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    static class Token {
        final int uid;
        long expiresAt;

        Token(int uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private static RosterBackend running;
    private static final String HOLDER = "backend.port.holder";
    private Runnable stopper;

    public JsonObject state;
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** One-time WeChat sign-in codes: code -> unionid. */
    final Map<String, String> wechatCodes = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** Stored objects (OSS uploads) by path. */
    public final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, Function<Req, Object>> open = new Paths();
    final Map<String, Function<Req, Object>> signedIn = new Paths();
    long tokenLifetimeMillis = 2 * 3600 * 1000L;
    private final Random random = new Random();
    private HttpServer server;

    public RosterBackend(JsonObject seed) {
        this.state = seed;
        Routes.register(this);
    }

    /** Path to answer; a path served twice is a mistake, so it stops the start. */
    static class Paths extends HashMap<String, Function<Req, Object>> {
        @Override
        public Function<Req, Object> put(String path, Function<Req, Object> route) {
            if (containsKey(path)) {
                throw new IllegalStateException("path served twice: " + path);
            }
            return super.put(path, route);
        }
    }

    /** The seed files merged in name order (the seed-<area>.json files, then seed.json): lists add up, objects merge, a later plain value wins. */
    static JsonObject seed() throws IOException {
        File[] files = new File("stubs/backend").listFiles((dir, name) -> name.matches("seed(-.*)?\\.json"));
        java.util.Arrays.sort(files);
        JsonObject all = new JsonObject();
        for (File f : files) {
            merge(all, new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        return all;
    }

    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement have = into.get(e.getKey());
            if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) {
                have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            } else if (have != null && have.isJsonObject() && e.getValue().isJsonObject()) {
                merge(have.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** Goes back to the seeded state: tokens, codes, reports and stored objects are dropped. */
    public synchronized void reset() throws IOException {
        state = seed();
        accessTokens.clear();
        refreshTokens.clear();
        smsCodes.clear();
        wechatCodes.clear();
        reports.clear();
        objects.clear();
        FrameRoutes.keepFiles(this);
    }

    /**
     * Starts one backend on 127.0.0.1:PORT from the seed files, or hands back the one already running. Tests
     * in another Robolectric sandbox load this class again: the one that starts last stops the other's
     * server (reached through a system property) and holds the port.
     */
    public static synchronized RosterBackend start() throws IOException {
        Object holder = System.getProperties().get(HOLDER);
        if (running == null || holder != running.stopper) {
            if (holder instanceof Runnable) {
                ((Runnable) holder).run();
            }
            RosterBackend backend = new RosterBackend(seed());
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            backend.server.createContext("/", backend::handle);
            backend.server.start();
            backend.stopper = () -> backend.server.stop(0);
            System.getProperties().put(HOLDER, backend.stopper);
            running = backend;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("[backend] listening on http://127.0.0.1/");
    }

    // ---- state ----

    public JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    public JsonObject find(String listName, String key, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject user(int uid) {
        return find("users", "user_id", String.valueOf(uid));
    }

    public int nextId(String listName, String key) {
        int max = 0;
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key)) {
                max = Math.max(max, o.get(key).getAsInt());
            }
        }
        return max + 1;
    }

    /** Issues a new pair of tokens for the user, as login and refresh answer them. */
    public JsonObject issueTokens(int uid) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new Token(uid, System.currentTimeMillis() + tokenLifetimeMillis));
        refreshTokens.put(refresh, uid);
        JsonObject c = new JsonObject();
        c.addProperty("user_id", String.valueOf(uid));
        c.addProperty("access_token", access);
        c.addProperty("refresh_token", refresh);
        c.addProperty("sig", "sig" + uid + access.substring(0, 8));
        return c;
    }

    /** The user a valid access_token names, or null for a guest. */
    public Integer userOf(Req req) {
        Token t = accessTokens.get(req.get("access_token"));
        return t == null || t.expiresAt < System.currentTimeMillis() ? null : t.uid;
    }

    /** Makes an access token expired at once, as time would. */
    public void expire(String accessToken) {
        Token t = accessTokens.get(accessToken);
        if (t != null) {
            t.expiresAt = 0;
        }
    }

    public String sendSms(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, code);
        System.out.println("[backend] SMS to " + mobile + " (" + type + "): " + code);
        return code;
    }

    /** The code last "sent" to the mobile for that purpose and not yet used, as its log shows it. */
    public String sentSms(String mobile, String type) {
        return smsCodes.get(mobile + "/" + type);
    }

    /**
     * Stands in for WeChat's sign-in server: the user agrees in WeChat to sign in with the account
     * (a seeded wechat_accounts entry), and WeChat hands the app a one-time code for it.
     */
    public String wechatAuth(String unionid) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        wechatCodes.put(code, unionid);
        System.out.println("[backend] WeChat sign-in code for " + unionid + ": " + code);
        return code;
    }

    /** Checks a code sent to the mobile for any of the given types; a code serves once. */
    public void checkSms(String mobile, String code, String... types) {
        for (String type : types) {
            String sent = smsCodes.get(mobile + "/" + type);
            if (sent != null && sent.equals(code)) {
                smsCodes.remove(mobile + "/" + type);
                return;
            }
        }
        throw new Refusal(1003, "验证码错误");
    }

    public List<JsonObject> reports() {
        return reports;
    }

    /** One page of a list, page numbers from 1. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String objectKey = ex.getRequestURI().getPath();
        if ("PUT".equals(ex.getRequestMethod())) {
            // object storage: the OSS SDK puts the bytes at /<bucket>/<key>
            objects.put(objectKey, readAll(ex.getRequestBody()));
            reply(ex, 200, "application/octet-stream", new byte[0]);
            return;
        }
        if (objects.containsKey(objectKey)) {
            reply(ex, 200, "application/octet-stream", objects.get(objectKey));
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart/")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            // the path as sent: "//search/index" (the app's older client) would read as a host "search"
            String path = "/" + URLDecoder.decode(ex.getRequestURI().toString().split("\\?")[0], StandardCharsets.UTF_8).replaceAll("^/+", "");
            Object content = answer(new Req(path, params));
            if (content instanceof Page) {
                reply(ex, 200, "text/html; charset=utf-8", ((Page) content).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("content", new Gson().toJsonTree(content));
        } catch (Refusal r) {
            answer.addProperty("code", r.code);
            answer.addProperty("msg", r.getMessage());
            if (r.content != null) {
                answer.add("content", r.content);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The answer's content for a request; a Refusal for an error code. */
    public synchronized Object answer(Req req) {
        Function<Req, Object> route = open.get(req.path);
        if (route == null) {
            route = signedIn.get(req.path);
            if (route == null) {
                throw new Refusal(404, "no such path: " + req.path);
            }
            if (req.get("access_token").isEmpty()) {
                // a guest (browsing without signing in) sends no token: not an expired one
                throw new Refusal(NOT_SIGNED_IN, "请先登录");
            }
            req.uid = userOf(req);
            if (req.uid == null) {
                throw new Refusal(TOKEN_EXPIRED, "access_token expired");
            }
        }
        return route.apply(req);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}

/*
 * Runs a loopback HttpServer with one root context that passes every exchange to handle. Paths
 * under /files/ are served from an in-memory byte map, falling back to db.lazyFile, and honour a
 * simple Range header. Any other path is looked up first among handlers registered with open, then
 * among those registered with on, which need the t parameter to map to a user in db.tokens. Each
 * handler runs while holding the db lock, so handler calls never overlap. A result becomes JSON
 * unless it is a Raw, and any Throwable becomes a 500 SERVER_ERROR body. The static helpers build
 * the result and code envelopes, the paging windows and the upload signature check that handlers
 * return or use.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend servers (every /api/... path the app calls) and for the Baidu
 * face-recognition service (aip.baidubce.com: /oauth/2.0/token, /rest/2.0/face/v2/...): a small HTTP
 * server on loopback that keeps its state in memory, seeded from /stubserver/seed.json (class path)
 * or from the file named by the system property {@code stubserver.seed}.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Charset UTF8 = Charset.forName("UTF-8");

    /** One path's handler; returns a JsonElement, any Gson-serialisable value, or a {@link Raw}. */
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** A response with its own status and content type. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Db db;
    private final Map<String, Api> open = new HashMap<String, Api>();
    private final Map<String, Api> secured = new HashMap<String, Api>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private int fileSeq;
    private final boolean quiet = Boolean.getBoolean("stubserver.quiet");

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        db = new Db(this, loadSeed());
        new AccountApi(this);
        new AttendanceApi(this);
        new StudyApi(this);
        new CheckApi(this);
        new MeApi(this);
        new FaceApi(this);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- routing

    /** A path that needs a valid token t. */
    void on(String path, Api api) {
        secured.put(path, api);
    }

    /** A path without the token check. */
    void open(String path, Api api) {
        open.put(path, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring("/files/".length()));
            return;
        }
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Req r = Req.parse(ex);
            Object out = null;
            synchronized (db) {
                Api api = open.get(path);
                if (api == null) {
                    api = secured.get(path);
                    if (api == null) {
                        status = 404;
                        out = fail("NOT_FOUND");
                    } else {
                        Integer uid = db.tokens.get(r.p("t"));
                        if (uid == null) {
                            api = null;
                            out = fail("TOKEN_INVALID");
                        } else {
                            r.uid = uid;
                        }
                    }
                }
                if (api != null) {
                    out = api.call(r);
                }
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                status = raw.status;
                type = raw.type;
                body = raw.body;
            } else {
                body = GSON.toJson(out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out)).getBytes(UTF8);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(o("result", false, "data", "SERVER_ERROR", "message", String.valueOf(e))).getBytes(UTF8);
        }
        log(ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    void log(String s) {
        if (!quiet) {
            System.out.println("[stubserver] " + s);
            System.out.flush();
        }
    }

    // ---------------------------------------------------------------- files

    /** Keeps the bytes and returns the URL under which this server serves them back. */
    synchronized String putFile(String hint, byte[] data) {
        String clean = hint == null ? "file" : hint.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (clean.isEmpty()) {
            clean = "file";
        }
        String name = (++fileSeq) + "-" + clean;
        files.put(name, data);
        return base + "/files/" + name;
    }

    /** Keeps the bytes under exactly this name (seed files). */
    void putNamedFile(String name, byte[] data) {
        files.put(name, data);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            data = db.lazyFile(name);
        }
        if (data == null) {
            log(ex.getRequestMethod() + " /files/" + name + " -> 404");
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            try {
                String[] se = range.substring(6).split("-", -1);
                from = se[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
                if (!se[0].isEmpty() && !se[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(se[1]));
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            } catch (RuntimeException e) {
                from = 0;
                to = data.length - 1;
            }
        }
        int len = Math.max(0, to - from + 1);
        log(ex.getRequestMethod() + " /files/" + name + " -> " + status);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        if (len > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data, from, len);
            os.close();
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    /** A file named by a seed entry, relative to the working directory (or stubserver.root). */
    static File localFile(String path) {
        File f = new File(path);
        if (!f.isAbsolute() && !f.exists() && System.getProperty("stubserver.root") != null) {
            f = new File(System.getProperty("stubserver.root"), path);
        }
        return f;
    }

    static byte[] readFile(File f) {
        if (f == null || !f.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(f);
            try {
                return Req.readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- seed

    private static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("stubserver.seed");
        InputStream in = path != null ? new FileInputStream(path) : StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IOException("seed /stubserver/seed.json not on the class path (or set -Dstubserver.seed=<file>)");
        }
        Reader reader = new InputStreamReader(in, UTF8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A JsonObject from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(j(x));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** {"result":true,"data":data} */
    static JsonObject ok(Object data) {
        return o("result", true, "data", data);
    }

    /** {"result":false,"data":code}, for beans whose data is a String (and for TOKEN_INVALID). */
    static JsonObject fail(String code) {
        return o("result", false, "data", code);
    }

    /** {"result":false,"data":null,"message":code}, for beans whose data is an object or a list. */
    static JsonObject failMsg(String code) {
        return o("result", false, "data", null, "message", code);
    }

    /** The {code, msg, data} envelope that labour, group study and thought reports use. */
    static JsonObject coded(int code, String msg, Object data) {
        return o("code", code, "msg", msg, "data", data);
    }

    /** A page: {start, limit, totals, dir, sort, records}. */
    static JsonObject page(List<? extends JsonElement> all, int[] win) {
        return o("start", win[0], "limit", win[1], "totals", all.size(), "dir", "", "sort", "", "records", slice(all, win));
    }

    /** A page answered as the whole body, with result:true beside the paging fields. */
    static JsonObject flatPage(List<? extends JsonElement> all, int[] win) {
        JsonObject p = page(all, win);
        p.addProperty("result", true);
        return p;
    }

    /** start/limit from the request: start+limit, or page (1-based) + pageSize. A limit <= 0 means 10. */
    static int[] window(Req r) {
        int limit;
        int start;
        if (r.has("pageSize") || r.has("page")) {
            limit = r.i("pageSize", 10);
            if (limit <= 0) limit = 10;
            start = (Math.max(1, r.i("page", 1)) - 1) * limit;
        } else {
            limit = r.i("limit", 10);
            if (limit <= 0) limit = 10;
            start = Math.max(0, r.i("start", 0));
        }
        return new int[]{start, limit};
    }

    static <T> List<T> slice(List<T> all, int[] win) {
        List<T> out = new ArrayList<T>();
        for (int i = win[0]; i < all.size() && i < win[0] + win[1]; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /**
     * Checks the upload signature the app adds (secureCheck = sha256 hex of "timeStamp=..&t=..") when
     * it is present; a request without one passes.
     */
    static boolean signatureOk(Req r) {
        if (!r.has("secureCheck")) {
            return true;
        }
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("timeStamp=" + r.p("timeStamp") + "&t=" + r.p("t")).getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : h) {
                hex.append(String.format("%02x", b & 0xff));
            }
            String sc = r.p("secureCheck").trim();
            return sc.equalsIgnoreCase(hex.toString()) || sc.equals(java.util.Base64.getEncoder().encodeToString(h));
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Runs a loopback HTTP server that forwards each request to the target base URL and writes the
 * reply back, so tests can point the app at it instead of the server. Two maps keyed by request
 * path change that flow. `answers` replaces the upstream call with a fixed status and body. `held`
 * makes the handler thread wait on a latch before replying, until `release` or `stop` counts the
 * latch down.
 */
package com.garbevik.heartshore.shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a relay on loopback in front of the server replacement. It passes every request on, but can hold
 * the answer of one path until released (to fix the order in which answers arrive) or answer one path itself (for
 * answers that the server's state cannot be brought to).
 */
class ShopRelay {

    /**
     * Bound to port 0, so the system picks a free port; `baseUrl` reads it back after start.
     */
    private final HttpServer http;
    private final String target;
    /**
     * One latch per path. Calling `hold` again on the same path replaces the latch, and `release`
     * removes it so later requests of that path are no longer delayed.
     */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<String, CountDownLatch>();
    /**
     * Each value is {Integer status, String body}. Nothing removes an entry, so a path keeps its
     * own answer for the relay's lifetime.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();

    ShopRelay(String target) throws IOException {
        this.target = target;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each exchange its own thread, so a held request blocks only itself
        // while other requests still pass.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                relay(ex);
            }
        });
        http.start();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Answers of this path wait until release(path). */
    void hold(String path) {
        held.put(path, new CountDownLatch(1));
    }

    void release(String path) {
        // If the path is not held, this does nothing.
        CountDownLatch l = held.remove(path);
        if (l != null) l.countDown();
    }

    /** This path is answered with the given status and body instead of the server. */
    void answer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
    }

    void stop() {
        // Opens every latch still held, so waiting handler threads reply before the server shuts
        // down with no grace delay.
        for (CountDownLatch l : held.values()) l.countDown();
        http.stop(0);
    }

    private void relay(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // The request body is read in full up front. Only a POST sends it on.
        byte[] request = read(ex.getRequestBody());
        int status;
        byte[] body;
        // Paths are matched without the query string, but a forwarded request keeps the full URI,
        // query included.
        Object[] own = answers.get(path);
        if (own != null) {
            status = (Integer) own[0];
            body = ((String) own[1]).getBytes("UTF-8");
        } else {
            HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI().toString()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null) c.setRequestProperty("Content-Type", type);
            if ("POST".equals(ex.getRequestMethod())) {
                c.setDoOutput(true);
                OutputStream out = c.getOutputStream();
                out.write(request);
                out.close();
            }
            status = c.getResponseCode();
            // Replies with status 400 and above come from the error stream, which may be null;
            // `read` turns null into an empty body.
            body = read(status < 400 ? c.getInputStream() : c.getErrorStream());
        }
        // The hold is checked after the reply is already fetched. The upstream call therefore runs
        // at once, and only delivery to the app is delayed. A held reply goes out anyway after 20
        // seconds.
        CountDownLatch l = held.get(path);
        if (l != null) {
            try {
                l.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // In this HTTP server API, -1 means no body, while 0 would mean a chunked body of unknown
        // length. For example, `answer(p, 500, "")` sends 500 with no body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
        ex.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) return bytes.toByteArray();
        byte[] buf = new byte[4096];
        // Copies until `read` returns -1 at end of stream, then closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return bytes.toByteArray();
    }
}

/*
 * Builds one request object from an HttpExchange: the raw query string is decoded into params
 * first, then the body, as urlencoded pairs or multipart/form-data, is added to the same map.
 * Multipart text fields also gather every value in multi, and file parts go into files with their
 * disposition name, filename and content type. The uid field is not set by parse; the server's
 * routing fills it in after the token lookup.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stub server: query and form parameters (urlencoded or multipart/form-data,
 * later values win), uploaded files, and the user id the token maps to.
 */
final class Req {

    /** One uploaded file of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String type;
        byte[] data;
    }

    String method;
    String path;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final List<Part> files = new ArrayList<Part>();
    /** Every value of each multipart text field, in order (a form may name a field twice). */
    final Map<String, List<String>> multi = new LinkedHashMap<String, List<String>>();
    /** The user the token t belongs to (0 on paths without the token check). */
    int uid;

    String p(String k) {
        return params.get(k);
    }

    /** The value, or def when it is missing, blank or the text "null". */
    String p(String k, String def) {
        return has(k) ? params.get(k).trim() : def;
    }

    /** All values sent for k: each multipart value, else the one form or query value. */
    List<String> all(String k) {
        if (multi.containsKey(k)) return multi.get(k);
        List<String> one = new ArrayList<String>();
        if (params.containsKey(k)) one.add(params.get(k));
        return one;
    }

    boolean has(String k) {
        String v = params.get(k);
        return v != null && v.trim().length() > 0 && !"null".equals(v.trim());
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(params.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    Part file(String name) {
        for (Part p : files) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        form(latinToUtf8(ex.getRequestURI().getRawQuery()), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            int b = ct.indexOf("boundary=");
            if (b >= 0) {
                String boundary = ct.substring(b + 9).trim();
                int semi = boundary.indexOf(';');
                if (semi >= 0) boundary = boundary.substring(0, semi);
                if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
                multipart(body, boundary, r);
            }
        } else if (body.length > 0) {
            form(new String(body, StubServer.UTF8), r.params);
        }
        return r;
    }

    /** The request line arrives as ISO-8859-1 chars; raw UTF-8 bytes in it are turned back into text. */
    private static String latinToUtf8(String s) {
        if (s == null) return null;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0x7f) {
                return s.chars().allMatch(c -> c <= 0xff) ? new String(s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), StubServer.UTF8) : s;
            }
        }
        return s;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (RuntimeException e) {
            return s;
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StubServer.UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StubServer.UTF8), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StubServer.UTF8);
            int dataStart = headEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (name != null) {
                if (filename != null) {
                    Part p = new Part();
                    p.name = name;
                    p.filename = filename;
                    p.data = data;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
                    }
                    r.files.add(p);
                } else {
                    r.params.put(name, new String(data, StubServer.UTF8));
                    if (!r.multi.containsKey(name)) r.multi.put(name, new ArrayList<String>());
                    r.multi.get(name).add(new String(data, StubServer.UTF8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int k = 0; k < needle.length; k++) {
                if (hay[i + k] != needle[k]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

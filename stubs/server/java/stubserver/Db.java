package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.o;

/**
 * The stub server's in-memory state: the seed's tables (JsonObjects), tokens, SMS codes, and the
 * shared domain helpers (users and roles, study time, points, ranking, time formats).
 */
final class Db {

    final StubServer srv;
    final JsonObject cfg;
    final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** mobile -> {code, expiry ms} */
    final Map<String, Object[]> sms = new HashMap<String, Object[]>();
    final Random rnd = new SecureRandom();

    Db(StubServer srv, JsonObject seed) {
        this.srv = srv;
        this.cfg = resolve(seed).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : cfg.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    if (x.isJsonObject()) rows.add(x.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        if (cfg.has("files")) {
            for (Map.Entry<String, JsonElement> e : cfg.getAsJsonObject("files").entrySet()) {
                byte[] data = makeFile(e.getValue().getAsJsonObject());
                if (data != null) srv.putNamedFile(e.getKey(), data);
            }
        }
    }

    // ---------------------------------------------------------------- seed resolution

    /** Replaces each "@base" in seed strings, and whole "@ms:<when>" and "@d[+-N][ HH:mm[:ss]]" values. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.add(x.getKey(), resolve(x.getValue()));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(resolve(x));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.contains("@base")) return new JsonPrimitive(s.replace("@base", srv.baseUrl()));
            if (s.startsWith("@ms:")) return new JsonPrimitive(when(s.substring(4)));
            if (s.matches("@d([+-]\\d+)?( \\d\\d:\\d\\d(:\\d\\d)?)?")) {
                String spec = s.substring(1);
                int colons = spec.length() - spec.replace(":", "").length();
                return new JsonPrimitive(fmt(colons == 0 ? "yyyy-MM-dd" : colons == 1 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss", when(spec)));
            }
        }
        return e;
    }

    /** "m+N" = now plus N minutes; "d[+-N][ HH:mm[:ss]]" = today plus N days at that time (midnight). */
    static long when(String spec) {
        spec = spec.trim();
        if (spec.startsWith("m")) return now() + Long.parseLong(spec.substring(1)) * 60000L;
        String dayPart = spec;
        String timePart = null;
        int sp = spec.indexOf(' ');
        if (sp >= 0) {
            dayPart = spec.substring(0, sp);
            timePart = spec.substring(sp + 1).trim();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(now()));
        if (dayPart.length() > 1) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(dayPart.substring(1)));
        if (timePart != null) {
            String[] t = timePart.split(":");
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
            c.set(Calendar.SECOND, t.length > 2 ? Integer.parseInt(t[2]) : 0);
        }
        return c.getTimeInMillis();
    }

    // ---------------------------------------------------------------- seed files

    private byte[] makeFile(JsonObject spec) {
        try {
            if (spec.has("png")) {
                int w = spec.has("w") ? i(spec, "w") : 160;
                int h = spec.has("h") ? i(spec, "h") : 120;
                Color c = Color.decode(s(spec, "png"));
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(c);
                g.fillRect(0, 0, w, h);
                g.setColor(c.brighter());
                int d = Math.min(w, h) / 2;
                g.fillOval((w - d) / 2, (h - d) / 2, d, d);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            }
            if (spec.has("wav")) {
                return wav(i(spec, "wav"), spec.has("seconds") ? i(spec, "seconds") : 3);
            }
        } catch (IOException e) {
            srv.log("seed file not made: " + e);
        }
        return null;
    }

    /** A seed file that names a local file ("path") is read when first asked for. */
    byte[] lazyFile(String name) {
        JsonObject files = cfg.getAsJsonObject("files");
        if (files == null || !files.has(name) || !files.getAsJsonObject(name).has("path")) return null;
        byte[] data = StubServer.readFile(StubServer.localFile(s(files.getAsJsonObject(name), "path")));
        if (data != null) srv.putNamedFile(name, data);
        return data;
    }

    /** 16-bit mono PCM WAV of a sine tone. */
    private static byte[] wav(int hz, int seconds) {
        int rate = 8000;
        int n = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n * 2);
        writeAscii(out, "RIFF");
        le(out, 36 + n * 2, 4);
        writeAscii(out, "WAVEfmt ");
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        writeAscii(out, "data");
        le(out, n * 2, 4);
        for (int k = 0; k < n; k++) {
            le(out, (int) (Math.sin(2 * Math.PI * hz * k / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char ch : s.toCharArray()) out.write(ch);
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int k = 0; k < bytes; k++) out.write((v >> (8 * k)) & 0xff);
    }

    // ---------------------------------------------------------------- tables

    List<JsonObject> t(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    JsonObject find(String table, String key, Object value) {
        if (value == null) return null;
        for (JsonObject row : t(table)) {
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(String.valueOf(value))) return row;
        }
        return null;
    }

    int nextId(String table) {
        int max = 0;
        for (JsonObject row : t(table)) max = Math.max(max, i(row, "id"));
        return max + 1;
    }

    /** Rows sorted by a long key, newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, final String key) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(l(b, key), l(a, key));
                return c != 0 ? c : Integer.compare(i(b, "id"), i(a, "id"));
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- accessors

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return p.isNumber() ? p.getAsLong() : Long.parseLong(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return false;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsInt() != 0;
        return "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString());
    }

    // ---------------------------------------------------------------- time

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new java.util.Date(ms));
    }

    /** ms of the text in this pattern, or -1. */
    static long parse(String pattern, String text) {
        if (text == null) return -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long monthStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(ms));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    static long nextMonth(long monthStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monthStart);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The month a request names ("yyyy-MM", "yyyy年MM月", "yyyy-MM-dd", "yyyyMM" or ms); this month if none. */
    static long monthOf(String text) {
        if (text != null) {
            String t = text.trim();
            if (t.matches("\\d{10,13}")) return monthStart(Long.parseLong(t));
            for (String p : new String[]{"yyyy-MM-dd", "yyyy-MM", "yyyy年MM月", "yyyy年M月", "yyyyMM", "yyyy/MM"}) {
                long ms = parse(p, t);
                if (ms >= 0) return monthStart(ms);
            }
        }
        return monthStart(now());
    }

    // ---------------------------------------------------------------- users

    JsonObject user(int id) {
        return find("users", "id", id);
    }

    JsonObject userByMobile(String mobile) {
        return mobile == null ? null : find("users", "mobile", mobile.trim());
    }

    /** Staff: the role flags that the app treats as managers of group study and as "super" users. */
    static boolean staff(JsonObject u) {
        return b(u, "isJuofficer") || b(u, "isLawer") || b(u, "isLawyer") || b(u, "isPsyCounse") || b(u, "isEmploGuid");
    }

    /** Areas a user sees: managedAreas for officers, else the own area. */
    List<Integer> areasOf(JsonObject u) {
        List<Integer> out = new ArrayList<Integer>();
        if (u != null && u.has("managedAreas")) {
            for (JsonElement e : u.getAsJsonArray("managedAreas")) out.add(e.getAsInt());
        } else if (u != null) {
            out.add(i(u, "areaId"));
        }
        return out;
    }

    /** The viewer is the user, or staff (the roles the app shows the management rows to) of the user's area. */
    boolean canSee(int viewer, int target) {
        if (viewer == target) return true;
        JsonObject v = user(viewer);
        JsonObject t = user(target);
        return t != null && staff(v) && areasOf(v).contains(i(t, "areaId"));
    }

    JsonObject area(int id) {
        return find("areas", "id", id);
    }

    String areaName(int id) {
        JsonObject a = area(id);
        return a == null ? "" : s(a, "name");
    }

    /** Users under supervision (no staff role), enabled. */
    List<JsonObject> supervised() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : t("users")) {
            if (!staff(u) && !b(u, "isDisabled")) out.add(u);
        }
        return out;
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 16; k++) sb.append(String.format("%02x", rnd.nextInt(256)));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    // ---------------------------------------------------------------- study time, points, ranking

    /** Adds study minutes to the user's log. */
    void credit(int uid, int minutes, String source) {
        if (minutes > 0) t("studyLog").add(o("uid", uid, "minutes", minutes, "time", now(), "source", source));
    }

    int minutes(int uid, long from, long to) {
        int sum = 0;
        for (JsonObject e : t("studyLog")) {
            long at = l(e, "time");
            if (i(e, "uid") == uid && at >= from && at < to) sum += i(e, "minutes");
        }
        return sum;
    }

    /** Adds a points change (negative when spent). */
    void addPoints(int uid, int points, String remark) {
        if (points != 0) t("pointsLog").add(o("id", nextId("pointsLog"), "uid", uid, "points", points, "remark", remark, "gmtCreated", now()));
    }

    int score(int uid) {
        int sum = 0;
        for (JsonObject e : t("pointsLog")) {
            if (i(e, "uid") == uid) sum += i(e, "points");
        }
        return sum;
    }

    /** [uid, minutes] of supervised users with study time in [from, to), most minutes first. */
    List<int[]> ranking(long from, long to) {
        List<int[]> out = new ArrayList<int[]>();
        for (JsonObject u : supervised()) {
            int m = minutes(i(u, "id"), from, to);
            if (m > 0) out.add(new int[]{i(u, "id"), m});
        }
        Collections.sort(out, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return a[1] != b[1] ? Integer.compare(b[1], a[1]) : Integer.compare(a[0], b[0]);
            }
        });
        return out;
    }

    /** 1-based place of uid in a ranking, 0 when absent. */
    static int place(List<int[]> ranking, int uid) {
        for (int k = 0; k < ranking.size(); k++) {
            if (ranking.get(k)[0] == uid) return k + 1;
        }
        return 0;
    }

    boolean favoured(int uid, int type, int targetId) {
        for (JsonObject f : t("favours")) {
            if (i(f, "uid") == uid && i(f, "type") == type && i(f, "targetId") == targetId) return true;
        }
        return false;
    }

    /** The flat profile that myDetail.do and profile.do answer (MineDetialBean, UsergetBean, OtherPersonBean). */
    JsonObject userView(JsonObject u) {
        int uid = i(u, "id");
        long nowMs = now();
        JsonObject area = area(i(u, "areaId"));
        int checks = 0;
        int passed = 0;
        for (JsonObject v : t("validations")) {
            if (i(v, "uid") == uid && i(v, "isCorrect") >= 0) {
                checks++;
                if (i(v, "isCorrect") == 1) passed++;
            }
        }
        int favours = 0;
        for (JsonObject f : t("favours")) {
            if (i(f, "uid") == uid) favours++;
        }
        boolean sup = !staff(u);
        long month = monthStart(nowMs);
        return o("result", true,
                "id", uid, "username", s(u, "username"), "realname", s(u, "realname"), "nick", s(u, "nick"),
                "mobile", s(u, "mobile"), "gender", i(u, "gender"), "idCard", s(u, "idCard"),
                "birthday", l(u, "birthday"), "registerTime", l(u, "registerTime"),
                "userImg", s(u, "userImg"), "bgImg", s(u, "bgImg"), "userSignature", s(u, "userSignature"),
                "huanxinUserName", s(u, "huanxinUserName"),
                "areaId", i(u, "areaId"), "areaName", areaName(i(u, "areaId")),
                "proId", i(area, "proId"), "cityId", i(area, "cityId"), "countyId", i(area, "countyId"), "townId", i(area, "townId"),
                "careerId", i(u, "careerId"), "groupId", i(u, "groupId"),
                "faceReg", i(u, "faceReg"), "isDisabled", b(u, "isDisabled"),
                "isFocusStudy", sup ? 1 : 0, "isLabor", sup ? 1 : 0, "isThought", sup ? 1 : 0,
                "isJuofficer", b(u, "isJuofficer"), "isLawer", b(u, "isLawer"), "isLawyer", b(u, "isLawyer"),
                "isPsyCounse", b(u, "isPsyCounse"), "isEmploGuid", b(u, "isEmploGuid"), "isVillageAdmin", b(u, "isVillageAdmin"),
                "score", score(uid),
                "todayTime", minutes(uid, dayStart(nowMs), Long.MAX_VALUE),
                "monthTime", minutes(uid, month, Long.MAX_VALUE),
                "monthRank", place(ranking(month, Long.MAX_VALUE), uid),
                "rank", place(ranking(0, Long.MAX_VALUE), uid),
                "validateCount", checks, "passCount", passed,
                "passRate", checks == 0 ? 0.0 : Math.round(passed * 1000.0 / checks) / 10.0,
                "favourCount", favours);
    }
}

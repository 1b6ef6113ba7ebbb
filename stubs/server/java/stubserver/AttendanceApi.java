package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.Db.b;
import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.s;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failMsg;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

/**
 * Sign-in and position paths of the stub server: daily sign-in windows and history, position report
 * requests, location-tracking settings (with the AES-encrypted map key), and the officers' views of
 * their areas (firms, people by state, warnings, study time per month and day).
 */
final class AttendanceApi {

    private final Db db;

    AttendanceApi(StubServer srv) {
        this.db = srv.db;

        srv.on("/api/core/attendance/getRecords.do", r -> {
            JsonObject st = status(db.user(r.uid));
            st.add("dataList", StubServer.j(StubServer.slice(records(r.uid), new int[]{0, 20})));
            return ok(st);
        });
        srv.on("/api/core/attendance/pageRecords.do", r -> ok(o("records", StubServer.slice(records(r.uid), StubServer.window(r)))));
        srv.on("/api/core/attendance/save.do", this::save);
        srv.on("/api/core/attendance/pageRecordsByUid.do", r -> {
            int uid = r.i("uid", r.uid);
            if (!db.canSee(r.uid, uid)) return failMsg("NO_PERMISSION");
            return ok(StubServer.page(records(uid), StubServer.window(r)));
        });
        srv.on("/api/core/attendance/getUserByType.do", this::usersByType);
        srv.on("/api/user/getFirmList.do", r -> {
            JsonObject me = db.user(r.uid);
            if (!Db.staff(me)) return failMsg("NO_PERMISSION");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (int a : db.areasOf(me)) {
                int count = 0;
                for (JsonObject u : db.supervised()) {
                    if (i(u, "areaId") == a) count++;
                }
                rows.add(o("areaId", a, "firmName", db.areaName(a), "userCount", count));
            }
            return ok(rows);
        });
        srv.on("/api/user/getWarnList.do", r -> {
            int uid = r.i("uid", r.uid);
            if (!db.canSee(r.uid, uid)) return failMsg("NO_PERMISSION");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject w : db.t("warnings")) {
                if (i(w, "uid") == uid) mine.add(w);
            }
            for (JsonObject w : Db.newestFirst(mine, "warnTime")) {
                rows.add(o("totals", mine.size(), "result", s(w, "result"), "position", s(w, "position"), "warnTime", l(w, "warnTime")));
            }
            return ok(StubServer.page(rows, StubServer.window(r)));
        });
        srv.on("/api/user/getDateList.do", r -> {
            int uid = r.i("uid", r.uid);
            if (!db.canSee(r.uid, uid)) return failMsg("NO_PERMISSION");
            TreeMap<Long, Integer> months = new TreeMap<Long, Integer>();
            months.put(Db.monthStart(Db.now()), 0);
            for (JsonObject e : db.t("studyLog")) {
                if (i(e, "uid") == uid) {
                    long m = Db.monthStart(l(e, "time"));
                    months.put(m, (months.containsKey(m) ? months.get(m) : 0) + i(e, "minutes"));
                }
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Map.Entry<Long, Integer> m : months.descendingMap().entrySet()) {
                rows.add(o("date", Db.fmt("yyyy年MM月", m.getKey()), "gettime", m.getValue() + "分钟"));
            }
            return ok(rows);
        });
        srv.on("/api/user/getTimeByMonth.do", r -> {
            int uid = r.i("uid", r.uid);
            if (!db.canSee(r.uid, uid)) return failMsg("NO_PERMISSION");
            long from = Db.monthOf(r.p("month"));
            long to = Db.nextMonth(from);
            TreeMap<Long, Integer> days = new TreeMap<Long, Integer>();
            for (JsonObject e : db.t("studyLog")) {
                long at = l(e, "time");
                if (i(e, "uid") == uid && at >= from && at < to) {
                    long d = Db.dayStart(at);
                    days.put(d, (days.containsKey(d) ? days.get(d) : 0) + i(e, "minutes"));
                }
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Map.Entry<Long, Integer> d : days.descendingMap().entrySet()) {
                rows.add(o("day", Db.fmt("yyyy-MM-dd", d.getKey()), "gettime", d.getValue() + "分钟"));
            }
            return ok(rows);
        });

        srv.on("/api/core/position/query.do", r -> {
            JsonObject p = pendingPosition(r.uid);
            if (r.has("uniqueNo")) db.user(r.uid).addProperty("uniqueNo", r.p("uniqueNo"));
            return ok(p == null ? null : String.valueOf(l(p, "deadline")));
        });
        srv.on("/api/core/position/report.do", r -> {
            JsonObject p = pendingPosition(r.uid);
            boolean inTime = p == null || Db.now() <= l(p, "deadline");
            if (p != null) {
                p.addProperty("done", true);
                p.addProperty("inTime", inTime);
            }
            JsonObject rep = o("id", db.nextId("positionReports"), "uid", r.uid, "time", Db.now(), "inTime", inTime,
                    "requestId", p == null ? null : i(p, "id"));
            for (String k : r.params.keySet()) {
                if (!k.equals("t")) rep.addProperty(k, r.p(k));
            }
            db.t("positionReports").add(rep);
            return ok(inTime ? "上报成功" : "上报超时");
        });
        srv.on("/api/user/queryLocationFrequency.do", r -> ok(location(db.user(r.uid))));
        srv.on("/api/user/getLocationState.do", r -> ok(location(db.user(r.uid))));
        // The map key and the trace service id come from the seed config, joined with a comma, and
        // are encrypted by aes below before they go into akAndServices.
        srv.on("/api/core/baiduakservice/baiduAkServiceModel.do", r ->
                o("result", true, "data", null, "akAndServices", aes(s(db.cfg, "baiduAk") + "," + s(db.cfg, "traceServiceId"))));
    }

    // ---------------------------------------------------------------- sign-in

    private long[][] windows(JsonObject u, long day) {
        JsonArray w = u.has("signWindows") ? u.getAsJsonArray("signWindows") : db.cfg.getAsJsonArray("signWindows");
        long[][] out = new long[w.size()][2];
        for (int k = 0; k < w.size(); k++) {
            out[k][0] = day + hm(w.get(k).getAsJsonArray().get(0).getAsString());
            out[k][1] = day + hm(w.get(k).getAsJsonArray().get(1).getAsString()) + 999;
        }
        return out;
    }

    private static long hm(String t) {
        String[] p = t.split(":");
        return ((Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60L + (p.length > 2 ? Integer.parseInt(p[2]) : 0)) * 1000L;
    }

    private static long tomorrow(long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private Set<Integer> signedToday(int uid) {
        Set<Integer> out = new HashSet<Integer>();
        String today = Db.fmt("yyyy-MM-dd", Db.now());
        for (JsonObject a : db.t("attendance")) {
            if (i(a, "uid") == uid && today.equals(s(a, "day")) && i(a, "status") == 1) out.add(i(a, "times"));
        }
        return out;
    }

    /**
     * status 0: the window startTime..endTime (the current or next one today) is still to sign;
     * 1: every window of today is signed; 3: today's windows are over with some unsigned. In 1 and 3
     * startTime/endTime give tomorrow's first window.
     */
    private JsonObject status(JsonObject u) {
        long now = Db.now();
        long day = Db.dayStart(now);
        long[][] w = windows(u, day);
        Set<Integer> signed = signedToday(i(u, "id"));
        for (int k = 0; k < w.length; k++) {
            if (!signed.contains(k + 1) && now <= w[k][1]) {
                return o("status", 0, "times", k + 1, "totalsTimes", w.length, "startTime", w[k][0], "endTime", w[k][1]);
            }
        }
        long[][] next = windows(u, tomorrow(day));
        return o("status", signed.size() >= w.length ? 1 : 3, "times", signed.size(), "totalsTimes", w.length,
                "startTime", next[0][0], "endTime", next[0][1]);
    }

    private Object save(Req r) {
        JsonObject u = db.user(r.uid);
        long now = Db.now();
        long[][] w = windows(u, Db.dayStart(now));
        Set<Integer> signed = signedToday(r.uid);
        for (int k = 0; k < w.length; k++) {
            if (now >= w[k][0] && now <= w[k][1]) {
                if (signed.contains(k + 1)) return failMsg("ALREADY_SIGNED");
                String position = r.p("position", "未知位置");
                db.t("attendance").add(o("id", db.nextId("attendance"), "uid", r.uid, "day", Db.fmt("yyyy-MM-dd", now),
                        "times", k + 1, "totalsTimes", w.length, "status", 1, "position", position, "postTime", now,
                        "startTime", Db.fmt("HH:mm", w[k][0]), "endTime", Db.fmt("HH:mm", w[k][1])));
                return ok(status(u));
            }
        }
        return failMsg("NOT_IN_SIGN_TIME");
    }

    /** The user's sign-in history, newest first (the SignInRecord / RecordsBean shape). */
    private List<JsonObject> records(int uid) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject a : db.t("attendance")) {
            if (i(a, "uid") == uid) mine.add(a);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : Db.newestFirst(mine, "postTime")) {
            rows.add(o("id", i(a, "id"), "times", i(a, "times"), "totalsTimes", i(a, "totalsTimes"), "status", i(a, "status"),
                    "position", s(a, "position"), "postTime", l(a, "postTime"), "startTime", s(a, "startTime"), "endTime", s(a, "endTime")));
        }
        return rows;
    }

    // ---------------------------------------------------------------- officers

    /** type 0 all, 1 with track warnings (isWarn), 2 with missed sign-ins this month (isGqNoQd), 3 not signed today (isNoQd). */
    private Object usersByType(Req r) {
        JsonObject me = db.user(r.uid);
        if (!Db.staff(me)) return failMsg("NO_PERMISSION");
        List<Integer> areas = db.areasOf(me);
        int only = r.i("areaId", -1);
        if (only >= 0 && !areas.contains(only)) return failMsg("NO_PERMISSION");
        int type = r.i("type", 0);
        long now = Db.now();
        long month = Db.monthStart(now);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : db.supervised()) {
            int uid = i(u, "id");
            if (only >= 0 ? i(u, "areaId") != only : !areas.contains(i(u, "areaId"))) continue;
            boolean warn = false;
            for (JsonObject w : db.t("warnings")) {
                if (i(w, "uid") == uid && l(w, "warnTime") >= month) warn = true;
            }
            boolean missed = false;
            for (JsonObject a : db.t("attendance")) {
                if (i(a, "uid") == uid && i(a, "status") == 2 && l(a, "postTime") >= month) missed = true;
            }
            boolean notSigned = i(status(u), "status") != 1;
            if ((type == 1 && !warn) || (type == 2 && !missed) || (type == 3 && !notSigned)) continue;
            rows.add(o("uid", uid, "realname", s(u, "realname"), "mobile", s(u, "mobile"), "userImg", s(u, "userImg"),
                    "hxUsername", s(u, "huanxinUserName"), "monthGetTime", String.valueOf(db.minutes(uid, month, Long.MAX_VALUE)),
                    "todayGetTime", (long) db.minutes(uid, Db.dayStart(now), Long.MAX_VALUE),
                    "isWarn", warn, "isGqNoQd", missed, "isNoQd", notSigned));
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- position and tracking

    private JsonObject pendingPosition(int uid) {
        JsonObject best = null;
        for (JsonObject p : db.t("positionRequests")) {
            if (i(p, "uid") == uid && !b(p, "done") && (best == null || l(p, "deadline") < l(best, "deadline"))) best = p;
        }
        return best;
    }

    private JsonObject location(JsonObject u) {
        JsonObject loc = db.cfg.getAsJsonObject("location");
        return o("locationFrequency", s(loc, "locationFrequency"), "packCycle", s(loc, "packCycle"), "isOpen", b(u, "trackOpen"));
    }

    /** AES/ECB/PKCS5Padding with the seed's aesKey, Base64 — what the app's AesUtil.decrypt reverses. */
    private String aes(String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the raw UTF-8 bytes of the seed's aesKey, so that string must be 16, 24 or 32
        // bytes long, or init throws an InvalidKeyException.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(s(db.cfg, "aesKey").getBytes(StubServer.UTF8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StubServer.UTF8)));
    }
}

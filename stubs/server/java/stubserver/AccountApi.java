package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Db.b;
import static stubserver.Db.i;
import static stubserver.Db.s;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failMsg;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

/**
 * Account paths of the stub server: SMS code and login, logout, version, the user's profile,
 * avatar upload, contacts, chat-name lookup, check logs, face-registration flag, consultants.
 */
final class AccountApi {

    private final StubServer srv;
    private final Db db;

    AccountApi(StubServer srv) {
        this.srv = srv;
        this.db = srv.db;

        srv.open("/api/sendSmscode.do", this::sendSmscode);
        srv.open("/api/login.do", this::login);
        srv.open("/api/version.do", this::version);
        srv.on("/api/logout.do", r -> {
            db.tokens.remove(r.p("t"));
            return ok("SUCCESS");
        });
        srv.on("/api/user/myDetail.do", r -> db.userView(db.user(r.uid)));
        srv.on("/api/user/profile.do", r -> {
            JsonObject u = db.user(r.i("uid", r.uid));
            return u == null ? fail("USER_NOT_FOUND") : db.userView(u);
        });
        srv.on("/api/user/update.do", this::update);
        srv.on("/api/user/uploadUserImg.do", this::uploadUserImg);
        srv.on("/api/user/contact.do", this::contact);
        srv.on("/api/user/byHuanxin.do", r -> {
            JsonObject u = db.find("users", "huanxinUserName", r.p("username"));
            return u == null ? fail("USER_NOT_FOUND") : chatUser(u);
        });
        srv.on("/api/user/insertLogResult.do", r -> {
            JsonObject log = o("id", db.nextId("checkLogs"), "uid", r.uid, "time", Db.now());
            for (String k : r.params.keySet()) {
                if (!k.equals("t")) log.addProperty(k, r.p(k));
            }
            db.t("checkLogs").add(log);
            return o("code", 200, "msg", "SUCCESS", "result", true, "data", null);
        });
        srv.on("/api/user/regFaceInfo.do", r -> {
            for (JsonObject f : db.t("faces")) {
                if (String.valueOf(r.uid).equals(s(f, "uid"))) {
                    db.user(r.uid).addProperty("faceReg", 1);
                    return ok("SUCCESS");
                }
            }
            return fail("FACE_NOT_ENROLLED");
        });
        srv.on("/api/service/serviceconsultants/getList.do", this::consultants);
        srv.on("/api/service/serviceconsultants/update.do", r -> {
            JsonObject c = db.find("consultants", "id", r.p("id"));
            if (c == null) return o("result", false, "data", 0);
            c.addProperty("number", i(c, "number") + 1);
            return o("result", true, "data", i(c, "number"));
        });
    }

    private static boolean testPhone(String mobile) {
        // Only the ten test numbers 13800000001 to 13800000010 match the pattern: 13800000010
        // passes, 13800000011 does not.
        return mobile != null && mobile.matches("138000000(0[1-9]|10)");
    }

    private Object sendSmscode(Req r) {
        String mobile = r.p("mobile", "");
        JsonObject u = db.userByMobile(mobile);
        if (u == null) return fail("INVALID_PHONE");
        String code = db.digits(6);
        db.sms.put(mobile, new Object[]{code, Db.now() + 5 * 60000L});
        // No text message is sent here. The code only goes to the server log, and for the test
        // numbers it also comes back in the reply in place of "SMS_SENT", so a client can log in
        // without a phone.
        srv.log("SMS code for " + mobile + ": " + code);
        return ok(testPhone(mobile) ? code : "SMS_SENT");
    }

    private Object login(Req r) {
        String mobile = r.p("username", "");
        JsonObject u = db.userByMobile(mobile);
        if (u == null) return failMsg("INVALID_PHONE");
        Object[] sent = db.sms.get(mobile);
        if (sent == null || (Long) sent[1] < Db.now() || !sent[0].equals(r.p("smscode", ""))) {
            return failMsg("INVALID_REGIST_CODE");
        }
        if (b(u, "isDisabled")) return failMsg("ERROR_LOGIN_CODE");
        db.sms.remove(mobile);
        String token = db.token();
        int uid = i(u, "id");
        db.tokens.put(token, uid);
        JsonObject device = o("time", Db.now());
        for (String k : new String[]{"clientId", "clientType", "appVersion", "mobileBrand", "mobileModel", "networkMode", "mobileOs", "osVersion", "wifiName", "position"}) {
            device.addProperty(k, r.p(k));
        }
        u.add("lastLogin", device);
        StringBuilder areaIds = new StringBuilder();
        for (int a : db.areasOf(u)) {
            areaIds.append(areaIds.length() == 0 ? "" : ",").append(a);
        }
        JsonObject data = o("uid", uid, "mobile", s(u, "mobile"), "faceReg", i(u, "faceReg"),
                "hxUserName", s(u, "huanxinUserName"), "hxPassword", s(u, "hxPassword"), "areaIds", areaIds.toString(),
                "token", token, "userImg", s(u, "userImg"), "username", s(u, "username"), "realname", s(u, "realname"));
        return o("result", true, "message", "SUCCESS", "data", data);
    }

    private Object version(Req r) {
        JsonObject v = db.cfg.getAsJsonObject("version").deepCopy();
        int latest = i(v, "versionCode");
        int have = r.i("versionCode", -1);
        if (have < 0 && r.has("appVersion")) have = compareNames(r.p("appVersion"), s(v, "versionName")) < 0 ? latest - 1 : latest;
        v.addProperty("isUpdate", have >= 0 && have < latest);
        return ok(v);
    }

    /** Compares dotted version names ("2.2.0" vs "2.10.1"). */
    private static int compareNames(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parseInt(x[k]) : 0;
            int q = k < y.length ? parseInt(y[k]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object update(Req r) {
        JsonObject u = db.user(r.uid);
        boolean changed = false;
        if (r.params.containsKey("nick")) {
            String nick = r.p("nick").trim();
            if (nick.isEmpty() || nick.length() > 20) return fail("INVALID_NICK");
            u.addProperty("nick", nick);
            changed = true;
        }
        if (r.params.containsKey("userSignature")) {
            u.addProperty("userSignature", r.p("userSignature"));
            changed = true;
        }
        if (r.has("gender")) {
            u.addProperty("gender", r.i("gender", i(u, "gender")));
            changed = true;
        }
        return changed ? ok("SUCCESS") : fail("NOTHING_TO_UPDATE");
    }

    private Object uploadUserImg(Req r) {
        if (!StubServer.signatureOk(r)) return fail("SIGN_INVALID");
        Req.Part img = r.file("imgs");
        if (img == null && !r.files.isEmpty()) img = r.files.get(0);
        if (img == null || img.data.length == 0) return fail("NO_FILE");
        String url = srv.putFile(img.filename, img.data);
        db.user(r.uid).addProperty("userImg", url);
        return ok(o("userImg", url, "id", r.uid));
    }

    /** Other enabled chat users: the same area(s), plus staff and consultants everywhere. */
    private Object contact(Req r) {
        JsonObject me = db.user(r.uid);
        List<Integer> areas = db.areasOf(me);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : db.t("users")) {
            if (i(u, "id") == r.uid || b(u, "isDisabled") || s(u, "huanxinUserName") == null) continue;
            if (areas.contains(i(u, "areaId")) || Db.staff(u) || Db.staff(me)) rows.add(chatUser(u));
        }
        return StubServer.flatPage(rows, StubServer.window(r));
    }

    private JsonObject chatUser(JsonObject u) {
        JsonObject area = db.area(i(u, "areaId"));
        return o("id", i(u, "id"), "huanxinUserName", s(u, "huanxinUserName"), "realname", s(u, "realname"),
                "nick", s(u, "nick"), "userImg", s(u, "userImg"), "gender", i(u, "gender"), "mobile", s(u, "mobile"),
                "areaId", i(u, "areaId"), "areaName", db.areaName(i(u, "areaId")),
                "townId", i(area, "townId"), "countyId", i(area, "countyId"),
                "isVillageAdmin", b(u, "isVillageAdmin"), "isLawer", b(u, "isLawer"));
    }

    /** Consultants of a role (0 law, 1 psychology, 2 employment, 3 mediation) for the user's area, else any area. */
    private Object consultants(Req r) {
        int role = r.i("role", -1);
        List<Integer> areas = db.areasOf(db.user(r.uid));
        List<JsonObject> near = new ArrayList<JsonObject>();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : db.t("consultants")) {
            if (i(c, "role") != role) continue;
            JsonObject u = db.user(i(c, "uid"));
            JsonObject row = o("id", i(c, "id"), "uid", i(c, "uid"), "role", role, "areaId", i(c, "areaId"),
                    "realName", u == null ? s(c, "realName") : s(u, "realname"),
                    "mobile", u == null ? s(c, "mobile") : s(u, "mobile"),
                    "photo", u == null ? s(c, "photo") : s(u, "userImg"),
                    // no chat account: "" (the screens test huanxinUsername.length())
                    "huanxinUsername", u == null || s(u, "huanxinUserName") == null ? "" : s(u, "huanxinUserName"),
                    "number", i(c, "number"), "gmtCreated", Db.l(c, "gmtCreated"), "gmtModified", Db.l(c, "gmtCreated"));
            all.add(row);
            if (areas.contains(i(c, "areaId"))) near.add(row);
        }
        List<JsonObject> rows = near.isEmpty() ? all : near;
        return o("result", !rows.isEmpty(), "data", rows);
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Db.b;
import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.s;
import static stubserver.StubServer.coded;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failMsg;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

/**
 * "Me" paths of the stub server: system messages, thought reports, community labour (activities,
 * sign-up, registration, clock in/out with photos, records), group study (sessions, sign-up, sign
 * in/out, photos and videos, members), and the points shop (products, exchange, records, points).
 */
final class MeApi {

    private final StubServer srv;
    private final Db db;

    MeApi(StubServer srv) {
        this.srv = srv;
        this.db = srv.db;
        messages();
        reports();
        labour();
        study();
        shop();
    }

    private String today() {
        return Db.fmt("yyyy-MM-dd", Db.now());
    }

    // ---------------------------------------------------------------- messages

    private JsonObject ownMessage(Req r) {
        JsonObject m = db.find("messages", "id", r.p("id", null));
        return m != null && i(m, "uid") == r.uid ? m : null;
    }

    private static JsonObject message(JsonObject m) {
        JsonObject body = o("id", i(m, "id"), "title", s(m, "title"), "shortTitle", s(m, "shortTitle"),
                "description", s(m, "description"), "titleImg", s(m, "titleImg"), "gmtCreated", l(m, "gmtCreated"));
        return o("id", i(m, "id"), "uid", i(m, "uid"), "catId", i(m, "catId"), "isPush", true, "isRead", b(m, "isRead"),
                "msgBody", StubServer.GSON.toJson(body), "gmtCreated", l(m, "gmtCreated"), "gmtModified", l(m, "gmtCreated"));
    }

    private void messages() {
        srv.on("/api/core/sysmessage/page.do", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : Db.newestFirst(db.t("messages"), "gmtCreated")) {
                if (i(m, "uid") != r.uid) continue;
                String want = r.p("isRead", "");
                if (!want.isEmpty() && b(m, "isRead") != (want.equals("1") || want.equalsIgnoreCase("true"))) continue;
                rows.add(message(m));
            }
            return ok(StubServer.page(rows, StubServer.window(r)));
        });
        srv.on("/api/core/sysmessage/view.do", r -> {
            JsonObject m = ownMessage(r);
            if (m == null) return failMsg("NOT_FOUND");
            m.addProperty("isRead", true);
            return ok(message(m));
        });
        srv.on("/api/core/syssmessage/setReadSingle.do", r -> {
            JsonObject m = ownMessage(r);
            if (m == null) return fail("NOT_FOUND");
            m.addProperty("isRead", true);
            return ok("SUCCESS");
        });
        srv.on("/api/core/sysmessage/delete.do", r -> {
            JsonObject m = ownMessage(r);
            if (m == null) return fail("NOT_FOUND");
            db.t("messages").remove(m);
            return ok("SUCCESS");
        });
        srv.on("/api/core/sysmessage/stat.do", r -> {
            Map<Integer, Integer> unread = new TreeMap<Integer, Integer>();
            for (JsonObject m : db.t("messages")) {
                if (i(m, "uid") == r.uid) {
                    int cat = i(m, "catId");
                    unread.put(cat, (unread.containsKey(cat) ? unread.get(cat) : 0) + (b(m, "isRead") ? 0 : 1));
                }
            }
            if (unread.isEmpty()) unread.put(1, 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Map.Entry<Integer, Integer> e : unread.entrySet()) rows.add(o("catId", e.getKey(), "count", e.getValue()));
            return ok(rows);
        });
    }

    // ---------------------------------------------------------------- thought reports

    private JsonObject report(JsonObject t, boolean withContent) {
        JsonObject u = db.user(i(t, "uid"));
        JsonObject out = o("guId", s(t, "guId"), "id", s(t, "guId"), "title", s(t, "title"),
                "time", Db.fmt("yyyy-MM-dd HH:mm", l(t, "time")), "realName", s(u, "realname"), "areaName", db.areaName(i(u, "areaId")));
        if (withContent) out.addProperty("content", s(t, "content"));
        return out;
    }

    private void reports() {
        srv.on("/api/core/thoughtreport/thoughtReportList.do", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject t : Db.newestFirst(db.t("thoughtReports"), "time")) {
                if (i(t, "uid") == r.uid) rows.add(report(t, false));
            }
            return coded(200, "SUCCESS", StubServer.slice(rows, StubServer.window(r)));
        });
        srv.on("/api/core/thoughtreport/thoughtRootReportList.do", r -> {
            JsonObject me = db.user(r.uid);
            if (!Db.staff(me)) return coded(403, "无权查看思想汇报", null);
            int only = r.i("areaId", -1);
            String title = r.p("title", "");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject t : Db.newestFirst(db.t("thoughtReports"), "time")) {
                int area = i(db.user(i(t, "uid")), "areaId");
                if (!db.areasOf(me).contains(area) || (only >= 0 && area != only) || !s(t, "title").contains(title)) continue;
                rows.add(report(t, false));
            }
            return coded(200, "SUCCESS", StubServer.slice(rows, StubServer.window(r)));
        });
        srv.on("/api/core/thoughtreport/insertThoughtReport.do", r -> {
            String title = r.p("title", "");
            String content = r.p("content", "");
            if (title.isEmpty() || content.isEmpty()) return coded(400, "标题和内容不能为空", null);
            JsonObject t = o("guId", "TR" + Db.fmt("yyyyMMddHHmmss", Db.now()) + db.digits(4), "uid", r.uid,
                    "title", title, "content", content, "time", Db.now());
            db.t("thoughtReports").add(t);
            return coded(200, "SUCCESS", report(t, true));
        });
        srv.on("/api/core/thoughtreport/details.do", r -> {
            JsonObject t = db.find("thoughtReports", "guId", r.p("guId", r.p("id", null)));
            if (t == null) return coded(404, "思想汇报不存在", null);
            if (!db.canSee(r.uid, i(t, "uid"))) return coded(403, "无权查看", null);
            return coded(200, "SUCCESS", report(t, true));
        });
    }

    // ---------------------------------------------------------------- community labour

    private JsonObject activity(JsonObject a) {
        return o("laborGuid", s(a, "laborGuid"), "laborTitle", s(a, "laborTitle"), "laborDate", s(a, "laborDate"),
                "laborAddress", s(a, "laborAddress"), "laborContent", s(a, "laborContent"), "startTime", s(a, "startTime"),
                "stopTime", s(a, "stopTime"), "areaName", db.areaName(i(a, "areaId")));
    }

    private JsonObject myTask(int uid, String laborGuid) {
        for (JsonObject t : db.t("laborTasks")) {
            if (i(t, "uid") == uid && s(t, "laborGuid").equals(laborGuid)) return t;
        }
        return null;
    }

    private JsonObject taskRow(JsonObject t) {
        return o("guid", s(t, "guid"), "laborGuid", s(t, "laborGuid"), "laborTitle", s(t, "laborTitle"), "laborDate", s(t, "laborDate"),
                "planAddress", s(t, "planAddress"), "laborAddress", s(t, "planAddress"), "labrAddress", s(t, "planAddress"),
                "laborType", s(t, "laborType"), "state", i(t, "state"), "startTime", Db.fmt("HH:mm", l(t, "startTime")),
                "stopTime", Db.fmt("HH:mm", l(t, "stopTime")), "commentStar", i(t, "commentStar"),
                "signStartTime", s(t, "signStartTime"), "signOutTime", s(t, "signOutTime"));
    }

    /** To do: waiting (0), approved (1) or started (6), and not in the past. */
    private boolean open(JsonObject t) {
        int st = i(t, "state");
        return (st == 0 || st == 1 || st == 6) && s(t, "laborDate").compareTo(today()) >= 0;
    }

    private void labour() {
        srv.on("/api/core/labormanagement/focusLabourList.do", r -> {
            List<Integer> areas = db.areasOf(db.user(r.uid));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject a : db.t("laborActivities")) {
                if (areas.contains(i(a, "areaId")) && s(a, "laborDate").compareTo(today()) >= 0) rows.add(activity(a));
            }
            return o("code", 200, "msg", "SUCCESS", "isPage", false, "data", rows);
        });
        srv.on("/api/core/labormanagement/details.do", r -> {
            JsonObject a = db.find("laborActivities", "laborGuid", r.p("laborGuid", null));
            if (a == null) return coded(404, "活动不存在", null);
            JsonObject t = myTask(r.uid, s(a, "laborGuid"));
            JsonObject out = coded(200, "SUCCESS", activity(a));
            out.addProperty("isSignUp", t == null ? 0 : 1);
            out.addProperty("guid", t == null ? null : s(t, "guid"));
            return out;
        });
        srv.on("/api/core/labormanagement/insertfocusLabour.do", r -> {
            JsonObject a = db.find("laborActivities", "laborGuid", r.p("laborGuid", null));
            if (a == null) return coded(404, "活动不存在", null);
            if (myTask(r.uid, s(a, "laborGuid")) != null) return coded(409, "您已报名", null);
            if (s(a, "laborDate").compareTo(today()) < 0) return coded(410, "活动已结束", null);
            newTask(r.uid, a, "1", 1, s(a, "laborAddress"),
                    Db.parse("yyyy-MM-dd HH:mm", s(a, "laborDate") + " " + s(a, "startTime")),
                    Db.parse("yyyy-MM-dd HH:mm", s(a, "laborDate") + " " + s(a, "stopTime")));
            return coded(200, "报名成功", null);
        });
        srv.on("/api/core/labormanagement/dispersedLabourList.do", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : db.t("laborMenu")) {
                rows.add(o("laborGuid", s(m, "laborGuid"), "laborTitle", s(m, "laborTitle"), "laborContent", s(m, "laborContent")));
            }
            return coded(200, "SUCCESS", rows);
        });
        srv.on("/api/core/labormanagement/registerLabor.do", r -> {
            JsonObject m = db.find("laborMenu", "laborGuid", r.p("laborGuid", null));
            if (m == null) return coded(400, "请选择劳动项目", null);
            long start = Db.parse("yyyy-MM-dd HH:mm", r.p("startTime"));
            long stop = Db.parse("yyyy-MM-dd HH:mm", r.p("stopTime"));
            if (start < 0 || stop < 0) return coded(400, "时间格式错误", null);
            if (start >= stop) return coded(400, "开始时间必须早于结束时间", null);
            if (!r.has("planAddress")) return coded(400, "请填写劳动地点", null);
            JsonObject t = newTask(r.uid, m, "2", 0, r.p("planAddress"), start, stop);
            t.addProperty("userRemarks", r.p("userRemarks", ""));
            t.addProperty("countTime", r.i("countTime", (int) ((stop - start) / 60000)));
            return coded(200, "劳动登记成功", null);
        });
        srv.on("/api/core/labormanagement/startLaborDetails.do", r -> {
            JsonObject t = db.find("laborTasks", "guid", r.p("guid", null));
            if (t == null || i(t, "uid") != r.uid) return coded(404, "劳动任务不存在", null);
            JsonObject a = db.find("laborActivities", "laborGuid", s(t, "laborGuid"));
            JsonObject d = taskRow(t);
            d.addProperty("startTime", String.valueOf(l(t, "startTime") / 1000));
            d.addProperty("stopTime", String.valueOf(l(t, "stopTime") / 1000));
            d.addProperty("laborAddress", a == null ? s(t, "planAddress") : s(a, "laborAddress"));
            d.addProperty("laborContent", a == null ? s(db.find("laborMenu", "laborGuid", s(t, "laborGuid")), "laborContent") : s(a, "laborContent"));
            for (String k : new String[]{"countTime", "startAddress", "startImgArray", "stopAddress", "stopImgArray", "comment", "commentTime", "userRemarks"}) {
                d.add(k, StubServer.j(s(t, k)));
            }
            JsonObject out = coded(200, "SUCCESS", d);
            out.addProperty("guid", s(t, "guid"));
            out.addProperty("isSignUp", 1);
            return out;
        });
        srv.on("/api/core/labormanagement/uploadPhotos.do", this::laborPhotos);
        srv.on("/api/core/labormanagement/unCompleteLabourList.do", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject t : db.t("laborTasks")) {
                if (i(t, "uid") == r.uid && open(t)) mine.add(t);
            }
            mine.sort((x, y) -> Long.compare(l(x, "startTime"), l(y, "startTime")));
            for (JsonObject t : mine) rows.add(taskRow(t));
            return coded(200, "SUCCESS", StubServer.slice(rows, StubServer.window(r)));
        });
        srv.on("/api/core/labormanagement/labourRecordList.do", r -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject t : db.t("laborTasks")) {
                if (i(t, "uid") == r.uid && !open(t)) mine.add(t);
            }
            Map<String, JsonObject> months = new LinkedHashMap<String, JsonObject>();
            for (JsonObject t : StubServer.slice(Db.newestFirst(mine, "startTime"), StubServer.window(r))) {
                String month = Db.fmt("yyyy年MM月", l(t, "startTime"));
                JsonObject g = months.get(month);
                if (g == null) {
                    g = o("monthName", month, "laborTask", new JsonArray());
                    months.put(month, g);
                }
                g.getAsJsonArray("laborTask").add(taskRow(t));
            }
            return coded(200, "SUCCESS", new ArrayList<JsonObject>(months.values()));
        });
    }

    private JsonObject newTask(int uid, JsonObject src, String type, int state, String address, long start, long stop) {
        JsonObject t = o("guid", "LT" + Db.fmt("yyyyMMddHHmmss", Db.now()) + db.digits(4), "uid", uid,
                "laborGuid", s(src, "laborGuid"), "laborTitle", s(src, "laborTitle"), "laborType", type, "state", state,
                "laborDate", Db.fmt("yyyy-MM-dd", start), "planAddress", address, "startTime", start, "stopTime", stop);
        db.t("laborTasks").add(t);
        return t;
    }

    /** type 0 clocks in (an approved task on its day), type 1 clocks out (a started task); at least one photo. */
    private Object laborPhotos(Req r) {
        if (!StubServer.signatureOk(r)) return coded(401, "签名错误", null);
        JsonObject t = db.find("laborTasks", "guid", r.p("guid", null));
        if (t == null || i(t, "uid") != r.uid) return coded(404, "劳动任务不存在", null);
        int type = r.i("type", -1);
        if (r.files.isEmpty()) return coded(400, "请上传照片", null);
        if (type == 0 && (i(t, "state") != 1 || !s(t, "laborDate").equals(today()))) return coded(400, "当前不能开始劳动", null);
        if (type == 1 && i(t, "state") != 6) return coded(400, "请先签到", null);
        if (type != 0 && type != 1) return coded(400, "类型错误", null);
        StringBuilder urls = new StringBuilder();
        for (Req.Part p : r.files) urls.append(urls.length() == 0 ? "" : ",").append(srv.putFile(p.filename, p.data));
        String time = r.p("time", Db.fmt("yyyy-MM-dd HH:mm:ss", Db.now()));
        String address = r.p("address", "");
        if (type == 0) {
            t.addProperty("state", 6);
            t.addProperty("signStartTime", time);
            t.addProperty("startAddress", address);
            t.addProperty("startImgArray", urls.toString());
        } else {
            t.addProperty("state", 4);
            t.addProperty("signOutTime", time);
            t.addProperty("stopAddress", address);
            t.addProperty("stopImgArray", urls.toString());
        }
        return coded(200, "上传成功", o("state", i(t, "state"), "images", urls.toString()));
    }

    // ---------------------------------------------------------------- group study

    private JsonObject member(JsonObject session, int uid) {
        JsonObject members = session.getAsJsonObject("members");
        return members == null ? null : members.getAsJsonObject(String.valueOf(uid));
    }

    private static JsonObject media(JsonObject m) {
        return o("id", s(m, "id"), "studyVideo", s(m, "studyVideo"), "studyVideoDetail", s(m, "studyVideoDetail"),
                "studyPhoto", s(m, "studyPhoto"), "createUid", s(m, "createUid"));
    }

    private JsonArray mediaList(JsonObject session, String key) {
        JsonArray out = new JsonArray();
        if (session.has(key)) {
            for (JsonElement e : session.getAsJsonArray(key)) out.add(media(e.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject addMedia(JsonObject session, String key, JsonObject m) {
        if (!session.has(key)) session.add(key, new JsonArray());
        int seq = i(session, "mediaSeq");
        for (String k : new String[]{"photos", "videos"}) {
            if (session.has(k)) {
                for (JsonElement e : session.getAsJsonArray(k)) seq = Math.max(seq, i(e.getAsJsonObject(), "id"));
            }
        }
        session.addProperty("mediaSeq", seq + 1);
        m.addProperty("id", String.valueOf(seq + 1));
        session.getAsJsonArray(key).add(m);
        return m;
    }

    private void study() {
        srv.on("/api/core/focusstudy/focusStudyList.do", r -> {
            List<Integer> areas = db.areasOf(db.user(r.uid));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            List<JsonObject> all = new ArrayList<JsonObject>(db.t("studySessions"));
            all.sort((x, y) -> s(y, "studyDate").compareTo(s(x, "studyDate")));
            for (JsonObject st : all) {
                if (!areas.contains(i(st, "areaId"))) continue;
                rows.add(o("uuid", s(st, "uuid"), "studyName", s(st, "studyName"), "studyDate", s(st, "studyDate"),
                        "startTime", s(st, "startTime"), "stopTime", s(st, "stopTime"), "studyAddress", s(st, "studyAddress"),
                        "areaName", db.areaName(i(st, "areaId"))));
            }
            return coded(200, "SUCCESS", StubServer.slice(rows, StubServer.window(r)));
        });
        srv.on("/api/core/focusstudy/focusStudyView.do", r -> {
            JsonObject st = db.find("studySessions", "uuid", r.p("uuid", null));
            if (st == null) return coded(404, "学习活动不存在", null);
            JsonObject me = member(st, r.uid);
            int count = 0;
            StringBuilder imgs = new StringBuilder();
            JsonObject members = st.has("members") ? st.getAsJsonObject("members") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : members.entrySet()) {
                count++;
                String img = s(db.user(Integer.parseInt(e.getKey())), "userImg");
                if (img != null) imgs.append(imgs.length() == 0 ? "" : ",").append(img);
            }
            JsonObject d = o("uuid", s(st, "uuid"), "studyName", s(st, "studyName"), "studyDate", s(st, "studyDate"),
                    "startTime", s(st, "startTime"), "stopTime", s(st, "stopTime"), "studyAddress", s(st, "studyAddress"),
                    "studyContent", s(st, "studyContent"), "isSign", s(st, "studyDate").compareTo(today()) >= 0 ? "1" : "0",
                    "signUpState", me == null ? "0" : "1", "count", String.valueOf(count), "userImgs", imgs.length() == 0 ? null : imgs.toString(),
                    "signStartTime", s(me, "signStartTime"), "startAddress", s(me, "startAddress"),
                    "signOutTime", s(me, "signOutTime"), "stopAddress", s(me, "stopAddress"),
                    "photoList", mediaList(st, "photos"), "list", mediaList(st, "videos"));
            return coded(200, "SUCCESS", d);
        });
        srv.on("/api/core/focusstudy/addFocusUserView.do", r -> {
            JsonObject st = db.find("studySessions", "uuid", r.p("uuid", null));
            if (st == null) return coded(404, "学习活动不存在", null);
            if (member(st, r.uid) != null) return coded(409, "您已报名", null);
            if (s(st, "studyDate").compareTo(today()) < 0) return coded(410, "报名已截止", null);
            if (!st.has("members")) st.add("members", new JsonObject());
            st.getAsJsonObject("members").add(String.valueOf(r.uid), o("signUpTime", Db.now()));
            return coded(200, "报名成功", null);
        });
        srv.on("/api/core/focusstudy/signUser.do", r -> {
            JsonObject st = db.find("studySessions", "uuid", r.p("uuid", null));
            if (st == null) return coded(404, "学习活动不存在", null);
            JsonObject me = member(st, r.uid);
            if (me == null) return coded(400, "请先报名", null);
            if (!s(st, "studyDate").equals(today())) return coded(400, "不在学习当天", null);
            if (r.has("signStartTime")) {
                if (me.has("signStartTime")) return coded(409, "已签到", null);
                me.addProperty("signStartTime", r.p("signStartTime"));
                me.addProperty("startAddress", r.p("startAddress", ""));
            } else if (r.has("signOutTime")) {
                if (!me.has("signStartTime")) return coded(400, "请先签到", null);
                if (me.has("signOutTime")) return coded(409, "已签退", null);
                me.addProperty("signOutTime", r.p("signOutTime"));
                me.addProperty("stopAddress", r.p("stopAddress", ""));
            } else {
                return coded(400, "缺少签到时间", null);
            }
            return coded(200, "SUCCESS", null);
        });
        srv.on("/api/core/focusstudy/uploadPhotos.do", r -> {
            if (!StubServer.signatureOk(r)) return coded(401, "签名错误", null);
            JsonObject st = db.find("studySessions", "uuid", r.p("uuid", null));
            if (st == null) return coded(404, "学习活动不存在", null);
            if (!Db.staff(db.user(r.uid))) return coded(403, "无权上传", null);
            if (r.files.isEmpty()) return coded(400, "请上传照片", null);
            List<JsonObject> added = new ArrayList<JsonObject>();
            for (Req.Part p : r.files) {
                added.add(media(addMedia(st, "photos", o("studyPhoto", srv.putFile(p.filename, p.data), "createUid", String.valueOf(r.uid)))));
            }
            JsonObject out = coded(200, "SUCCESS", added);
            out.addProperty("result", true);
            return out;
        });
        srv.on("/api/core/focusstudy/uploadVideo.do", r -> {
            JsonObject st = db.find("studySessions", "uuid", r.p("uuid", null));
            if (st == null) return coded(404, "学习活动不存在", null);
            if (!Db.staff(db.user(r.uid))) return coded(403, "无权上传", null);
            Req.Part f = r.file("vedio");
            if (f == null || f.data.length == 0) return coded(400, "请上传视频", null);
            JsonObject m = addMedia(st, "videos", o("studyVideo", srv.putFile(f.filename, f.data),
                    "studyVideoDetail", r.p("studyVideoDetail", ""), "createUid", String.valueOf(r.uid)));
            JsonObject out = coded(200, "SUCCESS", media(m));
            out.addProperty("result", true);
            return out;
        });
        srv.on("/api/core/focusstudy/deletePhoto.do", r -> {
            JsonObject st = db.find("studySessions", "uuid", r.p("uuid", null));
            if (st == null) return coded(404, "学习活动不存在", null);
            for (String k : new String[]{"photos", "videos"}) {
                if (!st.has(k)) continue;
                for (Iterator<JsonElement> it = st.getAsJsonArray(k).iterator(); it.hasNext(); ) {
                    JsonObject m = it.next().getAsJsonObject();
                    if (s(m, "id").equals(r.p("id", ""))) {
                        if (!String.valueOf(r.uid).equals(s(m, "createUid"))) return coded(403, "只能删除自己上传的内容", null);
                        it.remove();
                        return coded(200, "SUCCESS", null);
                    }
                }
            }
            return coded(404, "内容不存在", null);
        });
        srv.on("/api/core/focusstudy/focusUserView.do", r -> {
            JsonObject st = db.find("studySessions", "uuid", r.p("uuid", null));
            if (st == null) return coded(404, "学习活动不存在", null);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            JsonObject members = st.has("members") ? st.getAsJsonObject("members") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : members.entrySet()) {
                JsonObject u = db.user(Integer.parseInt(e.getKey()));
                JsonObject m = e.getValue().getAsJsonObject();
                rows.add(o("uid", i(u, "id"), "realname", s(u, "realname"), "userImgs", s(u, "userImg"),
                        "signStartTime", s(m, "signStartTime"), "startAddress", s(m, "startAddress"),
                        "signOutTime", s(m, "signOutTime"), "stopAddress", s(m, "stopAddress")));
            }
            return coded(200, "SUCCESS", StubServer.slice(rows, StubServer.window(r)));
        });
    }

    // ---------------------------------------------------------------- shop and points

    private JsonObject product(JsonObject p) {
        return o("result", true, "id", i(p, "id"), "productName", s(p, "productName"), "exchangePoint", i(p, "exchangePoint"),
                "productImage", s(p, "productImage"), "thumbnail", s(p, "productImage"), "detail", s(p, "detail"),
                "rule", s(p, "rule"), "url", s(p, "url"), "sellerInfo", s(p, "sellerInfo"), "customItem", s(p, "customItem"),
                "serviceTel", s(p, "serviceTel"), "stock", p.has("coupons") ? p.getAsJsonArray("coupons").size() : 0,
                "status", i(p, "status"), "isRecommend", i(p, "isRecommend"), "isHot", i(p, "isHot"));
    }

    private void shop() {
        srv.on("/api/mall/product/page.do", r -> {
            boolean recommended = "1".equals(r.p("isRecommend"));
            boolean hot = "1".equals(r.p("isHot"));
            List<JsonObject> sorted = new ArrayList<JsonObject>(db.t("products"));
            sorted.sort((x, y) -> i(x, "status") == i(y, "status") ? Integer.compare(i(x, "id"), i(y, "id"))
                    : i(x, "status") == 1 ? -1 : i(y, "status") == 1 ? 1 : Integer.compare(i(x, "status"), i(y, "status")));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject p : sorted) {
                if ((recommended && (i(p, "isRecommend") != 1 || i(p, "status") != 1)) || (hot && i(p, "isHot") != 1)) continue;
                JsonObject row = product(p);
                row.remove("result");
                rows.add(row);
            }
            return StubServer.flatPage(rows, StubServer.window(r));
        });
        srv.on("/api/mall/product/detail.do", r -> {
            JsonObject p = db.find("products", "id", r.p("id", null));
            return p == null ? fail("PRODUCT_NOT_FOUND") : product(p);
        });
        srv.on("/api/mall/order/exchange.do", this::exchange);
        srv.on("/api/mall/order/exchangeRecords.do", r -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject e : db.t("orders")) {
                if (i(e, "uid") == r.uid) mine.add(e);
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject e : Db.newestFirst(mine, "gmtCreated")) {
                JsonObject copy = e.deepCopy();
                copy.remove("uid");
                rows.add(copy);
            }
            return StubServer.flatPage(rows, StubServer.window(r));
        });
        srv.on("/api/core/points/page.do", r -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject e : db.t("pointsLog")) {
                if (i(e, "uid") == r.uid) mine.add(e);
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject e : Db.newestFirst(mine, "gmtCreated")) {
                rows.add(o("id", i(e, "id"), "remark", s(e, "remark"), "points", i(e, "points"), "gmtCreated", l(e, "gmtCreated")));
            }
            JsonObject page = StubServer.flatPage(rows, StubServer.window(r));
            page.addProperty("score", db.score(r.uid));
            return page;
        });
    }

    /**
     * Takes the points and hands out a coupon code. Failures answer data "1".."6": 1 no such product,
     * 2 not on sale, 3 no codes left, 4 no such user, 5 too few points, 6 the product has no codes.
     */
    private Object exchange(Req r) {
        JsonObject p = db.find("products", "id", r.p("productId", null));
        if (p == null) return fail("1");
        if (i(p, "status") != 1) return fail("2");
        JsonObject u = db.user(r.uid);
        if (u == null) return fail("4");
        if (db.score(r.uid) < i(p, "exchangePoint")) return fail("5");
        if (!p.has("coupons")) return fail("6");
        JsonArray codes = p.getAsJsonArray("coupons");
        if (codes.size() == 0) return fail("3");
        String code = codes.remove(0).getAsString();
        db.addPoints(r.uid, -i(p, "exchangePoint"), "兑换：" + s(p, "productName"));
        long now = Db.now();
        db.t("orders").add(o("id", db.nextId("orders"), "uid", r.uid, "productId", i(p, "id"), "name", s(p, "productName"),
                "thumbnail", s(p, "productImage"), "couponNumber", code, "quantity", 1, "exchangePoint", i(p, "exchangePoint"),
                "isSuccess", true, "gmtCreated", now, "expire", now + Math.max(1, i(p, "validDays")) * 86400000L));
        return ok(code);
    }
}

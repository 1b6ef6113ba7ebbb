package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Db.b;
import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.s;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

/**
 * Study paths of the stub server: adverts, study content (lists, pages, detail with page/time
 * quizzes), favourites, quiz answers that credit study time and points, monthly ranks, and the law
 * short videos (list, detail, watch credit, upload, publish, delete).
 */
final class StudyApi {

    private static final String KEYS = "ABCDE";
    private final StubServer srv;
    private final Db db;

    StudyApi(StubServer srv) {
        this.srv = srv;
        this.db = srv.db;

        srv.on("/api/cms/advertising/list.do", r -> ok(adverts(r.p("adspaceId"))));
        srv.on("/api/cms/advertising/popupList.do", r -> ok(adverts(r.p("adspaceId"))));
        srv.on("/api/cms/content/studyIndex.do", this::studyIndex);
        srv.on("/api/cms/content/page.do", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : db.t("contents")) {
                if (typeMatches(c, r.p("type", null)) && (!r.has("catId") || r.p("catId").equals(s(c, "catId")))) rows.add(item(c, r.uid));
            }
            return ok(StubServer.page(rows, StubServer.window(r)));
        });
        srv.on("/api/cms/content/view.do", this::view);
        srv.on("/api/core/favour/save.do", r -> favour(r, true));
        srv.on("/api/core/favour/remove.do", r -> favour(r, false));
        srv.on("/api/core/favour/page.do", this::favourPage);
        srv.on("/api/study/question/pageQuestion.do", r -> {
            JsonObject c = db.find("contents", "id", r.p("contentId"));
            if (c != null && c.has("questions")) {
                for (JsonElement q : c.getAsJsonArray("questions")) {
                    if (i(q.getAsJsonObject(), "displayPage") == r.i("page", -1)) return question(q.getAsJsonObject());
                }
            }
            return fail("QUESTION_NOT_FOUND");
        });
        srv.on("/api/study/question/answer.do", this::answer);
        srv.on("/api/study/question/rank.do", r -> {
            long from = Db.monthOf(r.p("date"));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (int[] e : db.ranking(from, Db.nextMonth(from))) {
                JsonObject u = db.user(e[0]);
                rows.add(o("uid", e[0], "gettime", e[1], "nick", s(u, "nick"), "realname", s(u, "realname"),
                        "userImg", s(u, "userImg"), "mobile", s(u, "mobile"), "gender", i(u, "gender")));
            }
            return ok(StubServer.page(rows, StubServer.window(r)));
        });
        srv.on("/api/study/question/ownRank.do", r -> {
            long from = Db.monthOf(r.p("date"));
            List<int[]> ranking = db.ranking(from, Db.nextMonth(from));
            return ok(o("rank", Db.place(ranking, r.uid), "totals", ranking.size()));
        });

        srv.on("/api/study/svideo/page.do", this::videoPage);
        srv.on("/api/study/svideo/detail.do", r -> {
            JsonObject v = db.find("videos", "id", r.p("id"));
            if (v == null || (i(v, "status") != 1 && i(v, "uid") != r.uid)) return fail("NOT_FOUND");
            v.addProperty("watchCount", i(v, "watchCount") + 1);
            JsonObject u = db.user(i(v, "uid"));
            return o("result", true, "id", i(v, "id"), "title", s(v, "title"), "realName", u == null ? "" : s(u, "realname"),
                    "postTime", String.valueOf(l(v, "postTime")), "watchCount", i(v, "watchCount"),
                    "isCollection", db.favoured(r.uid, 2, i(v, "id")) ? 1 : 0, "snapshot", s(v, "snapshot"),
                    "videoUrl", s(v, "videoUrl"), "seconds", i(v, "seconds"), "credit", i(v, "credit"),
                    "gettime", i(v, "gettime"), "status", i(v, "status"), "uid", i(v, "uid"));
        });
        srv.on("/api/study/svideo/saveGettime.do", r -> {
            JsonObject v = db.find("videos", "id", r.p("id"));
            if (v == null) return o("result", false, "data", 0);
            for (JsonObject w : db.t("videoWatches")) {
                if (i(w, "uid") == r.uid && i(w, "videoId") == i(v, "id")) return o("result", true, "data", 0);
            }
            db.t("videoWatches").add(o("uid", r.uid, "videoId", i(v, "id"), "time", Db.now()));
            db.credit(r.uid, i(v, "gettime"), "video:" + i(v, "id"));
            db.addPoints(r.uid, i(v, "credit"), "观看普法小视频：" + s(v, "title"));
            return o("result", true, "data", i(v, "gettime"));
        });
        srv.on("/api/study/svideo/upload2.do", r -> {
            Req.Part f = r.file("vedio");
            if (f == null || f.data.length == 0) return o("result", false, "data", o("error", "NO_FILE"));
            String url = srv.putFile(f.filename, f.data);
            return ok(o("originUrl", url, "videoUrl", url, "snapshot", "", "error", null));
        });
        srv.on("/api/study/svideo/publish.do", this::publish);
        srv.on("/api/study/svideo/remove.do", r -> o("result", removeVideo(r.uid, r.p("videoId")), "data", null));
        srv.on("/api/study/svideo/batchRemove.do", r -> {
            int removed = 0;
            for (String id : r.p("videoIds", "").split(",")) {
                if (removeVideo(r.uid, id.trim())) removed++;
            }
            return o("result", removed > 0, "data", removed);
        });
    }

    // ---------------------------------------------------------------- adverts and content

    private List<JsonObject> adverts(String space) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : db.t("adverts")) {
            if (String.valueOf(space).equals(s(a, "adspaceId"))) {
                rows.add(o("id", i(a, "id"), "name", s(a, "name"), "link", s(a, "link"), "img", s(a, "img"),
                        "targetType", i(a, "targetType"), "targetId", i(a, "targetId"), "uuid", s(a, "uuid")));
            }
        }
        return rows;
    }

    /** Only published content (status 2) is listed. Type "0" is reading matter: text (0) and comic (3); other types match exactly; none matches all. */
    private static boolean typeMatches(JsonObject c, String type) {
        if (i(c, "status") != 2) return false;
        if (type == null || type.trim().isEmpty()) return true;
        int t = i(c, "type");
        return "0".equals(type.trim()) ? t == 0 || t == 3 : String.valueOf(t).equals(type.trim());
    }

    private int earned(int uid, int contentId) {
        int sum = 0;
        for (JsonObject e : db.t("studyLog")) {
            if (i(e, "uid") == uid && ("content:" + contentId).equals(s(e, "source"))) sum += i(e, "minutes");
        }
        return sum;
    }

    private String catName(JsonObject c) {
        JsonObject cat = db.find("categories", "id", i(c, "catId"));
        return cat == null ? "" : s(cat, "name");
    }

    private JsonObject item(JsonObject c, int uid) {
        int id = i(c, "id");
        int got = earned(uid, id);
        return o("id", id, "catId", i(c, "catId"), "catName", catName(c), "title", s(c, "title"),
                "shortTitle", s(c, "shortTitle"), "type", i(c, "type"), "views", i(c, "views"), "titleImg", s(c, "titleImg"),
                "isCollection", db.favoured(uid, 1, id) ? 1 : 0, "targetType", 1,
                "gettime", got, "newgettime", Math.max(0, i(c, "period") - got));
    }

    private Object studyIndex(Req r) {
        Map<Integer, JsonObject> cats = new LinkedHashMap<Integer, JsonObject>();
        for (JsonObject c : Db.newestFirst(db.t("contents"), "releaseDate")) {
            if (!typeMatches(c, r.p("type", null))) continue;
            JsonObject cat = cats.get(i(c, "catId"));
            if (cat == null) {
                cat = o("catId", i(c, "catId"), "catName", catName(c), "contentList", new JsonArray());
                cats.put(i(c, "catId"), cat);
            }
            JsonArray list = cat.getAsJsonArray("contentList");
            if (list.size() < 4) list.add(item(c, r.uid));
        }
        return ok(new ArrayList<JsonObject>(cats.values()));
    }

    private JsonObject question(JsonObject q) {
        JsonArray opts = new JsonArray();
        JsonArray src = q.getAsJsonArray("options");
        for (int k = 0; k < src.size(); k++) {
            int qid = i(q, "id");
            opts.add(o("content", src.get(k).getAsString(), "key", String.valueOf(KEYS.charAt(k)),
                    "optionId", qid * 10 + k + 1, "priority", k + 1, "questionId", qid));
        }
        return o("id", i(q, "id"), "title", s(q, "title"), "qtype", i(q, "qtype"), "qtime", i(q, "qtime"),
                "qpoints", i(q, "qpoints"), "displayPage", i(q, "displayPage"), "displayTime", i(q, "displayTime"),
                "options", opts);
    }

    private Object view(Req r) {
        JsonObject c = db.find("contents", "id", r.p("id"));
        if (c == null) return fail("NOT_FOUND");
        c.addProperty("views", i(c, "views") + 1);
        JsonObject out = item(c, r.uid);
        JsonArray qs = new JsonArray();
        if (c.has("questions")) {
            for (JsonElement q : c.getAsJsonArray("questions")) qs.add(question(q.getAsJsonObject()));
        }
        String[] copy = {"txt", "mediaPath", "description", "rectifyTargetRate"};
        for (String k : copy) out.add(k, StubServer.j(s(c, k)));
        String[] ints = {"period", "rectifyStatus", "rectifyType", "rectifyTarget", "status"};
        for (String k : ints) out.addProperty(k, i(c, k));
        out.addProperty("result", true);
        out.addProperty("releaseDate", l(c, "releaseDate"));
        out.addProperty("sortDate", l(c, "releaseDate"));
        out.addProperty("hasTitleImg", s(c, "titleImg") != null);
        out.addProperty("needRegenerate", false);
        out.addProperty("questionCount", qs.size());
        out.addProperty("viewCount", i(c, "views"));
        out.addProperty("viewsDay", i(c, "views"));
        out.addProperty("viewsWeek", i(c, "views"));
        out.addProperty("viewsMonth", i(c, "views"));
        out.addProperty("typeId", i(c, "type"));
        out.add("questions", qs);
        return out;
    }

    private Object favour(Req r, boolean save) {
        int type = r.i("type", 1);
        int target = r.i("targetId", -1);
        if (db.find(type == 2 ? "videos" : "contents", "id", target) == null) return fail("NOT_FOUND");
        boolean had = db.favoured(r.uid, type, target);
        if (save && !had) {
            db.t("favours").add(o("id", db.nextId("favours"), "uid", r.uid, "type", type, "targetId", target, "time", Db.now()));
        }
        if (!save) {
            for (Iterator<JsonObject> it = db.t("favours").iterator(); it.hasNext(); ) {
                JsonObject f = it.next();
                if (i(f, "uid") == r.uid && i(f, "type") == type && i(f, "targetId") == target) it.remove();
            }
        }
        return ok(save == had ? (save ? "ALREADY" : "NOT_FAVOURED") : "SUCCESS");
    }

    /** The user's favourites, newest first: lessons as the lists show them (targetType 1), law videos as targetType 2. */
    private Object favourPage(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : Db.newestFirst(db.t("favours"), "time")) {
            if (i(f, "uid") != r.uid) continue;
            if (i(f, "type") == 2) {
                JsonObject v = db.find("videos", "id", i(f, "targetId"));
                if (v != null) rows.add(o("id", i(v, "id"), "title", s(v, "title"), "titleImg", s(v, "snapshot"),
                        "type", 1, "targetType", 2, "catId", 0, "catName", "", "newgettime", i(v, "gettime"), "isCollection", 1));
            } else {
                JsonObject c = db.find("contents", "id", i(f, "targetId"));
                if (c != null) rows.add(item(c, r.uid));
            }
        }
        return ok(StubServer.page(rows, StubServer.window(r)));
    }

    /** answer is the 1-based option number (or its letter); the first right answer credits qtime minutes and qpoints points. */
    private Object answer(Req r) {
        JsonObject c = db.find("contents", "id", r.p("contentId"));
        JsonObject q = null;
        if (c != null && c.has("questions")) {
            for (JsonElement e : c.getAsJsonArray("questions")) {
                if (s(e.getAsJsonObject(), "id").equals(r.p("questionId", ""))) q = e.getAsJsonObject();
            }
        }
        if (q == null) return fail("QUESTION_NOT_FOUND");
        String given = r.p("answer", "").toUpperCase();
        int right = i(q, "answer");
        boolean correct = given.equals(String.valueOf(right)) || (right >= 1 && given.equals(String.valueOf(KEYS.charAt(right - 1))));
        boolean before = false;
        for (JsonObject a : db.t("answers")) {
            if (i(a, "uid") == r.uid && i(a, "questionId") == i(q, "id") && b(a, "correct")) before = true;
        }
        db.t("answers").add(o("uid", r.uid, "contentId", i(c, "id"), "questionId", i(q, "id"), "answer", given, "correct", correct, "time", Db.now()));
        if (correct && !before) {
            db.credit(r.uid, i(q, "qtime"), "content:" + i(c, "id"));
            db.addPoints(r.uid, i(q, "qpoints"), "学习答题：" + s(c, "title"));
        }
        return ok(correct ? "ANSWER_TRUE" : "ANSWER_FALSE");
    }

    // ---------------------------------------------------------------- short videos

    private Object videoPage(Req r) {
        int owner = r.i("uid", -1);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject v : Db.newestFirst(db.t("videos"), "postTime")) {
            boolean mine = owner >= 0 && i(v, "uid") == owner;
            if (owner >= 0 ? !mine || (i(v, "status") != 1 && owner != r.uid) : i(v, "status") != 1) continue;
            JsonObject u = db.user(i(v, "uid"));
            JsonArray praises = v.has("praises") ? v.getAsJsonArray("praises") : new JsonArray();
            boolean praised = false;
            for (JsonElement p : praises) {
                if (p.getAsInt() == r.uid) praised = true;
            }
            rows.add(o("id", i(v, "id"), "uid", i(v, "uid"), "title", s(v, "title"), "seconds", i(v, "seconds"),
                    "snapshot", s(v, "snapshot"), "videoUrl", s(v, "videoUrl"), "realName", u == null ? "" : s(u, "realname"),
                    "gettime", i(v, "gettime"), "credit", i(v, "credit"), "status", i(v, "status"),
                    "postTime", l(v, "postTime"), "watchCount", i(v, "watchCount"),
                    "bePraised", praised, "praiseCount", praises.size()));
        }
        return StubServer.flatPage(rows, StubServer.window(r));
    }

    /** Publishing needs the law-publicity or officer role; the new video waits for review (status 0). */
    private Object publish(Req r) {
        JsonObject u = db.user(r.uid);
        if (!b(u, "isLawer") && !b(u, "isJuofficer")) return o("result", false, "data", null, "message", "NO_PERMISSION");
        String title = r.p("title", "");
        if (title.isEmpty() || title.length() > 50) return o("result", false, "data", null, "message", "INVALID_TITLE");
        String videoUrl = r.p("videoUrl", "");
        if (!videoUrl.startsWith(srv.baseUrl() + "/files/")) return o("result", false, "data", null, "message", "VIDEO_NOT_UPLOADED");
        // originUrl too must be what upload2 answered (a path on the phone means nothing here), and only that
        for (String origin : r.all("originUrl")) {
            if (!origin.trim().startsWith(srv.baseUrl() + "/files/")) return o("result", false, "data", null, "message", "VIDEO_NOT_UPLOADED");
        }
        Req.Part shot = r.file("file");
        String snapshot = shot == null || shot.data.length == 0 ? "" : srv.putFile(shot.filename, shot.data);
        JsonObject v = o("id", db.nextId("videos"), "uid", r.uid, "title", title, "seconds", r.i("seconds", 0),
                "snapshot", snapshot, "videoUrl", videoUrl, "originUrl", r.p("originUrl", videoUrl), "postTime", Db.now(),
                "watchCount", 0, "credit", db.cfg.get("videoCredit").getAsInt(), "gettime", db.cfg.get("videoMinutes").getAsInt(),
                "status", 0, "praises", new JsonArray());
        db.t("videos").add(v);
        return ok(o("id", i(v, "id"), "status", 0));
    }

    private boolean removeVideo(int uid, String id) {
        JsonObject v = db.find("videos", "id", id);
        if (v == null || i(v, "uid") != uid) return false;
        db.t("videos").remove(v);
        return true;
    }
}

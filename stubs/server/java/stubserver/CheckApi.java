package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static stubserver.Db.b;
import static stubserver.Db.i;
import static stubserver.Db.l;
import static stubserver.Db.s;
import static stubserver.StubServer.failMsg;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;

/**
 * Identity checks and mock exams of the stub server. Identity checks come in groups per content:
 * each attempt (two yes/no questions about the user's own data, or a face check confirmed by the
 * face service) passes or locks the group for a while; exams score the submitted answers.
 */
final class CheckApi {

    private static final int FACE_MATCH_MS = 10 * 60000;
    private final Db db;

    CheckApi(StubServer srv) {
        this.db = srv.db;

        srv.on("/api/core/validate/prepare.do", this::prepare);
        srv.on("/api/core/validate/gettargetRate.do", r -> {
            double target = 0;
            try {
                target = Double.parseDouble(r.p("rectifyTargetRate", "0").replace("%", ""));
            } catch (NumberFormatException e) {
                target = 0;
            }
            double mine = rate(r.uid);
            double sum = 0;
            int n = 0;
            for (JsonObject u : db.supervised()) {
                if (checks(i(u, "id")) > 0) {
                    sum += rate(i(u, "id"));
                    n++;
                }
            }
            return o("result", mine < target, "data", o("avgScore", n == 0 ? 0 : Math.round(sum / n), "myScore", Math.round(mine)));
        });
        srv.on("/api/core/validate/getQuestion.do", this::getQuestion);
        srv.on("/api/core/validate/questionAnswer.do", this::questionAnswer);
        srv.on("/api/core/validate/faceRecords.do", this::faceRecords);
        srv.on("/api/core/validate/faceAnswer.do", this::faceAnswer);
        srv.on("/api/core/validate/page.do", r -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject v : db.t("validations")) {
                if (i(v, "uid") == r.uid && i(v, "isCorrect") >= 0) mine.add(v);
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject v : Db.newestFirst(mine, "gmtModified")) {
                rows.add(o("id", i(v, "id"), "uid", r.uid, "isCorrect", i(v, "isCorrect"), "vtype", i(v, "vtype"),
                        "batchNo", s(v, "batchNo"), "gmtCreated", l(v, "gmtCreated"), "gmtModified", l(v, "gmtModified"),
                        "questionId", i(v, "questionId")));
            }
            return StubServer.flatPage(rows, StubServer.window(r));
        });

        srv.on("/api/study/exam/quesCfgInfo.do", r -> {
            int points = 0;
            for (JsonObject q : db.t("examQuestions")) points += i(q, "points");
            return o("result", true, "realname", s(db.user(r.uid), "realname"), "quesPoints", points,
                    "quesCount", db.t("examQuestions").size(), "examTime", i(db.cfg.getAsJsonObject("exam"), "examTime"));
        });
        srv.on("/api/study/exam/getQuestionList.do", this::examQuestions);
        srv.on("/api/study/exam/save.do", this::examSave);
        srv.on("/api/study/exam/page.do", r -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject e : db.t("exams")) {
                if (i(e, "uid") == r.uid && b(e, "submitted")) mine.add(e);
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject e : Db.newestFirst(mine, "endTime")) {
                rows.add(o("examId", s(e, "examId"), "gmtCreated", String.valueOf(l(e, "endTime")), "totalPoints", i(e, "score")));
            }
            return StubServer.flatPage(rows, StubServer.window(r));
        });
        srv.on("/api/study/exam/getExamRecordsInfo.do", this::examRecords);
    }

    // ---------------------------------------------------------------- identity checks

    private int checks(int uid) {
        int n = 0;
        for (JsonObject v : db.t("validations")) {
            if (i(v, "uid") == uid && i(v, "isCorrect") >= 0) n++;
        }
        return n;
    }

    /** Percentage of passed identity checks (0 without any). */
    private double rate(int uid) {
        int n = 0;
        int ok = 0;
        for (JsonObject v : db.t("validations")) {
            if (i(v, "uid") == uid && i(v, "isCorrect") >= 0) {
                n++;
                if (i(v, "isCorrect") == 1) ok++;
            }
        }
        return n == 0 ? 0 : ok * 100.0 / n;
    }

    private String batchNo(String prefix) {
        return prefix + Db.fmt("yyyyMMddHHmmss", Db.now()) + db.digits(3);
    }

    /** The user's group named by groupBatchNo, or a new one for this content. */
    private JsonObject group(Req r) {
        JsonObject g = db.find("vgroups", "groupBatchNo", r.p("groupBatchNo", null));
        if (g != null && i(g, "uid") == r.uid && !b(g, "passed")) return g;
        g = o("groupBatchNo", batchNo("G"), "uid", r.uid, "contentId", r.i("contentId", 0), "ctype", r.i("type", 0),
                "passed", false, "failures", 0, "attempts", 0, "lockUntil", 0L, "created", Db.now());
        db.t("vgroups").add(g);
        return g;
    }

    private int lockLeft(JsonObject g) {
        return (int) Math.max(0, (l(g, "lockUntil") - Db.now() + 999) / 1000);
    }

    /**
     * Passes the group, or counts a failure and locks it; returns the wait that the app counts down from. The app
     * counts that wait (or its own 20 s) down to 1 and then offers 继续验证, so the lock ends a second before, after
     * every failure.
     */
    private int settle(JsonObject g, JsonObject attempt, boolean passed) {
        attempt.addProperty("isCorrect", passed ? 1 : 0);
        attempt.addProperty("gmtModified", Db.now());
        if (passed) {
            g.addProperty("passed", true);
            return 0;
        }
        g.addProperty("failures", i(g, "failures") + 1);
        g.addProperty("lockUntil", Db.now() + 19000L);
        return 20;
    }

    private JsonObject attempt(JsonObject g, int vtype, Req r) {
        g.addProperty("attempts", i(g, "attempts") + 1);
        JsonObject a = o("id", db.nextId("validations"), "uid", r.uid, "groupBatchNo", s(g, "groupBatchNo"),
                "batchNo", batchNo(vtype == 1 ? "A" : "F"), "vtype", vtype, "times", i(g, "attempts"),
                "contentId", i(g, "contentId"), "isCorrect", -1, "gmtCreated", Db.now(), "gmtModified", Db.now(), "questionId", 0);
        db.t("validations").add(a);
        return a;
    }

    private JsonObject myAttempt(Req r, int vtype) {
        JsonObject a = db.find("validations", "batchNo", r.p("batchNo", null));
        return a != null && i(a, "uid") == r.uid && i(a, "vtype") == vtype && i(a, "isCorrect") < 0 ? a : null;
    }

    private Object prepare(Req r) {
        JsonObject open = null;
        long today = Db.dayStart(Db.now());
        for (JsonObject g : db.t("vgroups")) {
            if (i(g, "uid") == r.uid && !b(g, "passed") && i(g, "failures") > 0 && l(g, "created") >= today) open = g;
        }
        if (open == null) return o("result", true, "contentId", 0, "type", 0, "groupBatchNo", null, "times", 0, "time", 0);
        return o("result", true, "contentId", i(open, "contentId"), "type", i(open, "ctype"),
                "groupBatchNo", s(open, "groupBatchNo"), "times", i(open, "attempts"), "time", lockLeft(open));
    }

    /** Yes/no statements about the user; each is true or false at random, and the server keeps which. */
    private Object getQuestion(Req r) {
        JsonObject g = group(r);
        if (lockLeft(g) > 0) {
            return o("result", false, "groupBatchNo", s(g, "groupBatchNo"), "times", i(g, "attempts"), "time", lockLeft(g), "list", new JsonArray());
        }
        JsonObject u = db.user(r.uid);
        List<Integer> kinds = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5));
        Collections.shuffle(kinds, db.rnd);
        List<String> before = Arrays.asList(r.p("questionIds", "").split(","));
        Collections.sort(kinds, (x, y) -> Boolean.compare(before.contains(String.valueOf(9000 + x)), before.contains(String.valueOf(9000 + y))));
        int n = Math.max(1, Math.min(5, r.i("rectifyTypeNum", 2)));
        JsonObject a = attempt(g, 1, r);
        JsonArray list = new JsonArray();
        StringBuilder ids = new StringBuilder();
        StringBuilder expected = new StringBuilder();
        for (int k = 0; k < n; k++) {
            int kind = kinds.get(k);
            boolean truth = db.rnd.nextBoolean();
            String text = statement(u, kind, truth);
            int id = 9000 + kind;
            ids.append(k == 0 ? "" : ",").append(id);
            expected.append(k == 0 ? "" : ",").append(truth ? 1 : 2);
            list.add(o("id", id, "batchNo", s(a, "batchNo"), "qname", text, "qrule", "C", "optionNum", 2, "qsource", "S" + kind,
                    "flag", String.valueOf(kind), "gmtModified", Db.now(),
                    "optionText", Arrays.asList(o("key", "A", "content", "是"), o("key", "B", "content", "否"))));
        }
        a.addProperty("questionIds", ids.toString());
        a.addProperty("expected", expected.toString());
        a.addProperty("questionId", 9000 + kinds.get(0));
        return o("result", true, "questionIds", ids.toString(), "groupBatchNo", s(g, "groupBatchNo"),
                "times", i(g, "attempts"), "time", 0, "list", list);
    }

    private String statement(JsonObject u, int kind, boolean truth) {
        switch (kind) {
            case 1: {
                String tail = s(u, "mobile").substring(s(u, "mobile").length() - 4);
                String other;
                do {
                    other = db.digits(4);
                } while (other.equals(tail));
                return "您的手机号码尾号是" + (truth ? tail : other) + "吗？";
            }
            case 2: {
                String mine = db.areaName(i(u, "areaId"));
                String other = "城南司法所";
                for (JsonObject a : db.t("areas")) {
                    if (!s(a, "name").equals(mine)) other = s(a, "name");
                }
                return "您所属的司法所是" + (truth ? mine : other) + "吗？";
            }
            case 3: {
                String mine = s(u, "realname").substring(0, 1);
                String other = mine;
                String pool = "王李张刘陈杨黄吴";
                while (other.equals(mine)) other = String.valueOf(pool.charAt(db.rnd.nextInt(pool.length())));
                return "您的姓氏是“" + (truth ? mine : other) + "”吗？";
            }
            case 4: {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(l(u, "birthday"));
                int year = c.get(Calendar.YEAR);
                return "您的出生年份是" + (truth ? year : year + 1 + db.rnd.nextInt(4)) + "年吗？";
            }
            default: {
                boolean male = i(u, "gender") == 1;
                return "您的性别是" + ((truth == male) ? "男" : "女") + "吗？";
            }
        }
    }

    private Object questionAnswer(Req r) {
        JsonObject a = myAttempt(r, 1);
        if (a == null) return o("result", false, "remainingTime", 0);
        JsonObject g = db.find("vgroups", "groupBatchNo", s(a, "groupBatchNo"));
        String[] want = s(a, "expected").split(",");
        String[] got = r.p("answer", "").split(",");
        boolean passed = got.length == want.length;
        for (int k = 0; passed && k < want.length; k++) passed = want[k].equals(got[k].trim());
        int lock = settle(g, a, passed);
        return o("result", passed, "remainingTime", lock);
    }

    private Object faceRecords(Req r) {
        JsonObject g = group(r);
        if (lockLeft(g) > 0) {
            return o("result", false, "flg", true, "times", i(g, "attempts"), "batchNo", null, "time", String.valueOf(lockLeft(g)),
                    "groupBatchNo", s(g, "groupBatchNo"));
        }
        JsonObject a = attempt(g, 2, r);
        return o("result", true, "flg", false, "times", i(g, "attempts"), "batchNo", s(a, "batchNo"), "time", "0",
                "groupBatchNo", s(g, "groupBatchNo"));
    }

    /** isCorrect=1 counts only when the face service matched this user's face in the last 10 minutes. */
    private Object faceAnswer(Req r) {
        JsonObject a = myAttempt(r, 2);
        if (a == null) return o("result", false, "remainingTime", 0);
        JsonObject g = db.find("vgroups", "groupBatchNo", s(a, "groupBatchNo"));
        boolean matched = false;
        if ("1".equals(r.p("isCorrect", "0"))) {
            for (JsonObject m : db.t("faceMatches")) {
                if (String.valueOf(r.uid).equals(s(m, "uid")) && Db.now() - l(m, "time") <= FACE_MATCH_MS) matched = true;
            }
        }
        return o("result", true, "remainingTime", settle(g, a, matched));
    }

    // ---------------------------------------------------------------- exams

    private static String norm(String answer) {
        List<Integer> xs = new ArrayList<Integer>();
        for (String p : (answer == null ? "" : answer).split(",")) {
            try {
                xs.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException e) {
                // not an option number
            }
        }
        Collections.sort(xs);
        StringBuilder sb = new StringBuilder();
        for (int x : xs) sb.append(sb.length() == 0 ? "" : ",").append(x);
        return sb.toString();
    }

    private List<JsonObject> bank() {
        List<JsonObject> out = new ArrayList<JsonObject>(db.t("examQuestions"));
        Collections.sort(out, (x, y) -> i(x, "qtype") != i(y, "qtype") ? Integer.compare(i(x, "qtype"), i(y, "qtype"))
                : Integer.compare(i(x, "questionId"), i(y, "questionId")));
        return out;
    }

    private JsonArray options(JsonObject q, Object time) {
        JsonArray opts = new JsonArray();
        JsonArray src = q.getAsJsonArray("options");
        for (int k = 0; k < src.size(); k++) {
            opts.add(o("questionId", i(q, "questionId"), "optionId", i(q, "questionId") * 10 + k + 1, "priority", k + 1,
                    "content", src.get(k).getAsString(), "gmtCreated", time, "gmtModified", time));
        }
        return opts;
    }

    private Object examQuestions(Req r) {
        JsonObject exam = o("examId", "E" + Db.fmt("yyyyMMddHHmmss", Db.now()) + db.digits(4), "uid", r.uid,
                "startTime", Db.now(), "submitted", false);
        db.t("exams").add(exam);
        JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
        long t = l(db.cfg.getAsJsonObject("exam"), "created");
        for (JsonObject q : bank()) {
            lists[Math.max(0, Math.min(2, i(q, "qtype")))].add(o("questionId", i(q, "questionId"), "qtype", i(q, "qtype"),
                    "title", s(q, "title"), "points", i(q, "points"), "answer", norm(s(q, "answer")),
                    "gmtCreated", t, "gmtModified", t, "examOptionList", options(q, t)));
        }
        return ok(o("examId", s(exam, "examId"), "boolEqmList", lists[0], "redioEqmList", lists[1], "checkEqmList", lists[2]));
    }

    private Object examSave(Req r) {
        JsonObject exam = db.find("exams", "examId", r.p("examId", null));
        if (exam == null || i(exam, "uid") != r.uid) return failMsg("EXAM_NOT_FOUND");
        if (b(exam, "submitted")) return failMsg("EXAM_SUBMITTED");
        JsonObject given = new JsonObject();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("answerData", "[]")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                given.addProperty(s(a, "questionId"), norm(s(a, "answer")));
            }
        } catch (RuntimeException e) {
            return failMsg("INVALID_ANSWER_DATA");
        }
        int score = 0;
        int total = 0;
        for (JsonObject q : bank()) {
            total += i(q, "points");
            if (norm(s(q, "answer")).equals(s(given, s(q, "questionId")))) score += i(q, "points");
        }
        exam.add("answers", given);
        exam.addProperty("score", score);
        exam.addProperty("endTime", Db.now());
        exam.addProperty("submitted", true);
        int max = i(db.cfg.getAsJsonObject("exam"), "maxStudyMinutes");
        db.credit(r.uid, total == 0 ? 0 : Math.round(max * (float) score / total), "exam:" + s(exam, "examId"));
        return ok(o("startTime", String.valueOf(l(exam, "startTime")), "getPoints", score,
                "realname", s(db.user(r.uid), "realname"), "endTime", String.valueOf(l(exam, "endTime"))));
    }

    private Object examRecords(Req r) {
        JsonObject exam = db.find("exams", "examId", r.p("examId", null));
        if (exam == null || i(exam, "uid") != r.uid || !b(exam, "submitted")) return failMsg("EXAM_NOT_FOUND");
        JsonObject mine = exam.getAsJsonObject("answers");
        String time = String.valueOf(l(exam, "startTime"));
        JsonArray rows = new JsonArray();
        for (JsonObject q : bank()) {
            String qid = s(q, "questionId");
            String right = norm(s(q, "answer"));
            int count = 0;
            int trueCount = 0;
            for (JsonObject e : db.t("exams")) {
                if (b(e, "submitted") && e.getAsJsonObject("answers").has(qid)) {
                    count++;
                    if (right.equals(s(e.getAsJsonObject("answers"), qid))) trueCount++;
                }
            }
            String answer = s(mine, qid);
            rows.add(o("questionId", i(q, "questionId"), "qtype", i(q, "qtype"), "title", s(q, "title"), "points", i(q, "points"),
                    "answer", right, "answerDesc", s(q, "answerDesc"), "userAnswer", answer,
                    "isCorrect", answer == null || answer.isEmpty() ? -1 : right.equals(answer) ? 1 : 0,
                    "answerCount", count, "answerTrueCount", trueCount, "gmtCreated", time, "gmtModified", time,
                    "examOptionList", options(q, time)));
        }
        return ok(o("examRecords", rows));
    }
}

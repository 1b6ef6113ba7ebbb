package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.Db.l;
import static stubserver.Db.s;
import static stubserver.StubServer.o;

/**
 * Stand-in for the Baidu face service (aip.baidubce.com) on the stub server: the OAuth token path,
 * faceset/user/add (keeps the enrolled image per group and uid) and verify (scores the new image
 * against the enrolled ones: identical images 100, the score falls with the mean grey difference).
 */
final class FaceApi {

    private static final long TOKEN_SECONDS = 2592000L;
    private final StubServer srv;
    private final Db db;

    FaceApi(StubServer srv) {
        this.srv = srv;
        this.db = srv.db;
        srv.open("/oauth/2.0/token", this::token);
        srv.open("/rest/2.0/face/v2/faceset/user/add", this::add);
        srv.open("/rest/2.0/face/v2/verify", this::verify);
        enrolSeedFaces();
    }

    /** Seed enrolments: faceImages {group: {uid: image file}}; missing files are skipped. */
    private void enrolSeedFaces() {
        JsonObject seed = db.cfg.getAsJsonObject("faceImages");
        if (seed == null) return;
        for (Map.Entry<String, JsonElement> g : seed.entrySet()) {
            for (Map.Entry<String, JsonElement> u : g.getValue().getAsJsonObject().entrySet()) {
                byte[] img = StubServer.readFile(StubServer.localFile(u.getValue().getAsString()));
                if (img == null) {
                    srv.log("face image " + u.getValue().getAsString() + " not found; uid " + u.getKey() + " starts without an enrolled face");
                    continue;
                }
                db.t("faces").add(o("groupId", g.getKey(), "uid", u.getKey(), "image", Base64.getEncoder().encodeToString(img), "time", Db.now()));
            }
        }
    }

    private static JsonObject error(int code, String msg) {
        return o("error_code", code, "error_msg", msg, "log_id", System.nanoTime() & 0xffffffffL);
    }

    private Object token(Req r) {
        String id = r.p("client_id", "");
        String secret = r.p("client_secret", "");
        // When faceClients is missing or empty, any non-empty client_id and client_secret get a
        // token in this stub, whereas the real Baidu OAuth endpoint issues tokens only for
        // registered API keys.
        boolean known = !id.isEmpty() && !secret.isEmpty();
        JsonArray clients = db.cfg.getAsJsonArray("faceClients");
        if (known && clients != null && clients.size() > 0) {
            known = false;
            for (JsonElement c : clients) {
                JsonObject co = c.getAsJsonObject();
                if (id.equals(s(co, "client_id")) && secret.equals(s(co, "client_secret"))) known = true;
            }
        }
        if (!"client_credentials".equals(r.p("grant_type", ""))) {
            return new StubServer.Raw(400, "application/json;charset=UTF-8",
                    StubServer.GSON.toJson(o("error", "unsupported_grant_type", "error_description", "The authorization grant type is not supported")).getBytes(StubServer.UTF8));
        }
        if (!known) {
            return new StubServer.Raw(401, "application/json;charset=UTF-8",
                    StubServer.GSON.toJson(o("error", "invalid_client", "error_description", "unknown client id")).getBytes(StubServer.UTF8));
        }
        String token = "24." + db.token() + "." + TOKEN_SECONDS + "." + (Db.now() / 1000) + "." + db.digits(9);
        db.t("faceTokens").add(o("token", token, "expires", Db.now() + TOKEN_SECONDS * 1000));
        return o("access_token", token, "expires_in", TOKEN_SECONDS, "refresh_token", "25." + db.token(),
                "scope", "public vis-faceverify_faceverify brain_all_scope", "session_key", db.token(), "session_secret", db.token());
    }

    private boolean tokenOk(Req r) {
        for (JsonObject t : db.t("faceTokens")) {
            if (s(t, "token").equals(r.p("access_token", "")) && l(t, "expires") > Db.now()) return true;
        }
        return false;
    }

    private static byte[] image(Req r) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(r.p("image", ""));
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Object add(Req r) {
        if (!tokenOk(r)) return error(110, "Access token invalid or no longer valid");
        String uid = r.p("uid", "");
        String group = r.p("group_id", "");
        if (uid.isEmpty() || group.isEmpty()) return error(216100, "invalid param");
        if (!r.has("image")) return error(216200, "empty image");
        byte[] img = image(r);
        if (img == null) return error(216201, "image format error");
        boolean exists = false;
        for (Iterator<JsonObject> it = db.t("faces").iterator(); it.hasNext(); ) {
            JsonObject f = it.next();
            if (uid.equals(s(f, "uid")) && group.equals(s(f, "groupId"))) {
                exists = true;
                if ("replace".equals(r.p("action_type"))) it.remove();
            }
        }
        db.t("faces").add(o("groupId", group, "uid", uid, "image", Base64.getEncoder().encodeToString(img), "userInfo", r.p("user_info"), "time", Db.now()));
        srv.log("face enrolled: group " + group + " uid " + uid + (exists ? " (again)" : ""));
        return o("log_id", System.nanoTime() & 0xffffffffL);
    }

    private Object verify(Req r) {
        if (!tokenOk(r)) return error(110, "Access token invalid or no longer valid");
        String uid = r.p("uid", "");
        List<String> groups = Arrays.asList(r.p("group_id", "").split(","));
        if (uid.isEmpty() || r.p("group_id", "").isEmpty()) return error(216100, "invalid param");
        if (!r.has("image")) return error(216200, "empty image");
        byte[] img = image(r);
        if (img == null) return error(216201, "image format error");
        List<Double> scores = new ArrayList<Double>();
        for (JsonObject f : db.t("faces")) {
            if (uid.equals(s(f, "uid")) && groups.contains(s(f, "groupId"))) scores.add(score(Base64.getDecoder().decode(s(f, "image")), img));
        }
        if (scores.isEmpty()) return error(216618, "no user in group");
        double best = 0;
        for (double d : scores) best = Math.max(best, d);
        if (best > 80) db.t("faceMatches").add(o("uid", uid, "time", Db.now(), "score", best));
        srv.log("face verify uid " + uid + ": " + scores);
        // In this stub, ext_info always reports faceliveness as 0.99 for every image, whereas the
        // real service computes liveness from the submitted image.
        return o("result", scores, "result_num", scores.size(), "ext_info", o("faceliveness", "0.99"), "log_id", System.nanoTime() & 0xffffffffL);
    }

    /** 100 for the same bytes; else 100 * (1 - d/40) for the mean grey difference d of 32x32 copies (0 if undecodable). */
    static double score(byte[] enrolled, byte[] probe) {
        // The real verify service compares the faces it detects; this stub compares whole images
        // by grey level, so any decodable image scores, face or not, and two identical byte copies
        // always score 100.
        if (Arrays.equals(enrolled, probe)) return 100.0;
        int[] a = grey(enrolled);
        int[] b = grey(probe);
        if (a == null || b == null) return 0.0;
        double d = 0;
        for (int k = 0; k < a.length; k++) d += Math.abs(a[k] - b[k]);
        d /= a.length;
        return Math.round(Math.max(0, 100 * (1 - d / 40.0)) * 100) / 100.0;
    }

    private static int[] grey(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return null;
            int n = 32;
            int w = img.getWidth();
            int h = img.getHeight();
            long[] sum = new long[n * n];
            int[] count = new int[n * n];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = img.getRGB(x, y);
                    int cell = (y * n / h) * n + (x * n / w);
                    sum[cell] += (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
                    count[cell]++;
                }
            }
            int[] out = new int[n * n];
            for (int k = 0; k < out.length; k++) out[k] = count[k] == 0 ? 0 : (int) (sum[k] / count[k]);
            return out;
        } catch (IOException e) {
            return null;
        }
    }
}

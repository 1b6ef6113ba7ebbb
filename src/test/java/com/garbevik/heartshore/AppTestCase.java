package com.garbevik.heartshore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbevik.heartshore.faces.util.FaceToken;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.Utiles;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stubserver.StubServer;

import static org.junit.Assert.fail;

/**
 * Base of the job tests: the app runs under Robolectric against the server replacement, which is started once
 * and pointed at through the app's own setting (system property heartshore.server).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Seeded users (stubs/server/data/stubserver/seed.json). */
    protected static final String USER = "13800000001";

    protected static StubServer server;

    /** The server's address: the one that HEARTSHORE_SERVER names (start.sh), else one started here. */
    protected static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        if (serverUrl == null) {
            serverUrl = System.getenv("HEARTSHORE_SERVER");
        }
        if (serverUrl == null) {
            System.setProperty("stubserver.quiet", "true");
            server = StubServer.start(0);
            serverUrl = server.baseUrl();
        }
        System.setProperty("heartshore.server", serverUrl);
    }

    @Before
    public void resetAppState() throws Exception {
        // ButterKnife's click debouncing is a static switch whose re-enabling runnable dies with the looper
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Utiles.NOTOKEN = true;
        MainActivity.token = null;
        MainActivity.main = null;
    }

    /** Runs the main looper until the condition holds; requests run on background threads. */
    protected static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.holds()) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending requests finish and their answers run. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A form POST straight to the server, to prepare or read its state. */
    protected static JsonObject call(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the server as a user would, and stores what LoginActivity stores; returns the token. */
    protected static String login(String phone) {
        String code = call("/api/sendSmscode.do", "mobile", phone, "login", "1").get("data").getAsString();
        JsonObject d = call("/api/login.do", "username", phone, "smscode", code).getAsJsonObject("data");
        String[][] prefs = {
                {"TOKEN", "token"}, {"HAVE_FACEED", "faceReg"}, {"UID", "uid"}, {"PHONENUMBER", "mobile"},
                {"IMAGEPIC", "userImg"}, {"CNAME", "username"}, {"HXNAME", "hxUserName"},
                {"HXPASSWORD", "hxPassword"}, {"REALNANE", "realname"}};
        for (String[] p : prefs) {
            PreferencesUtil.putString(HsApplication.applicationContext, p[0],
                    d.has(p[1]) && !d.get(p[1]).isJsonNull() ? d.get(p[1]).getAsString() : null);
        }
        return d.get("token").getAsString();
    }

    protected static String token() {
        return PreferencesUtil.getString(HsApplication.applicationContext, "TOKEN");
    }

    /** The face service token that MainActivity gets at start, for tests that open a face screen without it. */
    protected static void faceToken() {
        if (HsApplication.BDFaceAccessToken == null) {
            FaceToken.fetch(null);
            waitFor("the face token", () -> HsApplication.BDFaceAccessToken != null);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** The activity started last by the given one. */
    protected static Intent next(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text the view tree shows, joined by '|'. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}

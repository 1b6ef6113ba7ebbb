package com.garbevik.heartshore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.heartshore.faces.util.FaceToken;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.tab.MineFragment;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.Utiles;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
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
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric against the server replacement, which is started once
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
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(liveActivities);
    }

    /** The test's activities that are not destroyed yet. */
    private final LiveActivities liveActivities = new LiveActivities();

    /**
     * A request still in flight, or a screen's timer, would answer into the next test's start: the requests are
     * dropped and the screens still open are destroyed, which stops their timers.
     */
    @After
    public void cancelRequests() {
        HttpManager.getDefault().cancelAll();
        for (int i = liveActivities.size() - 1; i >= 0; i--) {
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(liveActivities.get(i));
            } catch (Throwable ignored) {
                // a screen that can't be destroyed outside its lifecycle keeps its state
            }
        }
    }

    private static final class LiveActivities extends ArrayList<Activity> implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity a, Bundle state) { add(a); }
        @Override public void onActivityDestroyed(Activity a) { remove(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
    }

    /** Runs the main looper until the condition holds; requests run on background threads. */
    protected static void waitFor(String what, Condition condition) {
        waitFor(what, 15000, condition);
    }

    /** Like waitFor, with a limit of its own (the app's own countdowns run longer than the usual limit). */
    protected static void waitFor(String what, long millis, Condition condition) {
        long end = System.currentTimeMillis() + millis;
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

    /** The first visible view under root (root included) that shows exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under v (a list row, a header, a window's decor view). */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the latest toast's own view (custom toasts), or null when there is none. */
    protected static String customToast() {
        return ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null ? null
                : texts(ShadowToast.getLatestToast().getView());
    }

    /** Whether a toast with this text was shown: a plain toast's text, or any text of a custom toast's view. */
    protected static boolean toastShown(String text) {
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && texts(t.getView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the launcher's Me tab and returns its fragment's view (MineFragment's). */
    protected static View openMeTab(MainActivity main) {
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        assertNotNull("the Me tab", mine);
        return mine;
    }

    /** The list's rows as it lays them out on a tall screen, its header and footer views excluded. */
    protected static List<View> rows(ListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 100000);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            int pos = lv.getFirstVisiblePosition() + i;
            if (pos >= lv.getHeaderViewsCount() && pos < lv.getCount() - lv.getFooterViewsCount()) {
                out.add(lv.getChildAt(i));
            }
        }
        return out;
    }

    /** How many data rows the list's adapter holds, its header and footer views excluded. */
    protected static int rowCount(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * A finger's pull on a pull-to-refresh view: down from its top (fromStart) or up from its end; then waits
     * for the refresh to end and lets its answer show.
     */
    protected static void pull(PullToRefreshBase<?> view, boolean fromStart) {
        if (view.getRefreshableView() instanceof ListView) {
            // scrolled to the top or to the end first, a frame at a time
            ListView lv = (ListView) view.getRefreshableView();
            for (int k = 0; k < 20; k++) {
                lv.scrollListBy((fromStart ? -1 : 1) * Math.max(1, lv.getHeight() - 1));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
        // lets a frame pass, so the list is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float y0 = fromStart ? 10 : 900;
        float y1 = fromStart ? 900 : 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y1, 0));
        waitFor("the refresh to end", () -> !view.isRefreshing());
        settle();
    }

    /**
     * A pull released past the list's start (fromStart) or its end, as the gesture ends it, without the gesture:
     * the list's refresh listener runs; then waits for the refresh to end and lets its answer show.
     */
    protected static void releasePull(PullToRefreshBase<?> list, boolean fromStart) {
        try {
            Method startRefresh = PullToRefreshBase.class.getDeclaredMethod("startRefresh", boolean.class);
            startRefresh.setAccessible(true);
            startRefresh.invoke(list, fromStart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor("the refresh to end", () -> !list.isRefreshing());
        settle();
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}

package com.garbevik.heartshore.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.CheckboxAnsDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the Study tab tests: screens opened through controllers (so their timers stop when a
 * test ends), the network the phone is on, toasts and dialogs as the user sees them, and the seeded
 * user's own data for the identity questions.
 */
public abstract class StudyTestSupport extends AppTestCase {

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void resetStudyState() {
        Util.TIMES = -100;
        Util.FACE_MISMATCH = false;
        Util.check = 100;
        Util.ask_check = 100;
        Util.ask_checked = 100;
        Util.NUMBERS = -100;
        Util.TIMES_NUMBER = -100;
        try {
            ResponseDialog.closeLoading();
        } catch (RuntimeException e) {
            // a loading dialog of an earlier test's application
        }
    }

    /** Closes every screen the test opened, which also stops their countdown timers. */
    @After
    public void closeScreens() {
        for (int k = opened.size() - 1; k >= 0; k--) {
            try {
                ActivityController<?> c = opened.get(k);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // already gone
            }
        }
        opened.clear();
        settle();
    }

    /** Builds, starts and resumes a screen as its caller's intent would, and lets its requests settle. */
    protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c;
    }

    /** Opens the screen the intent names (an intent the app itself started). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> follow(Intent started, Class<T> expected) {
        if (started == null || !expected.getName().equals(started.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + started);
        }
        return open(expected, new Intent(started));
    }

    // ---------------------------------------------------------------- the phone's network

    protected static void offline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected static void mobileData() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static void wifi() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // ---------------------------------------------------------------- what the user sees

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The last shown dialog of the class that is still showing, or null. */
    protected static <T extends Dialog> T showing(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            if (cls.isInstance(d) && d.isShowing()) {
                return cls.cast(d);
            }
        }
        return null;
    }

    protected static String textsOf(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** Taps the visible view that shows exactly this text. */
    protected static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            fail("nothing shows \"" + text + "\" in " + texts(root));
        }
        v.performClick();
        settle();
    }

    // ---------------------------------------------------------------- server state

    /** The content as the server shows it to the logged-in user (isCollection, newgettime, ...). */
    protected static JsonObject content(String id) {
        return call("/api/cms/content/view.do", "id", id, "t", token());
    }

    protected static int score() {
        return call("/api/user/myDetail.do", "t", token()).get("score").getAsInt();
    }

    /** isCorrect of the user's most recent identity check on the server (-1 while unanswered). */
    protected static int lastCheck() {
        JsonObject page = call("/api/core/validate/page.do", "t", token(), "start", "0", "limit", "50");
        JsonElement rows = page.has("records") ? page.get("records") : page.getAsJsonObject("data").get("records");
        JsonObject newest = null;
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (newest == null || r.get("id").getAsInt() > newest.get("id").getAsInt()) newest = r;
        }
        return newest == null ? -100 : newest.get("isCorrect").getAsInt();
    }

    /** The face service's token, fetched as HintToRegisterActivity fetches it, if the app has none yet. */
    protected static void faceServiceToken() {
        if (TextUtils.isEmpty(HsApplication.BDFaceAccessToken)) {
            HsApplication.BDFaceAccessToken = call("/oauth/2.0/token", "grant_type", "client_credentials",
                    "client_id", HsApplication.APIKey, "client_secret", HsApplication.SecretKey)
                    .get("access_token").getAsString();
        }
    }

    /** The answer (1 yes, 2 no) the logged-in user gives to an identity question about himself. */
    protected static int truthOf(String question) {
        JsonObject me = call("/api/user/myDetail.do", "t", token());
        String mobile = me.get("mobile").getAsString();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(me.get("birthday").getAsLong());
        boolean yes;
        if (question.startsWith("您的手机号码尾号是")) {
            yes = question.contains(mobile.substring(mobile.length() - 4));
        } else if (question.startsWith("您所属的司法所是")) {
            yes = question.contains(me.get("areaName").getAsString());
        } else if (question.startsWith("您的姓氏是")) {
            yes = question.contains("“" + me.get("realname").getAsString().substring(0, 1) + "”");
        } else if (question.startsWith("您的出生年份是")) {
            yes = question.contains(born.get(Calendar.YEAR) + "年");
        } else if (question.startsWith("您的性别是")) {
            yes = question.contains(me.get("gender").getAsInt() == 1 ? "男" : "女");
        } else {
            throw new AssertionError("unknown question " + question);
        }
        return yes ? 1 : 2;
    }

    /** Answers both identity questions of the dialog, rightly or wrongly, and submits. */
    protected static void answer(CheckboxAnsDialog d, boolean right) {
        int first = truthOf(d.ansk_title.getText().toString());
        int second = truthOf(d.ansk_title2.getText().toString());
        if (!right) {
            first = 3 - first;
            second = 3 - second;
        }
        (first == 1 ? d.check_linear1 : d.check_linear2).performClick();
        (second == 1 ? d.check_linear12 : d.check_linear22).performClick();
        d.ansk_button.performClick();
        settle();
    }
}

package com.garbevik.heartshore.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.record.seelaw.PreViewVideoActivity;
import com.garbevik.heartshore.record.seelaw.SeeLawListActivity;
import com.garbevik.heartshore.record.seelaw.TabSeeLawFragment;
import com.garbevik.heartshore.tab.StudyRecordFragment;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the Record tab's job tests: the tab from the launcher, pulls on the pull-to-refresh
 * lists, started screens, dialogs, toasts and the server's list of a user's law videos.
 */
public abstract class RecordTestCase extends AppTestCase {

    /** The law-publicity user (isLawer) of the seed; owns law videos. */
    protected static final String LAWER = "13800000008";
    protected static final int LAWER_UID = 8;
    /** The officer (isJuofficer) of the seed. */
    protected static final String OFFICER = "13800000004";

    @Before
    public void resetRecordState() {
        ResponseDialog.closeLoading();
        StudyTogetherDetailActivity.isWorking = false;
        TabSeeLawFragment.upDataRefresh = false;
        TabSeeLawFragment.isrefresh = false;
        SeeLawListActivity.refreshVideo = false;
    }

    /** Logs in, starts the launcher and opens the Record tab. */
    protected static MainActivity recordTab(String phone) {
        login(phone);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.record_linear).performClick();
        settle();
        return main;
    }

    /** The Record tab's own record button (StudyRecordFragment's, beside its pager). */
    protected static View recordButton(MainActivity main) {
        ViewGroup root = (ViewGroup) fragment(main, StudyRecordFragment.class).getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.video_goin_relyt) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no record button");
    }

    /** From the launcher: Record tab, 普法 page, record; the recorder then hands its video to the preview. */
    protected static PreViewVideoActivity recordFromTheTab(String phone) {
        MainActivity main = recordTab(phone);
        main.findViewById(R.id.seelaw_text).performClick();
        settle();
        View button = recordButton(main);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        MediaRecorderActivity recorder = open(next(main), MediaRecorderActivity.class);
        return open(next(recorder), PreViewVideoActivity.class);
    }

    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Builds and resumes the screen an intent names (as the system would start it). */
    protected static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return a;
    }

    /** A pull on a pull-to-refresh view: down from the top (fromStart) or up from the end. */
    protected static void pull(PullToRefreshBase<?> view, boolean fromStart) {
        ShadowLooper.idleMainLooper();
        float y0 = fromStart ? 10 : 900;
        float y1 = fromStart ? 900 : 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y1, 0));
    }

    /** Clicks the view of the latest dialog that shows this text. */
    protected static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog: " + texts(d.getWindow().getDecorView()), v);
        v.performClick();
        settle();
    }

    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the box where its cursor is, as a keyboard or a paste would. */
    protected static void type(EditText box, String text) {
        box.requestFocus();
        box.setSelection(box.length());
        box.getText().insert(box.getSelectionEnd(), text);
        ShadowLooper.idleMainLooper();
    }

    protected static int toastCount() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    }

    /** Whether a toast showed this text, as its message or in its own view. */
    protected static boolean toasted(String text) {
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

    /** The user's own law videos as the server lists them (status 0 included), newest first. */
    protected static List<JsonObject> myVideos(int uid) {
        JsonObject page = call("/api/study/svideo/page.do", "t", token(), "uid", "" + uid, "start", "0", "limit", "100");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : page.getAsJsonArray("records")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    protected static JsonObject videoTitled(int uid, String title) {
        for (JsonObject v : myVideos(uid)) {
            if (title.equals(v.get("title").getAsString())) {
                return v;
            }
        }
        return null;
    }

    protected static String app(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}

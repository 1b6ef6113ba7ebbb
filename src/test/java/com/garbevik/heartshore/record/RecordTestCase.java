package com.garbevik.heartshore.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the Record tab's tests: the tab from the launcher, started screens, dialogs, toasts
 * and the server's list of a user's law videos.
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

    /** Clicks the view of the latest dialog that shows this text. */
    protected static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog: " + texts(d.getWindow().getDecorView()), v);
        v.performClick();
        settle();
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

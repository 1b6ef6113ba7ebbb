/*
 * Drives the group study session detail screen against the server. Each test logs in a seed user
 * and opens a session by its uuid, either directly, from the Me tab list or from the launcher
 * banner. It then checks what the screen shows and what the server stores after each tap. session
 * and member read the server's copy of a session and of one member, so screen text can be compared
 * with stored values such as sign times, addresses and photo counts. Face checks, location,
 * gallery and camera come from PGWorkDetailTest helpers.
 */
package com.garbevik.heartshore.minepage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherListActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherMemberListActivity;
import com.garbevik.heartshore.record.seelaw.PreViewVideoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mabeijianxi.camera.MediaRecorderActivity;

import static com.garbevik.heartshore.minepage.PGWorkDetailTest.FACE;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.OTHER_FACE;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.cameraReady;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.faceCheck;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.frame;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.galleryHolds;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.locate;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.pickInAlbum;
import static com.garbevik.heartshore.minepage.PGWorkDetailTest.shoot;
import static com.garbevik.heartshore.minepage.PGWorkMainTest.fromMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One group study session (StudyTogetherDetailActivity): content, members, photos, videos, sign-up and sign in/out. */
public class StudyTogetherDetailTest extends AppTestCase {

    /**
     * Runs after every test, pass or fail, so a value one test leaves in this system property does
     * not reach the next; clearing a property that was never set changes nothing.
     */
    @After
    public void sameFaceAgain() {
        System.clearProperty("heartshore.face.image");
    }

    /**
     * Gathers the texts under the activity's decor view into one string through texts; the content
     * checks below search it with contains, each expected text ending in a bar.
     */
    static String shown(StudyTogetherDetailActivity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Reads the session as the server stores it, from the data object of the view call made with
     * the current token, so checks can compare the screen with fields such as signUpState,
     * photoList and list.
     */
    static JsonObject session(String uuid) {
        return call("/api/core/focusstudy/focusStudyView.do", "t", token(), "uuid", uuid).getAsJsonObject("data");
    }

    /**
     * Asks for the session's members as one page of up to 100 and returns the first whose realname
     * equals the argument, or null when none matches; the face test reads its sign times and start
     * address.
     */
    static JsonObject member(String uuid, String realname) {
        for (JsonElement e : call("/api/core/focusstudy/focusUserView.do", "t", token(), "uuid", uuid, "pageSize", "100")
                .getAsJsonArray("data")) {
            if (realname.equals(e.getAsJsonObject().get("realname").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The launcher's Study banner: turns it page by page and taps until a page opens a group study session. */
    static Intent studyBanner(MainActivity main) {
        // The assertion fails with a named message if the launcher's layout has no banner pager.
        ViewPager banner = (ViewPager) main.findViewById(R.id.first_viewpager);
        assertNotNull("the Study banner", banner);
        // Starts from the page showing now; k runs 0 to 7, so at most eight pages are tried, for
        // example pages 2 to 9 when page 2 is current.
        int first = banner.getCurrentItem();
        for (int k = 0; k < 8; k++) {
            // Jumps without smooth scrolling, then frame lets the pager lay out the page before
            // its children are clicked.
            banner.setCurrentItem(first + k, false);
            frame();
            // Clicks every child the pager holds at that moment, not only the centred page.
            for (int i = 0; i < banner.getChildCount(); i++) {
                banner.getChildAt(i).performClick();
                // Drains each intent the click started; intents for other screens are consumed and
                // dropped, so they cannot be taken for a later click's result.
                for (Intent next = next(main); next != null; next = next(main)) {
                    if (StudyTogetherDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                        return next;
                    }
                }
            }
        }
        // Reached only when no click on the eight pages tried started the detail screen.
        throw new AssertionError("no banner opens a group study session");
    }

    @Test
    public void aMemberSignsInAndOutByFaceOnTheDay() {
        login(USER);
        // Location is set up before the screens open; the sign-in later must record a non-empty
        // start address.
        locate(true, true);
        StudyTogetherListActivity list = start(StudyTogetherListActivity.class, fromMeTab(R.id.mine_row_group_study));
        View row = withText(list.getWindow().getDecorView(), "《社区矫正法》集中学习");
        // Climbs from the matching text to the view whose parent is the ListView, the row itself,
        // so the item click gets the row and its position as a tap would.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView lv = (ListView) row.getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // The detail is started from the intent the list click queued, so it opens the session the
        // list chose.
        StudyTogetherDetailActivity st = start(StudyTogetherDetailActivity.class, next(list));
        frame();
        String shown = shown(st);
        // Title, place and the sign-up line all show; the sign-up count itself is not pinned, only
        // the text after it.
        assertTrue(shown, shown.contains("《社区矫正法》集中学习|") && shown.contains("城东司法所会议室|") && shown.contains("人报名|"));
        assertTrue(((GridView) st.findViewById(R.id.gv)).getAdapter().getCount() >= 1);
        // With at least one photo the empty-photo placeholder stays hidden, and a plain member has
        // no add-photo button.
        assertEquals(View.GONE, st.findViewById(R.id.nothing_pic).getVisibility());
        assertEquals(View.GONE, st.findViewById(R.id.bt_picadd).getVisibility());
        // It is the session's day, so the sign bar shows, and sign-out stays disabled until a
        // sign-in has succeeded.
        assertEquals(View.VISIBLE, st.findViewById(R.id.rl_sign).getVisibility());
        Button in = (Button) st.findViewById(R.id.bt_signin);
        Button out = (Button) st.findViewById(R.id.bt_signout);
        assertFalse(out.isEnabled());

        // Another face is refused.
        in.performClick();
        // A face that is not the user's gets the refusal toast, and the server's sign-in time is
        // still JSON null, so nothing was stored.
        faceCheck(st, OTHER_FACE);
        assertEquals("身份验证未通过，请重试", lastToast());
        assertTrue(member("ST001", "张伟").get("signStartTime").isJsonNull());

        // The own face signs in, with the time and the place.
        in.performClick();
        faceCheck(st, FACE);
        // The result arrives after the click returns, so the test waits for sign-out to become
        // enabled as the mark of a finished sign-in.
        waitFor("the sign-in", () -> out.isEnabled());
        assertTrue(customToast(), customToast().contains("签到成功"));
        // The screen's sign-in time and place must equal the server's stored strings exactly.
        JsonObject me = member("ST001", "张伟");
        assertEquals(me.get("signStartTime").getAsString(), ((TextView) st.findViewById(R.id.tv_qdsj)).getText().toString());
        assertFalse(me.get("startAddress").getAsString().isEmpty());
        assertEquals(me.get("startAddress").getAsString(), ((TextView) st.findViewById(R.id.tv_qddd)).getText().toString());

        out.performClick();
        faceCheck(st, FACE);
        // The sign-out row becoming visible marks the sign-out as done; its time is then compared
        // with the server's signOutTime.
        waitFor("the sign-out", () -> st.findViewById(R.id.rl_signout).getVisibility() == View.VISIBLE);
        assertTrue(customToast(), customToast().contains("签退成功"));
        assertEquals(member("ST001", "张伟").get("signOutTime").getAsString(), ((TextView) st.findViewById(R.id.tv_qtsj)).getText().toString());
    }

    @Test
    public void aSessionToComeTakesSignUps() {
        login(USER);
        // ST002 is a session still to come: the sign-up bar shows and its button starts enabled.
        StudyTogetherDetailActivity st = start(StudyTogetherDetailActivity.class, new Intent().putExtra("uuid", "ST002"));
        assertEquals(View.VISIBLE, st.findViewById(R.id.std_bt).getVisibility());
        Button signUp = (Button) st.findViewById(R.id.bt_bb);
        assertTrue(signUp.isEnabled());
        signUp.performClick();
        // Once the server accepts, the button is disabled and relabelled, and the server's
        // signUpState becomes "1".
        waitFor("the sign-up", () -> !signUp.isEnabled());
        assertEquals("已报名", signUp.getText().toString());
        assertTrue(customToast(), customToast().contains("报名成功"));
        assertEquals("1", session("ST002").get("signUpState").getAsString());
        // Not the day yet: no sign bar.
        assertEquals(View.GONE, st.findViewById(R.id.rl_sign).getVisibility());
        // Opened again, the session knows the sign-up.
        StudyTogetherDetailActivity again = start(StudyTogetherDetailActivity.class, new Intent().putExtra("uuid", "ST002"));
        // A second screen opened fresh shows the button disabled, so the sign-up state comes from
        // the server and not from the first screen.
        assertFalse(again.findViewById(R.id.bt_bb).isEnabled());
    }

    @Test
    public void pastSessionsShowWhatWasRecorded() {
        login("13800000010");
        // ST005 was signed into but not out of: no sign-up bar, the sign-in row with its time, no
        // sign-out row.
        StudyTogetherDetailActivity signedIn = start(StudyTogetherDetailActivity.class, new Intent().putExtra("uuid", "ST005"));
        assertEquals(View.GONE, signedIn.findViewById(R.id.std_bt).getVisibility());
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.rl_signin).getVisibility());
        // Only the clock part and its leading space are pinned, so any date may stand in front.
        assertTrue(((TextView) signedIn.findViewById(R.id.tv_qdsj)).getText().toString().endsWith(" 08:58:30"));
        assertEquals(View.GONE, signedIn.findViewById(R.id.rl_signout).getVisibility());
        assertTrue(shown(signedIn), shown(signedIn).contains("等11人报名|"));

        // ST006 had neither sign-in nor sign-out, which gives the two-line tip, no sign bar and
        // the no-sign-up text.
        StudyTogetherDetailActivity missed = start(StudyTogetherDetailActivity.class, new Intent().putExtra("uuid", "ST006"));
        assertEquals("学习当天未完成\n签到签退", ((TextView) missed.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.GONE, missed.findViewById(R.id.rl_sign).getVisibility());
        assertTrue(shown(missed), shown(missed).contains("暂时还没有人报名学习活动|"));
    }

    @Test
    public void managersDeleteOnlyWhatTheyAdded() {
        // Seed user 5 (a lawyer, a manager here) has added nothing to the session.
        login("13800000005");
        // The main screen is started first, as in the other manager tests, and the detail is then
        // opened straight by uuid.
        start(MainActivity.class, new Intent());
        StudyTogetherDetailActivity st = start(StudyTogetherDetailActivity.class, new Intent().putExtra("uuid", "ST001"));
        // A manager gets the add-photo button even on a session they have added nothing to.
        assertEquals(View.VISIBLE, st.findViewById(R.id.bt_picadd).getVisibility());
        frame();
        GridView photos = (GridView) st.findViewById(R.id.gv);
        // getChildCount counts only laid-out cells, so the loop checks the visible photos, each of
        // which must hide its delete mark.
        assertTrue(photos.getChildCount() >= 1);
        for (int i = 0; i < photos.getChildCount(); i++) {
            assertEquals(View.GONE, photos.getChildAt(i).findViewById(R.id.delete_markView).getVisibility());
        }
    }

    @Test
    public void aManagerFromTheBannerAddsAndDeletesPhotosAndVideos() throws Exception {
        // User 4 manages ST001; location, two gallery images and a ready camera are set up before
        // the screens that use them open.
        login("13800000004");
        locate(true, true);
        galleryHolds(2);
        cameraReady();
        MainActivity main = start(MainActivity.class, new Intent());
        // studyBanner returns the banner's intent without starting it; its uuid shows which
        // session the banner points to.
        Intent open = studyBanner(main);
        assertEquals("ST001", open.getStringExtra("uuid"));
        // setClass sets the component on the application so Robolectric can build the screen; the
        // controller is kept so the screen can be paused and resumed around the video screens.
        open.setClass(RuntimeEnvironment.getApplication(), StudyTogetherDetailActivity.class);
        ActivityController<StudyTogetherDetailActivity> c = Robolectric.buildActivity(StudyTogetherDetailActivity.class, open).setup();
        settle();
        StudyTogetherDetailActivity st = c.get();
        // A manager sees the member, add-photo and add-video buttons, and neither the sign-up bar
        // nor the sign bar.
        for (int id : new int[]{R.id.bt_member, R.id.bt_picadd, R.id.bt_spadd}) {
            assertEquals(View.VISIBLE, st.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, st.findViewById(R.id.std_bt).getVisibility());
        assertEquals(View.GONE, st.findViewById(R.id.ll_sign).getVisibility());
        GridView photos = (GridView) st.findViewById(R.id.gv);
        // The grid starts with exactly the server's photo count, the base the later counts add to.
        int before = session("ST001").getAsJsonArray("photoList").size();
        assertEquals(before, photos.getAdapter().getCount());

        // Photos from the album and from the camera.
        st.findViewById(R.id.bt_picadd).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        pickInAlbum(st, 2);
        waitFor("the album upload", () -> photos.getAdapter().getCount() == before + 2);
        st.findViewById(R.id.bt_picadd).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照相机").performClick();
        shoot(st);
        waitFor("the camera upload", () -> photos.getAdapter().getCount() == before + 3);
        // The server's photoList grows by the same three.
        assertEquals(before + 3, session("ST001").getAsJsonArray("photoList").size());

        // The own photo can be deleted.
        frame();
        // The last laid-out cell is taken as the camera photo just added; as the manager's own
        // photo it shows the delete mark the other manager test never sees.
        View last = photos.getChildAt(photos.getChildCount() - 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.delete_markView).getVisibility());
        last.findViewById(R.id.delete_markView).performClick();
        waitFor("the delete", () -> photos.getAdapter().getCount() == before + 2);
        assertEquals(before + 2, session("ST001").getAsJsonArray("photoList").size());

        // A video: the recorder, then its preview in study mode adds it.
        ListView videos = (ListView) st.findViewById(R.id.lv);
        int videosBefore = videos.getAdapter().getCount();
        st.findViewById(R.id.bt_spadd).performClick();
        // The add-video button starts the recorder, whose next intent opens the preview screen.
        Intent record = next(st);
        assertEquals(MediaRecorderActivity.class.getName(), record.getComponent().getClassName());
        MediaRecorderActivity recorder = start(MediaRecorderActivity.class, record);
        Intent preview = next(recorder);
        assertEquals(PreViewVideoActivity.class.getName(), preview.getComponent().getClassName());
        // The detail is paused while the preview runs and resumed once it finishes, as on a real
        // return, so after settle its video list includes the upload.
        c.pause();
        PreViewVideoActivity pv = start(PreViewVideoActivity.class, preview);
        // In study mode the preview shows the add bar; its button uploads the video with the typed
        // description and finishes the preview.
        assertEquals(View.VISIBLE, pv.findViewById(R.id.ll_add_bt).getVisibility());
        ((TextView) pv.findViewById(R.id.et_send_content)).setText("学习现场");
        pv.findViewById(R.id.bt_bb).performClick();
        waitFor("the video upload", pv::isFinishing);
        c.resume();
        settle();
        assertEquals(videosBefore + 1, videos.getAdapter().getCount());
        // The new video is expected at index videosBefore of the server's list, that is appended
        // last, carrying the typed description.
        JsonObject added = session("ST001").getAsJsonArray("list").get(videosBefore).getAsJsonObject();
        assertEquals("学习现场", added.get("studyVideoDetail").getAsString());
        // and deleted again.
        frame();
        // The laid-out child at videosBefore is taken as the new row; its delete link shows, and
        // deleting returns both counts to videosBefore.
        View video = videos.getChildAt(videosBefore);
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_del).getVisibility());
        video.findViewById(R.id.tv_del).performClick();
        waitFor("the video delete", () -> videos.getAdapter().getCount() == videosBefore);
        assertEquals(videosBefore, session("ST001").getAsJsonArray("list").size());

        // Members: the sign-in overview.
        st.findViewById(R.id.bt_member).performClick();
        // The member button passes the session uuid on to the member list screen.
        Intent members = next(st);
        assertEquals(StudyTogetherMemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("ST001", members.getStringExtra("uuid"));
    }
}

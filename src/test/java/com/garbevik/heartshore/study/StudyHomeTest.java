/*
 * Tests the Study tab inside the launcher, driven against the seeded server. `openHome` logs in,
 * starts `MainActivity`, finds the `StudyFragment` among its fragments and waits for the category
 * list. It keeps both in fields for the helpers and assertions that follow. Each test then taps or
 * pulls a view and checks the intent the launcher starts next, the server's state, or what the tab
 * shows. Tests that change a favourite set it on the server first and reset it afterwards, so no
 * test depends on another's leftovers.
 */
package com.garbevik.heartshore.study;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.study.colltroller.ClassListActivity;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.PagerDetialActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.tab.StudyFragment;
import com.garbevik.heartshore.tab.shop.ShoppingMallDetailActivity;
import com.garbevik.heartshore.wediget.AutoPlayViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Study tab's home: banner, category list with favourites, pull to refresh, offline panel and pending checks. */
public class StudyHomeTest extends StudyTestSupport {

    /**
     * Both fields are set by `openHome`; tests read intents started through `main` and views
     * inside `home`.
     */
    private MainActivity main;
    private StudyFragment home;

    /** The launcher with the seeded user logged in; the Study tab is its first tab. */
    private View openHome(String phone) {
        login(phone);
        main = start(MainActivity.class, new Intent());
        // If several Study fragments were attached, the last one listed wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) home = (StudyFragment) f;
        }
        waitFor("the category list", () -> texts(home.getView()).contains("法律法规"));
        return home.getView();
    }

    private void favour(String id, boolean on) {
        call(on ? "/api/core/favour/save.do" : "/api/core/favour/remove.do", "targetId", id, "t", token());
    }

    @Test
    public void homeShowsTheBannerAndTheCategoriesAndOpensThem() {
        View v = openHome(USER);
        // The banner is loaded once the indicator row has a child for each of the 4 seeded
        // banners.
        waitFor("the banner", () -> ((ViewGroup) v.findViewById(R.id.linears)).getChildCount() == 4);
        String shown = texts(v);
        assertTrue(shown, shown.contains("社区矫正法解读|法律法规|"));
        assertTrue(shown, shown.contains("治安管理处罚法要点|2分钟学习时长|"));

        // This category header row opens its first lesson, content 105, as a text lesson.
        v.findViewById(R.id.text_linear_one).performClick();
        Intent item = next(main);
        assertEquals(TextWordDetialActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("105", item.getStringExtra("ID"));

        // The header of category 1 opens its list with type "0", the extras that
        // `CategoryListTest` reuses.
        v.findViewById(R.id.linear_first).performClick();
        Intent list = next(main);
        assertEquals(ClassListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("cid"));
        assertEquals("法律法规", list.getStringExtra("cname"));
        assertEquals("0", list.getStringExtra("type"));
    }

    @Test
    public void aBannerTapOpensItsTargetByType() {
        View v = openHome(USER);
        AutoPlayViewPager pager = (AutoPlayViewPager) v.findViewById(R.id.first_viewpager);
        waitFor("the banner", () -> pager.getAdapter() != null);
        PagerAdapter adapter = pager.getAdapter();
        // Pages are built from the current item onward, so `first + k` is the k-th seeded banner
        // in order. `destroyItem` releases each page before the next one is built.
        int first = pager.getCurrentItem();
        // seeded banners of space 9, in order: article 101, video 201, group study ST001, product 1
        String[] screens = {PagerDetialActivity.class.getName(), VideoDetailActivity.class.getName(),
                StudyTogetherDetailActivity.class.getName(), ShoppingMallDetailActivity.class.getName()};
        for (int k = 0; k < 4; k++) {
            View page = (View) adapter.instantiateItem(pager, first + k);
            page.performClick();
            Intent target = next(main);
            assertEquals(screens[k], target.getComponent().getClassName());
            // Each target screen reads its key differently: a String "id", a String "ID", a String
            // "uuid", or an int "id". For the int, -1 marks a missing extra.
            switch (k) {
                case 0:
                    assertEquals("101", target.getStringExtra("id"));
                    break;
                case 1:
                    assertEquals("201", target.getStringExtra("ID"));
                    break;
                case 2:
                    assertEquals("ST001", target.getStringExtra("uuid"));
                    break;
                default:
                    assertEquals(1, target.getIntExtra("id", -1));
            }
            adapter.destroyItem(pager, first + k, page);
        }
    }

    @Test
    public void theFavouriteToggleFollowsTheServer() {
        login(USER);
        // Clears the favourite on the server before the home loads, so the first tap saves it and
        // the second tap removes it.
        favour("105", false);
        View v = openHome(USER);
        v.findViewById(R.id.collect_linear).performClick();
        waitFor("saved", () -> texts(v).contains("治安管理处罚法要点|2分钟学习时长|已收藏|"));
        // Checks the server's own flag, not only the label, after each tap.
        assertEquals(1, content("105").get("isCollection").getAsInt());

        v.findViewById(R.id.collect_linear).performClick();
        waitFor("removed", () -> texts(v).contains("治安管理处罚法要点|2分钟学习时长|收藏|"));
        assertEquals(0, content("105").get("isCollection").getAsInt());

        // a refused request (the session ended meanwhile) leaves the flag as it was
        String mine = token();
        // Logging out on the server ends the token the app still uses, so the next toggle request
        // is refused.
        call("/api/logout.do", "t", mine);
        v.findViewById(R.id.collect_linear).performClick();
        settle();
        // The label must still read not saved after the refusal, which shows it follows the
        // server's reply rather than the tap.
        assertTrue(texts(v).contains("治安管理处罚法要点|2分钟学习时长|收藏|"));
    }

    @Test
    public void aPullDownReloadsTheListAndTheBanner() {
        View v = openHome(USER);
        waitFor("the banner", () -> ((ViewGroup) v.findViewById(R.id.linears)).getChildCount() == 4);
        // Saved only after the first load, so the saved label can appear only through the reload.
        favour("105", true);
        try {
            PullToRefreshListView list = (PullToRefreshListView) v.findViewById(R.id.study_pull_listview);
            list.setRefreshing();
            waitFor("the reloaded list", () -> texts(v).contains("治安管理处罚法要点|2分钟学习时长|已收藏|"));
            waitFor("the pull to end", () -> !list.isRefreshing());
            // After the reload the indicator row still has exactly 4 children, one per banner.
            assertEquals(4, ((ViewGroup) v.findViewById(R.id.linears)).getChildCount());
        } finally {
            favour("105", false);
        }
    }

    @Test
    public void offlineShowsThePanelAndItsRetryReloads() {
        // a psychological counsellor has no identity check pending, so the retry opens no lesson
        View v = openHome("13800000006");
        // With no active network, a pull must show the no_wifi panel and the intent toast instead
        // of loading.
        offline();
        PullToRefreshListView list = (PullToRefreshListView) v.findViewById(R.id.study_pull_listview);
        list.setRefreshing();
        settle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.no_wifi).getVisibility());
        assertTrue(toastShown(string(R.string.intent)));

        mobileData();
        // Drains every intent started so far, so the final `assertNull` sees only what the retry
        // started.
        while (next(main) != null) {
            // earlier screens
        }
        v.findViewById(R.id.again_load).performClick();
        // Waits until both panels are hidden, which shows the retry reloaded the list.
        waitFor("the list again", () -> v.findViewById(R.id.no_wifi).getVisibility() == View.GONE
                && v.findViewById(R.id.press_view).getVisibility() == View.GONE);
        settle();
        assertTrue(texts(v).contains("法律法规"));
        assertNull(next(main));
    }

    @Test
    public void theRetryOpensTheLessonWhoseIdentityCheckIsPending() {
        View v = openHome(USER);
        // an identity check on the audio lesson 301 answered wrongly a moment ago: the server locks it
        JsonObject asked = call("/api/core/validate/getQuestion.do", "t", token(), "contentId", "301", "type", "2",
                "rectifyTypeNum", "2", "groupBatchNo", "", "questionIds", "");
        JsonArray qs = asked.getAsJsonArray("list");
        // The batch number of the first question identifies the batch that is answered.
        String batchNo = qs.get(0).getAsJsonObject().get("batchNo").getAsString();
        JsonObject answered = call("/api/core/validate/questionAnswer.do", "t", token(), "batchNo", batchNo, "answer", "3,3");
        assertFalse(answered.get("result").getAsBoolean());

        offline();
        ((PullToRefreshListView) v.findViewById(R.id.study_pull_listview)).setRefreshing();
        settle();
        mobileData();
        v.findViewById(R.id.again_load).performClick();
        // Drains started intents until the audio screen appears, so the retry's other intents are
        // skipped. The assertions check the pending check's group batch, a "1" flag and a lock of
        // 1 to 20 passed as a string.
        waitFor("the pending lesson", () -> {
            Intent i = next(main);
            if (i == null || !MusicDetialActivity.class.getName().equals(i.getComponent().getClassName())) return false;
            assertEquals("301", i.getStringExtra("ID"));
            assertEquals(asked.get("groupBatchNo").getAsString(), i.getStringExtra("groupBatchNo"));
            assertEquals("1", i.getStringExtra("time_time"));
            int lock = Integer.parseInt(i.getStringExtra("timenumber"));
            assertTrue("lock " + lock, lock > 0 && lock <= 20);
            return true;
        });
    }
}

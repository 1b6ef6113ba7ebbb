/*
 * Tests the category list screen against the seeded server data. Each test opens the screen with
 * the same extras its launchers pass (cid, cname and an optional type), then waits for rows to
 * load. It then checks the rendered text and paging, and which detail screen and content ID a
 * tapped row starts. A favourite made in a lesson must show on the row once the list comes back to
 * the front. The last test checks that the news detail loads the complete article HTML and that an
 * unknown id ends in a toast.
 */
package com.garbevik.heartshore.study;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.study.colltroller.CartoonDetialActivity;
import com.garbevik.heartshore.study.colltroller.ClassListActivity;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.study.colltroller.PagerDetialActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.study.colltroller.VideoDetailActivity;
import com.garbevik.heartshore.utiles.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category lists (ClassListActivity) and the news detail (PagerDetialActivity). */
public class CategoryListTest extends StudyTestSupport {

    /**
     * Leaves out the type extra when type is null, the way the launchers that pass no type build
     * the intent.
     */
    private static Intent category(String cid, String cname, String type) {
        Intent i = new Intent().putExtra("cid", cid).putExtra("cname", cname);
        return type == null ? i : i.putExtra("type", type);
    }

    /**
     * The list inside the pull-to-refresh widget, whose adapter position 0 is the loading header.
     */
    private static ListView listView(ClassListActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.class_pull_listview)).getRefreshableView();
    }

    /** Taps the list's row n (1-based: position 0 is the list's loading header). */
    private static String tapRow(ClassListActivity a, int n) {
        ListView list = listView(a);
        // `getChildAt` takes an index among the visible children, so the first visible position is
        // subtracted from the adapter position. The position is also passed as the row id.
        list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, n);
        Intent started = shadowOf(a).getNextStartedActivity();
        // The regex strips everything up to the last dot. For example,
        // `com.garbevik.heartshore.study.colltroller.TextWordDetialActivity` with ID 101 gives
        // "TextWordDetialActivity:101". If no screen was started, `started` is null and this
        // throws.
        return started.getComponent().getClassName().replaceAll(".*\\.", "") + ":" + started.getStringExtra("ID");
    }

    @Test
    public void aCategoryListPagesAndOpensTheLessonOfEachRow() {
        login(USER);
        // as the home page's category header starts it
        ClassListActivity texts = open(ClassListActivity.class, category("1", "法律法规", "0")).get();
        waitFor("the rows", () -> texts(texts.getWindow().getDecorView()).contains("治安管理处罚法要点"));
        String shown = texts(texts.getWindow().getDecorView());
        // The row assertions expect the title, the study minutes and the favourite label in that
        // order.
        assertTrue(shown, shown.contains("法律法规|"));
        assertTrue(shown, shown.contains("治安管理处罚法要点|2分钟学习时长|收藏|"));
        assertTrue(shown, shown.contains("社区矫正法解读（一）|"));
        // Asking for more rows after the last page must end in the loadall toast, without adding
        // rows.
        pull((PullToRefreshListView) texts.findViewById(R.id.class_pull_listview), false);
        assertTrue(toastShown(string(R.string.loadall)));
        // Minus one for the header row, which leaves the category's 2 rows.
        assertEquals(2, listView(texts).getAdapter().getCount() - 1);
        assertEquals("TextWordDetialActivity:101", tapRow(texts, 1));
        // `@Before` sets `Util.TIMES_NUMBER` to -100. Equality with the server's newgettime shows
        // that opening the lesson stored that value.
        assertEquals(content("101").get("newgettime").getAsInt(), Util.TIMES_NUMBER);

        // The type extra decides which detail screen a row opens: "1" video, "2" audio, and "0"
        // either a text lesson or, in category 4, a comic.
        ClassListActivity videos = open(ClassListActivity.class, category("1", "法律法规", "1")).get();
        assertEquals("VideoDetailActivity:201", tapRow(videos, 1));
        ClassListActivity audios = open(ClassListActivity.class, category("2", "心理健康", "2")).get();
        assertEquals("MusicDetialActivity:301", tapRow(audios, 1));
        ClassListActivity comics = open(ClassListActivity.class, category("4", "普法漫画", "0")).get();
        assertEquals("CartoonDetialActivity:104", tapRow(comics, 1));
    }

    @Test
    public void aListOpenedWithoutTypeOpensEachRowsOwnLesson() {
        login(USER);
        // as the category labels of the older study lists and of the favourites start it
        ClassListActivity all = open(ClassListActivity.class, category("1", "法律法规", null)).get();
        // 5 is the header plus the 4 rows tapped below.
        waitFor("the rows", () -> listView(all).getAdapter().getCount() == 5);
        assertEquals("TextWordDetialActivity:101", tapRow(all, 1));
        assertEquals("TextWordDetialActivity:105", tapRow(all, 2));
        assertEquals("VideoDetailActivity:201", tapRow(all, 3));
        assertEquals("MusicDetialActivity:302", tapRow(all, 4));
    }

    @Test
    public void anEmptyCategorySaysSo() {
        login(USER);
        // Category 3 has no rows of type "1", so the list ends in the havenull toast.
        open(ClassListActivity.class, category("3", "就业指导", "1"));
        assertTrue(toastShown(string(R.string.havenull)));
    }

    @Test
    public void aRowShowsWhatItsLessonChanged() {
        login(USER);
        // Removes any favourite on 103 first, so the row starts with the not-saved label.
        call("/api/core/favour/remove.do", "targetId", "103", "t", token());
        ActivityController<ClassListActivity> c = open(ClassListActivity.class, category("3", "就业指导", "0"));
        ClassListActivity list = c.get();
        waitFor("the rows", () -> texts(list.getWindow().getDecorView()).contains("求职面试技巧|"));
        String before = texts(list.getWindow().getDecorView());
        assertTrue(before, before.contains("求职面试技巧|" + content("103").get("newgettime").getAsInt() + "分钟学习时长|收藏|"));
        ListView lv = listView(list);
        // This is the same tap as `tapRow`, but the controller is kept so the list can be brought
        // back later.
        lv.performItemClick(lv.getChildAt(1 - lv.getFirstVisiblePosition()), 1, 1);
        // Pauses and stops the list as the lesson covers it. The restart below then runs the
        // list's own return path, which should show the new label.
        c.pause().stop();
        ActivityController<TextWordDetialActivity> lesson = follow(shadowOf(list).getNextStartedActivity(), TextWordDetialActivity.class);
        waitFor("the lesson", () -> "求职面试技巧".equals(text(lesson.get(), R.id.text_title)));
        lesson.get().findViewById(R.id.coll_image).performClick();
        // `@Before` sets `Util.NUMBERS` to -100, so the value 1 can only come from the save.
        waitFor("saved", () -> Util.NUMBERS == 1);
        lesson.pause().stop().destroy();
        c.restart().start().resume();
        settle();
        try {
            assertTrue(texts(list.getWindow().getDecorView()).contains("求职面试技巧|"
                    + content("103").get("newgettime").getAsInt() + "分钟学习时长|已收藏|"));
        } finally {
            // Removes the favourite again whatever the assertion found, so later tests start from
            // the same server state.
            call("/api/core/favour/remove.do", "targetId", "103", "t", token());
        }
    }

    @Test
    public void theNewsDetailShowsTheWholeArticle() {
        login(USER);
        // as a banner of type 1 starts it
        PagerDetialActivity news = open(PagerDetialActivity.class, new Intent().putExtra("id", "101")).get();
        waitFor("the article", () -> "社区矫正法解读（一）".equals(text(news, R.id.page_title)));
        assertEquals("资讯", text(news, R.id.centers_text));
        // Reads the HTML the screen last handed to the WebView. It must contain both an early and
        // a later chapter and no NextPage text, which means the full article was loaded.
        String html = shadowOf((WebView) news.findViewById(R.id.page_all_text)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("第一章 总则") && html.contains("第三章 监督管理"));
        assertFalse(html, html.contains("NextPage"));

        // A content id the server does not have must end in the outofweb toast.
        open(PagerDetialActivity.class, new Intent().putExtra("id", "9999"));
        assertTrue(toastShown(string(R.string.outofweb)));
    }
}

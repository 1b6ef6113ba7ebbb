/*
 * Drives the favourites flow against the test server: a lesson and a law video are favoured from
 * their own screens, then the Me tab's count and CollectListActivity's rows are checked, one row
 * is opened and another removed. After each click the server's favour list, read by favourites(),
 * is what the test compares against. The finally block removes both favours by type and id whether
 * or not an assertion failed.
 */
package com.garbevik.heartshore.record;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.record.colltroller.CollectListActivity;
import com.garbevik.heartshore.record.seelaw.SeeLawDetailActitvty;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.garbevik.heartshore.tab.StudyFragment;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 收藏 on the Me tab: the favourites that the app saved, listed through CollectAdapter, opened and removed. */
public class CollectListTest extends RecordTestCase {

    /**
     * Reads the logged-in user's favourites from the server under data.records, so the checks are
     * against what was stored and not what the screen shows.
     */
    private static JsonArray favourites() {
        return call("/api/core/favour/page.do", "t", token()).getAsJsonObject("data").getAsJsonArray("records");
    }

    @Test
    public void theMeTabListsTheFavouredLessonAndLawVideo() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        try {
            // the lesson on the Study tab's home (its first row, 105), then the law video on its detail (2)
            View home = fragment(main, StudyFragment.class).getView();
            waitFor("the category list", () -> texts(home).contains("治安管理处罚法要点"));
            home.findViewById(R.id.collect_linear).performClick();
            // Expecting 1 after the first click and 2 after the second relies on the list being
            // empty when the test starts. Each wait also keeps the next step from racing the save.
            waitFor("the lesson saved", () -> favourites().size() == 1);
            start(SeeLawDetailActitvty.class, new Intent().putExtra("video_content_id", 2))
                    .findViewById(R.id.coll_image).performClick();
            waitFor("the video saved", () -> favourites().size() == 2);

            View me = openMeTab(main);
            waitFor("the count", () -> text(me, R.id.mine_collect_count).equals("2"));
            me.findViewById(R.id.mine_row_collect).performClick();
            CollectListActivity list = start(CollectListActivity.class, next(main));
            ListView lv = ((PullToRefreshListView) list.findViewById(R.id.class_pull_listview)).getRefreshableView();
            assertEquals(2, rows(lv).size());
            // The video was favoured second but is in row 0, so the asserts pin a newest-first
            // order.
            assertEquals("拒绝电信诈骗", text(rows(lv).get(0), R.id.class_title));
            assertEquals("治安管理处罚法要点", text(rows(lv).get(1), R.id.class_title));

            rows(lv).get(1).findViewById(R.id.class_linear).performClick();
            Intent lesson = next(list);
            assertEquals(TextWordDetialActivity.class.getName(), lesson.getComponent().getClassName());
            // The lesson's id travels as the string extra "ID", not as an int; 105 is the Study
            // tab's first row favoured above.
            assertEquals("105", lesson.getStringExtra("ID"));

            // Removal is done from the row's collect_image. The screen drops the row, and the
            // server keeps only the lesson, whose record's id is read as the int 105.
            rows(lv).get(0).findViewById(R.id.collect_image).performClick();
            waitFor("the video removed", () -> rows(lv).size() == 1);
            assertEquals("治安管理处罚法要点", text(rows(lv).get(0), R.id.class_title));
            assertEquals(1, favourites().size());
            assertEquals(105, favourites().get(0).getAsJsonObject().get("id").getAsInt());
        } finally {
            // Type 1 goes with the lesson id 105 and type 2 with the law video id 2, as they were
            // favoured above.
            call("/api/core/favour/remove.do", "t", token(), "type", "1", "targetId", "105");
            call("/api/core/favour/remove.do", "t", token(), "type", "2", "targetId", "2");
        }
    }
}

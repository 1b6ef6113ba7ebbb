package com.garbevik.heartshore.minepage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkConcentratedActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkMainActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkRegActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Community labour home (PGWorkMainActivity): the focus-labour carousel, the task and record tabs with paging. */
public class PGWorkMainTest extends AppTestCase {

    /** Opens the Me tab of the launcher and taps one of its rows; returns the intent it started. */
    static Intent fromMeTab(int row) {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        main.findViewById(row).performClick();
        Intent next = next(main);
        assertNotNull("the row starts a screen", next);
        return next;
    }

    @Test
    public void theMeTabOpensLabourWithCarouselTasksAndRecords() {
        login(USER);
        PGWorkMainActivity home = start(PGWorkMainActivity.class, fromMeTab(R.id.mine_row_labour));
        View root = home.getWindow().getDecorView();
        String shown = texts(root);
        // The carousel: this area's focus labour still to come (seed LA001 today, LA002), one dot each.
        assertTrue(shown, shown.contains("社区环境清洁|") && shown.contains("敬老院志愿服务|"));
        assertFalse(shown, shown.contains("公园绿化维护") || shown.contains("街道垃圾分类宣传|"));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_tips)).getChildCount());
        // The task tab: open tasks with their state.
        assertTrue(shown, shown.contains("交通劝导|待审核|"));

        // A slide opens the activity's details.
        View slide = withText(home.findViewById(R.id.apvp), "社区环境清洁");
        while (slide.getParent() != home.findViewById(R.id.apvp)) {
            slide = (View) slide.getParent();
        }
        slide.performClick();
        Intent details = next(home);
        assertEquals(PGWorkConcentratedActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("LA001", details.getStringExtra("id"));

        // The title icon (there is dispersed labour to register) opens the registration.
        home.right_image.performClick();
        assertEquals(PGWorkRegActivity.class.getName(), next(home).getComponent().getClassName());

        // The record tab: past tasks grouped by month; a task opens in records mode.
        home.findViewById(R.id.tv_ldjl).performClick();
        settle();
        shown = texts(root);
        String month = new SimpleDateFormat("yyyy年MM月").format(daysFromNow(-7));
        assertTrue(shown, shown.contains(month + "|") && shown.contains("街道垃圾分类宣传|"));
        assertFalse(shown, shown.contains("交通劝导|待审核|"));
        View record = withText(root, "街道垃圾分类宣传");
        while (record.getParent() != home.findViewById(R.id.pgwork_record_tasks)) {
            record = (View) record.getParent();
        }
        record.performClick();
        Intent task = next(home);
        assertEquals(PGWorkDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("LT002", task.getStringExtra("id"));
        assertTrue(task.getBooleanExtra("isJL", false));
    }

    @Test
    public void listsPageByTenAndSayWhenEmptyOrDone() {
        // A user with no tasks at all (seed user 9) sees both empty texts.
        login("13800000009");
        PGWorkMainActivity home = start(PGWorkMainActivity.class, new Intent());
        View empty = home.findViewById(R.id.nothing_linear);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无劳动任务", ((TextView) home.findViewById(R.id.tv_nothing)).getText().toString());
        home.findViewById(R.id.tv_ldjl).performClick();
        settle();
        assertEquals("暂无劳动记录", ((TextView) home.findViewById(R.id.tv_nothing)).getText().toString());

        // Eleven registered tasks: ten on the first page, the eleventh on pull-up, then "all loaded".
        String day = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(10));
        for (int k = 0; k < 11; k++) {
            assertEquals(200, call("/api/core/labormanagement/registerLabor.do", "t", token(), "laborGuid", "LM01",
                    "planAddress", "城西社区" + k, "startTime", day + " 09:00", "stopTime", day + " 10:00")
                    .get("code").getAsInt());
        }
        home.findViewById(R.id.tv_ldrw).performClick();
        settle();
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.tr_lv);
        assertEquals(10, rowCount(list));
        assertEquals(View.GONE, empty.getVisibility());
        pull(list, false);
        assertEquals(11, rowCount(list));
        pull(list, false);
        assertEquals(11, rowCount(list));
        assertEquals(home.getString(R.string.loadall), lastToast());
        // Pull-down starts again from the first page.
        pull(list, true);
        assertEquals(10, rowCount(list));
    }

    static java.util.Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}

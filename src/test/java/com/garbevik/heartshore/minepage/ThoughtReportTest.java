/*
 * Covers thought reports from two sides. A supervised user lists their own reports, writes one and
 * opens its detail. A manager reaches an area's reports through the firm list and narrows them by
 * title search. Screen lists are compared with what the server returns through ownTitles and
 * areaTitles, so the checks follow the seed data rather than fixed lists. The helpers at the end
 * find the report list by its id and read each row's title.
 */
package com.garbevik.heartshore.minepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.JusticeServiceActivity;
import com.garbevik.heartshore.minepage.controller.ThoughtReportDetailActivity;
import com.garbevik.heartshore.minepage.controller.ThoughtReportListActivity;
import com.garbevik.heartshore.minepage.controller.ThoughtReportNewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Thought reports: own list, writing one, the detail, and the managers' view by area with search. */
public class ThoughtReportTest extends AppTestCase {

    /**
     * Seed account used as the manager; it sees two firms, the first being area 1.
     */
    private static final String MANAGER = "13800000004";

    @Test
    public void aWrittenReportAppearsInTheListAndOpens() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        // Opens the Me tab and taps the thought report row; the list is built through a controller
        // so it can be paused while the writing screen runs.
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        main.findViewById(R.id.mine_row_thought).performClick();
        ActivityController<ThoughtReportListActivity> c = Robolectric.buildActivity(ThoughtReportListActivity.class, next(main)).setup();
        ThoughtReportListActivity list = c.get();
        settle();
        assertEquals("思想汇报", list.center_text.getText().toString());
        // The list shows exactly the server's titles, in the server's order.
        assertEquals(ownTitles(), titles(list));

        list.right_image.performClick();
        Intent toNew = next(list);
        assertEquals(ThoughtReportNewActivity.class.getName(), toNew.getComponent().getClassName());
        // Pausing the list and resuming it after the write screen finishes gives it the lifecycle
        // of a real return, after which the new report must lead both lists.
        c.pause();
        ThoughtReportNewActivity write = start(ThoughtReportNewActivity.class, toNew);
        // nanoTime mod 100000 gives a suffix of up to five digits, for example 1234567891 gives
        // 67891, so the new title is very likely to differ from the user's earlier reports.
        String title = "本周思想汇报" + System.nanoTime() % 100000;
        ((EditText) write.findViewById(R.id.et_title)).setText(title);
        ((EditText) write.findViewById(R.id.et_content)).setText("本周按时参加学习，遵守各项规定。");
        write.right_image.performClick();
        // The write screen finishing on its own is the sign that the save was accepted.
        waitFor("the report to be saved", write::isFinishing);
        c.resume();
        settle();
        assertEquals(title, ownTitles().get(0));
        assertEquals(ownTitles(), titles(list));

        // Tapping the first row, the newest report, opens a detail showing its title, content,
        // author name, firm and a non-empty time.
        View first = rows(listView(list)).get(0);
        ListView lv = listView(list);
        lv.performItemClick(first, lv.getPositionForView(first), 0);
        Intent toDetail = next(list);
        assertEquals(ThoughtReportDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        ThoughtReportDetailActivity detail = start(ThoughtReportDetailActivity.class, toDetail);
        assertEquals(title, text(detail, R.id.tv_tr_detail_title));
        assertEquals("本周按时参加学习，遵守各项规定。", text(detail, R.id.tv_tr_detail_content));
        assertEquals("张伟", text(detail, R.id.tv_tr_detail_name));
        assertEquals("城东司法所", text(detail, R.id.tv_tr_detail_from));
        assertFalse(text(detail, R.id.tv_tr_detail_time).isEmpty());
    }

    @Test
    public void submitNeedsBothATitleAndContentAndTheServersConsent() {
        login(USER);
        ThoughtReportNewActivity write = start(ThoughtReportNewActivity.class, new Intent());
        EditText title = (EditText) write.findViewById(R.id.et_title);
        EditText content = (EditText) write.findViewById(R.id.et_content);
        // Submit is enabled only while both fields hold text, and emptying the title disables it
        // again.
        assertFalse(write.right_image.isEnabled());
        title.setText("标题");
        assertFalse(write.right_image.isEnabled());
        content.setText("内容");
        assertTrue(write.right_image.isEnabled());
        title.setText("");
        assertFalse(write.right_image.isEnabled());

        // Blank text passes the screen's check; the server's refusal is shown and nothing is saved.
        int before = ownTitles().size();
        // Three spaces count as text for the screen, so the request goes out; the server refuses
        // with a toast, the screen stays open and the server's count is unchanged.
        title.setText("   ");
        assertTrue(write.right_image.isEnabled());
        write.right_image.performClick();
        waitFor("the refusal", () -> "标题和内容不能为空".equals(lastToast()));
        assertFalse(write.isFinishing());
        assertEquals(before, ownTitles().size());
    }

    @Test
    public void theListPagesByTwentyShowsThePlaceholderAndTheDetailKeepsOthersOut() throws Exception {
        // User 7 has no reports: no rows, and the placeholder is shown.
        login("13800000007");
        ThoughtReportListActivity empty = start(ThoughtReportListActivity.class, new Intent());
        assertEquals(0, rows(listView(empty)).size());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nothing_linear).getVisibility());

        // login returns the token, used here to insert reports straight through the server call.
        String token = login("13800000002");
        // Tops the user up to 21 reports, one more than a page; a user holding 5 gets 16 inserts
        // numbered 5 to 20.
        for (int n = ownTitles().size(); n < 21; n++) {
            call("/api/core/thoughtreport/insertThoughtReport.do", "t", token, "title", "日常汇报" + n, "content", "内容" + n);
        }
        List<String> all = ownTitles();
        ThoughtReportListActivity list = start(ThoughtReportListActivity.class, new Intent());
        // The first page holds the newest twenty; a pull-up release appends the twenty-first, a
        // second one only gives the all-loaded toast, and a pull-down release goes back to twenty.
        assertEquals(all.subList(0, 20), titles(list));
        releasePull(reportList(list), false);
        assertEquals(all, titles(list));
        releasePull(reportList(list), false);
        assertEquals("已全部加载完毕", lastToast());
        assertEquals(all, titles(list));
        releasePull(reportList(list), true);
        assertEquals(all.subList(0, 20), titles(list));

        // Another person's report: the server refuses and the screen says so.
        start(ThoughtReportDetailActivity.class, new Intent().putExtra("id", "TR0001"));
        assertEquals("无权查看", lastToast());
    }

    @Test
    public void aManagerSeesAnAreasReportsWithNamesAndSearches() {
        login(MANAGER);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        // The manager-only row on the Me tab is waited for until shown, then tapped, and opens the
        // firm list titled for report management.
        View row = main.findViewById(R.id.mine_row_thought_manage);
        waitFor("the manager rows", row::isShown);
        row.performClick();
        JusticeServiceActivity firms = start(JusticeServiceActivity.class, next(main));
        assertEquals("思想汇报管理", firms.center_text.getText().toString());
        ListView firmList = (ListView) firms.findViewById(R.id.juick_listview);
        waitFor("the firms", () -> firmList.getAdapter() != null);
        // Two firms are listed; getView with a null convertView builds the first row straight from
        // the adapter, and tapping it passes areaId 1 on to the report list.
        assertEquals(2, firmList.getAdapter().getCount());
        View east = firmList.getAdapter().getView(0, null, firmList);
        assertEquals("城东司法所", ((TextView) east.findViewById(R.id.text_name)).getText().toString());
        east.findViewById(R.id.rela_juic).performClick();
        Intent toArea = next(firms);
        assertEquals("1", toArea.getStringExtra("areaId"));

        ThoughtReportListActivity area = start(ThoughtReportListActivity.class, toArea);
        assertEquals("思想汇报管理", area.center_text.getText().toString());
        // With an empty search the screen equals the server's first page for area 1 and leaves out
        // area 2's report, and each manager row shows the author's name and the firm.
        assertEquals(areaTitles(""), titles(area));
        assertFalse("area 2's report", titles(area).contains("学习体会"));
        View first = rows(listView(area)).get(0);
        assertTrue(first.findViewById(R.id.tv_tr_name).isShown());
        assertFalse(((TextView) first.findViewById(R.id.tv_tr_name)).getText().toString().isEmpty());
        assertTrue(first.findViewById(R.id.tv_tr_from).isShown());
        assertEquals("城东司法所", ((TextView) first.findViewById(R.id.tv_tr_from)).getText().toString());

        assertEquals(View.VISIBLE, area.findViewById(R.id.rl_search).getVisibility());
        ((EditText) area.findViewById(R.id.et_search)).setText("体会");
        assertEquals("清空", text(area, R.id.tv_cancer));
        waitFor("the search", () -> titles(area).equals(areaTitles("体会")));
        assertTrue(titles(area).contains("参加公益劳动的体会"));
        assertFalse(titles(area).contains("月度思想汇报"));
        area.finish();

        // A normal entry afterwards lists the user's own reports, without names.
        login(USER);
        // Back as the plain user, the static MainActivity.token is set to null before the list
        // opens, so a token left from the manager steps is gone; the list is then titled for own
        // reports and hides author names.
        MainActivity.token = null;
        ThoughtReportListActivity own = start(ThoughtReportListActivity.class, new Intent());
        assertEquals("思想汇报", own.center_text.getText().toString());
        assertEquals(ownTitles(), titles(own));
        assertFalse(rows(listView(own)).get(0).findViewById(R.id.tv_tr_name).isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** The logged-in user's report titles as the server lists them (newest first). */
    private static List<String> ownTitles() {
        // One request with pageSize 1000 fetches the user's reports in server order, the reference
        // the own-list checks compare with.
        JsonObject page = call("/api/core/thoughtreport/thoughtReportList.do", "t", token(), "page", "1", "pageSize", "1000");
        List<String> out = new ArrayList<String>();
        for (JsonElement e : page.getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }

    /** Area 1's report titles containing the text, as the manager's server list gives them. */
    private static List<String> areaTitles(String search) {
        // Page 1 of 20 for area 1, the size of the screen's first page; the test passes an empty
        // title for the unsearched list.
        JsonObject page = call("/api/core/thoughtreport/thoughtRootReportList.do", "t", token(), "page", "1",
                "pageSize", "20", "areaId", "1", "title", search);
        List<String> out = new ArrayList<String>();
        for (JsonElement e : page.getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }

    private static PullToRefreshListView reportList(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.tr_lv);
    }

    private static ListView listView(Activity a) {
        // The inner ListView of the pull-to-refresh list, whose rows titles reads.
        return reportList(a).getRefreshableView();
    }

    private static List<String> titles(Activity a) {
        // Reads each row's title in the order rows returns them, so a screen list compares
        // position by position with the server's.
        List<String> out = new ArrayList<String>();
        for (View r : rows(listView(a))) {
            out.add(((TextView) r.findViewById(R.id.tv_tr_title)).getText().toString());
        }
        return out;
    }
}

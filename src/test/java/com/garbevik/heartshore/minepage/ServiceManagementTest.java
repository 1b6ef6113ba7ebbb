/*
 * Walks the correction-service screens for an officer and a consultant, checking each list against
 * the matching API response. The path runs from the Me tab's manager rows to the firm list, from a
 * firm to its four typed person lists in a ViewPager, and from a person to the study, sign-in and
 * alarm tabs, with chat opened from the study-days screen. The helpers at the end turn adapters
 * into joined per-row texts and JSON arrays into the same shapes, so each check compares two
 * string lists. page finds a fragment's view by its exact class in an activity's support fragment
 * manager, and one test feeds empty or missing inputs to reach the empty pages and the toasts.
 */
package com.garbevik.heartshore.minepage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.easemob.chatui.activity.ChatActivity;
import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.JusticeServiceActivity;
import com.garbevik.heartshore.minepage.controller.PersonDetailActivity;
import com.garbevik.heartshore.minepage.controller.RecodeListActivity;
import com.garbevik.heartshore.minepage.controller.ServicesManagerActivity;
import com.garbevik.heartshore.minepage.controller.fragment.MouthSignInFragment;
import com.garbevik.heartshore.minepage.controller.fragment.StudySurveyFragment;
import com.garbevik.heartshore.minepage.controller.fragment.TrajectoryWarnFragment;
import com.garbevik.heartshore.minepage.controller.serviceFragment.DontSignFragment;
import com.garbevik.heartshore.minepage.controller.serviceFragment.LeakageFragment;
import com.garbevik.heartshore.minepage.controller.serviceFragment.ServiceAllFragment;
import com.garbevik.heartshore.minepage.controller.serviceFragment.ServiceTrackFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Correction-service management for an officer: firms, the four lists of a firm, and a person's tabs. */
public class ServiceManagementTest extends AppTestCase {

    /**
     * The officer login used by three of the four tests; the consultant test logs in with its own
     * number.
     */
    private static final String OFFICER = "13800000004";

    @Test
    public void aFirmOpensItsFourLists() {
        login(OFFICER);
        MainActivity main = start(MainActivity.class, new Intent());
        View mine = openMeTab(main);
        final View group = mine.findViewById(R.id.mine_manager_group);
        // The group becomes visible some time after the tab opens, so the test waits for it before
        // clicking a row inside it.
        waitFor("the manager rows", () -> group.getVisibility() == View.VISIBLE);
        // Each intent the launcher queued on its own is popped, so that next(main) after the row
        // click returns the intent that row started.
        while (next(main) != null) {
            // drop what the launcher started by itself
        }
        mine.findViewById(R.id.mine_row_justice).performClick();
        Intent toFirms = next(main);
        assertEquals(JusticeServiceActivity.class.getName(), toFirms.getComponent().getClassName());

        JusticeServiceActivity firms = start(JusticeServiceActivity.class, toFirms);
        assertTrue(texts(firms.getWindow().getDecorView()).contains("司法局矫正服务管理|"));
        ListView firmList = (ListView) firms.findViewById(R.id.juick_listview);
        // The firm list the server returns for this token is the expected content; with this seed
        // it holds exactly two firms.
        JsonArray expected = call("/api/user/getFirmList.do", "t", token()).getAsJsonArray("data");
        // The screen sets its adapter only after its own request returns, so a null adapter means
        // the list isn't loaded yet.
        waitFor("the firms", () -> firmList.getAdapter() != null);
        List<String> shown = rowTexts(firmList.getAdapter(), firmList);
        assertEquals(2, expected.size());
        // Only each row's first field, the text before the first '|', is compared against
        // firmName, in the same order.
        assertEquals(names(expected, "firmName"), firstFields(shown));

        View row = firmList.getAdapter().getView(0, null, firmList);
        // The row's rela_juic area carries the click, and the first firm's areaId has to arrive as
        // the areaId extra.
        row.findViewById(R.id.rela_juic).performClick();
        Intent toLists = next(firms);
        assertEquals(ServicesManagerActivity.class.getName(), toLists.getComponent().getClassName());
        String areaId = expected.get(0).getAsJsonObject().get("areaId").getAsString();
        assertEquals(areaId, toLists.getStringExtra("areaId"));

        ServicesManagerActivity lists = start(ServicesManagerActivity.class, toLists);
        assertTrue(texts(lists.getWindow().getDecorView()).contains(names(expected, "firmName").get(0) + "|"));
        // tabs[type] and pages[type] line up with the API type: 0 is ServiceAllFragment, 1
        // ServiceTrackFragment, 2 LeakageFragment, 3 DontSignFragment, and the pager index must
        // equal the type as well.
        int[] tabs = {R.id.service_all, R.id.service_one, R.id.service_two, R.id.service_three};
        Class<?>[] pages = {ServiceAllFragment.class, ServiceTrackFragment.class, LeakageFragment.class, DontSignFragment.class};
        ViewPager pager = (ViewPager) lists.findViewById(R.id.service_viewpager);
        for (int type = 0; type < 4; type++) {
            lists.findViewById(tabs[type]).performClick();
            settle();
            assertEquals(type, pager.getCurrentItem());
            JsonArray people = call("/api/core/attendance/getUserByType.do", "type", "" + type, "areaId", areaId,
                    "t", token()).getAsJsonArray("data");
            View page = page(lists, pages[type]);
            assertEquals("type " + type, names(people, "realname"), firstFields(personRows(page)));
            // The empty view must be visible exactly when that type has no people and hidden
            // whenever the list has someone.
            assertEquals("type " + type, people.size() == 0,
                    page.findViewById(R.id.service_person_empty).getVisibility() == View.VISIBLE);
        }

        lists.findViewById(R.id.service_all).performClick();
        settle(); // lets ButterKnife's click debouncing enable clicks again
        ListView all = ((PullToRefreshListView) page(lists, ServiceAllFragment.class)
                .findViewById(R.id.service_person_lv)).getRefreshableView();
        // The pull-to-refresh list may wrap its adapter with headers; after unwrapping, position 0
        // is the first person rather than a header.
        Adapter people = unwrap(all.getAdapter());
        people.getView(0, null, all).performClick();
        Intent toPerson = next(lists);
        assertEquals(PersonDetailActivity.class.getName(), toPerson.getComponent().getClassName());
        // The name extra must equal the first field of the first shown row.
        assertEquals(firstFields(personRows(page(lists, ServiceAllFragment.class))).get(0), toPerson.getStringExtra("name"));
    }

    @Test
    public void aPersonsTabsShowStudySignInsAndAlarms() {
        login(OFFICER);
        // Opens the lists screen directly for area 1 with a fixed title, skipping the firm list.
        ServicesManagerActivity lists = start(ServicesManagerActivity.class,
                new Intent().putExtra("areaId", "1").putExtra("names", "城东司法所"));
        ListView all = ((PullToRefreshListView) page(lists, ServiceAllFragment.class)
                .findViewById(R.id.service_person_lv)).getRefreshableView();
        int at = firstFields(personRows(page(lists, ServiceAllFragment.class))).indexOf("张伟");
        unwrap(all.getAdapter()).getView(at, null, all).performClick();
        Intent toPerson = next(lists);
        // The person's uid travels as param1 and their chat name as param2.
        assertEquals("1", toPerson.getStringExtra("param1"));
        assertEquals("hs_user_1", toPerson.getStringExtra("param2"));

        PersonDetailActivity person = start(PersonDetailActivity.class, toPerson);
        assertTrue(texts(person.getWindow().getDecorView()).contains("张伟|发消息|"));

        // study by month → the month's days → chat
        View study = page(person, StudySurveyFragment.class);
        ListView months = (ListView) study.findViewById(R.id.listview2);
        JsonArray expectedMonths = call("/api/user/getDateList.do", "uid", "1", "t", token()).getAsJsonArray("data");
        List<String> shownMonths = rowTexts(months.getAdapter(), months);
        // Each month row shows date then study time, matching getDateList entry by entry and in
        // order.
        assertEquals(pairs(expectedMonths, "date", "gettime"), shownMonths);
        int withStudy = 0;
        while (expectedMonths.get(withStudy).getAsJsonObject().get("gettime").getAsString().startsWith("0")) withStudy++;
        String month = expectedMonths.get(withStudy).getAsJsonObject().get("date").getAsString();
        // performItemClick gets the row view, with position and id both set to the index, the same
        // values a tap on that row would pass.
        months.performItemClick(months.getAdapter().getView(withStudy, null, months), withStudy, withStudy);
        Intent toDays = next(person);
        assertEquals(RecodeListActivity.class.getName(), toDays.getComponent().getClassName());
        assertEquals(month, toDays.getStringExtra("user_mouth"));

        RecodeListActivity days = start(RecodeListActivity.class, toDays);
        // The title keeps only the part of the month key after 年, so "2000年01月" gives "01月学习概况".
        assertTrue(texts(days.getWindow().getDecorView()).contains(month.substring(month.indexOf('年') + 1) + "学习概况|"));
        ListView dayList = (ListView) days.findViewById(R.id.listview2);
        JsonArray expectedDays = call("/api/user/getTimeByMonth.do", "uid", "1", "month", month, "t", token())
                .getAsJsonArray("data");
        assertTrue(expectedDays.size() > 0);
        assertEquals(pairs(expectedDays, "day", "gettime"), rowTexts(dayList.getAdapter(), dayList));
        // The right title image opens chat for hs_user_1, the same name the person screen received
        // as param2.
        days.findViewById(R.id.right_image).performClick();
        Intent chat = next(days);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hs_user_1", chat.getStringExtra("userId"));

        // monthly sign-ins
        person.findViewById(R.id.person_tab_sign).performClick();
        settle();
        // Only the first page of 10 sign-ins is expected, matching the screen's first load.
        JsonArray signIns = call("/api/core/attendance/pageRecordsByUid.do", "uid", "1", "start", "0", "limit", "10",
                "t", token()).getAsJsonObject("data").getAsJsonArray("records");
        List<String> shownSignIns = listRows(page(person, MouthSignInFragment.class));
        assertEquals(signIns.size(), shownSignIns.size());
        for (int k = 0; k < signIns.size(); k++) {
            JsonObject s = signIns.get(k).getAsJsonObject();
            // Status values 0, 1 and 2 index the three shown labels; each row must end with the
            // label and the position, with no trailing '|' expected when the position is empty.
            String status = new String[]{"未签到", "签到成功", "漏签"}[s.get("status").getAsInt()];
            assertTrue(shownSignIns.get(k), shownSignIns.get(k).endsWith("|" + status + "|" + s.get("position").getAsString()
                    + (s.get("position").getAsString().isEmpty() ? "" : "|")));
        }

        // alarms
        person.findViewById(R.id.person_tab_warn).performClick();
        settle();
        JsonArray warnings = call("/api/user/getWarnList.do", "uid", "1", "start", "0", "limit", "10", "t", token())
                .getAsJsonObject("data").getAsJsonArray("records");
        List<String> shownWarnings = listRows(page(person, TrajectoryWarnFragment.class));
        // At least one alarm is required, so the row-by-row check below actually runs.
        assertTrue(warnings.size() > 0);
        assertEquals(warnings.size(), shownWarnings.size());
        for (int k = 0; k < warnings.size(); k++) {
            JsonObject w = warnings.get(k).getAsJsonObject();
            // Each alarm row must end with its result and position, in that order.
            assertTrue(shownWarnings.get(k), shownWarnings.get(k).endsWith(
                    "|" + w.get("result").getAsString() + "|" + w.get("position").getAsString() + "|"));
        }
    }

    /**
     * The checks: a month without study shows the empty page; no chat name gives a toast instead of the chat; a
     * person without sign-ins or alarms gets the empty pages.
     */
    @Test
    public void checksForEmptyPagesAndMissingChatName() {
        login(OFFICER);
        RecodeListActivity days = start(RecodeListActivity.class,
                new Intent().putExtra("user_uid", "1").putExtra("user_mouth", "2000年01月"));
        assertTrue(texts(days.getWindow().getDecorView()).contains("01月学习概况|"));
        assertEquals(View.VISIBLE, days.findViewById(R.id.nothing_page).getVisibility());
        days.findViewById(R.id.right_image).performClick();
        assertEquals("服务器返回hxUsername异常！", lastToast());
        assertNull(next(days));

        // 郑洁 (uid 9) has neither sign-ins nor alarms in the seed; no chat name is passed
        PersonDetailActivity person = start(PersonDetailActivity.class,
                new Intent().putExtra("param1", "9").putExtra("name", "郑洁"));
        // Without param2, the person screen's right_text button toasts instead of opening chat.
        person.findViewById(R.id.right_text).performClick();
        assertEquals("该人员暂未开通消息", lastToast());
        assertNull(next(person));
        person.findViewById(R.id.person_tab_sign).performClick();
        settle();
        assertEquals(View.VISIBLE, page(person, MouthSignInFragment.class).findViewById(R.id.nothing_page).getVisibility());
        person.findViewById(R.id.person_tab_warn).performClick();
        settle();
        assertEquals(View.VISIBLE, page(person, TrajectoryWarnFragment.class).findViewById(R.id.nothing_page).getVisibility());
    }

    /** A consultant gets the management rows too, and they list the consultant's own area and its people. */
    @Test
    public void aConsultantManagesTheOwnArea() {
        login("13800000005");
        MainActivity main = start(MainActivity.class, new Intent());
        View mine = openMeTab(main);
        // isShown also requires every ancestor to be visible, not just the group itself.
        waitFor("the manager rows", () -> mine.findViewById(R.id.mine_manager_group).isShown());
        while (next(main) != null) {
            // drop what the launcher started by itself
        }
        mine.findViewById(R.id.mine_row_justice).performClick();
        JusticeServiceActivity firms = start(JusticeServiceActivity.class, next(main));
        ListView firmList = (ListView) firms.findViewById(R.id.juick_listview);
        waitFor("the firms", () -> firmList.getAdapter() != null);
        // The consultant sees only their own area, so there is one firm row and its first field is
        // 城东司法所.
        assertEquals(1, firmList.getAdapter().getCount());
        View east = firmList.getAdapter().getView(0, null, firmList);
        assertTrue(texts(east), texts(east).startsWith("城东司法所|"));
        east.findViewById(R.id.rela_juic).performClick();
        ServicesManagerActivity lists = start(ServicesManagerActivity.class, next(firms));
        // That area's all-people list includes 张伟, the same person the officer sees for area 1.
        assertTrue(firstFields(personRows(page(lists, ServiceAllFragment.class))).contains("张伟"));
    }

    // ------------------------------------------------------------------ helpers

    private static View page(android.support.v4.app.FragmentActivity a, Class<?> cls) {
        // Matches the exact class, not subclasses, and returns the first match; a matching
        // fragment whose view isn't created yet fails the assertion instead of returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                assertNotNull(cls.getSimpleName(), f.getView());
                return f.getView();
            }
        }
        // Reached when no attached fragment has that class.
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static List<String> personRows(View page) {
        // The inner ListView's adapter is unwrapped, so header views aren't counted as person
        // rows.
        ListView lv = ((PullToRefreshListView) page.findViewById(R.id.service_person_lv)).getRefreshableView();
        return rowTexts(unwrap(lv.getAdapter()), lv);
    }

    private static List<String> listRows(View page) {
        // Same as personRows for pages whose list id is listview, which the sign-in and alarm tabs
        // use.
        ListView lv = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        return rowTexts(unwrap(lv.getAdapter()), lv);
    }

    private static Adapter unwrap(Adapter a) {
        // HeaderViewListAdapter adds header and footer positions; getWrappedAdapter returns the
        // data adapter beneath them, and any other adapter is returned unchanged.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static List<String> rowTexts(Adapter a, ListView parent) {
        List<String> out = new ArrayList<String>();
        // A null adapter gives an empty list rather than failing; each row is built fresh, with no
        // view to reuse.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(texts(a.getView(i, null, parent)));
        }
        return out;
    }

    private static List<String> firstFields(List<String> rows) {
        List<String> out = new ArrayList<String>();
        for (String r : rows) {
            // Keeps the text before the first '|'; a row without '|' makes indexOf return -1, and
            // substring then throws.
            out.add(r.substring(0, r.indexOf('|')));
        }
        return out;
    }

    private static List<String> names(JsonArray rows, String key) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : rows) {
            // Every element must be an object that has key; its value is read as a string.
            out.add(e.getAsJsonObject().get(key).getAsString());
        }
        return out;
    }

    private static List<String> pairs(JsonArray rows, String a, String b) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : rows) {
            // Builds "a|b|" for each element, matching how month and day rows join their two
            // texts; date 2000年01月 with gettime 35 gives "2000年01月|35|".
            out.add(e.getAsJsonObject().get(a).getAsString() + "|" + e.getAsJsonObject().get(b).getAsString() + "|");
        }
        return out;
    }
}

/*
 * Checks the monthly study ranking and another person's figures against the server's own answers.
 * The first test gives four users study minutes by saving a full-marks exam through the API, then
 * opens the ranking from the Me tab. It compares the three header slots, the first list row and
 * the own-place line with the rank and ownRank responses, then follows a row and a header slot to
 * the person screen. The second test uses a user with no study time and expects the no-rank prompt
 * and empty figures. month and minutes rebuild the server's date key and the screen's time text so
 * the checks compare plain strings.
 */
package com.garbevik.heartshore.minepage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.OtherPersonDetialActivity;
import com.garbevik.heartshore.minepage.controller.RankListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ranks: the month's top three and list, the own place, and another person's figures. */
public class RankTest extends AppTestCase {

    /** The supervised users; each gets today's study minutes from a full-marks exam. */
    private static final String[] STUDENTS = {"13800000001", "13800000002", "13800000009", "13800000010"};

    @Test
    public void theRanksShowTopThreeTheRestAndTheOwnPlaceAndOpenAPerson() {
        // login returns the user's token, which fullMarks uses to take the exam as that user; the
        // login that follows switches back to USER for the screens.
        for (String phone : STUDENTS) {
            fullMarks(login(phone));
        }
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        main.findViewById(R.id.mine_row_rank).performClick();
        RankListActivity ranks = start(RankListActivity.class, next(main));
        assertEquals("排行榜", ranks.center_text.getText().toString());

        // The first 10 records of this month give the expected order; at least four are needed so
        // that one row exists beyond the three header slots.
        JsonArray top = call("/api/study/question/rank.do", "t", token(), "date", month(), "start", "0", "limit", "10")
                .getAsJsonObject("data").getAsJsonArray("records");
        assertTrue(top.size() >= 4);
        ListView lv = ((PullToRefreshListView) ranks.findViewById(R.id.rank_pull_listview)).getRefreshableView();
        // Measuring and laying out at 1080 by 100000 pixels gives every header and row room before
        // their texts are read.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 100000);   // the top three are the list's header
        // Each entry pairs the name id and time id for places 1, 2 and 3, in rank order.
        int[][] slots = {{R.id.name_tv1, R.id.time_text1}, {R.id.name_tv2, R.id.time_text2}, {R.id.name_tv3, R.id.time_text3}};
        for (int k = 0; k < 3; k++) {
            JsonObject r = top.get(k).getAsJsonObject();
            assertEquals(r.get("nick").getAsString(), text(ranks, slots[k][0]));
            assertEquals(minutes(r.get("gettime").getAsInt()), text(ranks, slots[k][1]));
        }
        // The adapter's own rows hold only places 4 and on: with 5 records, 2 rows sit beside the
        // headers.
        assertEquals(top.size() - 3, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first row after the headers, which is place 4.
        View fourth = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        JsonObject r4 = top.get(3).getAsJsonObject();
        assertEquals("4", ((TextView) fourth.findViewById(R.id.rank_number)).getText().toString());
        assertEquals(r4.get("nick").getAsString(), ((TextView) fourth.findViewById(R.id.rank_name)).getText().toString());
        // Unlike the header slots, list rows show raw minutes with 分钟 even past an hour, so 75
        // shows as 75分钟, not 1小时15分钟.
        assertEquals(r4.get("gettime").getAsInt() + "分钟", ((TextView) fourth.findViewById(R.id.rank_time)).getText().toString());

        JsonObject own = call("/api/study/question/ownRank.do", "t", token(), "date", month()).getAsJsonObject("data");
        assertEquals("您当前排在第" + own.get("rank").getAsInt() + "名  （总共" + own.get("totals").getAsInt() + "人) , 要加油哦~",
                text(ranks, R.id.ranks_number));

        // The row's person_rela area, not the row itself, carries the click to the person screen,
        // with the row's uid as an extra.
        fourth.findViewById(R.id.person_rela).performClick();
        Intent toFourth = next(ranks);
        assertEquals(OtherPersonDetialActivity.class.getName(), toFourth.getComponent().getClassName());
        assertEquals(r4.get("uid").getAsString(), toFourth.getStringExtra("uid"));

        // villa_rela1 is the first-place header slot, so it opens the person ranked first.
        ranks.findViewById(R.id.villa_rela1).performClick();
        Intent toFirst = next(ranks);
        JsonObject r1 = top.get(0).getAsJsonObject();
        assertEquals(r1.get("uid").getAsString(), toFirst.getStringExtra("uid"));
        OtherPersonDetialActivity person = start(OtherPersonDetialActivity.class, toFirst);
        JsonObject profile = call("/api/user/profile.do", "t", token(), "uid", r1.get("uid").getAsString());
        // The title comes from the rank record's nick, while the figures come from the profile
        // call; the rank field shows 1 because r1 heads this month's list.
        assertEquals(r1.get("nick").getAsString(), person.center_text.getText().toString());
        assertEquals(minutes(profile.get("todayTime").getAsInt()), text(person, R.id.today_text));
        assertEquals(minutes(profile.get("monthTime").getAsInt()), text(person, R.id.mouth_text));
        assertEquals(profile.get("monthRank").getAsString(), text(person, R.id.rank_text));
        assertEquals("1", text(person, R.id.rank_text));
    }

    @Test
    public void someoneWithoutStudyTimeHasNoPlaceAndNoFigures() {
        login("13800000006");
        RankListActivity ranks = start(RankListActivity.class, new Intent());
        // This user takes no exam in the test, so the ranking screen shows the prompt to study
        // instead of a place.
        assertEquals("当前还没有你的排名记录，可以先去学习哦~", text(ranks, R.id.ranks_number));

        OtherPersonDetialActivity person = start(OtherPersonDetialActivity.class,
                new Intent().putExtra("name", "孙老师").putExtra("uid", "6"));
        assertEquals("孙老师", person.center_text.getText().toString());
        // Without figures, both time fields stay empty while the rank field shows 0 rather than
        // empty.
        assertEquals("", text(person, R.id.today_text));
        assertEquals("", text(person, R.id.mouth_text));
        assertEquals("0", text(person, R.id.rank_text));
    }

    // ------------------------------------------------------------------ helpers

    /** Takes an exam with every answer right (study minutes for today). */
    private static void fullMarks(String token) {
        // Gets a fresh exam id for this user, then saves a fixed answer list for that exam;
        // neither response is checked, so a failed save only shows up later as missing rank
        // records.
        String examId = call("/api/study/exam/getQuestionList.do", "t", token).getAsJsonObject("data").get("examId").getAsString();
        call("/api/study/exam/save.do", "t", token, "examId", examId, "answerData",
                "[{\"questionId\":501,\"answer\":\"2\"},{\"questionId\":502,\"answer\":\"1\"},{\"questionId\":503,\"answer\":\"2\"},"
                        + "{\"questionId\":511,\"answer\":\"3\"},{\"questionId\":512,\"answer\":\"2\"},{\"questionId\":513,\"answer\":\"2\"},"
                        + "{\"questionId\":521,\"answer\":\"1,2,4\"},{\"questionId\":522,\"answer\":\"1,2,3\"}]");
    }

    private static String month() {
        // Locale.CHINA fixes the formatting of the year-month key that is sent as date to rank.do
        // and ownRank.do.
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    /** Minutes as the screens show them: "m分钟" under an hour, else "h小时m分钟". */
    private static String minutes(int m) {
        // For example, 45 gives 45分钟, 60 gives 1小时0分钟 and 135 gives 2小时15分钟; the minute part is
        // never zero-padded.
        return m < 60 ? m + "分钟" : m / 60 + "小时" + m % 60 + "分钟";
    }
}

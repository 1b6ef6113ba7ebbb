/*
 * Covers the mock exam. The overview screen shows the settings from quesCfgInfo, and starting the
 * exam passes testTime and quesCount to the answering screen. Answers are chosen by tapping option
 * rows, and submitting stores an exam whose score and answers are read back from the server. Other
 * tests check that back and close ask before leaving, that a clock that runs out shows the time-up
 * dialog and submits by itself after its countdown, and that a saved record opens read-only with
 * correct answers, right or wrong icons and a coloured number grid. Answering screens are opened
 * through open and destroyed after each test.
 */
package com.garbevik.heartshore.minepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.ArrayListFragment;
import com.garbevik.heartshore.minepage.controller.ModelTestActivity;
import com.garbevik.heartshore.minepage.controller.ModelTestingActivity;
import com.garbevik.heartshore.minepage.controller.TestRecordActivity;
import com.garbevik.heartshore.wediget.TestingDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Mock exams: overview, answering, submit (confirmed or on time-out), result, and the records. */
public class ModelTestTest extends AppTestCase {

    @Test
    public void anExamFromTheMeTabIsAnsweredSubmittedAndScored() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        main.findViewById(R.id.mine_row_exam).performClick();
        ModelTestActivity overview = start(ModelTestActivity.class, next(main));
        JsonObject cfg = call("/api/study/exam/quesCfgInfo.do", "t", token());
        // center_text is read straight from the activity's field.
        assertEquals("模拟考试", overview.center_text.getText().toString());
        assertEquals("张伟", text(overview, R.id.tv_contant1));
        // For example, 8 questions worth 100 points appear as 8题 满分100分.
        assertEquals(cfg.get("quesCount").getAsInt() + "题 满分" + cfg.get("quesPoints").getAsInt() + "分", text(overview, R.id.tv_contant2));
        String minutes = text(overview, R.id.tv_contant3);
        assertEquals(cfg.get("examTime").getAsInt() + "分钟", minutes);

        overview.findViewById(R.id.tv_start_test).performClick();
        Intent toTest = next(overview);
        int testTime = toTest.getIntExtra("testTime", 0);
        // The testTime passed on must match the minutes shown on the overview.
        assertEquals(testTime + "分钟", minutes);
        assertEquals(cfg.get("quesCount").getAsInt(), toTest.getIntExtra("quesCount", 0));
        // The overview finishes once it has started the exam.
        assertTrue(overview.isFinishing());
        ModelTestingActivity testing = open(ModelTestingActivity.class, toTest);
        waitFor("the questions", () -> testing.findViewById(R.id.right_texts).isShown());
        // /8 is the total shown beside the current page number, so the exam has eight questions.
        assertEquals("/8", text(testing, R.id.tv_nowpager2));
        // The clock must start with testTime-1 followed by '5, which shows it has begun counting
        // down from the full time; with 3 minutes it reads 2'5 at first.
        waitFor("the clock", () -> text(testing, R.id.centers_text).startsWith((testTime - 1) + "'5"));

        // Options are numbered from 1, so tapping 2 means B.
        tap(page(testing, 0), 2);                 // true/false: B
        View single = page(testing, 3);
        assertTrue(texts(single).contains("三日"));
        tap(single, 1);
        // After the second tap the icon of A goes back to testnull and C shows testselect.
        tap(single, 3);                           // one choice: C replaces A
        assertEquals(R.drawable.testnull, icon(single, 1));
        assertEquals(R.drawable.testselect, icon(single, 3));
        View multi = page(testing, 6);
        tap(multi, 1);
        tap(multi, 2);
        tap(multi, 3);
        tap(multi, 4);
        tap(multi, 3);                            // several: A, B, D (C taken back)

        testing.findViewById(R.id.right_texts).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Three of the eight questions are answered, which leaves 5 in the confirm text.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("还有5道题没做，确定交卷？"));
        confirm.findViewById(R.id.dialog_button_right).performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent it found.
        waitFor("the result screen", () -> (started[0] = next(testing)) != null);
        Intent toResult = started[0];
        assertEquals(ModelTestActivity.class.getName(), toResult.getComponent().getClassName());
        assertTrue(testing.isFinishing());

        JsonObject exam = latestExam();
        assertEquals(40, exam.get("totalPoints").getAsInt());
        JsonArray answers = records(exam.get("examId").getAsString());
        // userAnswer holds option numbers: B is stored as 2, C as 3, and A, B, D as 1,2,4.
        assertEquals("2", userAnswer(answers, 501));
        assertEquals("3", userAnswer(answers, 511));
        assertEquals("1,2,4", userAnswer(answers, 521));

        // The result is the same ModelTestActivity, started with the intent from the submit; it
        // shows the score and a retake button.
        ModelTestActivity result = start(ModelTestActivity.class, toResult);
        assertEquals("模拟考试成绩", result.center_text.getText().toString());
        assertEquals("40分", text(result, R.id.tv_contant3));
        assertEquals("重新考试答题", text(result, R.id.tv_start_test));
        assertEquals("张伟", text(result, R.id.tv_contant1));
    }

    @Test
    public void leavingAskForConfirmationAndTheBackKeyIsHeld() {
        login(USER);
        // The answering screen is opened directly with 3 minutes and 8 questions, with no overview
        // first.
        ModelTestingActivity testing = open(ModelTestingActivity.class, new Intent().putExtra("testTime", 3).putExtra("quesCount", 8));
        waitFor("the questions", () -> testing.findViewById(R.id.right_texts).isShown());
        int exams = examCount();

        // onKeyDown returning true means the back key was consumed, and the screen stays open.
        assertTrue(testing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(testing.isFinishing());

        testing.findViewById(R.id.back_image).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("还有8道题没做，确定交卷？"));
        // The left button goes back to answering without submitting.
        confirm.findViewById(R.id.dialog_button_left).performClick();   // 继续答题
        settle();
        assertFalse(confirm.isShowing());
        assertFalse(testing.isFinishing());

        // Option A on all eight pages leaves no question unanswered, so the confirm text drops the
        // 还有 count.
        for (int i = 0; i < 8; i++) {
            tap(page(testing, i), 1);
        }
        testing.findViewById(R.id.right_texts).performClick();
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定交卷？"));
        assertFalse(texts(confirm.getWindow().getDecorView()).contains("还有"));
        confirm.findViewById(R.id.dialog_button_left).performClick();
        settle();
        // Cancelling again leaves the server's exam count unchanged.
        assertEquals(exams, examCount());
    }

    @Test
    public void theExamIsSubmittedByItselfWhenTimeRunsOut() throws Exception {
        login(USER);
        ModelTestingActivity testing = open(ModelTestingActivity.class, new Intent().putExtra("testTime", 3).putExtra("quesCount", 8));
        waitFor("the questions", () -> testing.findViewById(R.id.right_texts).isShown());
        tap(page(testing, 1), 1);                 // 502: A is right
        int exams = examCount();
        // Reflection sets the private time_test counter to 3 to jump to the end; renaming that
        // field breaks this test.
        Field clock = ModelTestingActivity.class.getDeclaredField("time_test");
        clock.setAccessible(true);
        clock.setInt(testing, 3);                 // the last seconds of the exam

        // The wait needs both the TestingDialog type and a showing dialog, since an earlier dialog
        // could also be the latest.
        waitFor("time up", () -> ShadowDialog.getLatestDialog() instanceof TestingDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TestingDialog up = (TestingDialog) ShadowDialog.getLatestDialog();
        assertEquals("时间到，请交卷。", up.message.getText().toString());
        assertEquals("00'00\"", text(testing, R.id.centers_text));
        // The confirm button counts down and shows (3)确定; after the countdown the exam submits
        // itself with no tap.
        waitFor("the countdown", () -> up.positiveButton1.getText().toString().equals("(3)确定"));
        Intent[] started = new Intent[1];
        waitFor("the automatic submit", () -> (started[0] = next(testing)) != null);
        assertEquals(ModelTestActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(up.isShowing());
        // Exactly one more exam is stored, and it scores 10 with only question 502 answered.
        assertEquals(exams + 1, examCount());
        assertEquals(10, latestExam().get("totalPoints").getAsInt());
    }

    @Test
    public void aRecordShowsEveryAnswerReadOnlyMarkedRightOrWrong() {
        login("13800000005");
        // User 13800000005 has no records, so testrecord_gone shows.
        TestRecordActivity none = start(TestRecordActivity.class, new Intent());
        assertEquals(View.VISIBLE, none.findViewById(R.id.testrecord_gone).getVisibility());

        // A finished exam: 501 right (B), 502 wrong (B), 521 wrong (A,B), the rest unanswered.
        String token = login("13800000010");
        // getQuestionList hands out an examId and save.do stores three answers for it, so the
        // record has known content without going through the UI.
        String examId = call("/api/study/exam/getQuestionList.do", "t", token).getAsJsonObject("data").get("examId").getAsString();
        call("/api/study/exam/save.do", "t", token, "examId", examId, "answerData",
                "[{\"questionId\":501,\"answer\":\"2\",\"qtype\":0,\"isCorrect\":1},"
                        + "{\"questionId\":502,\"answer\":\"2\",\"qtype\":0,\"isCorrect\":0},"
                        + "{\"questionId\":521,\"answer\":\"1,2\",\"qtype\":2,\"isCorrect\":0}]");

        ModelTestActivity overview = start(ModelTestActivity.class, new Intent());
        // The overview's right image opens a popup, and its tv_pop item leads to the records.
        overview.right_images.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_pop).performClick();
        Intent toRecords = next(overview);
        assertEquals(TestRecordActivity.class.getName(), toRecords.getComponent().getClassName());
        TestRecordActivity records = start(TestRecordActivity.class, toRecords);
        ListView recordList = ((PullToRefreshListView) records.findViewById(R.id.testrecord_pull_listview)).getRefreshableView();
        View row = rows(recordList).get(0);
        // The saved record scores 10 for its single correct answer.
        assertTrue(texts(row).contains("模拟得分：10分"));
        row.findViewById(R.id.ll_item).performClick();
        Intent toRecord = next(records);
        assertEquals(examId, toRecord.getStringExtra("examId"));

        // The screen is opened with the record's intent carrying examId, and it turns into a
        // record view titled 考试记录 with no submit button.
        ModelTestingActivity record = open(ModelTestingActivity.class, toRecord);
        waitFor("the record", () -> "考试记录".equals(text(record, R.id.centers_text)));
        assertEquals(View.GONE, record.findViewById(R.id.right_texts).getVisibility());
        assertEquals("/8", text(record, R.id.tv_nowpager2));
        View right = page(record, 0);
        assertEquals(View.VISIBLE, right.findViewById(R.id.ll_testanswer).getVisibility());
        assertEquals("正确答案：B", ((TextView) right.findViewById(R.id.tv_answer_true)).getText().toString());
        assertEquals("外出须经社区矫正机构批准。", ((TextView) right.findViewById(R.id.tv_answer_detail)).getText().toString());
        // Option 2 (B) was chosen for 501 and is correct, so it shows testtrue.
        assertEquals(R.drawable.testtrue, icon(right, 2));
        View wrong = page(record, 1);
        assertEquals("正确答案：A", ((TextView) wrong.findViewById(R.id.tv_answer_true)).getText().toString());
        assertEquals(R.drawable.testwrong, icon(wrong, 2));
        View multi = page(record, 6);
        assertEquals("正确答案：ABD", ((TextView) multi.findViewById(R.id.tv_answer_true)).getText().toString());
        // Both chosen options, A and B, show testwrong, because the pair differs from ABD.
        assertEquals(R.drawable.testwrong, icon(multi, 1));
        assertEquals(R.drawable.testwrong, icon(multi, 2));
        View skipped = page(record, 3);
        assertEquals("正确答案：C", ((TextView) skipped.findViewById(R.id.tv_answer_true)).getText().toString());
        // The unanswered question shows neither mark on options A to D.
        for (int k = 1; k <= 4; k++) {
            assertFalse(icon(skipped, k) == R.drawable.testtrue || icon(skipped, k) == R.drawable.testwrong);
        }

        // Read-only: a tap changes nothing; the number grid is green, red or black by result.
        tap(wrong, 1);
        // After the tap, the wrong page still marks B as wrong.
        assertEquals(R.drawable.testwrong, icon(wrong, 2));
        record.findViewById(R.id.ll_testall).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Grid cells 0, 1 and 3 are the right, wrong and unanswered questions, expected green, red
        // and black.
        int[] expected = {R.drawable.greenline_rounds, R.drawable.redline_rounds, R.drawable.blackline_rounds};
        int[] at = {0, 1, 3};
        for (int k = 0; k < at.length; k++) {
            View cell = grid.getAdapter().getView(at[k], null, grid).findViewById(R.id.textView1);
            assertEquals(expected[k], shadowOf(cell.getBackground()).getCreatedFromResId());
        }
        ShadowDialog.getLatestDialog().dismiss();
        // Outside a running test, the back image finishes the screen with no confirm dialog.
        record.findViewById(R.id.back_image).performClick();
        assertTrue("no confirm outside a test", record.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Starts an exam screen that is destroyed after the test, so its clock stops as on leaving it. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass puts the component on the intent, so an intent built in the test names the
        // screen.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Each controller is kept so that closeExams can destroy it after the test.
        opened.add(c);
        settle();
        return c.get();
    }

    @After
    public void closeExams() {
        for (ActivityController<?> c : opened) {
            // Pause, stop and destroy run in lifecycle order, so every screen that open started is
            // torn down.
            c.pause().stop().destroy();
        }
    }

    private static int examCount() {
        // A limit of 1 is enough because only totals is read.
        return call("/api/study/exam/page.do", "t", token(), "start", "0", "limit", "1").get("totals").getAsInt();
    }

    /** The newest finished exam of the user: examId, totalPoints. */
    private static JsonObject latestExam() {
        // The first record is taken as the newest, following the server's order.
        return call("/api/study/exam/page.do", "t", token(), "start", "0", "limit", "1").getAsJsonArray("records")
                .get(0).getAsJsonObject();
    }

    private static JsonArray records(String examId) {
        return call("/api/study/exam/getExamRecordsInfo.do", "t", token(), "examId", examId)
                .getAsJsonObject("data").getAsJsonArray("examRecords");
    }

    private static String userAnswer(JsonArray records, int questionId) {
        for (JsonElement e : records) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("questionId").getAsInt() == questionId) {
                // A JSON null answer gives null, as does a question that is not in the list.
                return q.get("userAnswer").isJsonNull() ? null : q.get("userAnswer").getAsString();
            }
        }
        return null;
    }

    /** The view of question page i, turned to as the pager shows it. */
    private static View page(ModelTestingActivity a, int i) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.test_viewpager);
        // The page is turned to without animation, then the pager gets a fixed 1080x1800 measure
        // and layout, so it creates that page's fragment and view.
        vp.setCurrentItem(i, false);
        vp.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        vp.layout(0, 0, 1080, 1800);
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Matches the ArrayListFragment whose num argument is i and that has a view; if none
            // matches, the test fails.
            if (f instanceof ArrayListFragment && f.getArguments().getInt("num") == i && f.getView() != null) {
                return f.getView();
            }
        }
        fail("no page " + i);
        return null;
    }

    /**
     * Index 0 is option A; both arrays cover five options, and tap and icon look them up with n-1.
     */
    private static final int[] OPTIONS = {R.id.ll_answer1, R.id.ll_answer2, R.id.ll_answer3, R.id.ll_answer4, R.id.ll_answer5};
    private static final int[] ICONS = {R.id.iv_answer1, R.id.iv_answer2, R.id.iv_answer3, R.id.iv_answer4, R.id.iv_answer5};

    /** Taps option n (1 = A). */
    private static void tap(View page, int n) {
        page.findViewById(OPTIONS[n - 1]).performClick();
    }

    private static int icon(View page, int n) {
        ImageView iv = (ImageView) page.findViewById(ICONS[n - 1]);
        // Returns 0 when the icon has no drawable, otherwise the resource id the drawable was
        // created from.
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }
}

package com.garbevik.heartshore.study.colltroller;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.study.StudyTestSupport;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AgainAskDialog;
import com.garbevik.heartshore.wediget.AnswerDialog;
import com.garbevik.heartshore.wediget.CheckboxAnsDialog;
import com.garbevik.heartshore.wediget.PositionDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text lesson (TextWordDetialActivity): pages, study time, favourite, page quizzes and identity checks. */
public class TextLessonTest extends StudyTestSupport {

    /** Opens the lesson as a list row starts it and waits for its content. */
    private TextWordDetialActivity lesson(String id) {
        return lesson(new Intent().putExtra("ID", id));
    }

    private TextWordDetialActivity lesson(Intent intent) {
        TextWordDetialActivity a = open(TextWordDetialActivity.class, intent).get();
        waitFor("the lesson", () -> text(a, R.id.text_title).length() > 0 || a.isFinishing());
        return a;
    }

    private static void page(TextWordDetialActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.text_viewpager)).setCurrentItem(index);
        settle();
    }

    @Test
    public void aTextLessonShowsItsPagesStudyTimeAndFavourite() {
        login(USER);
        call("/api/core/favour/remove.do", "targetId", "103", "t", token());
        int minutes = content("103").get("newgettime").getAsInt();
        TextWordDetialActivity a = lesson("103");
        assertEquals("求职面试技巧", text(a, R.id.text_title));
        assertEquals("学习时长：" + minutes + "分钟", text(a, R.id.text_time));
        assertEquals("1/2", text(a, R.id.text_page));
        WebView first = (WebView) a.findViewById(R.id.text_viewpager).findViewById(R.id.text_webs);
        assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("了解用人单位"));

        a.findViewById(R.id.coll_image).performClick();
        waitFor("saved", () -> Util.NUMBERS == 1);
        assertEquals(1, content("103").get("isCollection").getAsInt());
        a.findViewById(R.id.coll_image).performClick();
        waitFor("removed", () -> Util.NUMBERS == 0);
        assertEquals(0, content("103").get("isCollection").getAsInt());
    }

    @Test
    public void aRightPageAnswerCreditsTimeAndPoints() {
        login(USER);
        int minutes = content("103").get("newgettime").getAsInt();
        int points = score();
        TextWordDetialActivity a = lesson("103");
        page(a, 1);
        AnswerDialog quiz = showing(AnswerDialog.class);
        assertNotNull(quiz);
        String asked = textsOf(quiz);
        assertTrue(asked, asked.contains("面试时最重要的是？") && asked.contains("迟到也无妨|守时并如实介绍自己|夸大经历|"));

        quiz.ansk_button.performClick();
        assertTrue(toastShown(string(R.string.tosubmit)));
        quiz.ask_linear2.performClick();
        quiz.ansk_button.performClick();
        waitFor("the credit", () -> toastShown("答对啦"));
        assertFalse(quiz.isShowing());
        assertTrue(toastShown("+2"));
        assertEquals("学习时长:" + (minutes - 2) + "分钟", text(a, R.id.text_time));
        assertEquals(minutes - 2, Util.TIMES_NUMBER);
        assertEquals(minutes - 2, content("103").get("newgettime").getAsInt());
        assertEquals(points + 2, score());
    }

    @Test
    public void aWrongAnswerATimeoutOrAHiddenQuestionIsAskedAgain() {
        login(USER);
        TextWordDetialActivity a = lesson("103");
        page(a, 1);
        AnswerDialog quiz = showing(AnswerDialog.class);
        quiz.ask_linear1.performClick();
        quiz.ansk_button.performClick();
        waitFor("the verdict", () -> toastShown("没有答对"));
        assertNull(showing(AnswerDialog.class));

        page(a, 0);
        page(a, 1);
        waitFor("the question again", () -> showing(AnswerDialog.class) != null);
        assertTrue(textsOf(showing(AnswerDialog.class)).contains("面试时最重要的是？"));

        a.time = 2;
        waitFor("the timeout", () -> toastShown("超时啦") && showing(AnswerDialog.class) == null);
        page(a, 0);
        page(a, 1);
        waitFor("the question again", () -> showing(AnswerDialog.class) != null);

        showing(AnswerDialog.class).yingc.performClick();
        assertNull(showing(AnswerDialog.class));
        View again = a.findViewById(R.id.blues_text);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        assertTrue(textsOf(showing(AnswerDialog.class)).contains("面试时最重要的是？"));
    }

    @Test
    public void theIdentityQuestionsNeedBothAnswersAndPassWhenRight() {
        login(USER);
        TextWordDetialActivity a = lesson("101");
        CheckboxAnsDialog check = showing(CheckboxAnsDialog.class);
        assertNotNull(check);
        check.ansk_button.performClick();
        assertTrue(toastShown("请全部选择后再提交"));
        check.check_linear1.performClick();
        check.ansk_button.performClick();
        assertTrue(check.isShowing());

        answer(check, true);
        waitFor("the pass", () -> toastShown("身份验证已通过"));
        assertFalse(check.isShowing());
        assertEquals(1, lastCheck());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aWrongIdentityAnswerLocksTheLesson() {
        login(USER);
        lesson("101");
        answer(showing(CheckboxAnsDialog.class), false);
        waitFor("the lockout", () -> showing(PositionDialog.class) != null);
        assertEquals("回答错误,请稍后重试", showing(PositionDialog.class).black_time.getText().toString());
        assertEquals(0, lastCheck());
    }

    @Test
    public void anUnansweredIdentityCheckLocksThenIsAskedAgain() {
        login(USER);
        TextWordDetialActivity a = lesson("101");
        CheckboxAnsDialog check = showing(CheckboxAnsDialog.class);
        a.time_ask = 2;
        waitFor("the timeout", () -> showing(PositionDialog.class) != null);
        assertFalse(check.isShowing());
        PositionDialog lock = showing(PositionDialog.class);
        assertEquals("回答超时,请稍后重试", lock.black_time.getText().toString());
        assertEquals(0, lastCheck());

        // the app's own wait offers to check again when the server's lock is over: after this failure, and after
        // a wrong answer that follows it
        for (int failure = 1; failure <= 2; failure++) {
            waitFor("the offer to check again", 25000, () -> showing(AgainAskDialog.class) != null);
            AgainAskDialog offer = showing(AgainAskDialog.class);
            assertTrue(textsOf(offer), textsOf(offer).contains("您还有一次身份验证未完成"));
            tap(offer.getWindow().getDecorView(), "继续验证");
            waitFor("the questions again", () -> showing(CheckboxAnsDialog.class) != null);
            answer(showing(CheckboxAnsDialog.class), failure == 2);
        }
        waitFor("the pass", () -> toastShown("身份验证已通过"));
    }

    @Test
    public void aLockoutOrAPendingCheckHandedOverComesFirst() {
        login(USER);
        // as the Study tab's retry hands over a locked check
        lesson(new Intent().putExtra("ID", "101").putExtra("timenumber", "18")
                .putExtra("groupBatchNo", "G1").putExtra("time_time", "1"));
        PositionDialog lock = showing(PositionDialog.class);
        assertEquals("身份验证未通过,请稍后重试", lock.black_time.getText().toString());
        assertTrue(lock.red_time.getText().toString().matches("0:(20|19)"));
        assertNull(showing(CheckboxAnsDialog.class));

        // and one whose lock has run out
        lesson(new Intent().putExtra("ID", "101").putExtra("timenumber", "0")
                .putExtra("groupBatchNo", "G1").putExtra("time_time", "1"));
        AgainAskDialog offer = showing(AgainAskDialog.class);
        assertNotNull(offer);
        assertNull(showing(CheckboxAnsDialog.class));
        tap(offer.getWindow().getDecorView(), "继续验证");
        waitFor("the questions", () -> showing(CheckboxAnsDialog.class) != null);
    }

    @Test
    public void aLessonWithATargetRateChecksOnlyUsersBelowIt() {
        // a user without any identity check yet (pass rate 0); the lesson's target is 80 %
        login("13800000002");
        for (int k = 0; k < 6 && passRate() < 80; k++) {
            lesson("105");
            CheckboxAnsDialog check = showing(CheckboxAnsDialog.class);
            assertNotNull("asked below the target", check);
            answer(check, true);
            waitFor("the pass", () -> toastShown("身份验证已通过") && !check.isShowing());
        }
        assertTrue(passRate() >= 80);
        lesson("105");
        settle();
        assertNull(showing(CheckboxAnsDialog.class));
    }

    private static double passRate() {
        return call("/api/user/myDetail.do", "t", token()).get("passRate").getAsDouble();
    }

    @Test
    public void theFaceCheckPassesForTheUserAndLocksForAnotherFace() {
        login(USER);
        faceServiceToken();
        ActivityController<TextWordDetialActivity> c = open(TextWordDetialActivity.class, new Intent().putExtra("ID", "102"));
        Intent started = waitForFaceCheck(c.get());
        assertEquals("text", started.getStringExtra("text"));
        assertEquals("1", started.getStringExtra("times"));
        assertTrue(started.getStringExtra("groupBatchNo").length() > 1);
        c.pause().stop();
        FaceDetectCheckActivity face = follow(started, FaceDetectCheckActivity.class).get();
        waitFor("the face check", face::isFinishing);
        c.restart().start().resume();
        settle();
        assertTrue(toastShown("身份验证已通过"));
        assertEquals(1, lastCheck());
        assertNull(showing(PositionDialog.class));

        String image = System.getProperty("heartshore.face.image");
        System.setProperty("heartshore.face.image", "stubs/camera/face2.jpg");
        try {
            ActivityController<TextWordDetialActivity> other = open(TextWordDetialActivity.class, new Intent().putExtra("ID", "102"));
            Intent second = waitForFaceCheck(other.get());
            other.pause().stop();
            FaceDetectCheckActivity notMe = follow(second, FaceDetectCheckActivity.class).get();
            waitFor("the face check", notMe::isFinishing);
            other.restart().start().resume();
            settle();
        } finally {
            if (image == null) System.clearProperty("heartshore.face.image");
            else System.setProperty("heartshore.face.image", image);
        }
        assertEquals(0, lastCheck());
        PositionDialog lock = showing(PositionDialog.class);
        assertNotNull(lock);
        assertEquals("未检测到本人,请稍后重试", lock.black_time.getText().toString());
    }

    private static Intent waitForFaceCheck(TextWordDetialActivity a) {
        Intent[] started = new Intent[1];
        waitFor("the face check to start", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(FaceDetectCheckActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void aRoleUserStudiesWithoutChecksOrQuizzes() {
        login("13800000005");
        TextWordDetialActivity a = lesson("101");
        settle();
        assertNull(showing(CheckboxAnsDialog.class));
        page(a, 1);
        assertNull(showing(AnswerDialog.class));
    }

    @Test
    public void aWithdrawnOrUnknownArticleIsNotShown() {
        login(USER);
        TextWordDetialActivity gone = lesson("106");
        assertTrue(gone.isFinishing());
        assertTrue(toastShown("文章不存在"));
        assertEquals("", text(gone, R.id.text_title));
        assertNull(showing(CheckboxAnsDialog.class));

        open(TextWordDetialActivity.class, new Intent().putExtra("ID", "9999"));
        waitFor("the error", () -> toastShown(string(R.string.outofweb)));
    }
}

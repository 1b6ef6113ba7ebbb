package com.garbevik.heartshore.study.colltroller;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.study.StudyTestSupport;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.wediget.AnswerDialog;
import com.garbevik.heartshore.wediget.PositionDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comic lesson (CartoonDetialActivity), opened from a row of its category. */
public class ComicLessonTest extends StudyTestSupport {

    @Test
    public void aComicOpensFromItsCategoryChecksTheFaceAndAsksOnItsPage() {
        login(USER);
        faceServiceToken();
        call("/api/core/favour/remove.do", "targetId", "104", "t", token());
        int minutes = content("104").get("newgettime").getAsInt();
        int points = score();
        // the launcher's Study tab: the header of the category 普法漫画, then the comic's row
        MainActivity main = open(MainActivity.class, new Intent()).get();
        ListView home = ((PullToRefreshListView) main.findViewById(R.id.study_pull_listview)).getRefreshableView();
        View[] header = new View[1];
        waitFor("the categories", () -> {
            for (View row : rows(home)) {
                if (texts(row).contains("普法漫画")) header[0] = row.findViewById(R.id.linear_first);
            }
            return header[0] != null;
        });
        while (next(main) != null) {
            // what the launcher started by itself
        }
        header[0].performClick();
        ClassListActivity list = follow(shadowOf(main).getNextStartedActivity(), ClassListActivity.class).get();
        waitFor("the row", () -> texts(list.getWindow().getDecorView()).contains("漫画：遵纪守法好公民"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.class_pull_listview)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(1 - rows.getFirstVisiblePosition()), 1, 1);
        ActivityController<CartoonDetialActivity> c = follow(shadowOf(list).getNextStartedActivity(), CartoonDetialActivity.class);
        CartoonDetialActivity a = c.get();
        waitFor("the comic", () -> text(a, R.id.text_title).length() > 0);
        assertEquals("漫画：遵纪守法好公民", text(a, R.id.text_title));
        assertEquals("学习时长: " + minutes + "分钟", text(a, R.id.text_time));
        assertEquals("1/2", text(a, R.id.text_page));
        // its page shows the server's picture
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("src=\"" + serverUrl + "/files/comic1.png\""));

        // its identity check is the face check; the user's own face passes and no lockout follows
        Intent[] started = new Intent[1];
        waitFor("the face check", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        c.pause().stop();
        FaceDetectCheckActivity face = follow(started[0], FaceDetectCheckActivity.class).get();
        waitFor("the face check", face::isFinishing);
        c.restart().start().resume();
        settle();
        assertEquals(1, lastCheck());
        assertNull(showing(PositionDialog.class));

        a.findViewById(R.id.coll_image).performClick();
        waitFor("saved", () -> Util.NUMBERS == 1);
        assertEquals(1, content("104").get("isCollection").getAsInt());

        ((ViewPager) a.findViewById(R.id.text_viewpager)).setCurrentItem(1);
        settle();
        AnswerDialog quiz = showing(AnswerDialog.class);
        assertNotNull(quiz);
        assertTrue(textsOf(quiz), textsOf(quiz).contains("捡到他人财物应当？|30|A.据为己有|B.交还失主或交给警察|"));
        quiz.ask_linear2.performClick();
        quiz.ansk_button.performClick();
        waitFor("the credit", () -> toastShown("答对啦"));
        assertFalse(quiz.isShowing());
        assertEquals("学习时长:" + (minutes - 2) + "分钟", text(a, R.id.text_time));
        assertEquals(points + 2, score());
        call("/api/core/favour/remove.do", "targetId", "104", "t", token());
    }
}

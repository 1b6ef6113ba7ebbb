/*
 * Checks the sign-in overview of session ST005 for an area 2 manager. The screen is reached
 * through the detail screen's member button. Each row shows a member's name with sign-in state and
 * times. The eleven members arrive as a page of ten plus one more on pull-up.
 */
package com.garbevik.heartshore.minepage;

import android.content.Intent;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherMemberListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sign-in overview of a session (StudyTogetherMemberListActivity), paged. */
public class StudyTogetherMemberListTest extends AppTestCase {

    /** Seed user 8 manages group study in area 2; session ST005 had eleven members. */
    @Test
    public void aManagerSeesWhoSignedInAndOut() {
        login("13800000008");
        // The main screen is started before the detail, as in the other manager tests.
        start(MainActivity.class, new Intent());
        StudyTogetherDetailActivity st = start(StudyTogetherDetailActivity.class, new Intent().putExtra("uuid", "ST005"));
        st.findViewById(R.id.bt_member).performClick();
        StudyTogetherMemberListActivity members = start(StudyTogetherMemberListActivity.class, next(st));
        String shown = texts(members.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("签到概况|"));
        // Times are matched from their leading space, so only the clock part is pinned; one member
        // signed in and out, one only in, one not at all.
        assertTrue(shown, shown.contains("郑洁|签到|") && shown.contains(" 08:56:12|签退|") && shown.contains(" 11:35:40|"));
        assertTrue(shown, shown.contains("冯涛|签到|") && shown.contains(" 08:58:30|未签退|"));
        assertTrue(shown, shown.contains("陈刚|未签到|"));
    }

    @Test
    public void pullUpAddsTheNextPageOnce() {
        login("13800000008");
        StudyTogetherMemberListActivity members = start(StudyTogetherMemberListActivity.class,
                new Intent().putExtra("uuid", "ST005"));
        PullToRefreshListView lv = (PullToRefreshListView) members.findViewById(R.id.lv_ml);
        // Eleven members give a page of ten, one more on the first pull-up, nothing but the
        // all-loaded toast on the second, and ten again after pulling down.
        assertEquals(10, rowCount(lv));
        pull(lv, false);
        assertEquals(11, rowCount(lv));
        pull(lv, false);
        assertEquals(11, rowCount(lv));
        assertEquals(members.getString(R.string.loadall), lastToast());
        pull(lv, true);
        assertEquals(10, rowCount(lv));
    }
}

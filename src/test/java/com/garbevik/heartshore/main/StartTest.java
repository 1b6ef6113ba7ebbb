/*
 * Checks the launcher in two cases. For a logged-in user it runs inside HsApplication and shows
 * the study, record and Me fragments behind their tab buttons. For a user with no login it starts
 * LoginActivity and finishes, and the login screen shows 登录.
 */
package com.garbevik.heartshore.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.tab.MineFragment;
import com.garbevik.heartshore.tab.StudyFragment;
import com.garbevik.heartshore.tab.StudyRecordFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the launcher with and without a valid token. */
public class StartTest extends AppTestCase {

    @Test
    public void aLoggedInUserGetsTheThreeTabs() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(main.getApplication() instanceof HsApplication);
        Class<?>[] tabs = {StudyFragment.class, StudyRecordFragment.class, MineFragment.class};
        int[] buttons = {R.id.study_linear, R.id.record_linear, R.id.mine_linear};
        // The tabs are clicked from Me back to study, so each check follows a switch away from
        // another tab, including the study tab that may be showing at start.
        for (int i = 2; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.tab_fragment);
            assertNotNull(shown);
            boolean found = false;
            // Any visible fragment of the tab's class passes; the fragment in tab_fragment is only
            // checked to be non-null.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == tabs[i] && f.isVisible()) found = true;
            }
            assertTrue("tab " + i, found);
        }
    }

    @Test
    public void aNewUserLandsOnTheLoginScreen() {
        MainActivity main = start(MainActivity.class, new Intent());
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because a lambda can
        // only capture effectively final locals.
        waitFor("the login screen", () -> (next[0] = next(main)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        LoginActivity login = start(LoginActivity.class, next[0]);
        String screen = texts(login.getWindow().getDecorView());
        System.out.println("The screen shows: " + screen);
        assertTrue(screen, screen.contains("登录"));
    }
}

/*
 * Checks the group study list for a seed user of area 2. It covers which sessions appear with
 * their place and state tag, and which uuid a tapped row sends to the detail screen. Pulling up
 * appends the one session beyond the first ten and then reports that all are loaded. Pulling down
 * reloads just the first page.
 */
package com.garbevik.heartshore.minepage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.StudyTogetherDetailActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static com.garbevik.heartshore.minepage.PGWorkMainTest.fromMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group study sessions (StudyTogetherListActivity): paged, tagged in progress or ended. */
public class StudyTogetherListTest extends AppTestCase {

    /** Seed user 10 (area 2): eleven sessions, the newest one still to come. */
    static final String AREA2_USER = "13800000010";

    @Test
    public void theMeTabListsTheSessionsOfTheArea() {
        login(AREA2_USER);
        StudyTogetherListActivity list = start(StudyTogetherListActivity.class, fromMeTab(R.id.mine_row_group_study));
        String shown = texts(list.getWindow().getDecorView());
        // The list starts with its title, and each row's place is followed by its state, in
        // progress or ended; a session from another area does not appear.
        assertTrue(shown, shown.startsWith("集中学习|"));
        assertTrue(shown, shown.contains("就业技能培训|") && shown.contains("城西司法所|进行中|"));
        assertTrue(shown, shown.contains("城西第一期集中学习|") && shown.contains("城西司法所|已结束|"));
        assertFalse(shown, shown.contains("心理健康讲座"));

        View row = withText(list.getWindow().getDecorView(), "城西第一期集中学习");
        // Climbs to the row so the click carries its position and item id; the ended first session
        // opens ST005.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView lv = (ListView) row.getParent();
        int position = lv.getPositionForView(row);
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
        Intent detail = next(list);
        assertEquals(StudyTogetherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ST005", detail.getStringExtra("uuid"));
    }

    @Test
    public void pullUpAddsTheNextPageOnce() {
        login(AREA2_USER);
        StudyTogetherListActivity list = start(StudyTogetherListActivity.class, new Intent());
        PullToRefreshListView st = (PullToRefreshListView) list.findViewById(R.id.st_lv);
        assertEquals(10, rowCount(st));
        // pull with false appends the next page, turning ten rows into eleven.
        pull(st, false);
        assertEquals(11, rowCount(st));
        // The appended row opens its own session.
        ListView lv = st.getRefreshableView();
        int last = lv.getCount() - 1;
        // The click passes no view, only the position of the appended last row, which must open
        // ST014.
        lv.performItemClick(null, last, lv.getItemIdAtPosition(last));
        assertEquals("ST014", next(list).getStringExtra("uuid"));
        // A further pull adds nothing and shows the all-loaded string; pulling with true reloads
        // the first ten and keeps the empty placeholder hidden.
        pull(st, false);
        assertEquals(11, rowCount(st));
        assertEquals(list.getString(R.string.loadall), lastToast());
        pull(st, true);
        assertEquals(10, rowCount(st));
        assertEquals(View.GONE, list.findViewById(R.id.nothing_ll).getVisibility());
    }
}

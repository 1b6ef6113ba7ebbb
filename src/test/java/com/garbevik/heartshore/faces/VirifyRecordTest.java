/*
 * Gives user 7 one failed face check through the server, then counts every record the server pages
 * out. The record screen opened from the Me tab must show that many rows, with the new failed
 * check first. A pull up then toasts that everything is loaded, and a pull down reloads the same
 * number of rows.
 */
package com.garbevik.heartshore.faces;

import android.widget.ListView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.VirifyRecordActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Identity-check records (VirifyRecordActivity from the Me tab), paged by ten; user 7 has fewer than ten. */
public class VirifyRecordTest extends FacesTestCase {

    @Test
    public void theChecksAreListedNewestFirst() {
        login("13800000007");
        JsonObject batch = call("/api/core/validate/faceRecords.do", "t", token(), "contentId", "1", "type", "1");
        call("/api/core/validate/faceAnswer.do", "t", token(), "batchNo", batch.get("batchNo").getAsString(),
                "groupBatchNo", batch.get("groupBatchNo").getAsString(), "isCorrect", "0", "times", "1");
        // A limit of 1000 fetches all records in one page, which gives the expected row count.
        int total = call("/api/core/validate/page.do", "t", token(), "start", "0", "limit", "1000").getAsJsonArray("records").size();

        VirifyRecordActivity records = openFromMe(R.id.mine_row_verify, VirifyRecordActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.virecord_pull_listview);
        assertEquals(total, rowCount(list));
        ListView lv = list.getRefreshableView();
        // Asking for the position at the header count skips the list headers and reaches the first
        // data row.
        String first = texts(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv));
        assertTrue(first, first.startsWith("人脸验证|") && first.endsWith("|验证未通过|"));

        pull(list, false);
        assertEquals("已全部加载完毕", toast());
        pull(list, true);
        assertEquals(total, rowCount(list));
    }
}

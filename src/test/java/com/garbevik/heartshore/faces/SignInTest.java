/*
 * Tests sign-in by face check plus GPS position, comparing SignInActivity's list and tips with the
 * attendance history from pageRecords.do. The sign row opens FaceDetectCheckActivity. A match
 * records ADDRESS as the position, while another face, or no face until the timeout, leaves the
 * history as it was. The liveness screen started with the fromSignIn extra also signs in.
 */
package com.garbevik.heartshore.faces;

import android.content.Intent;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.SignInActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign-in with face and location (SignInActivity from the Me tab), and its history. */
public class SignInTest extends FacesTestCase {

    /**
     * Fetches up to 100 attendance records. The tests read index 0 as the newest one.
     */
    private static JsonArray history() {
        return call("/api/core/attendance/pageRecords.do", "t", token(), "start", "0", "limit", "100")
                .getAsJsonObject("data").getAsJsonArray("records");
    }

    @Test
    public void theSameFaceSignsInWhereTheUserIs() {
        login(USER);
        gps(true);
        SignInActivity sign = openFromMe(R.id.mine_row_signin, SignInActivity.class);
        TextView tips = (TextView) sign.findViewById(R.id.tips);
        assertEquals("今日还未签到，请及时签到~", tips.getText().toString());
        // Counting first keeps the checks valid whatever earlier tests have signed, and the list
        // must start with the same number of rows as the server.
        int before = history().size();
        PullToRefreshListView list = (PullToRefreshListView) sign.findViewById(R.id.sign_in_lv);
        assertEquals(before, rowCount(list));

        sign.findViewById(R.id.sign_in_ll).performClick();
        FaceDetectCheckActivity check = open(sign, FaceDetectCheckActivity.class);
        // The wait is on the tips text, because it changes only once the sign-in reply has been
        // handled.
        waitFor("the sign-in", () -> tips.getText().toString().equals("今天已结束，请明天准时签到"));
        assertTrue(check.isFinishing());
        assertTrue(toast(), toast().contains("签到成功"));
        JsonObject signed = history().get(0).getAsJsonObject();
        assertEquals(before + 1, history().size());
        assertEquals(ADDRESS, signed.get("position").getAsString());
        assertEquals(before + 1, rowCount(list));
        assertTrue(texts(list).contains(ADDRESS));

        // pull(list, false) must show the all-loaded toast, and pull(list, true) must leave the
        // row count unchanged.
        pull(list, false);
        assertEquals("已全部加载完毕", toast());
        pull(list, true);
        assertEquals(before + 1, rowCount(list));
    }

    @Test
    public void anotherFaceOrNoFaceSignsNothing() {
        login(USER);
        gps(true);
        faceToken();
        SignInActivity sign = start(SignInActivity.class, new Intent());
        int before = history().size();

        // Another face finishes the check with the not-the-user toast.
        camera(OTHER_FACE);
        sign.findViewById(R.id.sign_in_ll).performClick();
        FaceDetectCheckActivity check = open(sign, FaceDetectCheckActivity.class);
        waitFor("the answer", check::isFinishing);
        assertEquals("不是本人，签到失败，请重试", toast());

        // No face runs out the 31-second timeout instead. Neither attempt may add a record.
        camera(NO_FACE);
        sign.findViewById(R.id.sign_in_ll).performClick();
        check = open(sign, FaceDetectCheckActivity.class);
        passTime(31);
        assertTrue(check.isFinishing());
        assertEquals("验证超时，签到失败，请重试", toast());
        assertEquals(before, history().size());
    }

    @Test
    public void theLivenessScreenSignsInToo() {
        login("13800000010");
        gps(true);
        faceToken();
        SignInActivity sign = start(SignInActivity.class, new Intent());
        int before = history().size();
        // Seeded user 10 signs in through the liveness screen alone. The history is polled until
        // it grows by one, and the new record must carry ADDRESS.
        FaceDetectExpActivity exp = start(FaceDetectExpActivity.class, new Intent().putExtra("fromSignIn", "fromSignIn"));
        waitFor("the sign-in", () -> history().size() == before + 1);
        assertTrue(exp.isFinishing());
        assertEquals(ADDRESS, history().get(0).getAsJsonObject().get("position").getAsString());
        // the window just signed is no longer offered
        waitFor("the new state", () -> !texts(sign.findViewById(R.id.tips)).startsWith("签到时间是"));
    }
}

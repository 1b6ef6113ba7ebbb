/*
 * Tests the position reports that position/query.do lists. In the first test, seeded user 10
 * dismisses a missed-report dialog in MainActivity, answers the open request from a lesson screen,
 * and uploads the GPS fix, after which nothing is pending. The second test opens the upload screen
 * without a fix and with a 5-second countdown, and lets the countdown run out.
 */
package com.garbevik.heartshore.faces;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.mservice.UploadLocationActivity;
import com.garbevik.heartshore.study.colltroller.TextWordDetialActivity;
import com.google.gson.JsonElement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Position reports asked by position/query.do (MainActivity, TitleActivity2): the missed one, the countdown and the upload. */
public class PositionReportTest extends FacesTestCase {

    /**
     * The data field is read as a millisecond time while a report is open, and it must be JSON
     * null once the report is uploaded.
     */
    private static JsonElement pending() {
        return call("/api/core/position/query.do", "t", token()).get("data");
    }

    /** User 10 has missed one report (seeded) and has another one open for 30 minutes. */
    @Test
    public void aMissedReportIsFiledLateAndTheOpenOneIsMadeFromTheCountdown() {
        login("13800000010");
        gps(true);
        MainActivity main = start(MainActivity.class, new Intent());
        click(dialog("您已超时，位置上报失败！"), "确定");
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
        // Polls until data parses to a time later than now, which this test takes as the late
        // report having been filed.
        waitFor("the late report", () -> Long.parseLong(pending().getAsString()) > System.currentTimeMillis());

        // a lesson screen (TitleActivity2) asks too
        TextWordDetialActivity lesson = start(TextWordDetialActivity.class, new Intent().putExtra("ID", "101"));
        click(dialog("您还有一次上传位置操作未完成"), "立即上报");
        UploadLocationActivity upload = open(lesson, UploadLocationActivity.class);
        // The time extra is the number of seconds left. More than 25 * 60 = 1500 means most of the
        // 30-minute window remains.
        assertTrue(upload.getIntent().getIntExtra("time", 0) > 25 * 60);
        Button send = (Button) upload.findViewById(R.id.upload_location_button);
        // The send button is polled until it is enabled, which here follows the fix from
        // gps(true). The address then shows as the fix's coordinates.
        waitFor("a fix", send::isEnabled);
        assertEquals(ADDRESS, ((TextView) upload.findViewById(R.id.upload_location_address)).getText().toString());
        send.performClick();
        waitFor("the report", upload::isFinishing);
        assertTrue(toast(), toast().contains("上报成功"));
        assertTrue(pending().isJsonNull());
    }

    @Test
    public void noFixNoReportAndTheCountdownRunsOut() {
        login(USER);
        // No gps() call is made, so there is no fix: the address shows the failure text and the
        // button stays disabled. Six seconds of looper time take the 5-second countdown to 0分00秒
        // and bring up the timeout dialog.
        UploadLocationActivity upload = start(UploadLocationActivity.class, new Intent().putExtra("time", 5));
        assertEquals("定位失败，请开启GPS后重试", ((TextView) upload.findViewById(R.id.upload_location_address)).getText().toString());
        assertFalse(upload.findViewById(R.id.upload_location_button).isEnabled());
        passTime(6);
        dialog("您已超时，位置上报失败！");
        assertEquals("0分00秒", ((TextView) upload.findViewById(R.id.upload_location_time)).getText().toString());
    }
}

/*
 * Drives the dispersed-labour registration form: pick opens a field's picker dialog, finds its
 * NumberPicker wheels by walking the dialog's view tree, sets each wheel to a shown value and
 * confirms. One test fills every field, submits, then reads the server's uncompleted-labour list
 * to check how the task was stored. The other checks the time-order toasts, which fields turn the
 * submit button on, and whether leaving the form asks first. Each test logs in as USER before
 * starting an activity, and the day picks use daysFromNow so the chosen day lies ahead of today.
 */
package com.garbevik.heartshore.minepage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.PGWorkMainActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkRegActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.garbevik.heartshore.minepage.PGWorkMainTest.daysFromNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Registering dispersed labour (PGWorkRegActivity): the option, day and time pickers, the checks, the request. */
public class PGWorkRegTest extends AppTestCase {

    /**
     * Depth-first walk that appends each NumberPicker under v in layout order; pick relies on this
     * order, so wheel k receives values[k]. The walk doesn't descend into a NumberPicker, so
     * pickers nested inside one are not collected.
     */
    private static void collectWheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps field, turns the picker's wheels to the given values (as shown) and confirms. */
    static void pick(PGWorkRegActivity reg, int field, String... values) {
        reg.findViewById(field).performClick();
        settle();
        // The dialog is taken as the latest one Robolectric recorded; the isShowing check keeps an
        // earlier, already dismissed dialog from being used by mistake.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(d.getWindow().getDecorView(), wheels);
        for (int k = 0; k < values.length; k++) {
            NumberPicker wheel = wheels.get(k);
            // A wheel's value is an index into its displayed values, so the shown text, such as
            // "09", is mapped back to its index; -1 means the wheel doesn't offer that text and
            // fails the assertion.
            int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(values[k]);
            assertTrue(values[k] + " in " + Arrays.toString(wheel.getDisplayedValues()), index >= 0);
            int old = wheel.getValue();
            // NumberPicker.setValue doesn't notify its listener, so the private listener field is
            // read by reflection and called by hand with the old and new index, the way a scroll
            // would report the change.
            wheel.setValue(index);
            NumberPicker.OnValueChangeListener l = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            if (l != null) {
                l.onValueChange(wheel, old, index);
            }
        }
        // The confirm button is found by its text rather than by an id.
        withText(d.getWindow().getDecorView(), "确定").performClick();
        settle();
    }

    @Test
    public void theTitleIconRegistersATaskOnTheChosenDay() {
        login(USER);
        PGWorkMainActivity home = start(PGWorkMainActivity.class, new Intent());
        home.right_image.performClick();
        // The intent started by the title icon is replayed into a new activity, so the form opens
        // with whatever extras the home screen passes.
        PGWorkRegActivity reg = start(PGWorkRegActivity.class, next(home));

        Date day = daysFromNow(5);
        pick(reg, R.id.tv_cd, "交通劝导");
        // Month and day are picked as two-digit texts taken from the same date, matching what the
        // date wheels display.
        pick(reg, R.id.tv_rq, new SimpleDateFormat("MM").format(day), new SimpleDateFormat("dd").format(day));
        pick(reg, R.id.tv_starttime, "09", "00");
        pick(reg, R.id.tv_stoptime, "11", "30");
        ((EditText) reg.findViewById(R.id.et_dd)).setText("城东社区南门");
        String shown = texts(reg.getWindow().getDecorView());
        // The form shows the day as month 月 day 日 and the times as hour 时 minute 分, each as its
        // own field in the joined text.
        assertTrue(shown, shown.contains("交通劝导|") && shown.contains(new SimpleDateFormat("MM月dd日").format(day) + "|")
                && shown.contains("09时00分|") && shown.contains("11时30分|"));
        assertTrue(reg.findViewById(R.id.bt_reg).isEnabled());

        reg.findViewById(R.id.bt_reg).performClick();
        // Submitting completes later, so the test waits for the activity to finish before reading
        // the toast.
        waitFor("the registration", reg::isFinishing);
        assertTrue(customToast(), customToast().contains("劳动登记成功"));

        JsonObject task = null;
        // The new task is found by its address in a page of up to 100 uncompleted tasks; if
        // several tasks share that address, the last one wins.
        for (JsonElement e : call("/api/core/labormanagement/unCompleteLabourList.do", "t", token(), "pageSize", "100")
                .getAsJsonArray("data")) {
            if ("城东社区南门".equals(e.getAsJsonObject().get("planAddress").getAsString())) {
                task = e.getAsJsonObject();
            }
        }
        assertNotNull("the registered task", task);
        assertEquals("交通劝导", task.get("laborTitle").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day), task.get("laborDate").getAsString());
        // The stored times come back as HH:mm, and the stored day as yyyy-MM-dd.
        assertEquals("09:00", task.get("startTime").getAsString());
        assertEquals("11:30", task.get("stopTime").getAsString());
        assertEquals(0, task.get("state").getAsInt());
    }

    @Test
    public void theFormChecksItsFieldsAndTimes() {
        login(USER);
        PGWorkRegActivity reg = start(PGWorkRegActivity.class, new Intent());
        View submit = reg.findViewById(R.id.bt_reg);
        // Nothing is filled in on a fresh form, so submit starts out disabled.
        assertFalse(submit.isEnabled());

        // The stop time must come after the start time, and the start before the stop.
        pick(reg, R.id.tv_starttime, "14", "00");
        // A 13:30 stop before the 14:00 start is rejected with a toast, and the stop field is left
        // empty.
        pick(reg, R.id.tv_stoptime, "13", "30");
        assertEquals("结束时间必须晚于开始时间", lastToast());
        assertEquals("", ((TextView) reg.findViewById(R.id.tv_stoptime)).getText().toString());
        pick(reg, R.id.tv_stoptime, "15", "00");
        // A 15:30 start after the 15:00 stop is rejected and the start keeps 14时00分, so each check
        // compares against the other field's current value.
        pick(reg, R.id.tv_starttime, "15", "30");
        assertEquals("开始时间必须早于结束时间", lastToast());
        assertEquals("14时00分", ((TextView) reg.findViewById(R.id.tv_starttime)).getText().toString());

        // Every field but the remark is needed.
        pick(reg, R.id.tv_cd, "社区巡逻");
        pick(reg, R.id.tv_rq, new SimpleDateFormat("MM").format(daysFromNow(1)), new SimpleDateFormat("dd").format(daysFromNow(1)));
        // Kind, day and both times are set but the address is empty, so submit stays off; typing
        // an address turns it on and clearing it turns it off again, so the button follows the
        // text as it changes.
        assertFalse(submit.isEnabled());
        ((EditText) reg.findViewById(R.id.et_dd)).setText("城东社区");
        assertTrue(submit.isEnabled());
        ((EditText) reg.findViewById(R.id.et_dd)).setText("");
        assertFalse(submit.isEnabled());

        // Leaving a filled form asks first.
        reg.back_iamge.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确认放弃公益劳动登记吗？"));
        assertFalse(reg.isFinishing());
        // Pressing cancelButton1 in the question dialog is what closes the form.
        ask.findViewById(R.id.cancelButton1).performClick();
        assertTrue(reg.isFinishing());

        // An empty form just closes.
        PGWorkRegActivity empty = start(PGWorkRegActivity.class, new Intent());
        // With nothing entered, back finishes the activity directly, without a dialog.
        empty.back_iamge.performClick();
        assertTrue(empty.isFinishing());
    }
}

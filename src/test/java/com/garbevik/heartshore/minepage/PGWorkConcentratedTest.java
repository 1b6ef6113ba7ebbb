/*
 * Drives the focus-labour activity page under Robolectric, reaching it from a slide on the labour
 * home screen and from the launcher's pop-up advert, and covers a sign-up that succeeds and one
 * that is refused. Each test logs a seed user in, starts screens, follows the intents they fire
 * and checks both the text on screen and what the server holds, read back through call with the
 * session token. Sign-up state lives on the server, so after the UI flow the tests check isSignUp
 * there as well as on the button.
 */
package com.garbevik.heartshore.minepage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkConcentratedActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkMainActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One focus-labour activity (PGWorkConcentratedActivity): details, sign-up, the success page. */
public class PGWorkConcentratedTest extends AppTestCase {

    @Test
    public void aSlideShowsTheActivityAndSignsUp() {
        // The phone number picks a seed user; the refused sign-up test below logs in as the same
        // user.
        login("13800000002");
        PGWorkMainActivity home = start(PGWorkMainActivity.class, new Intent());
        View slide = withText(home.findViewById(R.id.apvp), "敬老院志愿服务");
        // The text view found sits inside the slide, so the loop climbs until the parent is the
        // pager itself; the view it ends on is the page that takes the click.
        while (slide.getParent() != home.findViewById(R.id.apvp)) {
            slide = (View) slide.getParent();
        }
        slide.performClick();
        Intent intent = next(home);
        // The intent gets an explicit class and is built through buildActivity so that the
        // controller c is kept, because the test later needs it to pause and resume this same
        // page.
        intent.setClass(RuntimeEnvironment.getApplication(), PGWorkConcentratedActivity.class);
        // setup() takes the activity through create, start and resume, so the page is visible
        // before its texts are read.
        ActivityController<PGWorkConcentratedActivity> c = Robolectric.buildActivity(PGWorkConcentratedActivity.class, intent).setup();
        settle();
        PGWorkConcentratedActivity details = c.get();
        String shown = texts(details.getWindow().getDecorView());
        // texts joins the shown texts with "|", so each expected value here is the title followed
        // by the name as adjacent entries.
        assertTrue(shown, shown.contains("活动详情|敬老院志愿服务|") && shown.contains("城东敬老院|"));
        Button signUp = (Button) details.findViewById(R.id.bt_bb);
        assertTrue(signUp.isEnabled());

        signUp.performClick();
        settle();
        // A successful sign-up must start the success page; the intent is checked by class name
        // before the page is run.
        Intent success = next(details);
        assertEquals(PGWorkSuccessActivity.class.getName(), success.getComponent().getClassName());
        PGWorkSuccessActivity page = start(PGWorkSuccessActivity.class, success);
        // The success page's button only has to finish the page; the flow then returns to the
        // details page still held by c.
        page.findViewById(R.id.btn_suc).performClick();
        assertTrue(page.isFinishing());

        // Back on the details: signed up, and the title icon opens the own task.
        c.pause().resume();
        settle();
        assertEquals("您已报名", signUp.getText().toString());
        assertFalse(signUp.isEnabled());
        // LA002 is the seed activity behind the slide; the server must now report isSignUp 1 for
        // this user.
        JsonObject server = call("/api/core/labormanagement/details.do", "t", token(), "laborGuid", "LA002");
        assertEquals(1, server.get("isSignUp").getAsInt());
        details.right_image.performClick();
        Intent task = next(details);
        assertEquals(PGWorkDetailActivity.class.getName(), task.getComponent().getClassName());
        // The task page is opened with the guid the server gave this user's sign-up, passed as the
        // "id" extra.
        assertEquals(server.get("guid").getAsString(), task.getStringExtra("id"));
    }

    @Test
    public void theLaunchersPopUpAdvertOpensItsActivity() {
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        Button go = null;
        // Of all dialogs shown so far, the last one that is still showing and holds a bt_go button
        // is taken as the advert.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.bt_go) != null) {
                go = (Button) d.findViewById(R.id.bt_go);
            }
        }
        assertNotNull("the pop-up advert", go);
        go.performClick();
        Intent intent = next(main);
        assertEquals(PGWorkConcentratedActivity.class.getName(), intent.getComponent().getClassName());
        PGWorkConcentratedActivity details = start(PGWorkConcentratedActivity.class, intent);
        String shown = texts(details.getWindow().getDecorView());
        // The advert leads to a different seed activity from the slide, so the expected title and
        // place differ from the first test.
        assertTrue(shown, shown.contains("活动详情|社区环境清洁|") && shown.contains("城东社区活动中心|"));
    }

    @Test
    public void aRefusedSignUpShowsTheServersMessage() {
        // An activity that is over (seed LA004), as an old advert would open it.
        login("13800000002");
        // The id extra is given directly, without going through the home screen.
        PGWorkConcentratedActivity details = start(PGWorkConcentratedActivity.class, new Intent().putExtra("id", "LA004"));
        Button signUp = (Button) details.findViewById(R.id.bt_bb);
        signUp.performClick();
        settle();
        // A refused sign-up shows the server's message as a toast, leaves the button enabled,
        // starts no page and leaves isSignUp at 0 on the server.
        assertEquals("活动已结束", lastToast());
        assertTrue(signUp.isEnabled());
        assertEquals(null, next(details));
        assertEquals(0, call("/api/core/labormanagement/details.do", "t", token(), "laborGuid", "LA004").get("isSignUp").getAsInt());
    }
}

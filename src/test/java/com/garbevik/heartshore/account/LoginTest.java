/*
 * Covers SMS login on LoginActivity, reached by starting MainActivity without a valid token and
 * following the intent it starts. Codes are requested from the seeded server, which sends them
 * back into the code field. The tests check the resend countdown and what a successful login
 * stores in preferences, chat and push tags. They also check where a reset face leads, the local
 * input checks in their order, the server's refusals, and the two links to informational screens.
 */
package com.garbevik.heartshore.account;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.HintToRegisterActivity;
import com.garbevik.heartshore.main.LoginActivity;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.AboutHeartActivity;
import com.garbevik.heartshore.minepage.controller.StudyRuleActivity;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** SMS login (LoginActivity), reached from the launcher as a new user. */
public class LoginTest extends AccountTestCase {

    /** The launcher without a valid token sends the user to the login screen (Utiles.doError). */
    private static LoginActivity fromLauncher() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The LoginActivity is created from the very intent MainActivity sent, so any extras it
        // carries reach the screen.
        return start(LoginActivity.class, started(main, LoginActivity.class));
    }

    /** Asks for a code and waits until the screen has filled it in (the seeded numbers get it back). */
    private static String askCode(LoginActivity login, String phone) {
        type(login, R.id.phone_text, phone);
        click(login, R.id.num_click);
        // A six-character field is taken as the code having arrived; anything shorter is still
        // waiting.
        waitFor("the code", () -> text(login, R.id.back_num_text).length() == 6);
        return text(login, R.id.back_num_text);
    }

    @Test
    public void aNewUserLogsInWithAnSmsCode() throws Exception {
        EMChatManager.getInstance().logout();
        LoginActivity login = fromLauncher();
        askCode(login, USER);
        // Once a code is sent, the button text switches to a countdown and the button is disabled,
        // so a second code cannot be requested at once.
        waitFor("the countdown", () -> text(login, R.id.num_click).startsWith("重新输入("));
        assertFalse(login.findViewById(R.id.num_click).isEnabled());

        click(login, R.id.login_click);
        started(login, MainActivity.class);
        // The login screen must finish as it opens MainActivity, so back does not return to it.
        assertTrue(login.isFinishing());
        // the token and the user are stored; the token is the server's
        String token = token();
        assertTrue(call("/api/user/myDetail.do", "t", token).get("result").getAsBoolean());
        // getUrl appends the current token as the t parameter, so this shows the in-memory token
        // changed, not only the stored preference.
        assertTrue("the next request goes with the new token", HttpUtile.getUrl("x").endsWith("?t=" + token));
        assertEquals("1", pref("UID"));
        assertEquals(USER, pref("PHONENUMBER"));
        assertEquals("1", pref("HAVE_FACEED"));
        assertEquals("张伟", pref("REALNANE"));
        assertEquals("hs_user_1", pref("HXNAME"));
        assertTrue(pref("IMAGEPIC").endsWith("avatar1.png"));
        // chat logs in, with the real name as nick; the push tags are the user's areas
        waitFor("chat login", () -> "hs_user_1".equals(EMChatManager.getInstance().getCurrentUser()));
        // currentUserNick has no public getter here, so it is read by reflection; renaming that
        // field in the chat library breaks this line.
        Field nick = EMChatManager.class.getDeclaredField("currentUserNick");
        nick.setAccessible(true);
        assertEquals("张伟", nick.get(EMChatManager.getInstance()));
        // The push stub keeps its tags in its own preference file; here they hold the user's
        // single area id, matching AREAID below.
        assertEquals("1", login.getSharedPreferences("getui_stub", 0).getString("tags", null));
        assertEquals("1", pref("AREAID"));
    }

    @Test
    public void aCodeThatArrivesAfterTheScreenClosedDoesNotStartTheCountdown() {
        Intent toLogin = started(start(MainActivity.class, new Intent()), LoginActivity.class);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity login = c.get();
        type(login, R.id.phone_text, USER);
        login.findViewById(R.id.num_click).performClick();
        // The activity is destroyed while the code request is still outstanding, so the answer
        // arrives for a closed screen.
        c.pause().stop().destroy();
        // The test passes if handling that late answer, which hides the response dialog, and the
        // work settle then runs both complete without throwing.
        waitFor("the answer", () -> !ResponseDialog.isshowing());
        settle();
    }

    @Test
    public void aUserWhoseFaceWasResetGoesToFaceEnrolment() {
        LoginActivity login = fromLauncher();
        askCode(login, "13800000009");
        click(login, R.id.login_click);
        Intent next = started(login, HintToRegisterActivity.class);
        // For the seeded number 13800000009, "9" arrives both as the IDNumber extra and as the
        // stored HAVE_FACEED value.
        assertEquals("9", next.getStringExtra("IDNumber"));
        assertEquals("9", pref("HAVE_FACEED"));
        assertTrue(login.isFinishing());
    }

    /** After a TOKEN_INVALID redirect the checks still speak (ToastUtils was muted until a login). */
    @Test
    public void theInputChecksAfterAnInvalidToken() {
        putPref("TOKEN", "stale-token");
        LoginActivity login = fromLauncher();
        // Following the redirect must already have dropped the stale token from the URLs the app
        // builds.
        assertFalse("the stale token is gone", HttpUtile.getUrl("x").contains("stale-token"));

        // The checks surface in a fixed order: empty number, wrong length (ten digits here),
        // missing code, unticked agreement. Each step fixes only the previous fault, so the next
        // message can appear.
        assertEquals(login.getString(R.string.nonumber), toastAfter(login, R.id.num_click));
        assertEquals(login.getString(R.string.nonumber), toastAfter(login, R.id.login_click));
        type(login, R.id.phone_text, "1380000000");
        assertEquals(login.getString(R.string.falsenumber), toastAfter(login, R.id.num_click));
        assertEquals(login.getString(R.string.falsenumber), toastAfter(login, R.id.login_click));
        type(login, R.id.phone_text, USER);
        assertEquals(login.getString(R.string.nover), toastAfter(login, R.id.login_click));
        type(login, R.id.back_num_text, "123456");
        click(login, R.id.is_checked);
        // One click on the agreement box leads to the not-checked message, so the box starts out
        // ticked.
        assertEquals(login.getString(R.string.no_check), toastAfter(login, R.id.login_click));
        // No failed check may have started any activity.
        assertEquals(null, next(login));
    }

    @Test
    public void theServerRefusesUnknownNumbersWrongCodesAndDisabledAccounts() {
        LoginActivity login = fromLauncher();
        type(login, R.id.phone_text, "13900000000");
        // An unregistered number is refused by the server both when asking for a code and when
        // logging in.
        assertEquals("手机号尚未注册", toastAfter(login, R.id.num_click));
        type(login, R.id.back_num_text, "123456");
        assertEquals("手机号尚未注册", toastAfter(login, R.id.login_click));

        String code = askCode(login, USER);
        // This code always differs from the one sent: "111111" if the real code happens to be
        // "000000", otherwise "000000".
        type(login, R.id.back_num_text, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(login, R.id.login_click));

        askCode(login, "13800000003");
        click(login, R.id.login_click);
        // This refusal arrives as a custom toast, not the plain toast read by toastAfter, so
        // customToast is polled instead.
        waitFor("the disabled-account toast", () -> customToast() != null && customToast().contains("账号被禁用"));
        assertTrue(customToast().contains("请与所属司法所联系"));
        assertEquals(null, next(login));
        // A refused login must not have stored that account's id.
        assertNotEquals("3", pref("UID"));
    }

    @Test
    public void theAgreementAndTheStudyRulesOpenFromTheLoginScreen() {
        LoginActivity login = fromLauncher();
        click(login, R.id.person_mess);
        // Each link is followed by starting its screen from the captured intent and checking the
        // title bar text.
        AboutHeartActivity about = start(AboutHeartActivity.class, started(login, AboutHeartActivity.class));
        assertEquals("关于心岸", text(about, R.id.centers_text));
        click(login, R.id.study_pasd);
        StudyRuleActivity rules = start(StudyRuleActivity.class, started(login, StudyRuleActivity.class));
        assertEquals("学习规则", text(rules, R.id.centers_text));
    }
}

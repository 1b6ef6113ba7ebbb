/*
 * Exercises re-login through AgainLoginActivity: by SMS to the stored number through
 * AgainPasswordActivity, and by face through FaceDetectCheckActivity. After a logout from
 * SettingActivity, a launcher start of MainActivity finishes itself and sends the user to re-login
 * until a new login succeeds. The face path depends on the stored session: an earlier MainActivity
 * run, a valid token and an enrolled face. Without these the screen shows a toast or offers SMS. A
 * system property swaps in another image to test a refusal.
 */
package com.garbevik.heartshore.account;

import android.content.Intent;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.AgainLoginActivity;
import com.garbevik.heartshore.minepage.controller.AgainPasswordActivity;
import com.garbevik.heartshore.minepage.controller.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Re-login after a logout (AgainLoginActivity): by SMS for the stored number, and by face. */
public class ReloginTest extends AccountTestCase {

    @Test
    public void reloginBySmsForTheStoredNumber() {
        String before = login(USER);
        AgainLoginActivity again = start(AgainLoginActivity.class, new Intent());
        // The stored real name is shown masked, with only its first character kept.
        assertEquals("张 * ", text(again, R.id.text_name));
        click(again, R.id.password_text);
        AgainPasswordActivity sms = start(AgainPasswordActivity.class, started(again, AgainPasswordActivity.class));
        // The target number is masked, keeping the first three and last four digits.
        assertEquals("手机验证码短信将发送到138****0001", text(sms, R.id.numb_text));

        click(sms, R.id.num_click);
        waitFor("the code", () -> text(sms, R.id.back_num_text).length() == 6);
        click(sms, R.id.login_click);
        started(sms, MainActivity.class);
        assertTrue(sms.isFinishing());
        // The re-login must issue a new token rather than keep the one from the earlier login.
        assertNotEquals(before, token());
        assertTrue(call("/api/user/myDetail.do", "t", token()).get("result").getAsBoolean());
        assertEquals("1", pref("UID"));
    }

    /** The launcher's start: the launcher's own intent, as the phone sends it. */
    private static MainActivity launcherStart() {
        // Only create is run, so the tests see what onCreate alone decides, such as finishing at
        // once.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create().get();
    }

    @Test
    public void afterALogoutTheLauncherAsksForARelogin() {
        login(USER);
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.exit_login);
        // The logout needs the confirmation dialog; only after confirming does settings open the
        // re-login screen.
        clickText(dialogWith("确定要退出登录吗？"), "确定");
        started(settings, AgainLoginActivity.class);

        MainActivity refused = launcherStart();
        // With the user logged out, the launcher start finishes at once and forwards to re-login.
        assertTrue(refused.isFinishing());
        AgainLoginActivity again = start(AgainLoginActivity.class, started(refused, AgainLoginActivity.class));
        click(again, R.id.password_text);
        AgainPasswordActivity sms = start(AgainPasswordActivity.class, started(again, AgainPasswordActivity.class));
        click(sms, R.id.num_click);
        waitFor("the code", () -> text(sms, R.id.back_num_text).length() == 6);
        click(sms, R.id.login_click);
        start(MainActivity.class, started(sms, MainActivity.class));

        // After the SMS re-login, the same launcher start no longer finishes, so the logged-out
        // state was cleared.
        assertFalse(launcherStart().isFinishing());
    }

    @Test
    public void theSmsReloginChecksTheCode() {
        login(USER);
        AgainPasswordActivity sms = start(AgainPasswordActivity.class, new Intent());
        assertEquals(sms.getString(R.string.nover), toastAfter(sms, R.id.login_click));
        click(sms, R.id.num_click);
        waitFor("the code", () -> text(sms, R.id.back_num_text).length() == 6);
        String code = text(sms, R.id.back_num_text);
        // This code always differs from the one sent: "111111" if the real code is "000000",
        // otherwise "000000".
        type(sms, R.id.back_num_text, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(sms, R.id.login_click));
        assertNull(next(sms));
    }

    /** The session before the logout: the launcher's screen ran (and got what the app fetches at start). */
    private static void sessionBeforeLogout() {
        login(USER);
        // The screen is finished at once; settle lets the requests it made at start complete.
        start(MainActivity.class, new Intent()).finish();
        settle();
    }

    @Test
    public void reloginByFace() {
        sessionBeforeLogout();
        AgainLoginActivity again = start(AgainLoginActivity.class, new Intent());
        click(again, R.id.face_text);
        Intent intent = started(again, FaceDetectCheckActivity.class);
        // The face extra tells the face screen that it runs for re-login.
        assertEquals("face", intent.getStringExtra("face"));
        FaceDetectCheckActivity face = start(FaceDetectCheckActivity.class, intent);
        started(face, MainActivity.class);
        assertTrue(face.isFinishing());
        // A passed face check closes both the face screen and the re-login screen behind it.
        assertTrue(again.isFinishing());
    }

    @Test
    public void anotherFaceDoesNotLogIn() {
        sessionBeforeLogout();
        // The property points the camera stub at a different image from the default one; the
        // finally block clears it so later tests use the default again.
        System.setProperty("heartshore.face.image", "stubs/camera/face2.jpg");
        try {
            AgainLoginActivity again = start(AgainLoginActivity.class, new Intent());
            click(again, R.id.face_text);
            FaceDetectCheckActivity face = start(FaceDetectCheckActivity.class, started(again, FaceDetectCheckActivity.class));
            waitFor("the refusal", () -> "扫脸未通过请重新验证".equals(lastToast()));
            assertTrue(face.isFinishing());
            assertNull(next(face));
            // The re-login screen stays open, so another attempt or the SMS path remains possible.
            assertFalse(again.isFinishing());
        } finally {
            System.clearProperty("heartshore.face.image");
        }
    }

    /** Face re-login needs a valid stored token and an enrolled face; otherwise it points to SMS. */
    @Test
    public void faceReloginWithoutTokenOrWithAResetFace() {
        login(USER);
        putPref("TOKEN", "");   // as Utiles.doError leaves an invalid token
        AgainLoginActivity again = start(AgainLoginActivity.class, new Intent());
        // With no usable token, the face button only shows a toast and starts nothing.
        assertEquals(again.getString(R.string.intent), toastAfter(again, R.id.face_text));
        assertNull(next(again));

        // For 13800000009, whose face the login test shows as reset, the face button opens a
        // dialog whose confirm leads to SMS re-login.
        login("13800000009");
        AgainLoginActivity reset = start(AgainLoginActivity.class, new Intent());
        click(reset, R.id.face_text);
        clickText(dialogWith("人脸面部档案被重置"), "确定");
        started(reset, AgainPasswordActivity.class);
    }
}

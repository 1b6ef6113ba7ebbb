/*
 * Tests face enrolment from start to end. A seeded user whose face was reset is shown a dialog in
 * MainActivity, goes through HintToRegisterActivity into FaceDetectExpActivity with modecode 1,
 * and is then verified against the stub server's face API. A second test checks that the intro
 * screen fetches the face access token itself when it is null, and that the capture screen reports
 * an expired token and a capture timeout in dialogs. Enrolment changes the server's data for user
 * 9, so the first test puts the seeded faceReg back by reflection in a finally block.
 */
package com.garbevik.heartshore.faces;

import android.content.Intent;
import android.util.Base64;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Face enrolment: HintToRegisterActivity, then the liveness capture with modecode=1. */
public class FaceEnrolTest extends FacesTestCase {

    @Test
    public void aResetFaceIsEnrolledAgainFromTheResetDialog() throws Exception {
        // This seeded login is the account whose face was reset. Its IDNumber extra is "9", the
        // uid used again in the verify call and in the restore.
        login("13800000009");
        try {
            MainActivity main = start(MainActivity.class, new Intent());
            click(dialog("您的人脸面部档案被重置"), "确定");
            HintToRegisterActivity hint = open(main, HintToRegisterActivity.class);
            assertEquals("9", hint.getIntent().getStringExtra("IDNumber"));
            hint.findViewById(R.id.hint_register_start).performClick();
            // settle() lets the click's work finish before the test looks at what the hint screen
            // started.
            settle();
            FaceDetectExpActivity exp = open(hint, FaceDetectExpActivity.class);
            assertEquals(1, exp.getIntent().getIntExtra("modecode", 0));
            waitFor("the enrolment", exp::isFinishing);
            assertTrue(toast(), toast().contains("人脸面部档案建立成功"));
            assertEquals("10", PreferencesUtil.getString(exp, "HAVE_FACEED"));
            assertEquals(MainActivity.class.getName(), next(exp).getComponent().getClassName());

            // The server's faceReg is polled until it reads 1. The stub picture face.jpg is then
            // sent to the verify API under uid 9 and group xinAnGroup_01, where a score above 80
            // shows the enrolled face was stored.
            waitFor("the server's face flag", () -> call("/api/user/myDetail.do", "t", token()).get("faceReg").getAsInt() == 1);
            String face = Base64.encodeToString(Files.readAllBytes(Paths.get("stubs/camera/face.jpg")), Base64.NO_WRAP);
            JsonObject verify = call("/rest/2.0/face/v2/verify", "access_token", HsApplication.BDFaceAccessToken,
                    "uid", "9", "group_id", "xinAnGroup_01", "image", face);
            assertTrue(verify.toString(), verify.getAsJsonArray("result").get(0).getAsDouble() > 80);
        } finally {
            // Runs even when an assertion fails, so later tests in this run find user 9's seeded
            // flag again.
            seededFaceReg(9, 9);
        }
    }

    @Test
    public void theIntroGetsTheTokenAndTheCaptureTellsWhatWentWrong() {
        login(USER);
        // as after LoginActivity, where MainActivity has not run yet
        HsApplication.BDFaceAccessToken = null;
        HintToRegisterActivity hint = start(HintToRegisterActivity.class, new Intent().putExtra("IDNumber", "1").putExtra("name", ""));
        hint.findViewById(R.id.hint_register_start).performClick();
        // Starting from a null token, the start click must fetch a token and still start the next
        // screen, which next(hint) confirms.
        waitFor("the face token", () -> HsApplication.BDFaceAccessToken != null);
        settle();
        assertNotNull(next(hint));
        // The fetched token is kept so the finally block can restore a working token after the
        // rejected one.
        String token = HsApplication.BDFaceAccessToken;

        // A token the face service rejects must bring up the account-error dialog as soon as
        // capture starts with modecode 1.
        HsApplication.BDFaceAccessToken = "24.expired";
        try {
            start(FaceDetectExpActivity.class, new Intent().putExtra("modecode", 1));
            dialog("账号信息异常，请联系管理员");
        } finally {
            HsApplication.BDFaceAccessToken = token;
        }

        // With no face in the picture, 31 seconds of looper time must produce the capture-timeout
        // dialog.
        camera(NO_FACE);
        start(FaceDetectExpActivity.class, new Intent().putExtra("modecode", 1));
        passTime(31);
        dialog("图像采集超时");
    }

    /** Puts back the seeded face flag for the later tests of this run; no path of the server resets a face. */
    private static void seededFaceReg(int uid, int faceReg) throws Exception {
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        Object db = f.get(server);
        Method user = db.getClass().getDeclaredMethod("user", int.class);
        user.setAccessible(true);
        ((JsonObject) user.invoke(db, uid)).addProperty("faceReg", faceReg);
    }
}

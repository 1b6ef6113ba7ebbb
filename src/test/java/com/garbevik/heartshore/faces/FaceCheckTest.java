/*
 * Runs the face check screens in their modes other than sign-in, chosen by the Intent extras face,
 * trance_service, text with batch numbers, STType and ldqdType. Each test logs in, fetches the
 * face token, may swap the camera picture with camera(), starts a screen and waits until it
 * finishes itself. It then checks the next screen, the result code, the toast, the Util statics or
 * the server's validation records. The study test gets a batch from faceRecords.do first and finds
 * its outcome again in page.do by batchNo.
 */
package com.garbevik.heartshore.faces;

import android.app.Activity;
import android.content.Intent;

import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.utiles.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face verification (FaceDetectCheckActivity) in the modes of its callers other than sign-in. */
public class FaceCheckTest extends FacesTestCase {

    /**
     * Starts the screen and blocks until it finishes on its own, which it does here once it
     * reaches a result. The caller then inspects what it started or showed.
     */
    private FaceDetectCheckActivity check(Intent extras) {
        FaceDetectCheckActivity check = start(FaceDetectCheckActivity.class, extras);
        waitFor("the answer", check::isFinishing);
        return check;
    }

    @Test
    public void reLoginOpensTheAppForTheSameFaceOnly() {
        login(USER);
        faceToken();
        // With the face extra, a match starts MainActivity. With another picture nothing is
        // started, and a mismatch toast is shown instead.
        FaceDetectCheckActivity check = check(new Intent().putExtra("face", "face"));
        assertEquals(MainActivity.class.getName(), next(check).getComponent().getClassName());

        camera(OTHER_FACE);
        check = check(new Intent().putExtra("face", "face"));
        assertNull(next(check));
        assertEquals("扫脸未通过请重新验证", toast());
    }

    /** A check for the service screens hands back RESULT_OK for the user's own face only, on both face screens. */
    @Test
    public void aServiceCheckHandsItsOutcomeBack() {
        login(USER);
        faceToken();
        // Both face screens go through the same two rounds. sameFaceAgain clears the picture left
        // by the previous round's camera(OTHER_FACE).
        for (Class<? extends Activity> screen : Arrays.asList(FaceDetectCheckActivity.class, FaceDetectExpActivity.class)) {
            sameFaceAgain();
            Activity check = start(screen, new Intent().putExtra("trance_service", "trance_service"));
            waitFor("the answer", check::isFinishing);
            // The screen's name is the assertion message, so a failure shows which of the two
            // screens broke.
            assertEquals(screen.getSimpleName(), Activity.RESULT_OK, shadowOf(check).getResultCode());

            camera(OTHER_FACE);
            check = start(screen, new Intent().putExtra("trance_service", "trance_service"));
            waitFor("the answer", check::isFinishing);
            assertEquals(screen.getSimpleName(), Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        }
    }

    /** The study identity check reports each outcome to faceAnswer.do with the batch of the check. */
    @Test
    public void studyCheckReportsPassAndFailure() {
        login(USER);
        faceToken();
        // Both Util statics are reset because static fields keep their values across tests in the
        // same JVM. A pass must leave TIMES at -200; a failure must leave it at 20 and set
        // FACE_MISMATCH.
        Util.TIMES = 0;
        Util.FACE_MISMATCH = false;
        // The batch comes from faceRecords.do for content 1 of type 1. study() copies its batchNo,
        // groupBatchNo and times into the extras, and the text extra selects the study mode.
        JsonObject batch = call("/api/core/validate/faceRecords.do", "t", token(), "contentId", "1", "type", "1");
        check(study(batch));
        assertEquals(-200, Util.TIMES);
        assertEquals(1, record(batch).get("isCorrect").getAsInt());

        camera(OTHER_FACE);
        batch = call("/api/core/validate/faceRecords.do", "t", token(), "contentId", "1", "type", "1");
        check(study(batch));
        assertEquals("不是本人，验证失败", toast());
        assertEquals(0, record(batch).get("isCorrect").getAsInt());
        assertEquals(20, Util.TIMES);
        assertTrue(Util.FACE_MISMATCH);
    }

    private static Intent study(JsonObject batch) {
        return new Intent().putExtra("text", "text").putExtra("batchNo", batch.get("batchNo").getAsString())
                .putExtra("groupBatchNo", batch.get("groupBatchNo").getAsString())
                .putExtra("times", batch.get("times").getAsString());
    }

    /**
     * Scans up to 1000 records from page.do and returns the one whose batchNo matches this batch.
     * If none matches, the test fails with the batch in the message.
     */
    private static JsonObject record(JsonObject batch) {
        for (JsonElement e : call("/api/core/validate/page.do", "t", token(), "start", "0", "limit", "1000")
                .getAsJsonArray("records")) {
            if (e.getAsJsonObject().get("batchNo").getAsString().equals(batch.get("batchNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no record of " + batch);
    }

    /** Group study and labour clock-ins fail with their own message. */
    @Test
    public void groupAndLabourModesFailWithTheirOwnMessage() {
        login(USER);
        faceToken();
        camera(OTHER_FACE);
        // STType and ldqdType select group study and labour clock-in, and each mode fails with its
        // own toast.
        check(new Intent().putExtra("STType", 0));
        assertEquals("身份验证未通过，请重试", toast());
        check(new Intent().putExtra("ldqdType", 1));
        assertEquals("验证失败，请重试", toast());

        // With no face in the picture, 31 seconds of looper time must end the labour-mode screen
        // with the same failure toast.
        camera(NO_FACE);
        FaceDetectCheckActivity check = start(FaceDetectCheckActivity.class, new Intent().putExtra("ldqdType", 0));
        passTime(31);
        assertTrue(check.isFinishing());
        assertEquals("验证失败，请重试", toast());
    }
}

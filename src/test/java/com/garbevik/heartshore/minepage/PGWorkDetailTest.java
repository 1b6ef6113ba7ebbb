/*
 * Exercises the labour task page under Robolectric: clocking in and out through a face check and
 * the device position, choosing photos from the album or the camera, dropping one in a preview,
 * and uploading. Static helpers stand in for the device: locate sets permissions, GPS and the last
 * fix; galleryHolds writes pictures; cameraReady registers a media-scanner provider; and
 * pickInAlbum, shoot and deleteInPreview take the for-result request the page sent, play the other
 * screen and feed its result back. faceCheck sets a system property that chooses the face image,
 * and the @After method clears it. The tests check what the page shows against what the server
 * returns for the same task.
 */
package com.garbevik.heartshore.minepage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.minepage.controller.ImagePagerActivity;
import com.garbevik.heartshore.minepage.controller.ImagesPickerActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkMainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static com.garbevik.heartshore.minepage.PGWorkMainTest.fromMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doing one labour task (PGWorkDetailActivity): its states, clock in and out by face and address, photos, upload. */
public class PGWorkDetailTest extends AppTestCase {

    /**
     * Image paths are relative to the working directory; in these tests FACE passes the face check
     * and OTHER_FACE fails it.
     */
    static final String FACE = "stubs/camera/face.jpg";
    static final String OTHER_FACE = "stubs/camera/face2.jpg";

    @After
    public void sameFaceAgain() {
        // Clearing the property keeps a face chosen in one test from carrying over into the next.
        System.clearProperty("heartshore.face.image");
    }

    /** The device's position: GPS on or off, with or without a fix. */
    static void locate(boolean gps, boolean fix) {
        // All four permissions are granted on every call, whatever the GPS arguments are, so the
        // page can read the position, the gallery and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location at = null;
        if (fix) {
            at = new Location(LocationManager.GPS_PROVIDER);
            at.setLatitude(39.915);
            at.setLongitude(116.404);
            at.setTime(System.currentTimeMillis());
        }
        // Without a fix, null is stored as the last known GPS location, which is the no-position
        // case used in the last test.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
    }

    /** Lets a frame pass, so that grids and pagers are laid out. */
    static void frame() {
        // Advancing the main looper by 50 ms runs posted work, so grids and pagers have child
        // views before the tests read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle();
    }

    /** Runs the face check that from just started with the face the camera sees; returns its toast. */
    static FaceDetectCheckActivity faceCheck(Activity from, String face) {
        // The property has to be set before the check activity is started, since that activity is
        // the one that reads the face.
        System.setProperty("heartshore.face.image", face);
        Intent check = next(from);
        assertNotNull("the face check", check);
        assertEquals(FaceDetectCheckActivity.class.getName(), check.getComponent().getClassName());
        FaceDetectCheckActivity a = start(FaceDetectCheckActivity.class, check);
        // waitFor polls until the check finishes itself; the caller then reads the outcome from
        // the page or from lastToast.
        waitFor("the face check to end", a::isFinishing);
        settle();
        return a;
    }

    /** The add tile of a photo grid: album or camera. */
    static void tapAddTile(GridView grid, String choice) {
        frame();
        View add = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every grid child is searched and the last one with a visible add tile wins, so a
            // tile that is present but hidden is skipped.
            View tile = grid.getChildAt(i).findViewById(R.id.pgwork_pic_add);
            if (tile != null && tile.getVisibility() == View.VISIBLE) {
                add = tile;
            }
        }
        assertNotNull("the add tile", add);
        add.performClick();
        // The add tile opens a chooser dialog, and the entry whose text equals choice is clicked.
        Dialog choose = ShadowDialog.getLatestDialog();
        withText(choose.getWindow().getDecorView(), choice).performClick();
        settle();
    }

    /** Pictures in the gallery of the device. */
    static void galleryHolds(int n) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // Files alternate between the two faces by index, so n = 3 writes IMG_0 and IMG_2 from
        // FACE and IMG_1 from OTHER_FACE; existing files are replaced, so calling it twice is
        // harmless.
        for (int k = 0; k < n; k++) {
            Files.copy(new File(k % 2 == 0 ? FACE : OTHER_FACE).toPath(), new File(dir, "IMG_" + k + ".jpg").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The album the add tile opened: picks n pictures there and answers the screen with them. */
    static void pickInAlbum(Activity from, int n) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ImagesPickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The page must ask for the album with request code 4; the result fed back below carries
        // that same request, so the page can tell what answered.
        assertEquals(4, request.requestCode);
        ImagesPickerActivity album = start(ImagesPickerActivity.class, new Intent(request.intent));
        GridView grid = (GridView) album.findViewById(R.id.picker_grid);
        // Each poll lets a frame pass first, because the album's grid only gets children once it
        // is laid out; the test needs at least n of them.
        waitFor("the album's pictures", () -> {
            frame();
            return grid.getChildCount() >= n;
        });
        for (int k = 0; k < n; k++) {
            grid.getChildAt(k).findViewById(R.id.id_item_image).performClick();
        }
        // The album's right text confirms the choice, and the album must finish with a result that
        // is then handed to the page through receiveResult.
        album.right_text.performClick();
        assertTrue(album.isFinishing());
        shadowOf(from).receiveResult(request.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        settle();
    }

    /**
     * The device's media scanner, which Android asks (MediaStore.scanFile) for a camera request's file:// output
     * of an app targeting API < 30: the file is already where the camera writes, so its Uri stays.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The only method the provider really answers: for any method name it returns a file Uri
         * of the path in arg under EXTRA_STREAM, so the picture keeps the location the camera
         * wrote.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // scan_file: arg is the file's path.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining overrides return null or 0, since only call is used.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** The device has a camera app and a media scanner. */
    static void cameraReady() {
        // Registering under MediaStore.AUTHORITY sends MediaStore requests in the test to
        // MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The camera the add tile opened: the device's camera writes its picture where asked. */
    static void shoot(Activity from) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera request must use code 2, as distinct from the album's 4 and the preview's
        // 100.
        assertEquals(2, request.requestCode);
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is copied to the path of the Uri the page passed as EXTRA_OUTPUT, and
        // RESULT_OK comes back with no data, so the page has to take the picture from that output
        // file.
        Files.copy(new File(FACE).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
    }

    /** Taps the k-th chosen photo, deletes it in the preview and brings the rest back. */
    static void deleteInPreview(Activity from, GridView grid, int k) {
        frame();
        // Tapping a chosen photo must open the preview with request code 100.
        grid.getChildAt(k).findViewById(R.id.pgwork_pic_image).performClick();
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ImagePagerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        ImagePagerActivity preview = start(ImagePagerActivity.class, new Intent(request.intent));
        // The right text deletes the shown photo and the back image then finishes the preview; its
        // result code and data go back to the page with the remaining photos.
        preview.right_text.performClick();
        preview.back_iamge.performClick();
        assertTrue(preview.isFinishing());
        shadowOf(from).receiveResult(request.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        settle();
    }

    static int photos(GridView grid) {
        int n = 0;
        // Only non-null adapter items are counted, so the count can be lower than getCount().
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) != null) n++;
        }
        return n;
    }

    static boolean ready(TextView upload) {
        // The background must be a ColorDrawable or the cast fails; the button counts as ready
        // only when that exact colour and the static clickable flag both hold.
        return ((ColorDrawable) upload.getBackground()).getColor() == 0xFF5BADFF && PGWorkDetailActivity.clickable;
    }

    static JsonObject task(String guid) {
        // The task's fields sit under "data" in the server's reply.
        return call("/api/core/labormanagement/startLaborDetails.do", "t", token(), "guid", guid).getAsJsonObject("data");
    }

    @Test
    public void todaysTaskIsClockedInAndOutWithFaceAddressAndPhotos() throws Exception {
        login(USER);
        // Position available with a fix, three gallery pictures and a camera, so every step of the
        // flow can succeed.
        locate(true, true);
        galleryHolds(3);
        cameraReady();
        PGWorkMainActivity home = start(PGWorkMainActivity.class, fromMeTab(R.id.mine_row_labour));
        View row = withText(home.getWindow().getDecorView(), "社区巡逻");
        // The climb stops at the direct child of the ListView, which is the row that takes the
        // click.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = next(home);
        assertEquals("LT001", open.getStringExtra("id"));
        PGWorkDetailActivity task = start(PGWorkDetailActivity.class, open);
        View root = task.getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("社区巡逻|") && texts(root).contains("城东社区北区|"));
        // Before clocking in, the start section is shown and the end section is hidden.
        assertEquals(View.VISIBLE, task.findViewById(R.id.ll_ksld).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.ll_jsld).getVisibility());

        // Clock in: the face check, then the time and the address.
        task.findViewById(R.id.t_qd).performClick();
        faceCheck(task, FACE);
        // After a passed check the clock-in button hides, and both the address and the time are
        // filled in.
        assertEquals(View.GONE, task.findViewById(R.id.t_qd).getVisibility());
        String address = ((TextView) task.findViewById(R.id.ksqddd)).getText().toString();
        assertFalse(address.isEmpty());
        assertFalse(((TextView) task.findViewById(R.id.ksqdsj)).getText().toString().isEmpty());

        // Photos: three from the album, one dropped in its preview, one from the camera.
        GridView ks = (GridView) task.findViewById(R.id.gv_ks);
        TextView kssc = (TextView) task.findViewById(R.id.kssc);
        tapAddTile(ks, "相册");
        // Traced counts: three album photos make the upload ready, dropping the second leaves two
        // and it is not ready, and one camera shot brings it back to three and ready again, so
        // three photos is the threshold.
        pickInAlbum(task, 3);
        assertEquals(3, photos(ks));
        assertTrue(ready(kssc));
        deleteInPreview(task, ks, 1);
        assertEquals(2, photos(ks));
        assertFalse(ready(kssc));
        tapAddTile(ks, "照相机");
        shoot(task);
        assertEquals(3, photos(ks));
        assertTrue(ready(kssc));

        kssc.performClick();
        // The upload is done once the upload button hides; the end section then appears and the
        // server has state 6, the shown address and three comma-separated start images.
        waitFor("the clock-in upload", () -> kssc.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, task.findViewById(R.id.ll_jsld).getVisibility());
        JsonObject server = task("LT001");
        assertEquals(6, server.get("state").getAsInt());
        assertEquals(address, server.get("startAddress").getAsString());
        assertEquals(3, server.get("startImgArray").getAsString().split(",").length);

        // Clock out the same way.
        task.findViewById(R.id.t_qt).performClick();
        faceCheck(task, FACE);
        assertEquals(View.GONE, task.findViewById(R.id.t_qt).getVisibility());
        GridView js = (GridView) task.findViewById(R.id.gv_js);
        TextView jssc = (TextView) task.findViewById(R.id.jssc);
        tapAddTile(js, "相册");
        pickInAlbum(task, 3);
        assertTrue(ready(jssc));
        jssc.performClick();
        waitFor("the clock-out upload", () -> jssc.getVisibility() == View.GONE);
        server = task("LT001");
        // After clocking out the server's state is 4, with three stop images.
        assertEquals(4, server.get("state").getAsInt());
        assertEquals(3, server.get("stopImgArray").getAsString().split(",").length);

        // Opened again, the task shows both clockings with their photos.
        PGWorkDetailActivity done = start(PGWorkDetailActivity.class, new Intent().putExtra("id", "LT001"));
        frame();
        // A fresh page for the same id shows the server's clock-in and clock-out times and the
        // three end photos, with both clock buttons hidden.
        assertEquals(server.get("signStartTime").getAsString(), ((TextView) done.findViewById(R.id.ksqdsj)).getText().toString());
        assertEquals(server.get("signOutTime").getAsString(), ((TextView) done.findViewById(R.id.jsqtsj)).getText().toString());
        assertEquals(3, photos((GridView) done.findViewById(R.id.gv_js)));
        assertEquals(View.GONE, done.findViewById(R.id.t_qd).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.t_qt).getVisibility());
    }

    @Test
    public void eachStateShowsItsSection() {
        login(USER);
        // Each row pairs a seed task id with the run of joined texts its state section must show.
        String[][] cases = {
                {"LT004", "待审核|登记申报的社会劳动服务任务已提交，等待司法所审核|"},
                {"LT006", "已拒绝|管理员已拒绝分散劳动申请|"},
                {"LT007", "请假|劳动当天请假|"},
                {"LT002", "劳动服务评定结果|积极主动，表现良好|"}};
        for (String[] c : cases) {
            PGWorkDetailActivity task = start(PGWorkDetailActivity.class, new Intent().putExtra("id", c[0]));
            assertEquals(c[0], View.VISIBLE, task.findViewById(R.id.ll_state).getVisibility());
            assertTrue(c[0] + ": " + texts(task.getWindow().getDecorView()), texts(task.getWindow().getDecorView()).contains(c[1]));
        }
        // The rated task also shows its clockings and photos, and no clock buttons.
        PGWorkDetailActivity rated = start(PGWorkDetailActivity.class, new Intent().putExtra("id", "LT002"));
        frame();
        // The rated task also shows iv_pd, both clock sections and one start photo, and it hides
        // the clock-in button.
        assertEquals(View.VISIBLE, rated.findViewById(R.id.iv_pd).getVisibility());
        assertEquals(View.VISIBLE, rated.findViewById(R.id.ll_ksld).getVisibility());
        assertEquals(View.VISIBLE, rated.findViewById(R.id.ll_jsld).getVisibility());
        assertEquals(View.GONE, rated.findViewById(R.id.t_qd).getVisibility());
        assertEquals(1, photos((GridView) rated.findViewById(R.id.gv_ks)));
        // In records mode an approved task whose day is past is overdue.
        PGWorkDetailActivity overdue = start(PGWorkDetailActivity.class, new Intent().putExtra("id", "LT003").putExtra("isJL", true));
        assertTrue(texts(overdue.getWindow().getDecorView()), texts(overdue.getWindow().getDecorView()).contains("已逾期|劳动当天未完成劳动任务|"));
        assertEquals(View.GONE, overdue.findViewById(R.id.ll_ksld).getVisibility());
    }

    @Test
    public void clockingChecksGpsFacePhotosAndPosition() throws Exception {
        // Today's activity (seed LA001) signed up by user 10, who has no other task today.
        login("13800000010");
        JsonObject details = call("/api/core/labormanagement/details.do", "t", token(), "laborGuid", "LA001");
        // The sign-up is made only if it is missing, since server state can persist from an
        // earlier run; details is then fetched again so that guid is present.
        if (details.get("isSignUp").getAsInt() == 0) {
            assertEquals(200, call("/api/core/labormanagement/insertfocusLabour.do", "t", token(), "laborGuid", "LA001").get("code").getAsInt());
            details = call("/api/core/labormanagement/details.do", "t", token(), "laborGuid", "LA001");
        }
        String guid = details.get("guid").getAsString();
        // The launcher gets the face service ready.
        start(com.garbevik.heartshore.main.MainActivity.class, new Intent());

        cameraReady();
        // GPS off: no clocking.
        locate(false, false);
        // With GPS off, tapping clock-in shows a toast and starts no face check.
        PGWorkDetailActivity off = start(PGWorkDetailActivity.class, new Intent().putExtra("id", guid));
        off.findViewById(R.id.t_qd).performClick();
        assertEquals("定位失败，请开启GPS后重试", lastToast());
        assertNull(next(off));

        // GPS on but no position yet.
        locate(true, false);
        PGWorkDetailActivity task = start(PGWorkDetailActivity.class, new Intent().putExtra("id", guid));
        GridView ks = (GridView) task.findViewById(R.id.gv_ks);
        TextView kssc = (TextView) task.findViewById(R.id.kssc);
        galleryHolds(3);
        tapAddTile(ks, "相册");
        pickInAlbum(task, 3);
        // Photos before clocking in are not uploaded.
        kssc.performClick();
        // Photos chosen before clocking in are refused with a toast, and nothing is uploaded.
        assertEquals("上传之前请签到", lastToast());
        // Fewer than three photos: the button stays grey and does nothing.
        deleteInPreview(task, ks, 0);
        // Dropping the first of three photos leaves two, so the button is not ready; tapping it
        // gives the same toast.
        assertFalse(ready(kssc));
        kssc.performClick();
        assertEquals("上传之前请签到", lastToast());

        // Another face does not clock in.
        task.findViewById(R.id.t_qd).performClick();
        faceCheck(task, OTHER_FACE);
        // A failed face check shows its toast and leaves the clock-in button visible, so the user
        // can try again.
        assertEquals("验证失败，请重试", lastToast());
        assertEquals(View.VISIBLE, task.findViewById(R.id.t_qd).getVisibility());

        // The own face does; without a position the upload is refused.
        task.findViewById(R.id.t_qd).performClick();
        faceCheck(task, FACE);
        // The own face clocks in even without a fix; a camera shot then brings the photos back to
        // three, ready to upload.
        assertEquals(View.GONE, task.findViewById(R.id.t_qd).getVisibility());
        tapAddTile(ks, "照相机");
        shoot(task);
        assertTrue(ready(kssc));
        kssc.performClick();
        // The upload is refused because there is no position; the button stays visible and the
        // server's state stays at 1.
        waitFor("the refusal", () -> "无法定位，请重试！".equals(lastToast()));
        assertEquals(View.VISIBLE, kssc.getVisibility());
        assertEquals(1, task(guid).get("state").getAsInt());

        // Leaving with photos not uploaded asks first.
        task.back_iamge.performClick();
        // With photos not uploaded, back opens a confirmation dialog instead of finishing, and its
        // cancel button keeps the page open.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确认放弃上传吗？"));
        assertFalse(task.isFinishing());
        ask.findViewById(R.id.cancelButton).performClick();
        assertFalse(task.isFinishing());
    }
}

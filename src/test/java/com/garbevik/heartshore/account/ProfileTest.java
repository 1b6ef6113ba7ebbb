/*
 * Drives the profile flow for one seeded user whose nickname it changes and then restores.
 * MainActivity's Me tab leads to MineMeansActivity, where a gallery pick uploads a new avatar and
 * the name row opens UpdateNameActivity. Results are checked on screen and through the server's
 * user detail, comparing its nick and userImg fields before and after. The second test runs the
 * nickname form's checks without saving anything.
 */
package com.garbevik.heartshore.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.MineMeansActivity;
import com.garbevik.heartshore.minepage.controller.UpdateNameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (MineMeansActivity) from the Me tab: avatar upload and nickname edit (UpdateNameActivity). */
public class ProfileTest extends AccountTestCase {

    /** Seeded user whose profile these tests change (and give back). */
    private static final String PHONE = "13800000010";

    /**
     * Each call asks the server afresh with the current token, so it reflects the latest save.
     */
    private static JsonObject me() {
        return call("/api/user/myDetail.do", "t", token());
    }

    @Test
    public void changeTheAvatarAndTheNicknameFromTheMeTab() throws Exception {
        login(PHONE);
        String nickBefore = me().get("nick").getAsString();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.mine_linear);
        // The Me tab shows the nickname behind a label prefix; once it matches, the tab's data
        // load has finished.
        waitFor("the nickname", () -> text(main, R.id.mine_nick).equals("昵称：" + nickBefore));
        click(main, R.id.mine_header);
        MineMeansActivity profile = start(MineMeansActivity.class, started(main, MineMeansActivity.class));
        assertEquals(nickBefore, text(profile, R.id.text_name));
        assertEquals("冯涛", text(profile, R.id.real_name));

        // avatar: a picture from the gallery, then the upload
        String avatarBefore = me().get("userImg").getAsString();
        click(profile, R.id.heart_image);
        // The picture-source dialog is found by the gallery label, and that same label is clicked;
        // the GET_CONTENT intent it starts is read next.
        clickText(dialogWith("相册"), "相册");
        Intent gallery = next(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The stub picture is copied to a temp file, so the returned Uri points at a fresh file
        // rather than at the stub itself.
        File picture = File.createTempFile("picked", ".jpg");
        Files.copy(new File("stubs/camera/face2.jpg").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Robolectric runs no gallery, so the picked picture is fed back to the profile as the
        // activity result of that intent.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the upload", () -> "上传成功".equals(lastToast()));
        String avatar = me().get("userImg").getAsString();
        assertNotEquals(avatarBefore, avatar);
        // The new avatar URL must also be what the app stored locally.
        assertEquals(avatar, pref("IMAGEPIC"));

        // nickname
        click(profile, R.id.mine_names);
        Intent edit = next(profile);
        assertEquals(nickBefore, edit.getStringExtra("name"));
        UpdateNameActivity name = start(UpdateNameActivity.class, edit);
        try {
            type(name, R.id.name_edit, "小涛");
            click(name, R.id.right_text);
            waitFor("the save", name::isFinishing);
            // A save finishes the name screen with result code 90.
            assertEquals(90, shadowOf(name).getResultCode());
            assertEquals("小涛", me().get("nick").getAsString());
            // The name screen's result is handed to the profile by hand, since Robolectric does
            // not pass it between activities here.
            shadowOf(profile).receiveResult(edit, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
            assertEquals("小涛", text(profile, R.id.text_name));
        } finally {
            // The nickname is restored through the server even when an assertion above fails, so
            // later runs start from the same nickname.
            call("/api/user/update.do", "t", token(), "nick", nickBefore);
        }
    }

    @Test
    public void theNicknameChecks() {
        login(PHONE);
        String nick = me().get("nick").getAsString();
        UpdateNameActivity name = start(UpdateNameActivity.class, new Intent().putExtra("name", nick));
        // Checks in order: unchanged name, empty, longer than 5 characters (6 here), then only
        // blanks, which gets a different message from the empty case.
        assertEquals("请修改后再提交", toastAfter(name, R.id.right_text));
        type(name, R.id.name_edit, "");
        assertEquals("昵称不能为空", toastAfter(name, R.id.right_text));
        type(name, R.id.name_edit, "六个字的昵称");
        assertEquals("昵称不能超过5个字", toastAfter(name, R.id.right_text));
        type(name, R.id.name_edit, "   ");
        assertEquals("修改失败", toastAfter(name, R.id.right_text));
        assertTrue(!name.isFinishing());
        // None of the refused attempts may have changed the nickname on the server.
        assertEquals(nick, me().get("nick").getAsString());
    }
}

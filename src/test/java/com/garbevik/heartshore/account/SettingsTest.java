/*
 * Tests the settings screen under Robolectric against the stub server, one feature per test. Each
 * test starts SettingActivity directly or from the Me tab of MainActivity, clicks rows and dialog
 * buttons, and then checks the preferences, started or stopped services, toasts, dialogs and
 * server data that result. Tests that need a user call login first; the version and about-page
 * tests do not. The account-check test reads the server's check-log table by reflection and counts
 * it before and after a failing check to spot the new entry.
 */
package com.garbevik.heartshore.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.media.AudioManager;

import com.easemob.chat.EMChatManager;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.main.TranceService;
import com.garbevik.heartshore.minepage.controller.AboutHeartActivity;
import com.garbevik.heartshore.minepage.controller.AboutPersonActivoty;
import com.garbevik.heartshore.minepage.controller.AgainLoginActivity;
import com.garbevik.heartshore.minepage.controller.CheckActivity;
import com.garbevik.heartshore.minepage.controller.SettingActivity;
import com.garbevik.heartshore.study.colltroller.MusicDetialActivity;
import com.garbevik.heartshore.wediget.CsSwitch;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (SettingActivity): logout, earpiece, cache, version, account check, about pages. */
public class SettingsTest extends AccountTestCase {

    /** The launcher's Me tab, then its settings row. */
    private static SettingActivity fromMeTab(MainActivity main) {
        // The settings row sits on the Me tab, so the tab is selected first. Under Robolectric the
        // row click only records a start Intent, and the last line builds the activity from the
        // Intent that main started for SettingActivity.
        click(main, R.id.mine_linear);
        click(main, R.id.mine_row_setting);
        return start(SettingActivity.class, started(main, SettingActivity.class));
    }

    @Test
    public void logoutStopsChatAndTrackingAndOffersReLogin() {
        EMChatManager.getInstance().logout();   // a chat user left from an earlier test
        login(USER);
        MainActivity main = start(MainActivity.class, new Intent());
        // Both waits make sure the chat login and the TranceService start that MainActivity sets
        // off have really happened. The logout assertions below then test that these are undone,
        // not that they never happened.
        waitFor("chat login", () -> "hs_user_1".equals(EMChatManager.getInstance().getCurrentUser()));
        waitFor("tracking", () -> {
            Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return s != null && TranceService.class.getName().equals(s.getComponent().getClassName());
        });
        SettingActivity settings = fromMeTab(main);

        click(settings, R.id.exit_login);
        // The first round cancels the dialog, and neither screen may finish. This shows that
        // logout needs the confirmation.
        clickText(dialogWith("确定要退出登录吗？"), "取消");
        assertFalse(settings.isFinishing());
        assertFalse(main.isFinishing());

        click(settings, R.id.exit_login);
        // Confirming must finish both screens, log out of chat, and stop TranceService with the
        // stored SERVICEID as its serviceID extra. It must also store TRUEEXIT as "true" and start
        // AgainLoginActivity.
        clickText(dialogWith("确定要退出登录吗？"), "确定");
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(null, EMChatManager.getInstance().getCurrentUser());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(TranceService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(pref("SERVICEID"), stopped.getStringExtra("serviceID"));
        assertEquals("true", pref("TRUEEXIT"));
        started(settings, AgainLoginActivity.class);
    }

    @Test
    public void theEarpieceSwitchIsWhatTheAudioScreenUses() {
        login(USER);
        SettingActivity settings = start(SettingActivity.class, new Intent());
        CsSwitch earpiece = (CsSwitch) settings.findViewById(R.id.audi_change);
        // A fresh login leaves the switch unchecked, and one click stores AUDIO as the string
        // "true".
        assertFalse(earpiece.isChecked());
        click(settings, R.id.audi_change);
        assertEquals("true", pref("AUDIO"));

        // With AUDIO true, opening the music screen for item "301" must put audio into
        // communication mode with the speakerphone off.
        start(MusicDetialActivity.class, new Intent().putExtra("ID", "301"));
        AudioManager audio = (AudioManager) HsApplication.applicationContext.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());

        // A new SettingActivity reads the stored flag back into the switch, and a second click
        // stores "false" again.
        SettingActivity again = start(SettingActivity.class, new Intent());
        assertTrue(((CsSwitch) again.findViewById(R.id.audi_change)).isChecked());
        click(again, R.id.audi_change);
        assertEquals("false", pref("AUDIO"));
    }

    @Test
    public void clearCacheShowsTheSizeBeforeAndAfter() throws Exception {
        login(USER);
        SettingActivity settings = start(SettingActivity.class, new Intent());
        // Writing 2048 zero bytes into the cache directory makes the expected text exact: 2048 /
        // 1024 = 2.00KB before the cleanup, and 0B after it once the file is deleted.
        File cached = new File(settings.getCacheDir(), "cached.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();

        click(settings, R.id.clean_rela);
        Dialog d = dialogWith("清理中，请稍后…");
        // One second of main-looper time lets the cleanup finish and the progress dialog replace
        // its text with the before and after sizes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The dialog's texts are also the assertion message, so a failure shows what the dialog
        // actually said.
        assertTrue(texts(d.getWindow().getDecorView()), texts(d.getWindow().getDecorView()).contains("清理完成（2.00KB → 0B）"));
        assertFalse(cached.exists());
        clickText(d, "确定");
        assertFalse(d.isShowing());
    }

    @Test
    public void theVersionCheckTellsCurrentOrOffersTheUpdate() {
        // With the package as installed, the screen shows 2.2.0, and the update check answers with
        // a toast naming 2.2.0 as current.
        SettingActivity settings = start(SettingActivity.class, new Intent());
        assertEquals("2.2.0", text(settings, R.id.version_tv));
        assertEquals("当前已是最新版本 2.2.0", toastAfter(settings, R.id.check_update));

        // Changing the PackageManager's mutable PackageInfo makes the next SettingActivity see
        // version name 2.1.0 and versionCode 13. The update dialog then names 2.2.0, and its
        // update button must fire an ACTION_VIEW Intent.
        PackageInfo installed = shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        installed.versionCode = 13;
        installed.versionName = "2.1.0";
        SettingActivity older = start(SettingActivity.class, new Intent());
        assertEquals("2.1.0", text(older, R.id.version_tv));
        click(older, R.id.check_update);
        clickText(dialogWith("2.2.0"), "去更新");
        assertEquals(Intent.ACTION_VIEW, next(older).getAction());
    }

    @Test
    public void theAccountCheckFindsLocationOff() throws Exception {
        login(USER);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned on first so that the first check finds all four status items normal.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.check_rela);
        CheckActivity check = start(CheckActivity.class, started(settings, CheckActivity.class));
        assertEquals("账号状态检测", text(check, R.id.centers_text));

        click(check, R.id.tv_btn);
        // Two seconds of looper time let the check finish before the four status texts are read.
        // Joining them with "|" lets one assertion show all four at once.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("正常|正常|正常|正常", text(check, R.id.tv_zh) + "|" + text(check, R.id.tv_wl) + "|"
                + text(check, R.id.tv_dw) + "|" + text(check, R.id.tv_net));
        assertTrue(check.findViewById(R.id.ll_good).isShown());
        assertEquals("重新检测", text(check, R.id.tv_btn));

        // The log count is taken before the failing check. The wait below can then tell the new
        // entry apart from entries left by earlier tests.
        int logs = checkLogs().size();
        // With GPS off, only the third status view turns abnormal, tv_t3 and ll_end appear, and
        // ll_good is hidden.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(check, R.id.tv_btn);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("异常", text(check, R.id.tv_dw));
        assertTrue(check.findViewById(R.id.tv_t3).isShown());
        assertTrue(check.findViewById(R.id.ll_end).isShown());
        assertFalse(check.findViewById(R.id.ll_good).isShown());
        // the failure is logged on the server
        waitFor("the check log", () -> checkLogs().size() > logs);
        // The last entry in the list is the newest one. It must carry uid 1 and the location state
        // that reports the permission as off.
        JsonObject log = checkLogs().get(checkLogs().size() - 1);
        assertEquals(1, log.get("uid").getAsInt());
        assertEquals("权限未开启", log.get("locationState").getAsString());
    }

    /** The check logs the server keeps (no path of the app reads them back). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> checkLogs() throws Exception {
        // Reads the private db field of the running StubServer and calls its private method with
        // "checkLogs". The result is copied into a new list while holding the tables' monitor, so
        // the caller gets a snapshot rather than the server's live list.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object tables = db.get(server);
        Method t = tables.getClass().getDeclaredMethod("t", String.class);
        t.setAccessible(true);
        synchronized (tables) {
            return new ArrayList<JsonObject>((List<JsonObject>) t.invoke(tables, "checkLogs"));
        }
    }

    @Test
    public void theManualAndAboutPagesOpen() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.about_person);
        // Each about row starts its own screen, and the header text of the started screen shows
        // which one opened.
        assertEquals("用户手册", text(start(AboutPersonActivoty.class, started(settings, AboutPersonActivoty.class)), R.id.centers_text));
        click(settings, R.id.about_heart);
        assertEquals("关于心岸", text(start(AboutHeartActivity.class, started(settings, AboutHeartActivity.class)), R.id.centers_text));
    }
}

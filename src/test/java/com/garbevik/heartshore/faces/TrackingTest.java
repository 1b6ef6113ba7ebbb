/*
 * Checks that the launcher starts the tracking service and registers the screen receiver for a
 * user whose tracking state is open, and that neither happens for a user whose server state is
 * closed. The first test follows one run: the started service intent and its extras, the location
 * prompt that appears with GPS off, a wake lock held on screen off and released on user present,
 * and the service staying alive. The second waits until the stored state reads close, then checks
 * that no service starts and that a service started anyway stops itself.
 */
package com.garbevik.heartshore.faces;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.provider.Settings;

import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.main.TranceService;
import com.garbevik.heartshore.receiver.TrackReceiver;
import com.garbevik.heartshore.utiles.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location tracking started by MainActivity when getLocationState.do says it is open. */
public class TrackingTest extends FacesTestCase {

    /**
     * Scans the receivers the shadow application holds for a screen-off intent and returns true at
     * the first TrackReceiver; it returns false when none matches or the list is empty.
     */
    private static boolean trackReceiver(Application app) {
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF))) {
            if (r instanceof TrackReceiver) return true;
        }
        return false;
    }

    @Test
    public void trackingRunsWithTheDecodedKeyAndKeepsTheCpuAwake() {
        login(USER);
        // With GPS off, the launcher is expected to show the location dialog that is clicked
        // further down.
        gps(false);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor("the tracking service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TranceService.class.getName(), service.getComponent().getClassName());
        assertEquals("stub-baidu-lbs-ak-0001", PreferencesUtil.getString(app, "APIKEY"));
        assertEquals("142006", service.getStringExtra("serviceID"));
        assertEquals("zy_xinan_1", service.getStringExtra("monitoredPerson"));

        click(dialog("定位服务未开启"), "去开启");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(main).getAction());

        assertTrue(trackReceiver(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Each broadcast is followed by settle before the check, because delivery is seen only
        // through the state of the latest wake lock.
        settle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        settle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The service is built from the very intent the launcher started, so it receives the same
        // serviceID and monitoredPerson extras; 0 and 1 are the flags and the start id.
        TranceService trace = Robolectric.buildService(TranceService.class, service).create().startCommand(0, 1).get();
        settle();
        assertFalse(shadowOf(trace).isStoppedBySelf());
    }

    @Test
    public void noTrackingWhereTheServerKeepsItClosed() {
        login("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        start(MainActivity.class, new Intent());
        // The test waits on the stored SERVICES value, so the no-service checks run only after the
        // server's answer has been saved.
        waitFor("the tracking state", () -> "close".equals(PreferencesUtil.getString(app, "SERVICES")));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(trackReceiver(app));

        // Started with an empty intent for this user, the service is expected to stop itself.
        TranceService trace = Robolectric.buildService(TranceService.class, new Intent()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(trace).isStoppedBySelf());
    }
}

package com.garbevik.heartshore.faces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.MainActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the face, sign-in and position tests: the camera's picture, the GPS fix, dialogs, toasts. */
public abstract class FacesTestCase extends AppTestCase {

    protected static final String OTHER_FACE = "stubs/camera/face2.jpg";
    protected static final String NO_FACE = "stubs/camera/none.jpg";
    /** The address the location stand-in gives for the fix of gps(true) (no geocoder under Robolectric). */
    protected static final String ADDRESS = "31.230000,121.470000";

    @After
    public void sameFaceAgain() {
        System.clearProperty("heartshore.face.image");
    }

    /** The picture the face camera takes next. */
    protected static void camera(String file) {
        System.setProperty("heartshore.face.image", file);
    }

    /** A GPS fix (GPS on), or GPS off without any fix. */
    protected static void gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        if (on) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    protected static void passTime(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Opens the screen that "from" started last, checking it is the expected one. */
    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = next(from);
        assertNotNull("nothing started by " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** MainActivity, then a row of the Me tab. */
    protected static <T extends Activity> T openFromMe(int row, Class<T> expected) {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mine_linear).performClick();
        settle();
        main.findViewById(row).performClick();
        return open(main, expected);
    }

    /** The shown dialog with that text (waiting for it). */
    protected static Dialog dialog(final String text) {
        final Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void click(Dialog d, String text) {
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + texts(d.getWindow().getDecorView()), v);
        v.performClick();
        settle();
    }

    /** The texts of the latest toast, plain or custom. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        return v != null ? texts(v) : ShadowToast.getTextOfLatestToast();
    }
}

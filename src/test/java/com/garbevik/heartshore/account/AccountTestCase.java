/*
 * Collects the shared steps of the account tests: reading and writing the app's string preferences
 * through the application context, typing into and clicking views, and waiting for results that
 * arrive asynchronously. Click helpers end with settle() so queued work runs before the next
 * assertion. The finder helpers poll with waitFor and keep their match in a one-element array,
 * because a lambda can only write through an effectively final reference.
 */
package com.garbevik.heartshore.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbevik.heartshore.AppTestCase;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.utiles.PreferencesUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers the account, settings and profile tests share. */
abstract class AccountTestCase extends AppTestCase {

    static String pref(String key) {
        return PreferencesUtil.getString(HsApplication.applicationContext, key);
    }

    static void putPref(String key, String value) {
        PreferencesUtil.putString(HsApplication.applicationContext, key, value);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Without settle, work posted by the click may not have run when the caller checks the
        // screen.
        settle();
    }

    /** Clicks, then waits for a new plain toast and returns its text. */
    static String toastAfter(Activity a, int id) {
        // Resetting the shadow's toast record first means the count only rises above zero for a
        // toast raised by this click, not one left from an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor("a toast", () -> ShadowToast.shownToastCount() > 0);
        return lastToast();
    }

    /** Waits until from has started an activity of cls, and returns that intent (earlier ones are dropped). */
    static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            Intent i;
            // Each poll drains started intents one by one, and a non-matching intent is consumed
            // with it, so a later call looking for another class will not find it.
            while ((i = next(from)) != null) {
                // An intent without an explicit component, such as an implicit action, is skipped
                // rather than dereferenced.
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The shown dialog whose texts contain the given one. */
    static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // A dialog only matches while it still shows and has a window, so dismissed
                // dialogs still held in the shadow's list are ignored.
                if (d.isShowing() && d.getWindow() != null && texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void clickText(Dialog d, String text) {
        View v = withText(d.getWindow().getDecorView(), text);
        // The failure message lists the texts the dialog does show, which tells a missing button
        // apart from a changed label.
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(d.getWindow().getDecorView()));
        v.performClick();
        settle();
    }
}

// Stand-in for the support library multidex (com.android.support:multidex), not served here.
package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's multidex installer (com.android.support:multidex, not served here).
 * On the API levels that run this app the platform loads every dex file itself, so there is nothing to do.
 */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
        // The runtime (ART, API 21+) already loads all classes*.dex of the APK.
    }
}

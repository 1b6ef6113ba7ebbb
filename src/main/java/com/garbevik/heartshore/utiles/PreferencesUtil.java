package com.garbevik.heartshore.utiles;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbevik.heartshore.main.HsApplication;

/**
 * String preferences of the app, kept in the SharedPreferences file "heartshore_prefs".
 */
public class PreferencesUtil {

    public static final String PREFS_NAME = "heartshore_prefs";

    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = HsApplication.applicationContext;
        }
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key is absent (or was put as null). */
    public static String getString(Context context, String key) {
        SharedPreferences sp = prefs(context);
        if (sp == null) {
            return null;
        }
        return sp.getString(key, null);
    }

    /** Stores value under key; a null value removes the key. */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = prefs(context);
        if (sp == null) {
            return;
        }
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }
}

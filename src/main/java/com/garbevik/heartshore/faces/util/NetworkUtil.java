package com.garbevik.heartshore.faces.util;

import android.content.Context;

import com.garbevik.heartshore.utiles.Util;

/**
 * Network check used by the face and service screens (same as Util.isNetAvailable).
 */
public class NetworkUtil {

    public static boolean netWorkAvailable(Context context) {
        return Util.isNetAvailable(context);
    }
}

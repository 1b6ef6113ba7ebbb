package com.garbevik.heartshore.faces.util;

import android.graphics.Bitmap;

/**
 * Face module state shared between screens: the last captured face image.
 */
public class Config {

    /** The face image shown by DetectResultActivity. */
    public static Bitmap bitmap;
}

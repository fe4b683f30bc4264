package com.iw.utils;

import android.util.Log;

/**
 * Debug log, written only while isDebug is set; a null message is logged as "null".
 */
public class L {
    public static boolean isDebug = false;
    private static final String TAG = "iw";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

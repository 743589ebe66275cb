/*
 * Thin wrapper over Log.d with a default tag; String.valueOf turns a null message into the text
 * null.
 */
package com.meldafen.core.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class WLoger {
    private static final String TAG = "WLoger";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

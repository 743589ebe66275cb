/*
 * Static typed read and write helpers over a private SharedPreferences file named on each call.
 * Every call looks the file up again, and every write is a single-key edit committed
 * synchronously.
 */
package com.meldafen.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写：fileName为偏好文件名(如"zrq_share.pref")
 */
public class PreferenceHelper {

    protected PreferenceHelper() {
    }

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, int v) {
        // commit blocks until the value is written, and its success result is ignored.
        preferences(context, fileName).edit().putInt(k, v).commit();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        preferences(context, fileName).edit().putBoolean(k, v).commit();
    }

    public static void write(Context context, String fileName, String k, String v) {
        preferences(context, fileName).edit().putString(k, v).commit();
    }

    /**
     * defv is returned when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public static int readInt(Context context, String fileName, String k, int defv) {
        return preferences(context, fileName).getInt(k, defv);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defBool) {
        return preferences(context, fileName).getBoolean(k, defBool);
    }

    public static String readString(Context context, String fileName, String k) {
        // Null is the default, so a missing key reads as null.
        return readString(context, fileName, k, null);
    }

    public static String readString(Context context, String fileName, String k, String defV) {
        return preferences(context, fileName).getString(k, defV);
    }
}

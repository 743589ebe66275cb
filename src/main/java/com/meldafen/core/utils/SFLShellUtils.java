/*
 * Static helpers that share one Android Context. init stores it, and the flash-path and network
 * methods read it, so init must run before them; the SD-card methods use only Environment.
 * getNetworkType maps the active connection onto the class's four int codes and tells mobile
 * connections apart by their extra-info string.
 */
package com.meldafen.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class SFLShellUtils
{
    /**
     * Set only by init and null until then, so the methods that dereference it throw
     * NullPointerException if called first.
     */
    private static Context m_Context;
    public static final int SFL_NetworkType_None = 0;
    public static final int SFL_NetworkType_CMNET = 1;
    public static final int SFL_NetworkType_CMWAP = 2;
    public static final int SFL_NetworkType_WIFI = 3;

    public static void init(Context mContext) {
        m_Context = mContext;
    }
    /**
     * 判断SDCard是否已挂载
     **/
    public static boolean isSDCardMounted() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    // 得到app的内置存储（flash的某个位置）中的某个目录的完整路径
    public static String getFlashDirectory(String subpath) {
        // Resolves subpath inside the app's private files directory and returns the absolute path
        // as a string.
        File fp = m_Context.getFileStreamPath(subpath);
        return fp.getAbsolutePath();
    }

    // 得到sdcard的某个目录中的完整路径
    public static String getSDCardDirectory(String subpath) {
        File fp = Environment.getExternalStorageDirectory();
        if (null == fp)
            return null;

        // No separator is inserted, so subpath must start with "/": root "/storage/emulated/0"
        // plus "/ecg" gives "/storage/emulated/0/ecg".
        StringBuffer sb = new StringBuffer(fp.getAbsolutePath());
        sb.append(subpath);
        return sb.toString();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network yields false, and a network that is still connecting already counts as
        // available.
        return (info != null && info.isConnectedOrConnecting());
    }

    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return SFL_NetworkType_None;

        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_WIFI)
            return SFL_NetworkType_WIFI;
        else if (nType == ConnectivityManager.TYPE_MOBILE) {
            String szExtraName = info.getExtraInfo();
            // The literal is the receiver, so a null extra info just compares false. Any mobile
            // connection whose extra info is not "cmnet" (case ignored), including null, is
            // reported as CMWAP.
            if ("cmnet".equalsIgnoreCase(szExtraName))
                return SFL_NetworkType_CMNET;
            else
                return SFL_NetworkType_CMWAP;
        }

        // An active network of any type other than Wi-Fi or mobile falls back to None.
        return SFL_NetworkType_None;
    }

}

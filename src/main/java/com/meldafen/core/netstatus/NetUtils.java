/*
 * Reads the active network from ConnectivityManager to report whether it is connected and whether
 * it is Wi-Fi or another type.
 */
package com.meldafen.core.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    private static NetworkInfo activeNetwork(Context context) {
        // May return null when no network is active; both callers check for it.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的网络类型
     */
    public static NetType getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}

/*
 * Returns a device identifier string, falling back from the telephony device ID to the secure
 * ANDROID_ID setting and finally to an empty string, so callers never receive null.
 */
package com.meldafen.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识
 */
public class WDevice {

    /**
     * 设备IMEI；无电话权限或无电话模块时用ANDROID_ID，都没有时返回""
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException | UnsupportedOperationException e) {
            WLoger.debug("WDevice", "no IMEI: " + e.getMessage());
        }
        if (StringUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}

/*
 * Handles media broadcasts. When a volume is mounted, it sets Constant.CAN_MMEDIA_MOUNTED, saves
 * the mount path under usb_path in the zrq_share.pref preferences, and posts the path as an
 * OtgPathBean on the RxBus so subscribers receive it. Unmount broadcasts are matched but do
 * nothing.
 */
package com.tortenix.cr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldafen.core.rx.RxBus;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.WLoger;
import com.tortenix.cr.common.Constant;

public class UsbReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WLoger.debug("action:" + intent.getAction() + ",path:" + intent.getData().getPath());
        if (intent != null) {
            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                Constant.CAN_MMEDIA_MOUNTED = true;
                PreferenceHelper.write(context, "zrq_share.pref", "usb_path", intent.getData().getPath());
                RxBus.getDefault().post(new OtgPathBean(intent.getData().getPath()));
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            }
        }
    }
}

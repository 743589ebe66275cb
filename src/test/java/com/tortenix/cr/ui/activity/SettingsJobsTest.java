/*
 * Drives SettingsActivity and the logout it leads to, using the cloud stub and the
 * "zrq_share.pref" preferences. The first test seeds a 1.5 MB cache file and checks the size shown
 * and its clearing. It also checks the voice and Bluetooth switches as stored and the screen each
 * row opens. The second goes from custody's popup into settings and quits with result 102. It
 * hands that result back to custody, whose confirmation leads to login with the login flag and
 * token cleared.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.R;
import com.tortenix.cr.ScreenTest;
import com.tortenix.cr.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * SettingsActivity: voice and Bluetooth switches, the cache, its rows, and quitting, which CustodyActivity turns
 * into a logout.
 */
public class SettingsJobsTest extends ScreenTest {

    @Test
    public void switchesCacheAndRows() throws Exception {
        File cache = new File(FileUtils.getSaveFolder("com.meldafen/cache"), "page.png");
        try (RandomAccessFile file = new RandomAccessFile(cache, "rw")) {
            // 1572864 bytes is 1.5 × 1024 × 1024, shown as "1.5MB"; setLength sizes the file
            // without writing content.
            file.setLength(1572864);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final TextView size = (TextView) settings.findViewById(R.id.tv_cache);
        assertEquals("1.5MB", size.getText().toString());
        click(settings, R.id.rl_remove_cache);
        // The label changes only after clearing finishes, so it is waited for; the seeded file
        // must then be gone.
        waitUntil(() -> "0M".equals(size.getText().toString()));
        assertFalse(cache.exists());

        click(settings, R.id.tbtn_wifi_favor);
        assertFalse(Constant.IS_SPEEK);
        // The default true makes a missing key fail, so only a stored false passes.
        assertFalse(PreferenceHelper.readBoolean(app, "zrq_share.pref", "IS_SPEEK", true));
        click(settings, R.id.tbtn_ble);
        // The default false makes a missing key fail, so only a stored true passes.
        assertTrue(PreferenceHelper.readBoolean(app, "zrq_share.pref", "search_ble_type", false));

        int[] rows = {R.id.rl_param_setting, R.id.rl_about, R.id.rl_accout, R.id.rl_modify_pwd, R.id.rl_system};
        Class<?>[] screens = {ParamSettingActivity.class, AboutActivity.class, UserInfoManageActivity.class,
                ModifyPwdActivity.class, UploadDataActivity.class};
        // Rows and screens are paired by index; each click must start its matching screen.
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i].getName(), started(settings).getComponent().getClassName());
        }
    }

    @Test
    public void quittingSettingsLogsOut() throws Exception {
        loggedIn(server.addAccount("13800000001", "pw", "张三"));
        bindBluetooth();
        CustodyActivity custody = start(CustodyActivity.class);
        click(custody, R.id.rl_setting);
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        // Settings are reached through the popup shown by rl_setting; ll_warning in that popup
        // opens them.
        more.getContentView().findViewById(R.id.ll_warning).performClick();
        Intent openSettings = shadowOf(custody).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, openSettings).setup().get();
        click(settings, R.id.rl_quit);
        assertEquals(102, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // Robolectric does not pass results between activities by itself, so the quit result is
        // handed to custody by hand.
        shadowOf(custody).receiveResult(openSettings, 102, null);
        confirmDialog();
        assertEquals(LoginActivity.class.getName(), started(custody).getComponent().getClassName());
        assertFalse(PreferenceHelper.readBoolean(app, "zrq_share.pref", "has_login", true));
        // The token must be stored as an empty string; a missing key would return the default null
        // and fail.
        assertEquals("", PreferenceHelper.readString(app, "zrq_share.pref", "token", null));
    }
}

/*
 * Each test publishes an APK version on the stub cloud, then runs SplashActivity until it stores a
 * non-zero version under key_apk_version. With version 2 published, VersionActivity should show
 * installed version 1.0 and its download row. Confirming the version check from AboutActivity
 * should then start UpdateService, which is run by hand and expected to open an ACTION_VIEW
 * install intent for a file holding the published bytes, with one notification posted. With
 * version 1 published, the check should show a toast saying this version is the latest, and the
 * download row should be gone.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.R;
import com.tortenix.cr.ScreenTest;
import com.tortenix.cr.api.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * AboutActivity and VersionActivity: the installed version against the one GetVersionInfo gave at start, and the
 * update downloaded by UpdateService and handed to the installer.
 */
public class AboutJobsTest extends ScreenTest {

    /** Starts the app as far as SplashActivity, which asks the server for its version information. */
    private void startApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Resetting to 0 makes the wait below end only once SplashActivity has stored the server's
        // version; waitUntil fails after about 5 s.
        PreferenceHelper.write(app, "zrq_share.pref", "key_apk_version", 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> PreferenceHelper.readInt(app, "zrq_share.pref", "key_apk_version", 0) > 0);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "APK version 2".getBytes("UTF-8");
        server.publishApk(2, "ecgcr-2.apk", apk, false);
        startApp();
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("1.0", ((TextView) version.findViewById(R.id.tv_versin_now)).getText().toString());
        assertEquals(View.VISIBLE, version.findViewById(R.id.ll_download).getVisibility());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("好朋友心电监护1.0", ((TextView) about.findViewById(R.id.tv_app_info)).getText().toString());
        click(about, R.id.rl_check_version);
        confirmDialog();
        // Robolectric records the service start without running it, so the test builds
        // UpdateService from that intent itself.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);

        final Intent[] install = new Intent[1];
        // Each pass takes the next started activity and keeps the first ACTION_VIEW one, skipping
        // any other activity started before it.
        waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            install[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent's file must hold exactly the bytes published as version 2.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        server.publishApk(1, "ecgcr-1.apk", new byte[1], false);
        startApp();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.rl_check_version);
        // With no newer version there is no dialog to confirm; the check ends in this toast.
        assertEquals("当前版本是最新版本", ShadowToast.getTextOfLatestToast());
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals(View.GONE, version.findViewById(R.id.ll_download).getVisibility());
    }
}

/*
 * Checks the app's start-up path under Robolectric. It covers the splash screen's texts and its
 * hand-over to the login screen or, once the has_login flag is written, to CustodyActivity, and
 * then the binding of the Bluetooth LE service when that screen starts. The @Before hook fetches
 * the application and grants the storage and coarse-location permissions before any screen is
 * built. screenAfterSplash builds a fresh splash on each call and polls until it has both started
 * its next screen and finished.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.services.BluetoothConstant;
import com.meldafen.ecglib.services.BluetoothLeService;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Start: EcgCRApplication is created from the manifest, SplashActivity shows the version and copyright, asks for its
 * permissions and after its pause hands over to LoginActivity, or to CustodyActivity once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private String screenAfterSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.splash_version_name)).getText().toString());
        assertEquals(app.getString(R.string.splash_copyright),
                ((TextView) splash.findViewById(R.id.splash_copyright)).getText().toString());
        Intent next = null;
        // Polls for up to 100 rounds of 100 ms, about ten seconds of real time. Starting the next
        // screen and finishing need not happen in the same round, so the loop runs until both are
        // seen. The first started intent is kept and any later one is ignored.
        for (int i = 0; i < 100 && (next == null || !splash.isFinishing()); i++) {
            Thread.sleep(100);
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        assertTrue("SplashActivity finishes after handing over", splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginThenCustodyOnceLoggedIn() throws InterruptedException {
        assertTrue(app instanceof EcgCRApplication);
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
        // Writing has_login true into zrq_share.pref before the second splash is built switches
        // its target from LoginActivity to CustodyActivity.
        PreferenceHelper.write(app, "zrq_share.pref", "has_login", true);
        assertEquals(CustodyActivity.class.getName(), screenAfterSplash());

        // the main screen starts and binds the Bluetooth service (bound by the host, as Android would)
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Registering this service's binder for its component name lets a bindService for
        // BluetoothLeService connect to this very instance, so the static field can be compared by
        // identity below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(null));
        ActivityController<CustodyActivity> custody = Robolectric.buildActivity(CustodyActivity.class).setup();
        assertSame(service, BluetoothConstant.mBluetoothLeService);
        // Pausing, stopping and destroying the activity runs its teardown path after the binding
        // check.
        custody.pause().stop().destroy();
    }
}

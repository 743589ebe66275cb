package com.tortenix.cr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.api.FileApiService;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.uploadlibrary.api.UploadApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.cloud.CloudServer;

/**
 * Base of the tests that reach the cloud: starts stubs/server on a free local port, points the app's API and file
 * settings at it, and waits for the app's background requests to come back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTest {
    protected CloudServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = CloudServer.start();
        ZrqApiService.BASE_URL = server.apiUrl();
        UploadApiService.BASE_URL = server.apiUrl();
        FileApiService.FILE_BASE_URL = server.fileUrl();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (at most 5 s). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The next activity that the given one starts, once it has started one. */
    protected static Intent started(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's state after this patient has logged in (as LoginPresenterImpl saves it). */
    protected CloudServer.Patient loggedIn(CloudServer.Patient patient) {
        patient.token = "token-" + patient.id;
        PreferenceHelper.write(app, "zrq_share.pref", "account", patient.loginName);
        PreferenceHelper.write(app, "zrq_share.pref", "token", patient.token);
        PreferenceHelper.write(app, "zrq_share.pref", "userId", patient.userId);
        PreferenceHelper.write(app, "zrq_share.pref", "patientId", String.valueOf(patient.id));
        PreferenceHelper.write(app, "zrq_share.pref", "has_login", true);
        return patient;
    }
}

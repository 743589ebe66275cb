package com.tortenix.cr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.EditText;

import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.services.BluetoothLeService;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.ecglib.utils.UpLoadFile;
import com.meldafen.ecglib.utils.ZrqEcgFIileCreater;
import com.tortenix.cr.api.FileApiService;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.dbhelper.UserDataDbHelper;
import com.tortenix.cr.model.gbean.Users;
import com.tortenix.cr.service.UploadService;
import com.tortenix.uploadlibrary.api.UploadApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.cloud.CloudServer;
import stub.relay.RelayServer;

/**
 * Base of the tests that reach the cloud: starts stubs/server and stubs/relay on free local ports, points the app's
 * API, file and relay settings at them, and waits for the app's background requests to come back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTest {
    protected CloudServer server;
    protected RelayServer relay;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = CloudServer.start();
        relay = pointAtStandIns(server);
        app = RuntimeEnvironment.getApplication();
    }

    /** Points the app's settings at the cloud stand-in and at a relay started for it, which it returns. */
    static RelayServer pointAtStandIns(CloudServer server) throws IOException {
        ZrqApiService.BASE_URL = server.apiUrl();
        UploadApiService.BASE_URL = server.apiUrl();
        FileApiService.FILE_BASE_URL = server.fileUrl();
        UploadService.OSS_ENDPOINT = server.fileUrl().substring(0, server.fileUrl().length() - 1);
        UpLoadFile.ANALYSIS_URL = server.analysisUrl();
        // The relay accepts only the tokens that the cloud server accepts.
        RelayServer relay = new RelayServer(server::acceptsToken);
        Constant.REMOTE_SERVER_SOCKET_ADDRESS = "127.0.0.1";
        Constant.REMOTE_SERVER_SOCKET_PORT = relay.port();
        // The relay's sender port goes through system properties, separately from the port kept in
        // Constant.
        System.setProperty("ecgcr.relay.address", "127.0.0.1");
        System.setProperty("ecgcr.relay.port", String.valueOf(relay.senderPort()));
        return relay;
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> controller : started) {
            // Pause, stop and destroy run in the order Android uses when the user leaves.
            controller.pause().stop().destroy();
        }
        // Activities are closed before the servers stop, so their last requests still reach a
        // server.
        server.stop();
        relay.stop();
    }

    /** Starts an activity that the test closes at its end, as the user would leave it. */
    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, null);
    }

    /** Starts an activity with the intent that the app started it with. */
    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Makes ecglib's two names for the .ecg folder (EcgFile's and ZrqEcgFIileCreater's) one folder, as they are on a
     * phone: under Robolectric each keeps the folder of the test that first loaded it.
     */
    protected static void oneEcgFolder() throws Exception {
        Path written = Paths.get(ZrqEcgFIileCreater.ECG_FILEPATH);
        Path read = Paths.get(EcgFile.ECG_FILEPATH);
        Files.createDirectories(written);
        // If both names already point to one folder, there is nothing to link.
        if (!read.equals(written)) {
            Files.createDirectories(read.getParent());
            // With NOFOLLOW_LINKS, a link left by an earlier test is also seen, and it is removed
            // and made again.
            if (Files.exists(read, LinkOption.NOFOLLOW_LINKS)) {
                // Files.delete refuses a folder that is not empty, so its files are cleared first.
                FileUtils.clearFileOrFiles(read.toString());
                Files.delete(read);
            }
            // read now resolves into written, so a file written under one name is found under the
            // other.
            Files.createSymbolicLink(read, written);
        }
    }

    /** The next UploadService start that the app asked for. */
    protected Intent startedUpload() {
        Intent started;
        do {
            // Other service starts are skipped until an upload start comes up.
            started = shadowOf(app).getNextStartedService();
        } while (!UploadService.ACTION_UPLOAD.equals(started.getAction()));
        return started;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (at most 5 s). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms of looper time, each followed by 20 ms of real sleep, give about 5
        // s.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The real sleep lets background threads finish and post their results to the main
            // looper.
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
                // getNextStartedActivity consumes the intent, so it is kept as soon as it is
                // found.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Advances the main looper's clock by the given time, giving the app's timer threads time to run. */
    protected static void run(long millis) throws InterruptedException {
        // Runs in steps of 50 ms. For example, run(1000) makes 20 steps and sleeps about 80 ms of
        // real time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A short real sleep per step lets timer threads keep up with the simulated clock.
            Thread.sleep(4);
        }
    }

    /** Lets activities bind the app's Bluetooth service, as Android does (Robolectric leaves it to its host). */
    protected void bindBluetooth() {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Any bindService call for this component now gets the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(null));
    }

    /** The SoundPool that EcgCRApplication plays the voice prompts and alarms with. */
    protected SoundPool appSounds() {
        return ((EcgCRApplication) app).soundPool;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs the tasks the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's state after this patient has logged in (as LoginPresenterImpl saves it). */
    protected CloudServer.Patient loggedIn(CloudServer.Patient patient) {
        // The token is derived from the id, so id 7 gives "token-7".
        patient.token = "token-" + patient.id;
        PreferenceHelper.write(app, "zrq_share.pref", "account", patient.loginName);
        PreferenceHelper.write(app, "zrq_share.pref", "token", patient.token);
        PreferenceHelper.write(app, "zrq_share.pref", "userId", patient.userId);
        PreferenceHelper.write(app, "zrq_share.pref", "patientId", String.valueOf(patient.id));
        PreferenceHelper.write(app, "zrq_share.pref", "has_login", true);
        Users user = new Users();
        user.setPatientId(patient.id);
        user.setUserID(patient.userId);
        user.setPatientAccount(patient.loginName);
        user.setPatientName(patient.name);
        user.setPatientSex(patient.sex);
        user.setBirthday(patient.birthday);
        UserDataDbHelper.getInstance(app).insert(user);
        // Clears the static user cache so that a user left by an earlier test is not reused.
        Constant.users = null;
        return patient;
    }
}

package com.tortenix.cr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldafen.ecglib.services.BluetoothLeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.cloud.CloudServer;
import stub.relay.RelayServer;

/**
 * The README's start command (not part of the test suite): starts the app as Android does, under Robolectric,
 * with the cloud service replaced by stubs/server on a local port.
 * EcgCRApplication is created from the manifest, the launcher activity starts (its permissions granted, as a user
 * would; Android binds the app's Bluetooth service, which Robolectric leaves to its host), and after its pause the screen it hands over to is started; its visible texts are printed and a picture
 * of it is saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer cloud = CloudServer.start();
        // Runs before any activity starts, so the app's first calls already go to the local stubs.
        RelayServer relay = CloudTest.pointAtStandIns(cloud);
        System.out.println("Cloud service (stubs/server): " + cloud.apiUrl() + ", relay (stubs/relay) ports " + relay.senderPort()
                + " (senders) and " + relay.port() + " (viewers)");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric does not bind services on its own. This binder is registered before the
        // launcher starts so that the launcher's bind receives it.
        BluetoothLeService bluetooth = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                bluetooth.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + launcher.getClass().getName() + " " + texts(launcher.getWindow().getDecorView()));
        Intent next = null;
        // Polls for up to 100 × 100 ms = 10 s. If nothing starts, next stays null and
        // activityClass throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        View decor = screen.getWindow().getDecorView();
        System.out.println("Handed over to: " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts(decor));
        // createBitmap rejects a zero width or height, so a decor view with no size still gives a
        // 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream creates no folders, so
        // target must already exist.
        File picture = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture.getAbsolutePath());
        cloud.stop();
        relay.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Works only for an explicit intent that names an Activity subclass.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Returning here also skips the children of a view that is not VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead. An empty field with hint "Phone" prints
            // [Phone].
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                sb.append('[').append(shown).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

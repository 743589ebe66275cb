/*
 * Checks LoginActivity's two login paths, typed account and password and a scanned QR code,
 * against the cloud server that CloudTest provides. The @Before hook registers one account with
 * one member on the server, creates the user and member database helpers, and then builds the
 * login screen. assertLoggedIn is the shared end state: the next screen is CustodyActivity, the
 * patient and two member rows are stored, and the login flag, patient id, token and user id are
 * saved in zrq_share.pref.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.zxing.camera.CameraManager;
import com.meldafen.core.zxing.scanner.CaptureActivity;
import com.tortenix.cr.CloudTest;
import com.tortenix.cr.R;
import com.tortenix.cr.model.dbhelper.MemberDbHelper;
import com.tortenix.cr.model.dbhelper.UserDataDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.cloud.CloudServer;

/**
 * Logging in with account and password, and by QR code, against stubs/server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest extends CloudTest {

    private String pref(String key) {
        return PreferenceHelper.readString(app, "zrq_share.pref", key, "");
    }

    private void assertLoggedIn(final CloudServer.Patient patient) throws Exception {
        assertEquals(CustodyActivity.class.getName(), started(login).getComponent().getClassName());
        // The rows are written on the login's own thread, so the check polls until the user exists
        // and two member rows are present instead of reading once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserDataDbHelper.getInstance(app).findUser(patient.id) != null
                        && MemberDbHelper.getInstance(app).loadAll().size() == 2;
            }
        });
        assertTrue(PreferenceHelper.readBoolean(app, "zrq_share.pref", "has_login", false));
        assertEquals(String.valueOf(patient.id), pref("patientId"));
        assertEquals(patient.token, pref("token"));
        assertEquals(patient.userId, pref("userId"));
        assertEquals("张三", UserDataDbHelper.getInstance(app).findUser(patient.id).getPatientName());
        // The member added in openLogin is expected under fid patient.id + 1.
        assertNotNull(MemberDbHelper.getInstance(app).findMemberByFid(patient.id + 1));
    }

    private CloudServer.Patient zhang;
    private LoginActivity login;

    @Before
    public void openLogin() {
        zhang = server.addAccount("13800000001", "pw123", "张三");
        server.addMember(zhang, "张小三");
        // the test reads the users and members through the app's helpers: made here, not while the login's thread
        // makes them
        UserDataDbHelper.getInstance(app);
        MemberDbHelper.getInstance(app);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logInWithAccountAndPassword() throws Exception {

        // An empty account is refused with a toast, and the server still counts zero requests.
        click(login, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests());

        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.btn_login);
        // The wrong-password toast arrives asynchronously, so the test polls for it.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.et_pwd, "pw123");
        click(login, R.id.btn_login);
        assertLoggedIn(zhang);
    }

    @Test
    public void logInByQrCode() throws Exception {
        click(login, R.id.open_scanner);
        Intent scan = shadowOf(login).getNextStartedActivity();
        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();

        // Encodes ID=<patient id>&name=zhang as a 240 by 240 QR matrix and paints each set bit
        // black and each clear bit white into a bitmap, which is then handed to CameraManager for
        // the scanner to decode.
        BitMatrix code = new QRCodeWriter().encode("ID=" + zhang.id + "&name=zhang", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        CameraManager.get().pointAt(picture);
        waitUntil(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // A result whose ID is empty yields the same toast as an empty account field. Only after
        // that is the scanner's own result intent delivered.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ID=&name=zhang"));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertLoggedIn(zhang);
    }
}

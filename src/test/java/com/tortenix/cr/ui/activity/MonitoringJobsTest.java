/*
 * Runs CustodyActivity's monitoring session against MonitoringTest's ECG box, advancing simulated
 * time with run. One test connects through the device list and checks the live trace, heart rate,
 * battery and the single .ecg file. Another turns on the heart-rate, sound, vibration and speech
 * warnings and checks the alarms, the lead-off warning and reconnection after the box goes off.
 * The last saves a snapshot interval, checks the picture taken within 95 seconds, then ends the
 * session and checks the report screen, upload request, stored record and ECG file header.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Vibrator;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.ZrqECGFileParser;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.R;
import com.tortenix.cr.MonitoringTest;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.uploadlibrary.bean.UploadBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * The monitoring session in CustodyActivity with the stand-in ECG box.
 */
public class MonitoringJobsTest extends MonitoringTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void connectFromTheDeviceListAndSeeLiveEcg() throws Exception {
        UtilConstants.deviceMac = "";
        final CustodyActivity custody = start(CustodyActivity.class);
        pickDevice(custody, "ECG");

        waitUntil(() -> BOX.equals(text(custody, R.id.tx_mac)));
        run(5000);
        assertTrue(drawnPixels(custody.findViewById(R.id.eCGDynamicView)) > 1000);
        // After 70 simulated seconds in all, the box must have beeped once, and the heart rate
        // must be shown within 3 of 75 along with the battery level.
        run(65000);
        assertEquals(1, box.beeps());
        int shown = Integer.parseInt(text(custody, R.id.tv_HeartRate));
        assertTrue("heart rate " + shown, Math.abs(shown - 75) <= 3);
        assertEquals("63%", text(custody, R.id.tv_battery));
        File[] records = new File(EcgFile.getStorePath(app)).listFiles();
        // Exactly one .ecg file of at least 1536 bytes must be in the ECG store.
        assertTrue(records.length == 1 && records[0].getName().endsWith(".ecg") && records[0].length() >= 1536);
    }

    @Test
    public void heartRateAndLeadOffAlarmsAndReconnection() throws Exception {
        Constant.IS_OPENWRING_HR = true;
        Constant.WARING_MIN_HR = 50;
        Constant.WARING_MAX_HR = 100;
        Constant.IS_OPENWRING_SOUND = true;
        Constant.IS_OPENWRING_SHOCK = true;
        Constant.IS_SPEEK = true;
        // A heart rate of 130 is above WARING_MAX_HR of 100, so within 15 simulated seconds the
        // alarm is recorded, the vibrator gets the 100/400 ms pattern, and the SoundPool plays
        // baoji.
        box.setHeartRate(130);
        CustodyActivity custody = startAtSavedBox();
        // onLowMemory is called on the application while monitoring, and the alarms are still
        // expected afterwards.
        app.onLowMemory();
        run(15000);
        assertTrue(sounds.contains("baoji"));
        assertArrayEquals(new long[]{100, 400, 100, 400},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        SoundPool pool = appSounds();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.baoji));

        box.setLeadOff(true);
        run(3000);
        assertTrue(sounds.contains("dltl"));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.dltl));
        // With the SoundPool's played list cleared and IS_SPEEK off, the next 15 seconds must add
        // a baoji entry after dltl to sounds yet play no baoji resource. This separates the
        // recorded alarm from the sound actually played.
        shadowOf(pool).clearPlayed();
        Constant.IS_SPEEK = false;
        run(15000);
        assertTrue(sounds.lastIndexOf("baoji") > sounds.indexOf("dltl"));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.baoji));

        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        // Pausing and resuming through Instrumentation runs the real lifecycle callbacks. After
        // the box is switched off, a second connection and the ECG disconnection toast are
        // expected.
        instrumentation.callActivityOnPause(custody);
        instrumentation.callActivityOnResume(custody);
        box.switchOff();
        waitUntil(() -> box.connections() == 2);
        assertTrue(ShadowToast.showedToast("心电设备已断开"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timedSnapshotThenEndTheSession() throws Exception {
        PreferenceHelper.write(app, "zrq_share.pref", "auto_reports_times", "1");
        PreferenceHelper.write(app, "zrq_share.pref", "auto_reports_times_unit", 0);
        CustodyActivity custody = startAtSavedBox();
        String images = custody.basePath;
        run(95000);
        File[] pictures = new File(images).listFiles();
        assertEquals(1, pictures.length);
        Bitmap snapshot;
        try (FileInputStream in = new FileInputStream(pictures[0])) {
            snapshot = BitmapFactory.decodeStream(in);
        }
        // A width over 1000 and a centre pixel that is not 0 show that the snapshot holds drawn
        // content rather than an empty bitmap.
        assertTrue(snapshot.getWidth() > 1000 && snapshot.getPixel(snapshot.getWidth() / 2, snapshot.getHeight() / 2) != 0);

        click(custody, R.id.btn_stop);
        confirmDialog();
        assertEquals(LocalReportActivity.class.getName(), started(custody).getComponent().getClassName());
        UploadBean bean = startedUpload().getParcelableExtra("key_upload_bean");
        EcgRunData record = CRDataDbHelper.getInstance(app).findCRDataByOssKey(bean.getOssKey());
        assertEquals(images, bean.getFilePath());
        assertTrue(record.getLength() >= 90);

        File ecg = new File(EcgFile.getStorePath(app)).listFiles()[0];
        ZrqECGFileParser header = new ZrqECGFileParser();
        assertTrue(header.ParseFile(ecg));
        // The header's sample count must equal the record length times 250, within 250. For
        // example, a 92-second record expects 22750 to 23250 samples.
        assertEquals(record.getLength() * 250, header.getSampleCount(), 250);
    }
}

/*
 * Runs EcgFragment inside a bare Host activity, connected to the box that MonitoringTest provides,
 * then presses capture and moves the clock on until the fragment finishes the host. The isAnalysis
 * flag in the patient JSON chooses the path. With 0, the host must return result code 100, a
 * picture, a 7500-sample .ecg file and no heart rate. With 1, it must return RESULT_OK, a heart
 * rate within 3 of 75, and a report file.
 */
package com.meldafen.ecglib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.ZrqECGFileParser;
import com.meldafen.ecglib.model.EcgAnalyzeResponse;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.MonitoringTest;
import com.tortenix.cr.R;

import org.junit.Test;

import java.io.File;

/**
 * ecglib's capture screen, EcgFragment, hosted as an app that uses the library would host it, with the stand-in ECG
 * box: a 30-second capture written as an .ecg file, then only its picture, or its analysis by the analysis stand-in.
 */
public class EcgCaptureJobTest extends MonitoringTest {

    /** A plain screen that hosts the capture fragment. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The container needs an id before the transaction, since add places the fragment by
            // that id.
            frame.setId(R.id.mrl + 1);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new EcgFragment()).commit();
        }
    }

    private Host capture(String patient) throws Exception {
        oneEcgFolder();
        // The box address is stored before the host starts.
        PreferenceHelper.write(app, "zrq_share.pref", "deviceMac", BOX);
        Intent intent = new Intent(app, Host.class).putExtra("InstitBean", new Gson().fromJson(patient, InstitBean.class));
        final Host host = start(Host.class, intent);
        // Capture is pressed only after the heart-rate label shows text.
        waitUntil(() -> host.findViewById(R.id.tv_hearts) != null && ((TextView) host.findViewById(R.id.tv_hearts)).getText().length() > 0);
        host.findViewById(R.id.btn_cj).performClick();
        // Allows up to 45 one-second steps for a 30-second capture and what follows it, and stops
        // early once the host is finishing.
        for (int i = 0; i < 45 && !host.isFinishing(); i++) {
            run(1000);
        }
        waitUntil(host::isFinishing);
        return host;
    }

    @Test
    public void captureWithoutAnalysisMakesTheFileAndItsPicture() throws Exception {
        Host host = capture("{\"userName\":\"张三\",\"sex\":1,\"age\":61,\"isAnalysis\":0}");
        Intent result = shadowOf(host).getResultIntent();
        // 100 is the result code expected when no analysis was requested.
        assertEquals(100, shadowOf(host).getResultCode());
        String fileCode = result.getStringExtra("fileCode");
        assertTrue(new File(EcgFile.ECG_FILEPATH, fileCode + ".png").length() > 0);
        ZrqECGFileParser written = new ZrqECGFileParser();
        assertTrue(written.ParseFile(new File(EcgFile.ECG_FILEPATH, fileCode + ".ecg")));
        // 30 seconds at 250 samples a second gives 7500 samples.
        assertEquals(7500, written.getSampleCount());
        assertNull(((EcgAnalyzeResponse) result.getSerializableExtra("result")).getHeartRate());
    }

    @Test
    public void captureWithAnalysisIsAnalysedAndItsReportDrawn() throws Exception {
        Host host = capture("{\"userName\":\"张三\",\"sex\":1,\"age\":61,\"isAnalysis\":1,\"isShowResult\":0}");
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        Intent result = shadowOf(host).getResultIntent();
        int heartRate = Integer.parseInt(((EcgAnalyzeResponse) result.getSerializableExtra("result")).getHeartRate());
        // Any heart rate from 72 to 78 passes.
        assertTrue("heart rate " + heartRate, Math.abs(heartRate - 75) <= 3);
        assertTrue(new File(result.getStringExtra("ReportPath")).length() > 0);
    }
}

/*
 * Writes a ten-second one-lead file with a regular R wave, opens ResultActivity on it as a
 * logged-in user, and waits for the measures text. It checks that text's heart rate and the fixed
 * result line. Pressing save must then finish the screen, write the report picture at 3508 by 2479
 * pixels, and return heart rate 75 and the report path.
 */
package com.meldafen.ecglib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.model.EcgAnalyzeResponse;
import com.meldafen.ecglib.model.EcgData;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.ecglib.utils.CFileHead;
import com.meldafen.ecglib.utils.DrawUitls;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.ecglib.utils.ZrqEcgFIileCreater;
import com.tortenix.cr.CloudTest;
import com.tortenix.cr.R;

import org.junit.Test;

import java.io.File;

/**
 * ResultActivity: a capture's .ecg file sent to the analysis stand-in of stubs/server, the analysis shown, and the
 * report picture saved.
 */
public class ResultJobTest extends CloudTest {

    @Test
    public void captureIsAnalysedShownAndItsReportSaved() throws Exception {
        PreferenceHelper.write(app, "zrq_share.pref", "has_login", true);
        PreferenceHelper.write(app, "zrq_share.pref", "account", "13800000001");
        // ten seconds of one lead with an R wave every 200 samples: 75 beats a minute at 250 samples a second
        short[][] leads = new short[12][2500];
        for (int i = 0; i < 2500; i++) {
            // Samples 50 and 51 of each 200 form one sharp peak, so peaks are 200 samples apart:
            // 60 × 250 / 200 = 75.
            leads[0][i] = (short) (i % 200 == 50 ? 400 : i % 200 == 51 ? 150 : 0);
        }
        oneEcgFolder();
        // The name without ".ecg" is the fileCode in the intent below, so the screen opens this
        // file.
        assertTrue(ZrqEcgFIileCreater.createFile(leads, "20261210101010.ecg", new CFileHead(), 2));
        InstitBean patient = new InstitBean();
        patient.setUserName("张三");
        patient.setSex(1);
        patient.setAge(61);
        EcgData ecgData = new EcgData();
        ecgData.setSignData(new short[7500]);
        Intent intent = new Intent(app, ResultActivity.class).putExtra("fileCode", "20261210101010")
                .putExtra("collectTime", "2026-12-10 10:10:10").putExtra("InstitBean", patient)
                .putExtra("ecgData", ecgData).putExtra("DEVICE_TYPE", 1);
        UtilConstants.DEVICE_TYPE = 3;
        DrawUitls.drawBitmap(new short[8][2500], 3);
        ResultActivity screen = start(ResultActivity.class, intent);
        TextView measures = (TextView) screen.findViewById(R.id.tv_zhibiao);
        waitUntil(() -> measures.getText().length() > 0);
        // Only the first line is checked; the other measures are not.
        assertTrue(measures.getText().toString().startsWith("心率：75\n"));
        assertEquals("心率由心搏计数得出，其余为固定值", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());

        screen.findViewById(R.id.btn_save).performClick();
        waitUntil(screen::isFinishing);
        File report = new File(EcgFile.ECG_FILEPATH + "20261210101010.png");
        assertTrue(report.length() > 0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the size is decoded, so no pixel memory is allocated.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(report.getPath(), size);
        assertEquals(3508, size.outWidth);
        assertEquals(2479, size.outHeight);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("75", ((EcgAnalyzeResponse) result.getSerializableExtra("result")).getHeartRate());
        assertEquals(report.getPath(), result.getStringExtra("ReportPath"));
    }
}

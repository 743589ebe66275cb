/*
 * Drives Custody2Activity through one manual capture and the end of a session, using the box and
 * server that MonitoringTest provides. It sets the logged-in user in Constant.users and saves the
 * box address. It waits until the MAC is shown and the trace is drawn, then presses btn_cj and
 * advances simulated time until the button returns. It checks the single picture written to
 * basePath and that the shown run time kept pace with the clock. It then ends the session from the
 * toolbar and checks the upload request and the stored record against what the screen shows.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.tortenix.cr.MonitoringTest;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.dbhelper.UserDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.uploadlibrary.bean.UploadBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Custody2Activity, the monitoring screen with manual capture: with the stand-in ECG box, btn_cj captures a picture,
 * the run time counts, and ending it from the toolbar saves the session and starts its upload.
 */
public class Custody2JobTest extends MonitoringTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manualCaptureThenSaveAndUpload() throws Exception {
        Constant.users = UserDataDbHelper.getInstance(app).findUser(server.account("13800000001").id);
        PreferenceHelper.write(app, "zrq_share.pref", "deviceMac", BOX);
        // Resets the static MAC, which persists across tests in the same JVM, before the screen
        // starts.
        UtilConstants.deviceMac = "";
        final Custody2Activity screen = start(Custody2Activity.class);
        waitUntil(() -> BOX.equals(text(screen, R.id.tx_mac)));
        run(3000);
        // More than 1000 drawn pixels on the ECG view show that samples reached the trace within
        // three simulated seconds.
        assertTrue(drawnPixels(screen.findViewById(R.id.eCGDynamicView)) > 1000);
        int shown = seconds(screen);
        long from = SystemClock.uptimeMillis();

        click(screen, R.id.btn_cj);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cj).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tx_cj_mins).getVisibility());
        // While a capture runs, btn_cj is hidden. Up to 60 one-second steps are run until it is
        // visible again, which marks the end of the capture.
        for (int i = 0; i < 60 && screen.findViewById(R.id.btn_cj).getVisibility() != View.VISIBLE; i++) {
            run(1000);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_cj).getVisibility());
        File[] pictures = new File(screen.basePath).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith("_1.png") && pictures[0].length() > 0);
        // The shown run time must have grown by the elapsed uptime in whole seconds, give or take
        // one. For example, 42 s of uptime since from, with 5 s shown before, expects 46 to 48
        // now.
        assertEquals((SystemClock.uptimeMillis() - from) / 1000, seconds(screen) - shown, 1);

        Constant.users = null;
        ViewGroup toolbar = (ViewGroup) screen.findViewById(R.id.common_toolbar);
        // Every ImageButton in the toolbar is clicked to reach its end action, and the
        // confirmation dialog is then accepted.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        confirmDialog();
        UploadBean bean = startedUpload().getParcelableExtra("key_upload_bean");
        assertEquals(screen.basePath, bean.getFilePath());
        EcgRunData record = CRDataDbHelper.getInstance(app).findCRDataByOssKey(bean.getOssKey());
        // The stored length matches the shown run time within a second, and the upload's ECG
        // header carries the same length formatted by DateUtils.getDateFormat4.
        assertEquals(seconds(screen), record.getLength(), 1);
        assertEquals(DateUtils.getDateFormat4((int) record.getLength()), bean.getEcgFileHeader().getLength());
        assertTrue(screen.isFinishing());
    }

    /** The run time the screen shows, in seconds. */
    private static int seconds(Custody2Activity screen) {
        // Reads tv_runTime as hours:minutes:seconds, so 01:02:03 gives 3600 + 120 + 3 = 3723. It
        // throws if the text has fewer than three colon-separated parts or a non-numeric part.
        String[] time = text(screen, R.id.tv_runTime).split(":");
        return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
    }
}

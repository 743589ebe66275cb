/*
 * Runs uploads end to end against the cloud stub's upload API and object storage. The first test
 * uploads a saved session and checks its status and file id, the stored zip, and that a repeat
 * adds no put. The second makes uploads fail twice, first through an unknown account and then a
 * stopped server, leaving status 3. The third leaves a record at status 1 for TasksManager.onStart
 * to finish. The last builds today's diagnostic bundle from the upload screen and inspects the zip
 * stored.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.R;
import com.tortenix.cr.UploadTest;
import com.tortenix.cr.model.bean.HolterUploadData;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.DaoMaster;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.service.UploadService;
import com.tortenix.cr.task.TasksManager;
import com.tortenix.cr.utils.Utils;
import com.tortenix.uploadlibrary.bean.UploadBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.cloud.CloudServer;

/**
 * Uploading a saved session, resuming one at start, and a diagnostic bundle, through UploadService and ZrqUpload to
 * stubs/server's upload API and OSS storage.
 */
public class UploadJobsTest extends UploadTest {
    @Test
    public void sessionIsZippedSentInPartsAndRecordedOnce() throws Exception {
        CloudServer.Patient zhang = loggedIn(server.addAccount("13800000001", "pw", "张三"));
        UploadBean bean = CustodyActivity.getUploadBean(savedSession(zhang));
        run(upload(bean));
        waitUntil(() -> states().contains(HolterUploadData.Status.COMPLETED));
        // After COMPLETED the record holds status 2 and the file id the storage recorded for KEY.
        assertEquals(2, (int) record().getUploadStatus());
        assertEquals(server.storage().record(KEY), record().getFid());
        // There is one local zip, and it is byte-for-byte the stored object.
        File[] zips = new File(Utils.getZipPath(app)).listFiles();
        assertEquals(1, zips.length);
        assertArrayEquals(Files.readAllBytes(zips[0].toPath()), server.storage().object("szzrq", KEY));
        int puts = server.storage().puts();
        // At least two puts shows the zip went up in parts.
        assertTrue(puts >= 2);

        run(upload(bean));
        waitUntil(() -> Collections.frequency(states(), HolterUploadData.Status.COMPLETED) == 2);
        // A second upload of the same bean completes with no new put and the same file id, so a
        // recorded session is not sent again.
        assertEquals(puts, server.storage().puts());
        assertEquals(server.storage().record(KEY), record().getFid());
    }

    @Test
    public void refusedKeysOrServerErrorLeaveTheSessionNotUploaded() throws Exception {
        CloudServer.Patient zhang = loggedIn(server.addAccount("13800000001", "pw", "张三"));
        // Only the account 13800000001 exists on the stub, so this other account leads to ERROR,
        // status 3 and no stored object.
        PreferenceHelper.write(app, "zrq_share.pref", "account", "13800000009");
        run(upload(CustodyActivity.getUploadBean(savedSession(zhang))));
        waitUntil(() -> states().contains(HolterUploadData.Status.ERROR));
        assertEquals(3, (int) record().getUploadStatus());
        assertNull(server.storage().object("szzrq", KEY));

        PreferenceHelper.write(app, "zrq_share.pref", "account", zhang.loginName);
        // With the account restored, the stopped server makes the retry fail too; the bean is
        // rebuilt from the re-read record.
        server.stop();
        run(upload(CustodyActivity.getUploadBean(record())));
        waitUntil(() -> Collections.frequency(states(), HolterUploadData.Status.ERROR) == 2);
        assertEquals(3, (int) record().getUploadStatus());
    }

    @Test
    public void sessionLeftUploadingIsFinishedAtStart() throws Exception {
        EcgRunData data = savedSession(loggedIn(server.addAccount("13800000001", "pw", "张三")));
        // A stored status of 1 is what onStart picks up; the upload it started is then run.
        data.setUploadStatus(1);
        CRDataDbHelper.getInstance(app).update(data);
        TasksManager.onStart();
        run(startedUpload());
        waitUntil(() -> states().contains(HolterUploadData.Status.COMPLETED));
        assertEquals(2, (int) record().getUploadStatus());
        assertEquals(server.storage().record(KEY), record().getFid());
    }

    @Test
    public void diagnosticBundleOfTheChosenDay() throws Exception {
        loggedIn(server.addAccount("13800000001", "pw", "张三"));
        UploadDataActivity screen = start(UploadDataActivity.class);
        click(screen, R.id.btn_upload);
        // Uploading before a date is picked only shows a toast.
        assertEquals("请选择需要上传的日期", ShadowToast.getTextOfLatestToast());

        // Seeds a dated and a current log, the database, an ECG record named with today's digits
        // and one of an older day, and a file left in the upload folder.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Files.write(new File(Utils.getLogPath(app) + "." + day).toPath(), "log of the day".getBytes());
        Files.write(new File(Utils.getLogPath(app)).toPath(), "log of today".getBytes());
        new DaoMaster.DevOpenHelper(app, "EcgCustody.db", null).getWritableDatabase().close();
        File records = new File(EcgFile.getStorePath(app));
        records.mkdirs();
        Files.write(new File(records, day.replace("-", "") + "101010.ecg").toPath(), new byte[512]);
        Files.write(new File(records, "20200101101010.ecg").toPath(), new byte[512]);
        File bundled = new File(Utils.getUploadPath(app));
        bundled.mkdirs();
        Files.write(new File(bundled, "20200101090000.ecg").toPath(), new byte[512]); // left from an earlier day's bundle
        click(screen, R.id.et_date);
        // Confirming the date dialog picks the date the bundle is built for, which the assertions
        // below expect to be today.
        confirmDialog();
        for (int toggle : new int[]{R.id.tg_db, R.id.tg_log, R.id.tg_ecg}) {
            click(screen, toggle);
        }
        click(screen, R.id.btn_upload);
        run(startedUpload());
        waitUntil(() -> states().contains(HolterUploadData.Status.COMPLETED));
        // Running the main looper's pending tasks lets the posted progress texts land before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件上传成功", ((TextView) screen.findViewById(R.id.tx_msg)).getText().toString());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.tx_pb)).getText().toString());

        // The object key joins "android_", the account and the day.
        byte[] bundle = server.storage().object("zrqlog", "android_13800000001_" + day);
        File zip = new File(app.getCacheDir(), "bundle.zip");
        Files.write(zip.toPath(), bundle);
        List<String> entries = new ArrayList<>();
        // Each entry's name is collected; a .db entry also gets "true" when at least one byte can
        // be read, proving the database is not empty.
        ZipUtil.iterate(zip, (in, entry) -> entries.add(entry.getName() + (entry.getName().endsWith(".db") ? in.read() >= 0 : "")));
        Collections.sort(entries);
        // Only today's ECG record is bundled, not the older one or the leftover, together with the
        // database and both logs.
        assertEquals(Arrays.asList(day.replace("-", "") + "101010.ecg", "EcgCustody.dbtrue", "ecg.log", "ecg.log." + day), entries);
    }
}

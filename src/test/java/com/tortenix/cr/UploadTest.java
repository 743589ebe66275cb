package com.tortenix.cr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.bean.HolterUploadData;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.service.UploadService;
import com.tortenix.uploadlibrary.bean.UploadBean;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import stub.cloud.CloudServer;

/**
 * Base of the tests of saved sessions: sessions saved as CustodyActivity saves them, and UploadService run with the
 * intents that the app starts it with.
 */
public abstract class UploadTest extends ScreenTest {
    /**
     * nanoTime makes the key differ for each test instance, so record() never finds a row left by
     * another test.
     */
    protected final String KEY = "U1000/" + System.nanoTime() + "/session.zip";

    protected EcgRunData savedSession(CloudServer.Patient patient) throws Exception {
        return savedSession(patient, KEY, new Date());
    }

    /** A saved session as CustodyActivity leaves it: its folder of pictures and its record. */
    protected EcgRunData savedSession(CloudServer.Patient patient, String key, Date time) throws Exception {
        // Slashes would nest folders, so "U1000/123/session.zip" becomes the single folder
        // "U1000_123_session.zip".
        File folder = new File(app.getFilesDir(), key.replace("/", "_"));
        folder.mkdirs();
        // A fixed seed gives the same bytes every run. Two files of 150 × 1024 = 153600 bytes make
        // 307200 bytes.
        Random random = new Random(1);
        for (String name : new String[]{"1.png", "2.png"}) {
            byte[] picture = new byte[150 * 1024];
            random.nextBytes(picture);
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(picture);
            }
        }
        EcgRunData data = new EcgRunData();
        data.setOssKey(key);
        data.setStatus(0);
        data.setUploadStatus(0);
        data.setFileName(folder.getPath());
        data.setChs(1);
        data.setCollectTime(time);
        // Fourteen digits to the second, taken from the same instant as collectTime.
        data.setFileCode(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(time));
        data.setLength(90);
        data.setSportType(Constant.SPORT_TYPE_CUSTODY);
        data.setPatientID(String.valueOf(patient.id));
        data.setUserID(patient.userId);
        CRDataDbHelper.getInstance(app).insert(data);
        return data;
    }

    /** Runs UploadService with the intent that the app started it with. */
    protected static void run(Intent intent) {
        // Runs onStartCommand directly with flags 0 and start id 1. Nothing goes through the
        // system.
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    protected static Intent upload(UploadBean bean) {
        return new Intent(UploadService.ACTION_UPLOAD).putExtra("key_upload_position", 1).putExtra("key_upload_bean", bean);
    }

    protected EcgRunData record() {
        return CRDataDbHelper.getInstance(app).findCRDataByOssKey(KEY);
    }

    /** The states that UploadService has broadcast, oldest first, copied under the list's lock as its thread may still send. */
    protected List<HolterUploadData.Status> states() {
        List<HolterUploadData.Status> states = new ArrayList<>();
        // Other broadcasts in the list are skipped.
        for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (UploadService.ACTION_UPLOAD_STATE.equals(sent.getAction())) {
                states.add(((HolterUploadData) sent.getParcelableExtra("key_state")).getStatus());
            }
        }
        return states;
    }
}

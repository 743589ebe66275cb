/*
 * A fake USB drive is built in the cache folder with a valid .ecg file in its ECG subfolder, a
 * 100-byte all-zero .ecg file, and a text file. The media-mounted broadcast is delivered to the
 * single receiver registered for it. The test then expects the drive path to be saved under
 * usb_path and published once on RxBus as an OtgPathBean. BoxFileUtils should find both .ecg
 * files, including the nested one, and read a header from only the valid one.
 */
package com.tortenix.cr.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.meldafen.core.rx.RxBus;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.utils.CFileHead;
import com.meldafen.ecglib.utils.ZrqEcgFIileCreater;
import com.tortenix.cr.utils.BoxFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.subjects.Subject;

/**
 * A USB drive mounted while the app runs: UsbReceiver saves and announces its path, and BoxFileUtils finds the box's
 * .ecg files on it and reads their headers.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbDriveJobTest {

    @Test
    public void mountedDriveIsSavedAnnouncedAndItsRecordsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File drive = new File(app.getCacheDir(), "usb");
        File folder = new File(drive, "ECG");
        folder.mkdirs();
        // createFile writes into ECG_FILEPATH, so that folder must exist; the file is made there
        // and then moved onto the drive.
        new File(ZrqEcgFIileCreater.ECG_FILEPATH).mkdirs();
        // 12 channels of 2500 samples each, which the header read later must report as 2500
        // samples.
        assertTrue(ZrqEcgFIileCreater.createFile(new short[12][2500], "usb.ecg", new CFileHead(), 2));
        Files.move(new File(ZrqEcgFIileCreater.ECG_FILEPATH, "usb.ecg").toPath(), new File(folder, "box.ecg").toPath());
        Files.write(new File(drive, "broken.ecg").toPath(), new byte[100]);
        Files.write(new File(drive, "notes.txt").toPath(), new byte[100]);

        final List<String> announced = new ArrayList<>();
        // The subject is read from RxBus's private field so that the test can subscribe for
        // OtgPathBean events itself.
        Subject<Object, Object> bus = ReflectionHelpers.getField(RxBus.getDefault(), "bus");
        Subscription listening = bus.ofType(OtgPathBean.class)
                .subscribe(bean -> announced.add(bean.getOtgPath()));
        // the receiver that the manifest registers for the broadcast, given it as Android delivers it
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(drive));
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(mounted);
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, mounted);
        // Unsubscribing straight after onReceive means announced holds only what this broadcast
        // published before returning.
        listening.unsubscribe();

        String path = PreferenceHelper.readString(app, "zrq_share.pref", "usb_path", "");
        assertEquals(drive.getPath(), path);
        assertEquals(Collections.singletonList(path), announced);
        List<File> found = BoxFileUtils.fetchEcgFile(new File(path));
        // Sorting by path puts ECG/box.ecg before broken.ecg, because 'E' sorts before 'b', so
        // index 0 is the valid file.
        Collections.sort(found);
        assertEquals(2, found.size());
        assertEquals(2500, BoxFileUtils.readHeaderOfFile(found.get(0)).getSampleCount());
        // The 100 zero bytes of broken.ecg are expected to give no header.
        assertNull(BoxFileUtils.readHeaderOfFile(found.get(1)));
    }
}

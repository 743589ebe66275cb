/*
 * Writes .ecg files with ZrqEcgFIileCreater and reads them back in two ways: core's
 * ZrqECGFileParser for the header, and EcgFile.ReadFile for the leads. A one-channel file with a
 * name, sex, age, one event and a 200-sample ramp must report the same values, a ten-second
 * duration, a 32-character MD5 and the current year. A four-channel file must give back its stored
 * leads and a derived one. A missing file and an empty file must both be refused.
 */
package com.meldafen.ecglib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldafen.core.utils.ZrqECGFileParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

/**
 * The .ecg file that ecglib writes (CFileHead + ZrqEcgFIileCreater) is read back by core's ZrqECGFileParser.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgFileRoundTripTest {

    @Test
    public void headerWrittenByEcglibIsReadBackByParser() {
        // createFile writes into this folder, so it must exist first.
        new File(ZrqEcgFIileCreater.ECG_FILEPATH).mkdirs();
        CFileHead head = new CFileHead();
        byte[] name = "Zhang".getBytes();
        // The name fills the start of the fixed-size name field; the rest stays zero, so only a
        // prefix match is checked.
        System.arraycopy(name, 0, head.name, 0, name.length);
        head.sex = 2;
        head.age = 61;
        head.addEvent(1200);
        short[][] data = new short[12][2500];
        for (int i = 0; i < 2500; i++) {
            data[0][i] = (short) (i % 200);
        }

        assertTrue(ZrqEcgFIileCreater.createFile(data, "rt.ecg", head, 2));

        File file = new File(ZrqEcgFIileCreater.ECG_FILEPATH, "rt.ecg");
        // 512 and 1024 header bytes, then 2500 two-byte samples of the single default channel.
        assertEquals(512 + 1024 + 2500 * 2, file.length());
        ZrqECGFileParser parser = new ZrqECGFileParser();
        assertTrue(parser.ParseFile(file));
        assertEquals(1, parser.getChannelCount());
        assertEquals(250, parser.getSR());
        assertEquals(2500, parser.getSampleCount());
        assertEquals(2, parser.getADByte());
        // Each sample unit is 1000/328, about 3.05.
        assertEquals(1000f / 328, parser.getBitVal(), 1e-6);
        assertEquals(1, parser.getEventCount());
        assertEquals(2, parser.getGender());
        assertEquals(61, parser.getAge());
        assertTrue(parser.getName().startsWith("Zhang"));
        // 2500 samples at 250 a second is ten seconds.
        assertEquals("00:00:10", parser.getRecDuration());
        assertEquals(32, parser.getmMD5().length());
        Calendar recorded = Calendar.getInstance();
        recorded.setTimeInMillis(parser.getRecTime());
        // Only the year is compared, so the result does not depend on the exact moment of writing.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), recorded.get(Calendar.YEAR));
    }

    @Test
    public void fourLeadRecordIsReadBackByEcgFile() {
        new File(ZrqEcgFIileCreater.ECG_FILEPATH).mkdirs();
        CFileHead head = new CFileHead();
        head.chs = 4;
        short[][] data = new short[12][2500];
        for (int i = 0; i < 2500; i++) {
            data[0][i] = (short) i;
            data[1][i] = (short) (3 * i);
            data[7][i] = 7;
        }
        assertTrue(ZrqEcgFIileCreater.createFile(data, "rt4.ecg", head, 2));

        short[][] read = new EcgFile().ReadFile(ZrqEcgFIileCreater.ECG_FILEPATH, "rt4.ecg", 0);
        // Rows 0 and 1 come back as written.
        assertEquals(2499, read[0][2499]);
        assertEquals(3 * 2499, read[1][2499]);
        // Row 3 of the result holds data[7].
        assertEquals(7, read[3][1200]);
        // Row 4 is row 1 minus row 0, 3i − i = 2i, a lead worked out on reading.
        assertEquals(2 * 2499, read[4][2499]);
    }

    @Test
    public void parserRefusesShortOrMissingFiles() throws Exception {
        ZrqECGFileParser parser = new ZrqECGFileParser();
        assertFalse(parser.ParseFile(new File("/no/such.ecg")));
        File shortFile = File.createTempFile("short", ".ecg");
        // A zero-length file is refused just as a missing one is.
        assertFalse(parser.ParseFile(shortFile));
    }
}

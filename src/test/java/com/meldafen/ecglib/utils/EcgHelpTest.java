package com.meldafen.ecglib.utils;

import static org.junit.Assert.assertEquals;

import com.meldafen.ecglib.constant.UtilConstants;

import org.junit.Test;

/**
 * Data frames of the multi-lead ECG box (AA 55 AA, 16 groups of four 12-bit deltas, checksum): the deltas are summed
 * into the running signal, the derived leads are taken from them, and a frame whose checksum fails gives no samples.
 */
public class EcgHelpTest {

    private static byte[] frame(int d0, int d1, int checksumError) {
        byte[] f = new byte[100];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = (byte) 0xAA;
        int sum = 0;
        for (int k = 0; k < 16; k++) {
            // Each group holds two 12-bit deltas. The low bytes sit at offsets 0 and 1, and the
            // high nibbles are packed into offset 4.
            f[3 + k * 6] = (byte) d0;
            f[4 + k * 6] = (byte) d1;
            f[7 + k * 6] = (byte) (((d0 >> 8) & 0xF) << 4 | ((d1 >> 8) & 0xF));
        }
        for (int i = 3; i < 99; i++) {
            sum += f[i];
        }
        // The checksum is the low byte of the sum of bytes 3..98, and a non-zero checksumError
        // makes it fail.
        f[99] = (byte) (sum + checksumError);
        return f;
    }

    @Test
    public void multiLeadFramesAreSummedAndBadFramesDropped() {
        UtilConstants.DEVICE_TYPE = 5;
        EcgParser.initParser(5);
        short[] out = new short[12 * 250];
        EcgParser.putEcgData(frame(-600, 1500, 0), 100);
        assertEquals(16, EcgParser.getEcgData(out, 250));
        assertEquals(-600 * 15, out[15] - out[0]);
        assertEquals(1500 * 15, out[250 + 15] - out[250]);
        // 2100 = 1500 − (−600), the difference between lead 1 and lead 0 deltas.
        assertEquals(2100, out[250 * 5 + 1] - out[250 * 5]);

        EcgParser.putEcgData(frame(-600, 1500, 1), 100);
        // A failed frame buffers nothing, so no points remain.
        assertEquals(0, EcgParser.getEcgData(out, 250));
    }
}

/*
 * Checks each DevSendHelper command builder against the frame layout given in the class comment,
 * using a CRC written here so a fault in DevSendHelper's own CRC is not repeated in the expected
 * value. It also checks that getAnthorCrt matches getCrt over the frame minus its last two bytes,
 * and that getByteFromUByte maps 255 to 0xFF.
 */
package com.meldafen.ecglib.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Frames of the wrist blood-pressure monitor: 0x5A, length, command, arguments, CRC-16 (high, low).
 */
public class DevSendHelperTest {

    /** CRC-16/MODBUS, written independently of DevSendHelper */
    private static int modbus(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                // 0xA001 is the reflected MODBUS polynomial, so bits are shifted out low bit
                // first.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private static void assertFrame(byte cmd, byte[] args, byte[] frame) {
        // Five bytes are always there: start byte, length, command and two CRC bytes.
        int len = 5 + (args == null ? 0 : args.length);
        assertEquals(len, frame.length);
        assertEquals(0x5A, frame[0] & 0xFF);
        // The length byte counts the whole frame, CRC included.
        assertEquals(len, frame[1]);
        assertEquals(cmd, frame[2]);
        for (int i = 0; args != null && i < args.length; i++) {
            assertEquals(args[i], frame[3 + i]);
        }
        int crc = modbus(frame, len - 2);
        // The CRC covers every byte before it and is stored high byte first.
        assertEquals(crc >> 8, frame[len - 2] & 0xFF);
        assertEquals(crc & 0xFF, frame[len - 1] & 0xFF);
    }

    @Test
    public void commandsAreFramedWithCrc() {
        assertFrame(DevSendHelper.cmd_connect, null, DevSendHelper.getConnectInfo());
        assertFrame(DevSendHelper.cmd_dev_start, null, DevSendHelper.getStartInfo());
        assertFrame(DevSendHelper.cmd_dev_stop, null, DevSendHelper.getStopInfo());
        assertFrame(DevSendHelper.cmd_login_finish, null, DevSendHelper.getGetLonginFinishInfo());
        // 300 is 0x012C, sent high byte first.
        assertFrame(DevSendHelper.cmd_set_devmax, new byte[]{0x01, 0x2C}, DevSendHelper.setMaxInfo(300));
        // Month argument 11 must appear as 12 in the frame, so setRTCTimeInfo adds one to the
        // month it is given.
        assertFrame(DevSendHelper.cmd_set_rtc_time, new byte[]{26, 12, 10, 15, 30},
                DevSendHelper.setRTCTimeInfo(26, 11, 10, 15, 30));
        // Names and ids are encoded with the default charset.
        assertFrame(DevSendHelper.cmd_set_devname, "BP-01".getBytes(), DevSendHelper.setDevNameInfo("BP-01"));
        assertFrame(DevSendHelper.cmd_set_devid, "12345".getBytes(), DevSendHelper.setDevIDInfo("12345"));
    }

    @Test
    public void anotherCrcLeavesTheLastTwoBytesOut() {
        byte[] data = {0x5A, 0x05, 0x40, 0x77, 0x66};
        // Only the first three bytes of data count toward the CRC; the 0x77 and 0x66 bytes are
        // ignored.
        assertArrayEquals(DevSendHelper.getCrt(new byte[]{0x5A, 0x05, 0x40}), DevSendHelper.getAnthorCrt(data));
        assertEquals((byte) 0xFF, DevSendHelper.getByteFromUByte(255));
    }
}

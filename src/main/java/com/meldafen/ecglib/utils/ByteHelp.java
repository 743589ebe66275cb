/*
 * Converts primitives and short arrays to byte arrays with the low byte first (little-endian), and
 * rebuilds ints and shorts from such bytes. Most methods are static, but longToByteArray and the
 * one-argument shortArrayToByteArray are instance methods and need an object.
 */
package com.meldafen.ecglib.utils;

public class ByteHelp {

    /* short到字节数组的转换！ */
    public static byte[] shortToByteArray(short s) {
        byte[] targets = new byte[2];
        // The cast keeps the low 8 bits of each shift, so 0x1234 gives {0x34, 0x12}.
        targets[0] = (byte) (s >> 0);
        targets[1] = (byte) (s >> 8);
        return targets;
    }

    /* float到字节数组的转换！ */
    public static byte[] floatToByteArray(float f) {
        byte[] targets = new byte[4];

        // Works on the IEEE 754 bit pattern and takes the lowest byte on each pass, so 1.0f
        // (0x3F800000) gives {0x00, 0x00, 0x80, 0x3F}.
        int l = Float.floatToIntBits(f);
        for (int i = 0; i < 4; i++) {
            targets[i] = new Integer(l).byteValue();
            l = l >> 8;
        }
        return targets;
    }

    /* int到byte[] 低位在前高位在后 */
    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 0) & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[3] = (byte) ((i >> 24) & 0xFF);
        return result;
    }

    /* long到字节数组的转换！ */
    public byte[] longToByteArray(long s) {
        byte[] targets = new byte[8];
        targets[0] = (byte) (s >> 0);
        targets[1] = (byte) (s >> 8);
        targets[2] = (byte) (s >> 16);
        targets[3] = (byte) (s >> 24);
        targets[4] = (byte) (s >> 32);
        targets[5] = (byte) (s >> 40);
        targets[6] = (byte) (s >> 48);
        targets[7] = (byte) (s >> 56);
        return targets;
    }

    /* short[]到字节数组的转换！低位在前高位在后 */
    public byte[] shortArrayToByteArray(short[] s) {
        byte[] targets = new byte[2 * (s.length)];
        // i walks the shorts and j the bytes, two bytes per short; an empty array gives an empty
        // result.
        for (int i = 0, j = 0; j < targets.length; j += 2, i++) {
            targets[j] = (byte) (s[i] >> 0);
            targets[j + 1] = (byte) (s[i] >> 8);
        }
        return targets;
    }

    /** 获取长度为length的short数组转成的byte数组 */
    public static byte[] shortArrayToByteArray(short[] s, int length) {
        // Only the first length shorts are read; a length above s.length throws
        // ArrayIndexOutOfBoundsException.
        byte[] targets = new byte[2 * length];
        int i = 0;
        for (int j = 0; j < 2 * length; j += 2) {
            targets[j] = (byte) (s[i] >> 0);
            targets[j + 1] = (byte) (s[i] >> 8);
            i++;

        }
        return targets;
    }

    /**
     * Returns 2 * length + 4 bytes: the shorts s[index] to s[index + length - 1], then send in
     * little-endian order. For example, index 10, length 2 and send 1 give s[10], s[11], 01 00 00
     * 00.
     */
    public static byte[] shortArrayToByteArray(short[] s, int index, int length, int send) {
        byte[] targets = new byte[4 * 1 + 2 * length];
        int i = 0;
        int j = 0;
        for (j = 0; j < 2 * length; j += 2) {
            targets[j] = (byte) (s[index + i] >> 0);
            targets[j + 1] = (byte) (s[index + i] >> 8);
            i++;
        }
        byte[] sendt = intToByteArray(send);
        for (j = 0; j < 4; j++) {
            targets[2 * length + j] = sendt[j];
        }
        return targets;
    }

    public static int bytesToIntLe(byte b0,byte b1,byte b2,byte b3) {
        // Masking with 0xFF stops sign extension, so the bytes (0xFF, 0, 0, 0) give 255, not -1.
        int ret = b0&0xFF;
        ret += ((b1&0xFF)<<8);
        ret += ((b2&0xFF)<<16);
        ret += ((b3&0xFF)<<24);
        return ret;
    }

    /**
     * 功能：两个Byte转一个Short
     */
    public static short ByteArrayToShort(byte l, byte h)
    {
        // Only l is masked; the short cast cuts off the sign bits a negative h spreads above bit
        // 15. For example, l 0x34 and h 0x12 give 0x1234.
        return (short) ((h << 8) | (l & 0xff));
    }
}

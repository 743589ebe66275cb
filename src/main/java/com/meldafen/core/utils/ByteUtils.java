/*
 * Static conversions between bytes and ints, ASCII text and lowercase hex; each byte is masked
 * with 0xFF, so negative bytes count as 128 to 255.
 */
package com.meldafen.core.utils;

/**
 * 字节与数值、字符串的转换
 */
public class ByteUtils {

    protected ByteUtils() {
    }

    /**
     * data中[start, end)的字节按ASCII转为字符串
     */
    public static String bytesToAscii(byte[] data, int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            // Each byte becomes char 0 to 255, so high bytes map to Latin-1 characters.
            sb.append((char) (data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * data中[start, end)的字节按小端(低字节在前)转为整数
     */
    public static int bytesToIntLe(byte[] data, int start, int end) {
        int value = 0;
        // Walks from the last byte down so that it ends up highest: {0x01, 0x02} gives 0x0201,
        // which is 513. With more than four bytes, only the first four in the range remain.
        for (int i = end - 1; i >= start; i--) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * 4个字节按小端转为整数：b0为最低字节
     */
    public static int bytesToIntLe(byte b0, byte b1, byte b2, byte b3) {
        return bytesToIntLe(new byte[]{b0, b1, b2, b3}, 0, 4);
    }

    /**
     * 字节数组按大端(高字节在前)转为整数
     */
    public static int bytesToIntBe(byte[] data) {
        int value = 0;
        for (byte b : data) {
            // {0x01, 0x02} gives 258, and an empty array gives 0.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 整数转为4个字节，大端
     */
    public static byte[] intToBytesBe(int value) {
        // 258 gives {0, 0, 1, 2}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * 字节数组转为小写十六进制字符串
     */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}

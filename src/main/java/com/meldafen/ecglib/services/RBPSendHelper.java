/*
 * Holds the RBP meter commands as hex strings and converts between hex text and byte arrays.
 */
package com.meldafen.ecglib.services;

/**
 * RBP血压计的命令(十六进制串)。应答：AA800203010100…握手，020301020002…开始测量，
 * AA80020801050…测量中，AA80020F0106…结果(第13、14字节收缩压，第16字节舒张压)。
 */
public class RBPSendHelper {
    public static final String CONN_COMMD = "CC80020301010001";
    public static final String START_MEASURE_COMMD = "CC80020301020002";
    public static final String STOP_MEASURE_COMMD = "CC80020301030003";

    /**
     * 十六进制串转为要发送的字节
     */
    public static byte[] getSendComm(String hex) {
        // Every two characters make one byte, so A20100 gives A2 01 00; an odd trailing character
        // is ignored, and a non-hex pair throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * 字节转为大写十六进制串
     */
    public static String byte2hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF gives each byte a value from 0 to 255, so it prints as exactly two
            // digits.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

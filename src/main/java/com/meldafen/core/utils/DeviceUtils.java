/*
 * Turns a device serial into colon-separated uppercase MAC text.
 */
package com.meldafen.core.utils;

/**
 * 设备信息工具
 */
public class DeviceUtils {

    /**
     * 设备编号(12位十六进制，可带分隔符)转为蓝牙MAC地址，如a4c138000001 -> A4:C1:38:00:00:01；
     * 不是12位十六进制时原样返回，空时返回""
     */
    public static String convertMacAddreess(String deviceSn) {
        if (StringUtils.isEmpty(deviceSn)) {
            return "";
        }
        // Separators and other non-hex characters are dropped before the length check; input
        // without exactly 12 hex digits comes back unchanged, separators included.
        String hex = deviceSn.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (hex.length() != 12) {
            return deviceSn;
        }
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            mac.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        }
        return mac.toString();
    }
}

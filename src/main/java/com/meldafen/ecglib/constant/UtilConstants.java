/*
 * Mutable static settings and current device and subject state shared across ecglib, readable and
 * writable from anywhere at run time. DEVICE_TYPE uses the same 1, 3 and 5 codes that
 * BluetoothLeService sends as EXTRA_CHS. At the defaults, 10 seconds at 250 samples per second
 * comes to 2500 samples per lead.
 */
package com.meldafen.ecglib.constant;

import com.meldafen.ecglib.model.InstitBean;

/**
 * ecglib的全局参数与当前设备信息
 */
public class UtilConstants {
    /** 是否平板版本 */
    public static boolean ISPAD = false;
    /** 采集时是否自动读取设备编号 */
    public static boolean AUTO_GETSN = true;
    /** 设备编号 */
    public static String DEVICE_SN = "";
    /** 设备类型：1单导，3八导(四导联线)，5十二导 */
    public static int DEVICE_TYPE = 1;
    /** 设备导联数 */
    public static int deviceLeads = 3;
    /** 缓存多少秒的ECG数据 */
    public static int buf_size_s = 10;
    /** 采样率 */
    public static int smple_rate = 250;
    /** 最多导联数 */
    public static int max_lead_count = 12;
    /** 心电盒、腕式血压计、RBP血压计、BP60血压计、血氧仪的蓝牙地址 */
    public static String deviceMac = "";
    public static String deviceMac_wbp = "";
    public static String deviceMac_rbp = "";
    public static String deviceMac_bp60 = "";
    public static String deviceMac_pod = "";
    /** 当前受检者及机构信息 */
    public static InstitBean institBean = new InstitBean();
}

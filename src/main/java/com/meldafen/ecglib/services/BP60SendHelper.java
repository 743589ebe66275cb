/*
 * Extends RBPSendHelper only to reuse its static hex conversion; each command here is a three-byte
 * hex string.
 */
package com.meldafen.ecglib.services;

/**
 * BP60血压计的命令(十六进制串，与RBP一样用getSendComm转为字节)。
 * 血压计发来的首字节：E2握手，E4请求断开，E5断开，E6异常，E7数据(第2字节19状态，0C启动结果，3C测量结果)。
 */
public class BP60SendHelper extends RBPSendHelper {
    /** 应答握手 */
    public static final String RPL_BP_OPRING = "A20100";
    /** 查询状态 */
    public static final String REQ_BP_STATU = "A10100";
    /** 设置为按键测量模式 */
    public static final String APP_SET_BP_KEY_MODE = "A50301";
    /** 确认收到测量结果 */
    public static final String RPL_BP_CNFM = "A30100";
    /** 应答断开请求 */
    public static final String RPL_BP_OFF_LNK = "A40100";
    /**
     * These two hide the RBP fields of the same names, so the class named in a reference decides
     * which bytes are sent.
     */
    public static final String START_MEASURE_COMMD = "A60101";
    public static final String STOP_MEASURE_COMMD = "A60100";
}

package com.meldafen.ecglib.services;

/**
 * 发给心电盒子的单字节命令(SET_TIME后跟年-2000、月、日、时、分、秒)
 */
public class BLECommand {
    /** 蜂鸣器鸣响 */
    public static final byte BEEP = (byte) 0xB0;
    /** 读取设备编号，盒子在状态帧里回报 */
    public static final byte GET_SN = (byte) 0xB1;
    /** 校准盒子的时钟 */
    public static final byte SET_TIME = (byte) 0xB2;
}

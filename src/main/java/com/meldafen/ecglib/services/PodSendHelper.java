/*
 * Builds oximeter command frames from a fixed AA 55 0F header, a length byte, the type, optional
 * argument bytes and a trailing checksum.
 */
package com.meldafen.ecglib.services;

/**
 * 血氧仪的命令帧：AA 55 0F 长度 类型 参数… 校验和(前面各字节之和的低8位)。
 * 应答的第5字节为类型：0心跳，1参数(第6字节为血氧)，3版本，4使能参数的应答。
 */
public class PodSendHelper {
    private static final byte TYPE_ID = 0x03;
    private static final byte TYPE_ENABLE_PARA = 0x04;

    private static byte[] frame(byte type, byte... args) {
        byte[] frame = new byte[6 + args.length];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = 0x0F;
        // Counts the arguments plus two, so a frame without arguments carries 2 and the enable
        // frame carries 3.
        frame[3] = (byte) (args.length + 2);
        frame[4] = type;
        System.arraycopy(args, 0, frame, 5, args.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        // The cast keeps the low 8 bits of the sum; for SendCMDID, AA+55+0F+02+03 is 0x113, so the
        // frame is AA 55 0F 02 03 13.
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    /** 查询设备版本(也作心跳) */
    public static byte[] SendCMDID() {
        return frame(TYPE_ID);
    }

    /** 打开血氧参数的上传 */
    public static byte[] SendCMDEnablePARA() {
        return frame(TYPE_ENABLE_PARA, (byte) 0x01);
    }
}

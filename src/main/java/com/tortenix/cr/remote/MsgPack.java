/*
 * Holds one outgoing packet: the head string, the payload bytes, and the length that
 * RemoteManager.send(MsgPack) writes before the payload.
 */
package com.tortenix.cr.remote;

public class MsgPack {
    public static byte[] ecgType = "dev".getBytes();
    public static byte[] ecgHead = "ecg".getBytes();
    public static byte[] spoHead = "spo".getBytes();
    public static byte[] rbpHead = "rbp".getBytes();

    public String head = "MSGPACKSTART";

    public byte[] data;
    public int length;
}

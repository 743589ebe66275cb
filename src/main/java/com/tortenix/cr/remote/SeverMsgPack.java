/*
 * Holds one frame: a three-letter head tag, body length and body bytes.
 */
package com.tortenix.cr.remote;

public class SeverMsgPack {
	public String head = "ecg";
	public int length;
	public byte[] data;
}

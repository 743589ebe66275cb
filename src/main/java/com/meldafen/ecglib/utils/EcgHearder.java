/*
 * Holds the header defaults that EcgFile writes field by field. The constructor stamps the
 * six-byte tag and the current time and derives sADCRange.
 */
package com.meldafen.ecglib.utils;

import java.util.Date;

public class EcgHearder {
	int dwHeaderMarker = 1111835463;
	byte cRecType = 0;
	byte cRecState = 0;
	byte cChannelCnt = 4;
	byte cADCBit = 16;
	short sADCRange = 0;
	short sSampleRate = 250;
	int uDataLen = 2500;
	int uChannelFlag = 0x483;
	int nZeroValue = 0;
	long ctAccessTime = 0;
	long ctStartTime = 0;
	byte[] cReserved = new byte[24];

	/**
	 * Only six of the eight bytes are set; the other two stay zero.
	 */
	byte head[] = new byte[8];
	byte date_time[] = new byte[6];
	byte chs = 4;
	byte ch_len = 2;
	int ID = 0;
	byte name[] = new byte[16];
	byte sex = 1;
	byte age = 22;
	short event_size = 0;
	short dat_per_mV = 327;
	short sample_fre = 250;
	/**
	 * Needs sample_fre to be declared first: 1.0 / 250 * 1000 = 4.0.
	 */
	float samp_T = (float) (1.0 / sample_fre * 1000);
	byte t = 1;

	int version = 0;

	byte remarks[] = new byte[395];
	byte event[] = new byte[1024];

	public EcgHearder() {

		this.head[0] = 'E';
		this.head[1] = 'M';
		this.head[2] = '-';
		this.head[3] = '9';
		this.head[4] = '8';
		this.head[5] = 'X';
		Date d = new Date();
		this.date_time[0] = (byte) (d.getYear() + 1900 - 2005);
		// getMonth is zero-based.
		this.date_time[1] = (byte) (d.getMonth());
		this.date_time[2] = (byte) (d.getDate());
		this.date_time[3] = (byte) (d.getHours());
		this.date_time[4] = (byte) (d.getMinutes());
		this.date_time[5] = (byte) (d.getSeconds());

		// Integer division: 65536 / 327 = 200.
		sADCRange = (short) ((1 << cADCBit) / dat_per_mV);

	}

}

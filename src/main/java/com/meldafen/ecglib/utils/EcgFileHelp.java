/*
 * Converts raw byte buffers into sample arrays and keeps no state between calls. handle_dat_pack
 * reads 8-byte frames as four 16-bit channels, derives four more values and places all eight in
 * fixed rows. handle_dat_pack_191 reads byte pairs as one channel.
 */
package com.meldafen.ecglib.utils;

import android.util.Log;

public class EcgFileHelp {

	private static final int HARD_CH_MAX = 8;
	static int m_datpack_err_cnt;
	static Object m_CritObj = new Object();

	int m_ini_last_dot_dat;


	/**
	 * The frame count is RevBufLen / 8, so 20 bytes give 2 frames and leftover bytes are ignored.
	 */
	public static short[][] handle_dat_pack(byte[] g_RevBuf_my, int RevBufLen) {
		short[] cur_dot_dat = new short[8];

		int len = RevBufLen / 2 / 4;

		short[][] resultData = new short[8][len];
		for (int j = 0; j < len; j++) {
			cur_dot_dat[0] = ByteHelp.ByteArrayToShort(g_RevBuf_my[j * 8 + 0],
					g_RevBuf_my[j * 8 + 1]);

			cur_dot_dat[1] = ByteHelp.ByteArrayToShort(g_RevBuf_my[j * 8 + 2],
					g_RevBuf_my[j * 8 + 3]);

			cur_dot_dat[2] = ByteHelp.ByteArrayToShort(g_RevBuf_my[j * 8 + 4],
					g_RevBuf_my[j * 8 + 5]);

			cur_dot_dat[3] = ByteHelp.ByteArrayToShort(g_RevBuf_my[j * 8 + 6],
					g_RevBuf_my[j * 8 + 7]);

			cur_dot_dat[4] = (short) (cur_dot_dat[1] - cur_dot_dat[0]);

			cur_dot_dat[5] = (short) (-(cur_dot_dat[1] + cur_dot_dat[0]) / 2);

			// Division binds first, so channels 100 and 300 give derived values 200, -200, -50 and
			// 250.
			cur_dot_dat[6] = (short) ((cur_dot_dat[0] - cur_dot_dat[1] / 2));

			cur_dot_dat[7] = (short) ((cur_dot_dat[1] - cur_dot_dat[0] / 2));

			try {
				resultData[0][j] = cur_dot_dat[0];
				resultData[1][j] = cur_dot_dat[1];
				// Input channels 2 and 3 go to rows 6 and 7, and the derived values go to rows 5,
				// 3, 4 and 2.
				resultData[6][j] = cur_dot_dat[2];
				resultData[7][j] = cur_dot_dat[3];
				resultData[5][j] = cur_dot_dat[4];
				resultData[3][j] = cur_dot_dat[5];
				resultData[4][j] = cur_dot_dat[6];
				resultData[2][j] = cur_dot_dat[7];

			} catch (Exception e) {
				Log.e("", "j==========" + j + "==========len=" + RevBufLen, e);
			}

		}
		return resultData;
	}

	public static short[] handle_dat_pack_191(byte[] availableByte) {

		int len = availableByte.length / 2;

		short[] resultData = new short[len];
		for (int j = 0; j < len; j++) {
			resultData[j] = ByteHelp.ByteArrayToShort(availableByte[j * 2],
					availableByte[j * 2 + 1]);

		}

		return resultData;
	}

}

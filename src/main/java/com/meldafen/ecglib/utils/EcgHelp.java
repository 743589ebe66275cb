/*
 * Parses a device byte stream into packets and decodes delta-coded ECG samples and a power
 * percentage. All state is static and carries across calls, so chunks must arrive in order.
 * par_notification tracks its position, stores the payload in g_RevBuf_my and, on a complete
 * packet, calls a handler. That handler publishes into resultData, signdata or pwr_percent.
 */
package com.meldafen.ecglib.utils;

import com.meldafen.ecglib.constant.UtilConstants;

public class EcgHelp {

	private static final int HARD_CH_MAX = 8;

	private static volatile short[] cur_dot_dat;

	/**
	 * Running per-channel totals; each decoded value is a delta added to these, and they persist
	 * across packets.
	 */
	private static volatile short[] last_dot_dat = { 0, 0, 0, 0, 0, 0, 0, 0 };
	static int m_datpack_err_cnt;
	public static float pwr_percent;

	int m_ini_last_dot_dat;


	/**
	 * Bytes of the current packet seen so far, including the three header bytes; 0 means a sync
	 * search is under way.
	 */
	private static int RevBufIndex_my = 0;
	static byte[] g_RevBuf_my = new byte[128];
	private static int bStart = 0;
	private static int pack_type = 0;
	/**
	 * Total length including the header, so 100 leaves 97 payload bytes.
	 */
	private static int pack_len = 0;
	private static byte check_sum = 0x30;

	public static short[][] resultData = null;
	private static int r_i = 0;

	private static boolean is66 = false;

	public static short[] signdata = new short[16];

	/**
	 * Returns 1 after a type-0 packet, 2 after a status packet, or -1 otherwise. Returning early
	 * leaves the bytes after i in this chunk unparsed.
	 */
	public static int par_notification(byte[] pDat1, int RevBufLen) {

		for (int i = 0; i < RevBufLen; i++) {
			if (RevBufIndex_my == 0) {
				if (pDat1[i] == (byte) 0xAA) {
					RevBufIndex_my++;
				} else {
					RevBufIndex_my = 0;
				}
				continue;
			}

			if (RevBufIndex_my == 1) {
				if (pDat1[i] == (byte) 0x55) {
					RevBufIndex_my++;
					check_sum = 0;
				} else {
					RevBufIndex_my = 0;
					// Steps back so this byte is tested again as a first sync byte.
					i--;
				}
				continue;
			}

			// third header byte selects the packet type
			if (RevBufIndex_my == 2) {
				if (pDat1[i] == (byte) 0xAA) {
					RevBufIndex_my++;
					pack_type = 0;
					pack_len = 100;
				} else if (pDat1[i] == (byte) 0x66) {
					RevBufIndex_my++;
					pack_type = 1;
					pack_len = 20;
				} else if (pDat1[i] == (byte) 0x77) {
					RevBufIndex_my++;
					pack_type = 2;
				} else {
					RevBufIndex_my = 0;
					i--;
				}
				continue;
			}
			bStart = 1;

			// The length comes from the first two payload bytes, read signed: 2 and 5 give 4 + 20
			// + 24 = 48. A length of 4 or less, or above 131, drops the packet.
			if (pack_type == 2 && RevBufIndex_my == 4) {
				pack_len = (short) (g_RevBuf_my[0]) * 2 + (short) (pDat1[i])
						* 4 + 24;
				if (pack_len <= RevBufIndex_my
						|| pack_len > g_RevBuf_my.length + 3) {
					RevBufIndex_my = 0;
					continue;
				}
			}

			// The payload is stored without the header, so packet byte 3 lands at index 0.
			g_RevBuf_my[RevBufIndex_my - 3] = pDat1[i];
			check_sum += pDat1[i];

			RevBufIndex_my++;
			if (RevBufIndex_my == pack_len) {
				RevBufIndex_my = 0;
				if (pack_type == 0 && !is66) {

					if (UtilConstants.DEVICE_TYPE == 1) {

						// Both handlers ignore their arguments and read g_RevBuf_my.
						handle_dat_pack_sign(null, 0);

						return 1;

					} else {

						handle_dat_pack(null, 0);

						return 1;
					}
				}

				else if (pack_type == 1) {
					handle_sta_pack();
					return 2;
				}
			}
		}
		return -1;
	}

	/**
	 * Checks the low byte of the sum of bytes 0 to 95 against byte 96, then unpacks 64 samples of
	 * one channel. On a mismatch signdata keeps its previous array.
	 */
	private static void handle_dat_pack_sign(char[] pDat, int RevBufLen) {
		cur_dot_dat = new short[32 * 2];

		int check = 0;
		for (int i = 0; i < 96; i++) {
			check += g_RevBuf_my[i];
		}
		if ((check & 0xff) == (g_RevBuf_my[96] & 0xff)) {
			// each 3 bytes carry two 12-bit signed deltas
			for (int k = 0; k < 32; k++) {

				// The first byte gives the low eight bits and the middle byte's high nibble the
				// top four: 0x05 and 0x10 give 0x105 = 261.
				cur_dot_dat[k * 2 + 0] = (short) ((g_RevBuf_my[k * 3 + 0] & 0xff)
						| (((g_RevBuf_my[k * 3 + 1] & 0xff) << 4) & 0xF00));
				// Sign-extends 12 bits, so 0xFFF becomes -1.
				if ((cur_dot_dat[k * 2 + 0] & 0x800) != 0)
					cur_dot_dat[k * 2 + 0] |= 0xF800;
				cur_dot_dat[k * 2 + 0] += last_dot_dat[0];
				last_dot_dat[0] = cur_dot_dat[k * 2 + 0];

				cur_dot_dat[k * 2 + 1] = (short) ((g_RevBuf_my[k * 3 + 2] & 0xff)
						| (((g_RevBuf_my[k * 3 + 1] & 0xff) << 8) & 0xF00));
				if ((cur_dot_dat[k * 2 + 1] & 0x800) != 0)
					cur_dot_dat[k * 2 + 1] |= 0xF800;
				cur_dot_dat[k * 2 + 1] += last_dot_dat[0];
				last_dot_dat[0] = cur_dot_dat[k * 2 + 1];


			}

			signdata = cur_dot_dat;

		} else {
			m_datpack_err_cnt++;
		}

	}

	/**
	 * Decodes 16 six-byte frames: bytes 0 to 3 are the low bits of four channels, and bytes 4 and
	 * 5 hold their high nibbles. resultData is replaced before the check, so a failed packet
	 * leaves it all zero while 1 is still returned.
	 */
	private static void handle_dat_pack(char[] pDat1, int RevBufLen) {
		cur_dot_dat = new short[8];
		resultData = new short[8][8 * 2];

		int check = 0;
		for (int i = 0; i < 96; i++)
			check += g_RevBuf_my[i];
		if ((check & 0xff) == (g_RevBuf_my[96] & 0xff)) {
			for (int k = 0; k < 16; k++) {
				cur_dot_dat[0] = (short) ((g_RevBuf_my[k * 6 + 0] & 0xff) | (((g_RevBuf_my[k * 6 + 4] & 0xff) << 4) & 0xF00));
				if ((cur_dot_dat[0] & 0x800) != 0)
					cur_dot_dat[0] |= 0xF800;
				cur_dot_dat[1] = (short) ((g_RevBuf_my[k * 6 + 1] & 0xff) | (((g_RevBuf_my[k * 6 + 4] & 0xff) << 8) & 0xF00));
				if ((cur_dot_dat[1] & 0x800) != 0)
					cur_dot_dat[1] |= 0xF800;
				cur_dot_dat[2] = (short) ((g_RevBuf_my[k * 6 + 2] & 0xff) | (((g_RevBuf_my[k * 6 + 5] & 0xff) << 4) & 0xF00));
				if ((cur_dot_dat[2] & 0x800) != 0)
					cur_dot_dat[2] |= 0xF800;
				cur_dot_dat[3] = (short) ((g_RevBuf_my[k * 6 + 3] & 0xff) | (((g_RevBuf_my[k * 6 + 5] & 0xff) << 8) & 0xF00));
				if ((cur_dot_dat[3] & 0x800) != 0)
					cur_dot_dat[3] |= 0xF800;
				cur_dot_dat[4] = (short) (cur_dot_dat[1] - cur_dot_dat[0]);
				cur_dot_dat[5] = (short) (-(cur_dot_dat[1] + cur_dot_dat[0]) / 2);
				cur_dot_dat[6] = (short) ((cur_dot_dat[0] - cur_dot_dat[1] / 2));
				cur_dot_dat[7] = (short) ((cur_dot_dat[1] - cur_dot_dat[0] / 2));

				for (int m = 0; m < 8; m++) {
					if (m < 4 && (cur_dot_dat[m] & 0x800) != 0)
						cur_dot_dat[m] |= 0xF800;
					// All eight values, the derived ones included, accumulate onto their own
					// totals.
					cur_dot_dat[m] += last_dot_dat[m];
					last_dot_dat[m] = cur_dot_dat[m];
				}

				resultData[0][k] = cur_dot_dat[0];
				resultData[1][k] = cur_dot_dat[1];
				resultData[6][k] = cur_dot_dat[2];
				resultData[7][k] = cur_dot_dat[3];
				resultData[5][k] = cur_dot_dat[4];
				resultData[3][k] = cur_dot_dat[5];
				resultData[4][k] = cur_dot_dat[6];
				resultData[2][k] = cur_dot_dat[7];

			}

		} else {
			m_datpack_err_cnt++;
		}

	}

	public static void handle_sta_pack() {
		// Reads payload bytes 10 and 11 as one value and scales it by 1.6289 for the thresholds.
		int vole = (int) ByteHelp.ByteArrayToShort(g_RevBuf_my[10],
				g_RevBuf_my[11]);
		float pwr_mv = vole * 1.6289f;

		// Piecewise linear and continuous: 4087 gives 90.5 from either side. A reading of 2500
		// scales to 4072.25, giving 85 + 5.5 × 30.25 / 45 ≈ 88.7.
		if (pwr_mv >= 4171) {
			pwr_percent = 100.0f;
		} else if (pwr_mv > 4087) {
			pwr_percent = 90.5f + 9.5f * (pwr_mv - 4087) / (4171 - 4087);
		} else if (pwr_mv > 4042) {
			pwr_percent = 85.0f + 5.5f * (pwr_mv - 4042) / (4087 - 4042);
		} else if (pwr_mv > 4005) {
			pwr_percent = 80.0f + (pwr_mv - 4005) * 5.0f / (4042 - 4005);
		} else if (pwr_mv > 3831) {
			pwr_percent = 52.5f + (pwr_mv - 3831) * 27.5f / (4005 - 3831);
		} else if (pwr_mv > 3752) {
			pwr_percent = 25.0f + (pwr_mv - 3752) * 27.5f / (3831 - 3752);
		} else if (pwr_mv > 3673) {
			pwr_percent = 10.0f + 15.0f * (pwr_mv - 3673) / (3752 - 3673);
		} else if (pwr_mv > 3619) {
			pwr_percent = 5.0f + (pwr_mv - 3619) * 5.0f / (3673 - 3619);
		} else if (pwr_mv > 3186) {
			pwr_percent = 0.0f + (pwr_mv - 3186) * 5.0f / (3619 - 3186);
		} else {
			pwr_percent = 0.0f;
		}
	}

}

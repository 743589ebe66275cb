/*
 * Builds storage paths under external storage, writes ECG recordings as header fields, a 1024-byte
 * event block and 16-bit samples, and reads them back in blocks of 2500 samples. create and
 * create_191 take defaults from a new EcgHearder and write its fields in a fixed order. ReadFile
 * checks the six-byte tag, skips the 1536 bytes it treats as header and splits four interleaved
 * channels into rows, then againEcgFile derives four more rows. getFileLen and getEcgTimeLen
 * estimate length from the file size alone.
 */
package com.meldafen.ecglib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EcgFile {
	/**
	 * Neither create method creates this directory, so if it is missing, opening the stream fails
	 * and the exception path runs.
	 */
	public final static String ECG_FILEPATH = Environment
			.getExternalStorageDirectory() + File.separator + "ecg"
			+ File.separator;
	/**
	 * Shared by all instances: ReadFile sets it to -1, then to the byte count its one read
	 * returned (at most 20000, or -1 at end of file).
	 */
	public static int len = 0;

	/**
	 * Local time from year to second as 14 digits, so two calls within the same second return the
	 * same code.
	 */
	public static String getEcgNubmerCode() {
		Date dates = new Date(System.currentTimeMillis());
		SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmmss");
		return SDF.format(dates);
	}

	/**
	 * The mkdirs result is not checked, so the path is returned even if the directory could not be
	 * created.
	 */
	public static String getStorePath(Context context) {
		String dirpath = Environment.getExternalStorageDirectory()
				+ File.separator + context.getPackageName() + File.separator
				+ "ecgdata" + File.separator;

		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}

		return dirpath;
	}

	public static String getSavePngPath(Context context, String ecgFileNameCode) {

		String dirpath = Environment.getExternalStorageDirectory()
				+ File.separator + context.getPackageName() + File.separator
				+ "image" + File.separator + ecgFileNameCode + File.separator;

		File directory = new File(dirpath);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		return dirpath;

	}

	/**
	 * Copies the samples before the try, so input with fewer than 8 rows or 2500 samples throws
	 * instead of returning null. Returns the absolute path, or null if writing fails.
	 */
	public static String create(short[][] ecgData, String ecgName) {
		EcgHearder ecg_h = new EcgHearder();
		short[] sdata = new short[2500 * 4];
		int dex = 0;
		// Stores rows 0, 1, 6 and 7 for each sample in turn, giving 4 × 2500 = 10000 shorts.
		// ReadFile later loads these into rows 0 to 3.
		for (int i = 0; i < 2500; i++) {
			for (int j = 0; j < 2; j++) {
				sdata[dex] = ecgData[j][i];
				dex++;
			}
			for (int j = 6; j < 8; j++) {
				sdata[dex] = ecgData[j][i];
				dex++;
			}

		}
		ByteHelp bh = new ByteHelp();

		File ecgFile = new File(ECG_FILEPATH, ecgName);
		try {
			FileOutputStream oStream = new FileOutputStream(ecgFile);
			ecgFile.createNewFile();
			DataOutputStream dOut = new DataOutputStream(oStream);
			// The write order is the file layout. ReadFile expects samples to start at byte 1536,
			// so adding or resizing a field moves what it reads.
			dOut.write(ecg_h.head);
			dOut.write(ecg_h.date_time);
			dOut.write(ecg_h.chs);
			dOut.write(ecg_h.ch_len);
			dOut.write(ByteHelp.intToByteArray(ecg_h.ID));
			dOut.write(ecg_h.name);
			dOut.write(ecg_h.sex);
			dOut.write(ecg_h.age);
			dOut.write(ByteHelp.shortToByteArray(ecg_h.event_size));
			dOut.write(ByteHelp.shortToByteArray(ecg_h.dat_per_mV));
			dOut.write(ByteHelp.shortToByteArray(ecg_h.sample_fre));
			dOut.write(ByteHelp.floatToByteArray(ecg_h.samp_T));
			dOut.write(ecg_h.remarks);
			dOut.write(ByteHelp.intToByteArray(ecg_h.dwHeaderMarker));
			dOut.write(ecg_h.cRecType);
			dOut.write(ecg_h.cRecState);
			dOut.write(ecg_h.cChannelCnt);
			dOut.write(ecg_h.cADCBit);
			dOut.write(ByteHelp.shortToByteArray(ecg_h.sADCRange));
			dOut.write(ByteHelp.shortToByteArray(ecg_h.sSampleRate));
			dOut.write(ByteHelp.intToByteArray(ecg_h.uDataLen));
			dOut.write(ByteHelp.intToByteArray(ecg_h.uChannelFlag));
			dOut.write(ByteHelp.intToByteArray(ecg_h.nZeroValue));
			dOut.write(bh.longToByteArray(ecg_h.ctAccessTime));
			dOut.write(bh.longToByteArray(ecg_h.ctStartTime));
			dOut.write(ecg_h.cReserved);

			dOut.write(ecg_h.event);
			dOut.write(bh.shortArrayToByteArray(sdata));
			dOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ecgFile.getAbsolutePath();
	}

	/**
	 * Single-channel variant: copies the first 7500 samples before the try, so shorter input
	 * throws. Writes 1 into both channel-count slots and adds t plus a version int after samp_T.
	 * Returns true only if every write and the close succeed.
	 */
	public static boolean create_191(short[] ecgData, String ecgName, int t_type) {
		boolean issucess = false;
		EcgHearder ecg_h = new EcgHearder();
		int sLen = 7500;
		ecg_h.uDataLen = sLen;
		// Does not recompute sADCRange, which the constructor already set from 327 (65536 / 327 =
		// 200).
		ecg_h.dat_per_mV = 324;
		short[] sdata = new short[sLen];
		for (int i = 0; i < sLen; i++) {
			sdata[i] = ecgData[i];
		}
		ByteHelp bh = new ByteHelp();

		File ecgFile = new File(ECG_FILEPATH, ecgName);

		try {
			FileOutputStream oStream = new FileOutputStream(ecgFile);
			ecgFile.createNewFile();
			DataOutputStream dOut = new DataOutputStream(oStream);
			dOut.write(ecg_h.head);
			dOut.write(ecg_h.date_time);
			dOut.write(1);
			dOut.write(ecg_h.ch_len);
			dOut.write(ByteHelp.intToByteArray(ecg_h.ID));
			dOut.write(ecg_h.name);
			dOut.write(ecg_h.sex);
			dOut.write(ecg_h.age);
			dOut.write(ByteHelp.shortToByteArray(ecg_h.event_size));
			dOut.write(ByteHelp.shortToByteArray(ecg_h.dat_per_mV));
			dOut.write(ByteHelp.shortToByteArray(ecg_h.sample_fre));
			dOut.write(ByteHelp.floatToByteArray(ecg_h.samp_T));
			dOut.write(ecg_h.t);
			ecg_h.version = t_type;
			dOut.write(ByteHelp.intToByteArray(ecg_h.version));
			dOut.write(ecg_h.remarks);
			dOut.write(ByteHelp.intToByteArray(ecg_h.dwHeaderMarker));
			dOut.write(ecg_h.cRecType);
			dOut.write(ecg_h.cRecState);
			dOut.write(1);
			dOut.write(ecg_h.cADCBit);
			dOut.write(ByteHelp.shortToByteArray(ecg_h.sADCRange));
			dOut.write(ByteHelp.shortToByteArray(ecg_h.sSampleRate));
			dOut.write(ByteHelp.intToByteArray(ecg_h.uDataLen));
			dOut.write(ByteHelp.intToByteArray(ecg_h.uChannelFlag));
			dOut.write(ByteHelp.intToByteArray(ecg_h.nZeroValue));
			dOut.write(bh.longToByteArray(ecg_h.ctAccessTime));
			dOut.write(bh.longToByteArray(ecg_h.ctStartTime));
			dOut.write(ecg_h.cReserved);

			dOut.write(ecg_h.event);
			dOut.write(bh.shortArrayToByteArray(sdata));

			dOut.close();

			issucess = true;
		} catch (Exception e) {
			issucess = false;
		}
		return issucess;
	}

	/**
	 * Loads block ii of 20000 bytes into rows 0 to 3 of an 8 × 2500 array. Only block 0 is
	 * tag-checked, and it returns null on a mismatch. Any other exception is swallowed and the
	 * partly filled array is still returned.
	 */
	public short[][] ReadFile(String strFilePath, String path, int ii) {

		File ecgFile = new File(strFilePath, path);

		short[][] ecgData = new short[8][2500];
		len = -1;
		try {

			FileInputStream iStream = new FileInputStream(ecgFile);
			if (ii == 0) {
				byte[] bTag = new byte[6];
				iStream.read(bTag, 0, 6);
				if (!checkHeader(bTag)) {
					return null;
				}
			}

			// After the 6-byte tag, skipping 1530 lands on byte 1536. For ii > 0 nothing has been
			// read yet, so ii = 2 skips 1536 + 40000 bytes.
			iStream.skip(ii == 0 ? 1536 - 6 : 1536 + ii * 20000L);

			byte[] result = new byte[20000];
			len = iStream.read(result, 0, 20000);
			iStream.close();
			int nLen = 0;
			int tch = 0;
			// The len - 1 bound keeps i + 1 inside the data for an odd count. A short read leaves
			// the later samples zero, and len = -1 skips the loop.
			for (int i = 0; i < len - 1; i = i + 2) {
				byte[] b = new byte[2];
				// The two swaps cancel, so result[i] is passed first.
				b[0] = result[i + 1];
				b[1] = result[i];
				ecgData[tch][nLen] = ByteHelp.ByteArrayToShort(b[1], b[0]);

				tch++;
				if (tch > 3) {
					tch = 0;

					nLen++;
				}
			}
			return againEcgFile(ecgData);
		} catch (Exception e) {
		}
		return againEcgFile(ecgData);
	}

	/**
	 * Overwrites rows 4 to 7 in place from rows 0 and 1, using int arithmetic cast to short. Rows
	 * 100 and 300 give 200, -200, -100 and 100. Exceptions are swallowed.
	 */
	public static short[][] againEcgFile(short[][] ecgData) {
		try {
			int len1 = ecgData[0].length;
			for (int i = 0; i < len1; i++) {
				ecgData[4][i] = (short) (ecgData[1][i] - ecgData[0][i]);
				ecgData[5][i] = (short) (-(ecgData[1][i] + ecgData[0][i]) / 2);
				ecgData[6][i] = (short) ((ecgData[0][i] - ecgData[1][i]) / 2);
				ecgData[7][i] = (short) ((ecgData[1][i] - ecgData[0][i]) / 2);
			}
		} catch (Exception e) {
		}
		return ecgData;
	}

	public static boolean checkHeader(byte[] b) {
		if ((char) b[0] == 'E' && (char) b[1] == 'M' && (char) b[2] == '-'
				&& (char) b[3] == '9' && (char) b[4] == '8' && (char) b[5] == 'X') {
			return true;
		}
		return false;
	}


	/**
	 * A missing file has length 0, so the result is -1536.
	 */
	public static long getFileLen(String strFilePath, String path) {
		long len = 0;
		try {

			File file = new File(strFilePath, path);
			len = (file.length() - 1536);
		} catch (Exception e) {
		}
		return len;
	}

	public static int getEcgTimeLen(String strFilePath, String path) {
		int len = 0;
		try {
			// 2000 bytes is one second of four 16-bit channels at 250 Hz, and the + 0.5 rounds.
			// 21000 bytes gives 11, while -1536 truncates to 0.
			len = (int) (((double) getFileLen(strFilePath, path)) / 2000.0 + 0.5);
		} catch (Exception e) {
		}
		return len;
	}

}

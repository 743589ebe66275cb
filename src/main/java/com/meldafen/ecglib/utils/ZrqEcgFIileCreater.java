/*
 * Writes one ECG record file into an ecg folder on external storage. Chosen channel rows of
 * ecgData are interleaved into one short array according to fileHead.chs. The header fields of
 * fileHead are then written in a fixed order, followed by the samples as bytes. It returns false
 * if any step throws, and true otherwise.
 */
package com.meldafen.ecglib.utils;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ZrqEcgFIileCreater {
	public static final String ECG_FILEPATH  = Environment.getExternalStorageDirectory() + File.separator + "ecg" + File.separator;

	// 创建文件的方法
	public static boolean createFile(short[][] ecgData, String ecgName, CFileHead fileHead, int version) {
		// This stays all zeros when chs is not 1, 4 or 8.
		short[] shortdata = new short[10000];
		// 4通道的数据进行 组装
		if (fileHead.chs == 4) {
			shortdata = new short[10000];
			int count = 0;
			// Rows 0, 1, 6 and 7 are interleaved per sample index, so the data starts
			// ecgData[0][0], ecgData[1][0], ecgData[6][0], ecgData[7][0], and 4 × 2500 fills
			// exactly 10000 values.
			for (int i = 0; i < 2500; i++) {
				for (int j = 0; j < 2; j++) {
					shortdata[count] = ecgData[j][i];
					count++;
				}
				for (int j = 6; j < 8; j++) {
					shortdata[count] = ecgData[j][i];
					count++;
				}
			}
		} else if (fileHead.chs == 1) {
			shortdata = ecgData[0];
		} else if (fileHead.chs == 8) {
			shortdata = new short[20000];
			int count = 0;
			// Same interleaving with rows 0, 1 and 6 to 11, giving 8 × 2500 = 20000 values.
			for (int i = 0; i < 2500; i++) {
				for (int j = 0; j < 2; j++) {
					shortdata[count] = ecgData[j][i];
					count++;
				}
				for (int j = 6; j < 12; j++) {
					shortdata[count] = ecgData[j][i];
					count++;
				}
			}
		}

		ByteHelp byteHelp = new ByteHelp();

		File file = new File(ECG_FILEPATH, ecgName);
		DataOutputStream dataOutputStream = null;
		try {
			FileOutputStream localFileOutputStream = new FileOutputStream(file); // 创建输出流
			file.createNewFile();
			dataOutputStream = new DataOutputStream(localFileOutputStream);
			// This write order is the file layout, and fileHead.version is replaced by the
			// argument before it is written further down.
			dataOutputStream.write(fileHead.head);
			dataOutputStream.write(fileHead.date_time);
			// DataOutputStream.write(int) keeps only the low 8 bits, so chs takes one byte.
			dataOutputStream.write(fileHead.chs);
			dataOutputStream.write(fileHead.ch_len);
			dataOutputStream.write(fileHead.name);
			dataOutputStream.write(fileHead.sex);
			dataOutputStream.write(fileHead.age);
			dataOutputStream.write(ByteHelp.shortToByteArray(fileHead.event_size));
			dataOutputStream.write(ByteHelp.shortToByteArray(fileHead.dat_per_mV));
			dataOutputStream.write(ByteHelp.shortToByteArray(fileHead.sample_fre));
			dataOutputStream.write(ByteHelp.intToByteArray(fileHead.total_duration));
			dataOutputStream.write(ByteHelp.intToByteArray(fileHead.total_dots));
			dataOutputStream.write(fileHead.dev_sn);
			dataOutputStream.write(fileHead.reverse);
			fileHead.version = version;
			dataOutputStream.write(fileHead.t);
			dataOutputStream.write(ByteHelp.intToByteArray(fileHead.version));
			dataOutputStream.write(fileHead.remarks);
			dataOutputStream.write(fileHead.event);
			dataOutputStream.write(byteHelp.shortArrayToByteArray(shortdata));
			dataOutputStream.close();
		} catch (Exception e) {
			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (Exception e1) {

				}
			}
			return false;
		} finally {
			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (Exception e1) {

				}
			}
		}

		return true;
	}

}

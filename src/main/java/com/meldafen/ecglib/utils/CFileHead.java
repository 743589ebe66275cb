/*
 * Holds the fields of an ECG file header with default values. The constructor fills the leading
 * magic bytes and stamps the current local time. The setters change the duration and the point
 * count. addEvent appends sample positions as 4-byte little-endian values into the event area and
 * counts them in event_size.
 */
package com.meldafen.ecglib.utils;

import java.util.Calendar;

/**
 * ecg 数据本地文件头格式
 */
public class CFileHead {
    /**
     * The constructor sets only the first six bytes; the last two stay zero.
     */
    public byte[] head = new byte[8];
    public byte[] date_time = new byte[6];// s m h d m y
    public byte chs = 1;
    public byte ch_len = 2;
    public byte[] name = new byte[16];
    public byte sex = 1;
    public byte age = 22;
    public short event_size = 0;
    public short dat_per_mV = 328;
    public short sample_fre = 250;
    public int total_duration = 10;
    /**
     * The defaults agree with each other: 250 samples per second for 10 s gives 2500 dots. The two
     * setters change these independently, so callers must keep them consistent.
     */
    public int total_dots = 2500;
    public byte[] dev_sn = new byte[16];
    public byte[] reverse = new byte[48];
    public byte t = 1;
    public int version = 0;//version_num
    public byte[] remarks = new byte[395];
    /**
     * The area holds at most 1024 / 4 = 256 events of 4 bytes each.
     */
    public byte[] event = new byte[1024];
    /**
     * event 数组的写入位置
     */
    int evenIndex = 0;

    public CFileHead() {
        // "EM-98X"
        head[0] = (byte) 0x45;
        head[1] = (byte) 0x4D;
        head[2] = (byte) 0x2D;
        head[3] = (byte) 0x39;
        head[4] = (byte) 0x38;
        head[5] = (byte) 0x58;

        Calendar calendar = Calendar.getInstance();
        // The year is stored as the calendar year minus 2005 so it fits in a byte. The month gets
        // +1 because Calendar.MONTH counts from 0.
        date_time[5] = (byte) (calendar.get(Calendar.YEAR) - 2005);
        date_time[4] = (byte) (calendar.get(Calendar.MONTH) + 1);
        date_time[3] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        date_time[2] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        date_time[1] = (byte) (calendar.get(Calendar.MINUTE));
        date_time[0] = (byte) (calendar.get(Calendar.SECOND));


    }

    /**
     * void  setTotal_duration(int);<br>
     * 设置导出数据文件ecg 头格式的数据采样时间
     *
     * @param totalduration 总时间
     */
    public void setTotal_duration(int totalduration) {
        total_duration = totalduration;
    }

    /**
     * 设置导出数据文件ecg 头格式的数据总点数
     *
     * @param totaldots 总点数
     */
    public void setTotal_dots(int totaldots) {
        total_dots = totaldots;
    }

    /**
     * Writes cudots as 4 little-endian bytes at evenIndex and increments event_size. After 256
     * events evenIndex is 1024, so any later call still logs but returns without storing or
     * counting.
     */
    public void addEvent(int cudots) {
        FileLog.i("event====" + event_size + "====cudots===" + cudots);
        if (evenIndex + 4 > event.length) {//大事记区已满
            return;
        }
        byte bt[] = ByteHelp.intToByteArray(cudots);
        for (byte b : bt) {
            event[evenIndex] = b;
            evenIndex++;
        }
        event_size++;
    }

}

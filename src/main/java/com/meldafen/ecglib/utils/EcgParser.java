/*
 * Keeps one ECG stream in static state shared by all callers. putEcgData passes bytes to EcgHelp;
 * each accepted data frame goes into a ring buffer and through a slope-based beat detector, and
 * each status frame overwrites the device fields. The synchronized methods lock on the class, so
 * bytes can be fed on one thread while samples, heart rate and status are read on another.
 * initParser empties the ring, clears the beat state and resets the lost-frame baseline before a
 * new stream.
 */
package com.meldafen.ecglib.utils;

import com.meldafen.ecglib.constant.UtilConstants;

import java.util.Calendar;

/**
 * 心电盒子数据的解析：putEcgData把蓝牙通知的字节交给EcgHelp解出数据帧(AA 55 AA)和状态帧(AA 55 66)，
 * 数据按导联缓存，由getEcgData取走；心率由导联波形的R-R间期算出。
 * 状态帧(EcgHelp解出的17字节)：[0]导联脱落位，[1]设备类型，[2]工作状态位，[3..9]设备编号(ASCII)，
 * [10..11]电池电压(EcgHelp换算为电量)，[12..16]盒子时钟(年-2000、月、日、时、分)。
 */
public class EcgParser {
    /**
     * Each lead holds 2500 samples; once the ring is full, append drops the oldest point for each
     * new one.
     */
    private static final int CAPACITY = 250 * 10;
    private static final int MAX_LEADS = 12;
    /**
     * All leads share one readIndex and one available count, so slot i means the same moment in
     * every lead.
     */
    private static final short[][] buffer = new short[MAX_LEADS][CAPACITY];
    /**
     * readIndex is the oldest unread slot; the next write goes to (readIndex + available) %
     * CAPACITY.
     */
    private static int readIndex;
    private static int available;

    private static short leadOff;
    private static int devType;
    private static byte bitStatus;
    private static String devNo = "";
    private static long recTime;
    /**
     * EcgHelp's error count as of the last initParser or getLostCount call.
     */
    private static int reportedErrors;

    /** R波检测：最近的斜率峰值(衰减)、距上一个R波的点数、平均R-R间期 */
    private static float slopeMax;
    private static int sinceBeat;
    private static float rrAverage;
    /**
     * The last three samples; the slope is taken over a two-sample span.
     */
    private static final short[] history = new short[3];

    /**
     * 按设备类型(1单导，3八导，5十二导)重新开始解析
     */
    public static synchronized void initParser(int deviceType) {
        readIndex = 0;
        available = 0;
        slopeMax = 0;
        sinceBeat = 0;
        rrAverage = 0;
        reportedErrors = EcgHelp.m_datpack_err_cnt;
    }

    /**
     * 送入盒子发来的字节；返回EcgHelp的结果：1数据帧，2状态帧，-1帧未完整
     */
    public static synchronized int putEcgData(byte[] data, int len) {
        // The count is read before parsing: if par_notification raises it, this frame failed its
        // checksum.
        int errors = EcgHelp.m_datpack_err_cnt;
        int result = EcgHelp.par_notification(data, len);
        if (result == 1 && errors == EcgHelp.m_datpack_err_cnt) {//校验失败的数据帧不送出
            // A single-lead box gives one signdata array, wrapped as the only row; other boxes
            // give one row per lead in resultData.
            if (UtilConstants.DEVICE_TYPE == 1) {
                append(new short[][]{EcgHelp.signdata});
            } else {
                append(EcgHelp.resultData);
            }
        } else if (result == 2) {
            byte[] status = EcgHelp.g_RevBuf_my;
            leadOff = (short) (status[0] & 0xFF);
            devType = status[1] & 0xFF;
            bitStatus = status[2];
            // Bytes 3 to 9 are decoded with the default charset, and trim strips padding at both
            // ends.
            devNo = new String(status, 3, 7).trim();
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Calendar months start at 0, so a month byte of 12 becomes 11; clear() leaves seconds
            // and milliseconds at zero, and the time is read in the local time zone.
            calendar.set(2000 + status[12], status[13] - 1, status[14], status[15], status[16]);
            recTime = calendar.getTimeInMillis();
        }
        return result;
    }

    /**
     * leads[0].length sets the sample count, so every row must have at least that many samples.
     */
    private static void append(short[][] leads) {
        int count = leads[0].length;
        for (int i = 0; i < count; i++) {
            int index = (readIndex + available) % CAPACITY;
            for (int lead = 0; lead < leads.length; lead++) {
                buffer[lead][index] = leads[lead][i];
            }
            // When full, the oldest slot has just been overwritten, so readIndex moves past it and
            // available stays at CAPACITY.
            if (available == CAPACITY) {
                readIndex = (readIndex + 1) % CAPACITY;
            } else {
                available++;
            }
            // Beats are found on row 1 when there are several rows, otherwise on row 0.
            detectBeat(leads[leads.length > 1 ? 1 : 0][i]);
        }
    }

    /** 斜率超过最近峰值一半、且距上一个R波超过200ms时记为一个R波 */
    private static void detectBeat(short sample) {
        history[0] = history[1];
        history[1] = history[2];
        history[2] = sample;
        float slope = Math.abs(history[2] - history[0]);
        // The peak decays by 0.1% per sample unless a steeper slope replaces it.
        slopeMax = Math.max(slopeMax * 0.999f, slope);
        sinceBeat++;
        // After three seconds of samples with no beat, the average is dropped, so getHeartRate
        // returns 0.
        if (sinceBeat > UtilConstants.smple_rate * 3) {
            rrAverage = 0;
        }
        // A peak slope of 20 or below is treated as flat signal, and no beat is counted.
        if (slope > slopeMax * 0.5f && slopeMax > 20 && sinceBeat > UtilConstants.smple_rate / 5) {
            if (sinceBeat < UtilConstants.smple_rate * 3) {
                // The first interval is taken as is; later ones are blended 3:1, for example an
                // average of 200 and a new interval of 220 give 205.
                rrAverage = rrAverage == 0 ? sinceBeat : rrAverage * 0.75f + sinceBeat * 0.25f;
            }
            // The counter restarts even when the interval was too long to enter the average.
            sinceBeat = 0;
        }
    }

    /**
     * 取出缓存的数据：第j导联的第i个点放在buf[stride * j + i]，最多stride个点；返回取出的点数
     */
    public static synchronized int getEcgData(short[] buf, int stride) {
        // Each of the 12 leads needs a stride-wide block in buf, so with buf of 3000 and stride
        // 250 at most 250 points are taken.
        int count = Math.min(available, Math.min(stride, buf.length / MAX_LEADS));
        for (int i = 0; i < count; i++) {
            int index = (readIndex + i) % CAPACITY;
            for (int lead = 0; lead < MAX_LEADS; lead++) {
                // All 12 rows are copied whatever the device type.
                buf[stride * lead + i] = buffer[lead][index];
            }
        }
        // Points that are copied out are consumed and will not be returned again.
        readIndex = (readIndex + count) % CAPACITY;
        available -= count;
        return count;
    }

    /** 心率(次/分)，没有检测到心跳时为0 */
    public static synchronized int getHeartRate() {
        // For example, at 250 samples a second an average of 200 samples gives 60 × 250 / 200 = 75
        // beats a minute.
        return rrAverage == 0 ? 0 : Math.round(60f * UtilConstants.smple_rate / rrAverage);
    }

    /** 上次调用以来校验失败丢弃的数据帧数 */
    public static synchronized int getLostCount() {
        // The baseline moves up after each call, so each failed frame is counted once.
        int lost = EcgHelp.m_datpack_err_cnt - reportedErrors;
        reportedErrors = EcgHelp.m_datpack_err_cnt;
        return lost;
    }

    public static synchronized short getLeadOff() {
        return leadOff;
    }

    public static synchronized int getDevType() {
        return devType;
    }

    public static synchronized byte getBitStatus() {
        return bitStatus;
    }

    public static synchronized String getDevNo() {
        return devNo;
    }

    /** 电量百分比 */
    public static int getVolt() {
        // The percentage that EcgHelp computed, truncated to int.
        return (int) EcgHelp.pwr_percent;
    }

    /** 盒子时钟 */
    public static synchronized long getRecTime() {
        return recTime;
    }
}

/*
 * Reads the fixed 512-byte header of an ECG recording file into fields. ParseFile resets every
 * field and checks that the file holds at least a header plus one 1024-byte event block. It then
 * reads and hashes the header, derives the channel count from the device-type byte, and decodes
 * sample rate, scaling, counts, start time and patient data from fixed offsets. The getters report
 * whatever the last ParseFile left, which after a failure may be Reset defaults or partly filled
 * values. getRecDuration needs the sample rate and sample count from a successful parse, and main
 * patches header bytes 40–47 of one file using intToByteArray.
 */
package com.meldafen.core.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class ZrqECGFileParser {
    private static final String HEADER_STR = "EM-98X";
    private static final int HEAD_SIZE = 512;
    private static final int NAME_INDEX = 16;
    private static final int NAME_SIZE = 16;
    private static final int SEX_INDEX = 32;
    private static final int AGE_INDEX = 33;
    private static final int EVT_CNT_INDEX = 34;  //event count
    private static final int BIT_VAL_INDEX = 36;
    private static final int SR_INDEX = 38;
    private static final int SAMPLE_INDEX = 44;   // samples count
    private static final int CHS_INDEX = 14;      // device type, gives the channel count
    private static final int EL_191 = 1;      // device type ID
    private static final int EL_192R = 2;     // device type ID
    private static final int EL_194 = 3;      // device type ID
    private static final int EL_194R = 4;     // device type ID
    private static final int EL_198 = 8;     // device type ID
    private static final int DT_INDEX = 8;        // record date: sec, min, hour, day, month, year-2005
    private static final int AD_BIT_INDEX = 15;
    private static final int EVENT_SIZE = 1024;

    /**
     * Decoded from the 16 header bytes at offset 16 as UTF-8, kept with any padding bytes those
     * contain.
     */
    private String mName;
    /**
     * Milliseconds since the epoch, built in the device's default time zone through
     * Calendar.getInstance.
     */
    private long mRecTime;        // Recording begin time(from dt index)
    private float mZeroVal;
    /**
     * 1000 divided by the raw 2-byte value at offset 36, e.g. raw 200 gives 5.0; raw 0 gives
     * Infinity because the division is done in float.
     */
    private float mBitVal;
    private int mEventCount;
    private int mSR;
    private int mGender;
    private int mAge;
    private int mADByte;
    /**
     * 1, 4 or 8 after a successful parse; 0 means the device-type byte was not recognised.
     */
    private int mChannelCount;
    private long mSampleCount;
    /**
     * Digest string EncryptUtils returns for the 512 header bytes; empty until a full header has
     * been read.
     */
    private String mMD5;

    public ZrqECGFileParser(){
        Reset();
    }

    public void Reset(){
        mName = "";
        mRecTime = 0;
        mSR = 0;
        mBitVal = 0.0f;
        mZeroVal = 0.0f;
        mGender = 0;
				mAge = 0;
				mEventCount = 0;
				mChannelCount = 0;
				mADByte = 0;
        mSampleCount = 0;
        mMD5 = "";
    }
    
    public String getName() {return mName;}
    public int getAge() {return mAge;}
    public int getGender() {return mGender;}
    public long getRecTime() {return mRecTime;}
    public int getSR() {return mSR;}
    public int getADByte() {return mADByte;}
    public float getBitVal() {return mBitVal;}
    public float getZeroVal() {return mZeroVal;}
    public int getChannelCount() {return mChannelCount;}
    public int getEventCount() {return mEventCount;}
    public long getSampleCount() {return mSampleCount;}

    public String getmMD5() {
        return mMD5;
    }

    public String getRecDuration(){
        if(mSR<=0)
            return "";
        
        int HOUR, MINUTE, SEC;
        // Whole seconds, truncating any partial second: 3,661,000 samples at 1000 per second give
        // 3661 s, which splits into 1 h and 61 s, then 1 min and 1 s, printed "01:01:01". Hours
        // are not capped at 24.
        SEC = (int)(mSampleCount / mSR);   
        HOUR = SEC / 3600;
        SEC = SEC % 3600;
        MINUTE = SEC / 60;
        SEC = SEC % 60;
        
        return String.format("%02d:%02d:%02d", HOUR, MINUTE, SEC);
    }

    public boolean ParseFile(File EcgFile){
        boolean bRet = true;
        // Reset comes first so that no value from a previously parsed file survives this call.
        Reset();
        
        if(EcgFile==null)
            return false;
        if(!EcgFile.exists())
            return false;
        // Requires 512 + 1024 = 1536 bytes, a header plus at least one event block, although only
        // the header is read.
        if(EcgFile.length()<HEAD_SIZE+EVENT_SIZE)// HEAD+event
            return false;

        BufferedInputStream bis = null;
        try{
            bis = new BufferedInputStream(
                new FileInputStream(EcgFile));
        }catch(IOException e){
            e.printStackTrace();
            bRet = false;
        }
        
        if(bRet){
            byte[] data = new byte[HEAD_SIZE];
            int val;
            try{
                // A single read may return fewer bytes than requested; any short read fails the
                // parse instead of retrying. The stream is closed here because nothing past the
                // header is needed.
                val = bis.read(data, 0, HEAD_SIZE);
                bis.close();
                if(val!=HEAD_SIZE){
                    bRet = false;
                } else {
                    mMD5 = EncryptUtils.parseBytesToMd5L32(data);
                }
            }catch(IOException e){
                e.printStackTrace();
                bRet = false;
            }
            
            // The file is rejected here only when ByteUtils returns null for the first 8 bytes.
            String head = ByteUtils.bytesToAscii(data, 0, 8);
            if(head==null)
                bRet = false;
            
            if(bRet){
                // Device type 1 or 2 means one channel, 3 or 4 means four, and 8 means eight; any
                // other byte leaves the count at 0 and fails the parse.
                switch(data[CHS_INDEX]){
                case EL_191:
                case EL_192R:
                    mChannelCount = 1;
                    break;
                case EL_194:
                case EL_194R:
                    mChannelCount = 4;
                    break;
                case EL_198:
                    mChannelCount = 8;
                    break;
                default:
                    break;
                }
                
                if(mChannelCount==0)
                    bRet = false;
                else
                {
                    // we use zero bias = 0
                    mZeroVal = 0;

                    // Each two-byte field is read over [index, index+2); the sample count is read
                    // over four bytes at 44..47.
                    mSR = ByteUtils. bytesToIntLe(data, SR_INDEX, SR_INDEX+2);
                    // Masking with 0xFF makes header bytes read as 0–255 instead of signed Java
                    // bytes.
                    mADByte = data[AD_BIT_INDEX] & 0xFF;
                    mBitVal = 1000.f / ByteUtils. bytesToIntLe(data, BIT_VAL_INDEX, BIT_VAL_INDEX+2);
                    mEventCount = ByteUtils. bytesToIntLe(data, EVT_CNT_INDEX, EVT_CNT_INDEX+2);
                    mSampleCount = ByteUtils. bytesToIntLe(data, SAMPLE_INDEX, SAMPLE_INDEX+4);

                    // Offsets 8..13 hold second, minute, hour, day, month and years since 2005;
                    // e.g. a year byte of 12 gives 2017, and a month byte of 8 becomes Calendar
                    // month 7.
                    int year = 2005 + (data[DT_INDEX+5] & 0xFF);
                    Calendar date = Calendar.getInstance();
                    date.set(year, (data[DT_INDEX+4]&0xFF)-1,
                             data[DT_INDEX+3]&0xFF, data[DT_INDEX+2]&0xFF,
                             data[DT_INDEX+1]&0xFF, data[DT_INDEX]&0xFF);
                    mRecTime = date.getTime().getTime();

                    try{
                        // The charset-name String constructor throws UnsupportedEncodingException,
                        // a subclass of IOException, which is what this block catches.
                        mName = new String(data, NAME_INDEX, NAME_SIZE, "UTF-8");
                        mAge = data[AGE_INDEX] & 0xFF;
                        mGender = data[SEX_INDEX] & 0xFF;
                    }catch(IOException e){
                        e.printStackTrace();
                        bRet = false;
                    }

                }
            }
        }

        return bRet;
    }

    public static void main(String[] args) {
        File file= new File("/Users/jdoe/20170829093838.ecg");
        ZrqECGFileParser parser = new ZrqECGFileParser();
        parser.ParseFile(file);
        RandomAccessFile fw = null;
        try {
            fw = new RandomAccessFile(file, "rw");

            // Overwrites header bytes 40..43 with 376. Because write advances the pointer, the
            // second write then overwrites 44..47, the sample-count field ParseFile reads, with
            // 94208; both values are little-endian.
            fw.seek(40);
            fw.write(intToByteArray(376));

            fw.write(intToByteArray(94208));

            fw.close();
        } catch (Exception e) {
        }
    }
    public static byte[] intToByteArray(int value) {
        // Little-endian, lowest byte first: 376 (0x178) gives 0x78, 0x01, 0x00, 0x00.
        return new byte[] {
                (byte) ((value >> 0) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 24) & 0xFF)   };
    }
}

/*
 * Describes one ECG recording: channel count, event count, collection time, length and optional
 * sleep start and end times, all stored as given without checks. AddHolterECGRequest copies these
 * values into its request, taking the sleep times only when they are non-empty. It is Parcelable
 * so UploadBean can nest it, and the Parcel constructor reads the six fields in the same order
 * writeToParcel writes them.
 */
package com.tortenix.uploadlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EcgFileHeader implements Parcelable {
    private int channel;

    private int eventCount;

    /**
     * Stored as text and passed on unchanged; no format is enforced here.
     */
    private String collectTime;

    private String length;

    /**
     * Null unless the six-argument constructor or setSleepSTime supplies a value, and the same
     * holds for sleepETime.
     */
    private String sleepSTime;

    private String sleepETime;

    /**
     * 不带入睡起床日志时间，走这个构造函数
     */
    public EcgFileHeader(int channel, int eventCount, String collectTime, String length) {
        // Both sleep fields stay null here, so a request built from this header also leaves its
        // sleep fields null.
        this.channel = channel;
        this.eventCount = eventCount;
        this.collectTime = collectTime;
        this.length = length;
    }

    // 如果带入入睡起床时间，走这个构造函数
    public EcgFileHeader(int channel, int eventCount, String collectTime, String length, String sleepSTime, String sleepETime) {
        this.channel = channel;
        this.eventCount = eventCount;
        this.collectTime = collectTime;
        this.length = length;
        this.sleepSTime = sleepSTime;
        this.sleepETime = sleepETime;
    }

    /**
     * Field order must match writeToParcel exactly: two ints, then four strings. A null sleep time
     * written as null reads back as null.
     */
    protected EcgFileHeader(Parcel in) {
        channel = in.readInt();
        eventCount = in.readInt();
        collectTime = in.readString();
        length = in.readString();
        sleepSTime = in.readString();
        sleepETime = in.readString();
    }

    /**
     * Used by Parcel.readParcelable, for example when UploadBean rebuilds its nested header;
     * newArray returns a null-filled array.
     */
    public static final Creator<EcgFileHeader> CREATOR = new Creator<EcgFileHeader>() {
        @Override
        public EcgFileHeader createFromParcel(Parcel in) {
            return new EcgFileHeader(in);
        }

        @Override
        public EcgFileHeader[] newArray(int size) {
            return new EcgFileHeader[size];
        }
    };

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getSleepSTime() {
        return sleepSTime;
    }

    public void setSleepSTime(String sleepSTime) {
        this.sleepSTime = sleepSTime;
    }

    public String getSleepETime() {
        return sleepETime;
    }

    public void setSleepETime(String sleepETime) {
        this.sleepETime = sleepETime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor; reordering either side shifts every later field.
        dest.writeInt(channel);
        dest.writeInt(eventCount);
        dest.writeString(collectTime);
        dest.writeString(length);
        dest.writeString(sleepSTime);
        dest.writeString(sleepETime);
    }

}

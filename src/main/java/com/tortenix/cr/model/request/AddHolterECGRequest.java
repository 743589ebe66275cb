/*
 * Carries the parameters of a Holter ECG upload: who is sending it (patient, user, token,
 * platform) and a description of the recorded file (channel count, beat count, collection time,
 * byte length and two checksums). No field is parsed or checked, so the timestamp format and the
 * checksum strings are whatever the caller supplies. The object is built either empty and filled
 * through setters, or in one step through the full constructor.
 */
package com.tortenix.cr.model.request;

public class AddHolterECGRequest {
    private String patientID;
    /**
     * UserID
     */
    private String userID;
    /**
     * Token值
     */
    private String token;
    /**
     * Android/IOS
     */
    private String uPlatform;

    //文件参数
    /**
     * 采集通道数量
     */
    private int channel;
    /**
     * 心拍总数
     */
    private int eventCount;
    /**
     * 采集时间点 格式： yyyyMMddHHmmss
     */
    private String collectTime;

    /**
     * 文件长度 long(Byte)
     */
    private String length;

    /**
     * 文件MD5值
     */
    private String md5;
    /**
     * 文件CRC32值
     */
    private String crc32;

    /**
     * Leaves the strings null and channel and eventCount at 0, so an unset count cannot be told
     * apart from a real zero.
     */
    public AddHolterECGRequest() {
    }

    /**
     * Takes the ten values in field order; eight of them are String, so patientID, userID and
     * token can be swapped without a compile error.
     */
    public AddHolterECGRequest(String patientID, String userID, String token, String uPlatform, int channel, int eventCount, String collectTime, String length, String md5, String crc32) {
        this.patientID = patientID;
        this.userID = userID;
        this.token = token;
        this.uPlatform = uPlatform;
        this.channel = channel;
        this.eventCount = eventCount;
        this.collectTime = collectTime;
        this.length = length;
        this.md5 = md5;
        this.crc32 = crc32;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getuPlatform() {
        return uPlatform;
    }

    public void setuPlatform(String uPlatform) {
        this.uPlatform = uPlatform;
    }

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

    /**
     * Returns the byte length as text, for example "1048576"; a caller that needs a number has to
     * parse it and handle a null or non-numeric value.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCrc32() {
        return crc32;
    }

    public void setCrc32(String crc32) {
        this.crc32 = crc32;
    }

    @Override
    public String toString() {
        // Prints all ten fields; string values are wrapped in single quotes and a null one appears
        // as 'null', while the two int fields appear bare.
        return "AddHolterECGRequest{" +
                "patientID='" + patientID + '\'' +
                ", userID='" + userID + '\'' +
                ", token='" + token + '\'' +
                ", uPlatform='" + uPlatform + '\'' +
                ", channel=" + channel +
                ", eventCount=" + eventCount +
                ", collectTime='" + collectTime + '\'' +
                ", length='" + length + '\'' +
                ", md5='" + md5 + '\'' +
                ", crc32='" + crc32 + '\'' +
                '}';
    }
}

/*
 * Carries the metadata sent with the AddHolterECG call. Identity and body data are copied from a
 * UserInfo and recording details from an EcgFileHeader, while upload details such as uploadId,
 * fileKey, fileSize and md5 are filled in afterwards through setters. It implements Parcelable so
 * it can cross Android component boundaries. The Parcel constructor and writeToParcel must list
 * the fields in the same order with the same read and write types, otherwise every later field is
 * read misaligned. opType and version start at 3 and 2 unless a setter or an incoming Parcel
 * replaces them.
 */
package com.tortenix.uploadlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AddHolterECGRequest implements Parcelable {
    private String loginName;
    /**
     * Not filled by the UserInfo/EcgFileHeader constructor and stays null until setUploadId is
     * called; it has the same name as the uploadId field of FileUploadConditionResponse.
     */
    private String uploadId;
    private int patientID;
    private int fid;

    private String userID;
    /**
     * token and uPlatform are left null by the main constructor and are only set through setToken
     * and setuPlatform.
     */
    private String token;
    private String uPlatform;
    private int channel;
    private int eventCount;

    private String collectTime;
    /**
     * Kept as a String and copied unchanged from EcgFileHeader.getLength, never parsed here.
     */
    private String length;
    /**
     * fileKey, fileSize and md5 describe the uploaded file and are only set through their setters,
     * so until then they are null, 0 and null.
     */
    private String fileKey;
    private int fileSize;
    private String md5;
    private String sleepSTime;
    private String sleepETime;
    private String name;

    private String sex;
    private int age;
    private int height;
    private int weight;
    /**
     * Default 3, but the Parcel constructor overwrites it with the written value, so a parcelled
     * copy keeps whatever setOpType stored.
     */
    private int opType = 3;
    /**
     * Default 2, overwritten the same way as opType when rebuilding from a Parcel.
     */
    private int version = 2;
    /**
     * Declared as feedback, sportLog, proSport, but parcelled as proSport, sportLog, feedback,
     * accessory; only the Parcel order has to match between reading and writing.
     */
    private String feedback;
    private String sportLog;
    private String proSport;
    private String accessory;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and the field defaults of
     * opType and version are replaced by the two ints read last. A new field must be added at the
     * same position in both methods.
     */
    protected AddHolterECGRequest(Parcel in) {
        loginName = in.readString();
        uploadId = in.readString();
        patientID = in.readInt();
        fid = in.readInt();
        userID = in.readString();
        token = in.readString();
        uPlatform = in.readString();
        channel = in.readInt();
        eventCount = in.readInt();
        collectTime = in.readString();
        length = in.readString();
        fileKey = in.readString();
        fileSize = in.readInt();
        md5 = in.readString();
        sleepSTime = in.readString();
        sleepETime = in.readString();
        name = in.readString();
        sex = in.readString();
        age = in.readInt();
        height = in.readInt();
        weight = in.readInt();
        proSport = in.readString();
        sportLog = in.readString();
        feedback = in.readString();
        accessory = in.readString();
        opType = in.readInt();
        version = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AddHolterECGRequest> CREATOR = new Creator<AddHolterECGRequest>() {
        @Override
        public AddHolterECGRequest createFromParcel(Parcel in) {
            return new AddHolterECGRequest(in);
        }

        @Override
        public AddHolterECGRequest[] newArray(int size) {
            return new AddHolterECGRequest[size];
        }
    };


    public String getAccessory() {
        return accessory;
    }

    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getProSport() {
        return proSport;
    }

    public void setProSport(String proSport) {
        this.proSport = proSport;
    }

    public String getSportLog() {
        return sportLog;
    }

    public void setSportLog(String sportLog) {
        this.sportLog = sportLog;
    }

    /**
     * Both arguments must be non-null, since each is dereferenced directly. Only identity, body
     * data and recording fields are copied, so token, uPlatform, the upload fields and the sport,
     * feedback and accessory strings remain null and fileSize stays 0.
     */
    public AddHolterECGRequest(UserInfo userInfo, EcgFileHeader ecgFileHeader) {
        this.loginName = userInfo.getLoginName();
        this.patientID = userInfo.getPatientID();
        this.fid = userInfo.getFid();
        this.userID = userInfo.getUserID();
        this.name = userInfo.getName();
        this.sex = userInfo.getSex();
        this.age = userInfo.getAge();
        this.height = userInfo.getHeight();
        this.weight = userInfo.getWeight();

        this.channel = ecgFileHeader.getChannel();
        this.eventCount = ecgFileHeader.getEventCount();
        this.collectTime = ecgFileHeader.getCollectTime();
        this.length = ecgFileHeader.getLength();

        // TextUtils.isEmpty is true for both null and "", so an empty sleep time leaves the field
        // null instead of storing "". A header from the four-argument EcgFileHeader constructor
        // therefore yields null for both sleep fields.
        if (!TextUtils.isEmpty(ecgFileHeader.getSleepSTime())) {
            this.sleepSTime = ecgFileHeader.getSleepSTime();
        }

        if (!TextUtils.isEmpty(ecgFileHeader.getSleepETime())) {
            this.sleepETime = ecgFileHeader.getSleepETime();
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPatientID() {
        return patientID;
    }

    public void setPatientID(int patientID) {
        this.patientID = patientID;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; a null string is written as a
        // null marker and comes back as null.
        dest.writeString(loginName);
        dest.writeString(uploadId);
        dest.writeInt(patientID);
        dest.writeInt(fid);
        dest.writeString(userID);
        dest.writeString(token);
        dest.writeString(uPlatform);
        dest.writeInt(channel);
        dest.writeInt(eventCount);
        dest.writeString(collectTime);
        dest.writeString(length);
        dest.writeString(fileKey);
        dest.writeInt(fileSize);
        dest.writeString(md5);
        dest.writeString(sleepSTime);
        dest.writeString(sleepETime);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeString(proSport);
        dest.writeString(sportLog);
        dest.writeString(feedback);
        dest.writeString(accessory);
        // opType and version go last, after accessory, matching the final two readInt calls.
        dest.writeInt(opType);
        dest.writeInt(version);
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}

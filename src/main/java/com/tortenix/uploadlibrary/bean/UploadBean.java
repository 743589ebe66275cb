/*
 * Tracks one upload job as it moves through its steps. The source file path, token, ossKey,
 * UserInfo and EcgFileHeader are fixed at construction, while uploadId, uploadStatus, the zip
 * path, MD5 and length, isInsertData, isLogFile and acOssKey are filled in through setters as work
 * proceeds. It is Parcelable, nesting UserInfo and EcgFileHeader as Parcelables, so it can be
 * passed between Android components, and Cloneable so a caller can take a shallow copy. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.tortenix.uploadlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadBean implements Parcelable, Cloneable {

    /**
     * Both constructors assign this, and it can be changed later through setOpType.
     */
    private int opType = 3;
    /**
     * Final fields can only be assigned in a constructor, so the Parcel constructor sets them
     * directly and no setters exist for them.
     */
    private final String filePath;
    private final String token;
    private final String ossKey;
    /**
     * uploadId and uploadStatus start as null and 0 and are only changed through their setters.
     */
    private String uploadId;
    private int uploadStatus;
    private String zipFilePath;
    private String zipMD5;
    /**
     * Held as a long and parcelled with writeLong, matching readLong on the reading side.
     */
    private long zipLength;
    private final UserInfo userInfo;
    private final EcgFileHeader ecgFileHeader;


    private int isInsertData;
    private String proSport;
    private String sportLog;
    private String feedback;

    /**
     * isLogFile and acOssKey are not constructor arguments; they start as 0 and null.
     */
    private int isLogFile;
    private String acOssKey;

    /**
     * Only these nine values are taken here, so uploadId, uploadStatus, the zip fields,
     * isInsertData, isLogFile and acOssKey start at null or 0.
     */
    public UploadBean(int opType, String filePath, String token, String ossKey, UserInfo userInfo, EcgFileHeader ecgFileHeader, String proSport, String sportLog, String feedback) {
        this.opType = opType;
        this.filePath = filePath;
        this.token = token;
        this.ossKey = ossKey;
        this.userInfo = userInfo;
        this.ecgFileHeader = ecgFileHeader;
        this.proSport = proSport;
        this.sportLog = sportLog;
        this.feedback = feedback;
    }

    /**
     * Reads in writeToParcel's order. Nested objects are read with their own class's loader so
     * Android can locate their CREATOR, and a null that writeParcelable wrote comes back as null.
     */
    protected UploadBean(Parcel in) {
        opType = in.readInt();
        filePath = in.readString();
        token = in.readString();
        ossKey = in.readString();
        uploadId = in.readString();
        uploadStatus = in.readInt();
        zipFilePath = in.readString();
        zipMD5 = in.readString();
        zipLength = in.readLong();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        ecgFileHeader = in.readParcelable(EcgFileHeader.class.getClassLoader());
        isInsertData = in.readInt();
        proSport = in.readString();
        sportLog = in.readString();
        feedback = in.readString();
        isLogFile = in.readInt();
        acOssKey = in.readString();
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
     * Android calls createFromParcel to rebuild a bean from the bytes writeToParcel produced;
     * newArray returns a null-filled array.
     */
    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel in) {
            return new UploadBean(in);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public String getToken() {
        return token;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getZipMD5() {
        return zipMD5;
    }

    public void setZipMD5(String zipMD5) {
        this.zipMD5 = zipMD5;
    }

    public long getZipLength() {
        return zipLength;
    }

    public void setZipLength(long zipLength) {
        this.zipLength = zipLength;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public EcgFileHeader getEcgFileHeader() {
        return ecgFileHeader;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay identical to the Parcel constructor, with zipLength as a long
        // and the two nested objects written through writeParcelable.
        dest.writeInt(opType);
        dest.writeString(filePath);
        dest.writeString(token);
        dest.writeString(ossKey);
        dest.writeString(uploadId);
        dest.writeInt(uploadStatus);
        dest.writeString(zipFilePath);
        dest.writeString(zipMD5);
        dest.writeLong(zipLength);
        dest.writeParcelable(userInfo, flags);
        // always written (null-safe) so the reader stays aligned
        dest.writeParcelable(ecgFileHeader, flags);
        dest.writeInt(isInsertData);
        dest.writeString(proSport);
        // getSportLog returns the sportLog field unchanged, so this writes the same value as the
        // field.
        dest.writeString(getSportLog());
        dest.writeString(feedback);
        dest.writeInt(isLogFile);
        dest.writeString(acOssKey);
    }

    /**
     * Returns a copy whose scalar and string fields match the original. The UserInfo and
     * EcgFileHeader objects are shared with the original rather than duplicated.
     */
    @Override
    public Object clone() {
        UploadBean copy = null;
        try {
            // Object.clone copies every field by reference, so changing a nested UserInfo or
            // EcgFileHeader through one bean is visible through the other.
            copy = (UploadBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Fallback rebuilds the copy from the public constructor plus setters and covers every
            // field, with the same shared nested references. Because the class implements
            // Cloneable, this branch runs only if super.clone throws.
            copy = new UploadBean(getOpType(), this.getFilePath(), this.getToken(), this.getOssKey(), this.getUserInfo(), this.getEcgFileHeader(), this.getProSport(), this.getSportLog(), this.getFeedback());
            copy.setZipMD5(getZipMD5());
            copy.setZipLength(getZipLength());
            copy.setZipFilePath(this.getZipFilePath());
            copy.setUploadId(this.getUploadId());
            copy.setUploadStatus(this.getUploadStatus());
            copy.setIsInsertData(this.getIsInsertData());
            copy.setIsLogFile(this.getIsLogFile());
            copy.setAcOssKey(this.getAcOssKey());
        }
        return copy;
    }

    @Override
    public String toString() {
        // userInfo must be non-null since its toString is called directly, while a null
        // ecgFileHeader prints as an empty string. opType, isInsertData, proSport, sportLog,
        // feedback, isLogFile and acOssKey are not included.
        return "UploadBean{" +
                "filePath='" + filePath + '\'' +
                ", token='" + token + '\'' +
                ", ossKey='" + ossKey + '\'' +
                ", userInfo=" + userInfo.toString() +
                ", ecgFileHeader=" + (ecgFileHeader != null ? ecgFileHeader.toString() : "") +
                ", uploadId='" + uploadId + '\'' +
                ", uploadStatus=" + uploadStatus +
                ", zipFilePath='" + zipFilePath + '\'' +
                ", zipMD5='" + zipMD5 + '\'' +
                ", zipLength=" + zipLength +
                '}';
    }

    public int getIsInsertData() {
        return isInsertData;
    }

    public void setIsInsertData(int isInsertData) {
        this.isInsertData = isInsertData;
    }


    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getIsLogFile() {
        return isLogFile;
    }

    public void setIsLogFile(int isLogFile) {
        this.isLogFile = isLogFile;
    }

    public String getAcOssKey() {
        return acOssKey;
    }

    public void setAcOssKey(String acOssKey) {
        this.acOssKey = acOssKey;
    }
}

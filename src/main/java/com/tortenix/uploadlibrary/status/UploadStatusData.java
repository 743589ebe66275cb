package com.tortenix.uploadlibrary.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortenix.uploadlibrary.bean.UploadBean;

/**
 * The Class UploadStatusData.
 * 上传监听数据
 */
public class UploadStatusData implements Parcelable {

    /**
     * The status.
     * 上传的状态
     */
    private UploadStatus status;

    /**
     * The message.
     * 错误消息
     */
    private String message;

    /**
     * The upload bean.
     * 数据表对应的数据，通过该数据查找本地数据位置
     */
    private UploadBean uploadBean;
    // find the data by fid.
    private int fid;

    /**
     * Carried through parcels but left out of toString, like fid.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Instantiates a new upload status data.
     *
     * @param status the status
     */
    public UploadStatusData(UploadStatus status , UploadBean uploadBean){
        this.status = status;
        this.uploadBean = uploadBean;
    }

    /**
     * For callers that also need the record's fid. The other constructor leaves fid at 0 and type
     * at 0.
     */
    public UploadStatusData(UploadStatus status , UploadBean uploadBean, int fid){
        this.status = status;
        this.uploadBean = uploadBean;
        this.fid = fid;
    }

    /**
     * Must mirror writeToParcel in order: message, bean, status, fid, type. status travels as its
     * ordinal, and -1 means null.
     */
    protected UploadStatusData(Parcel in) {
        message = in.readString();
        uploadBean = in.readParcelable(UploadBean.class.getClassLoader());
        int tmpStatus = in.readInt();
        // The ordinal decodes only if writer and reader share the same UploadStatus order. For
        // example, 2 maps to ZIP only while ZIP stays third.
        status = tmpStatus == -1 ? null : UploadStatus.values()[tmpStatus];
        fid = in.readInt();
        type = in.readInt();
    }

    /**
     * Gets the status.
     *
     * @return the status
     */
    public UploadStatus getStatus() {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param status the new status
     */
    public UploadStatusData setStatus(UploadStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Gets the error message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the message.
     *
     * @param message the new message
     */
    public UploadStatusData setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Gets the uploadBean.
     *
     * @return the uploadBean
     */
    public UploadBean getUploadBean() {
        return uploadBean;
    }

    /**
     * Sets the uploadBean.
     *
     * @param uploadBean the new uploadBean
     */
    public UploadStatusData setUploadBean(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(uploadBean, flags);
        // -1 marks a null status, because no ordinal is negative.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(fid);
        dest.writeInt(type);
    }

    @SuppressWarnings("unused")
    public static final Creator<UploadStatusData> CREATOR = new Creator<UploadStatusData>() {
        @Override
        public UploadStatusData createFromParcel(Parcel in) {
            return new UploadStatusData(in);
        }

        @Override
        public UploadStatusData[] newArray(int size) {
            return new UploadStatusData[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UploadStatusData{");
        sb.append("status=").append(status);
        sb.append(", message='").append(message).append('\'');
        sb.append(", uploadBean=").append(uploadBean == null ? "null" : uploadBean.toString());
        sb.append('}');
        return sb.toString();
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}

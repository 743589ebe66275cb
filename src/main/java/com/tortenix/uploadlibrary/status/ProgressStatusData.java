/*
 * Parcelable snapshot of upload progress: total file length, uploaded length and the related
 * UploadBean, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. CREATOR is what Android uses to rebuild
 * instances from a Parcel.
 */
package com.tortenix.uploadlibrary.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortenix.uploadlibrary.bean.UploadBean;

public class ProgressStatusData implements Parcelable {

    private long fileLength;
    private long uploadedLength;
    private UploadBean uploadBean;

    /**
     * Values are stored as given; nothing keeps uploadedLength between zero and fileLength.
     */
    public ProgressStatusData(long fileLength, long uploadedLength, UploadBean uploadBean) {
        this.fileLength = fileLength;
        this.uploadedLength = uploadedLength;
        this.uploadBean = uploadBean;
    }

    /**
     * Reads in the exact order writeToParcel writes: fileLength, uploadedLength, then the bean.
     * Reordering either side would swap the two longs silently, since both are plain longs.
     */
    protected ProgressStatusData(Parcel in) {
        fileLength = in.readLong();
        uploadedLength = in.readLong();
        // UploadBean's class loader is passed so the parcelled bean's class can be resolved while
        // unmarshalling.
        uploadBean = in.readParcelable(UploadBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileLength);
        dest.writeLong(uploadedLength);
        dest.writeParcelable(uploadBean, flags);
    }

    public static final Creator<ProgressStatusData> CREATOR = new Creator<ProgressStatusData>() {
        @Override
        public ProgressStatusData createFromParcel(Parcel in) {
            return new ProgressStatusData(in);
        }

        @Override
        public ProgressStatusData[] newArray(int size) {
            return new ProgressStatusData[size];
        }
    };

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getUploadedLength() {
        return uploadedLength;
    }

    public void setUploadedLength(long uploadedLength) {
        this.uploadedLength = uploadedLength;
    }

    public UploadBean getUploadBean() {
        return uploadBean;
    }

    public void setUploadBean(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProgressStatusData{");
        sb.append("fileLength=").append(fileLength);
        sb.append(", uploadedLength=").append(uploadedLength);
        sb.append(", uploadBean=").append(uploadBean == null ? "null" : uploadBean.toString());
        sb.append('}');
        return sb.toString();
    }
}

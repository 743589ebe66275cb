/*
 * Carries the state of one upload (status, error, progress, position and a storage key) and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * write and read the five fields in the same order, and CREATOR connects the constructor to the
 * framework.
 */
package com.tortenix.cr.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortenix.uploadlibrary.exception.UploadException;

public class HolterUploadData implements Parcelable {

    private Status status;
    private UploadException exception;
    private int progress;
    private int position;
    private String osskey;

    public String getOsskey() {
        return osskey;
    }

    public void setOsskey(String osskey) {
        this.osskey = osskey;
    }

    public enum Status {IN_PROGRESS, ERROR, COMPLETED, CANCELLED}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null status is written as -1 and any other status as its ordinal, so reordering or
        // inserting Status constants changes how earlier parcels decode.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // The exception is written with Java serialization, and null is allowed.
        dest.writeSerializable(this.exception);
        dest.writeInt(this.progress);
        dest.writeInt(this.position);
        dest.writeString(this.osskey);
    }

    public HolterUploadData() {
    }

    protected HolterUploadData(Parcel in) {
        int tmpStatus = in.readInt();
        // For example, 2 decodes to COMPLETED by indexing into values(), and -1 restores null.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.exception = (UploadException) in.readSerializable();
        this.progress = in.readInt();
        this.position = in.readInt();
        this.osskey = in.readString();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * These setters return this, so status and progress can be chained; the other setters return
     * void.
     */
    public HolterUploadData setStatus(Status status) {
        this.status = status;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public HolterUploadData setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public UploadException getException() {
        return exception;
    }

    public void setException(UploadException exception) {
        this.exception = exception;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "HolterUploadData{" +
                "status=" + status +
                ", exception=" + exception +
                ", progress=" + progress +
                ", position=" + position +
                ", osskey=" + osskey +
                '}';
    }

    /**
     * Parcelable requires this static field name; newArray only allocates the array and leaves its
     * elements null.
     */
    public static final Parcelable.Creator<HolterUploadData> CREATOR = new Parcelable.Creator<HolterUploadData>() {
        @Override
        public HolterUploadData createFromParcel(Parcel source) {
            return new HolterUploadData(source);
        }

        @Override
        public HolterUploadData[] newArray(int size) {
            return new HolterUploadData[size];
        }
    };
}

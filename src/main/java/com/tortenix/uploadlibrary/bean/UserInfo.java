/*
 * Parcelable holder of the user and record details sent with an upload; the values are fixed at
 * construction and read through getters. writeToParcel and the Parcel constructor must handle the
 * same nine fields in the same order, because a Parcel stores no field names. Android uses CREATOR
 * to rebuild the object from an Intent extra.
 */
package com.tortenix.uploadlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传时携带的用户信息
 */
public class UserInfo implements Parcelable {
    private String loginName;

    private int patientID;

    private int fid;

    private String userID;

    private String name;

    private String sex;

    private int age;

    private int weight;

    private int height;

    public UserInfo(String loginName, int patientID, int fid, String userID, String name, String sex, int age, int weight, int height) {
        this.loginName = loginName;
        this.patientID = patientID;
        this.fid = fid;
        this.userID = userID;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.weight = weight;
        this.height = height;
    }

    /**
     * Reads in the order writeToParcel writes: a String, two ints, three Strings, three ints. A
     * new field has to be added at the same place in both methods.
     */
    protected UserInfo(Parcel in) {
        loginName = in.readString();
        patientID = in.readInt();
        fid = in.readInt();
        userID = in.readString();
        name = in.readString();
        sex = in.readString();
        age = in.readInt();
        weight = in.readInt();
        height = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getLoginName() {
        return loginName;
    }

    public int getPatientID() {
        return patientID;
    }

    public int getFid() {
        return fid;
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginName);
        dest.writeInt(patientID);
        dest.writeInt(fid);
        dest.writeString(userID);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeInt(age);
        dest.writeInt(weight);
        dest.writeInt(height);
    }
}

/*
 * Holds one arrhythmia result made of an error code, an error message and an ArrhythmiaRetItem,
 * with plain accessors and a toString that prints all three.
 */
package com.tortenix.cr.model.bean;

/**
 * 心率失常的类
 */

public class ArrhythmiaRet {

    private int mErrorCode;
    private String mError;
    /**
     * This can be null, in which case toString prints "null" for it.
     */
    private ArrhythmiaRetItem item;


    public int getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public String getmError() {
        return mError;
    }

    public void setmError(String mError) {
        this.mError = mError;
    }

    public ArrhythmiaRetItem getItem() {
        return item;
    }

    public void setItem(ArrhythmiaRetItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "ArrhythmiaRet{" +
                "mErrorCode=" + mErrorCode +
                ", mError='" + mError + '\'' +
                ", item=" + item +
                '}';
    }
}

/*
 * Holds the AddHolterECG reply, a result code and an ID, both 0 until deserialization or the
 * setters fill them.
 */
package com.tortenix.uploadlibrary.bean;

public class AddHolterECGResponse {
    private int ResultCode;
    private int ID;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

}
